// Stand-in for the SDK's H4V JSON metadata: the image's display settings and its views.
package com.welterex.androidsdk.h4v_jpg;

import com.welterex.androidsdk.photoformat.DisparitySource;

public class H4vJsonTopLevelContainer {
    public Float convergence;
    public Float gain;
    public Float depthOfField;
    public Float preConvergence;
    public boolean isCAI;
    public DisparitySource disparitySource;
    public H4vJsonCameraView[] views;
}
