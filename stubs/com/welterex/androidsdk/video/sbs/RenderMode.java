// Stand-in for the video SDK's RenderMode: plain stereo, or stereo expanded to four views ("Go4V").
package com.welterex.androidsdk.video.sbs;

public enum RenderMode {
    STEREO,
    GO4V
}
