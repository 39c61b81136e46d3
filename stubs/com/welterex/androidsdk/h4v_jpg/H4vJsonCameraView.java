// Stand-in for the SDK's H4V JSON view entry: which fields hold the view's images (-1 = the file's own
// JPEG, 0 = none) and the view's position.
package com.welterex.androidsdk.h4v_jpg;

public class H4vJsonCameraView {
    public int albedoId;
    public int disparityId;
    public int monodisparityId;
    public float xLocation;
    public float yLocation;
}
