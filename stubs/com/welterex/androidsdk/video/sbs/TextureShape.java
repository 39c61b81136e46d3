// Stand-in for the video SDK's TextureShape: orientation of the side-by-side video frames.
package com.welterex.androidsdk.video.sbs;

public enum TextureShape {
    LANDSCAPE,
    PORTRAIT
}
