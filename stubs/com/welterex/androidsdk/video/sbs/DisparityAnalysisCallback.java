// Stand-in for the video SDK's callback reporting the measured left/right disparity of the playing video.
package com.welterex.androidsdk.video.sbs;

public interface DisparityAnalysisCallback {
    void onDisparityAnalyzed(float disparityLeft, float disparityRight);
}
