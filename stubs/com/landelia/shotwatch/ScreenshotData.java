// Stand-in for the ShotWatch library's ScreenshotData (com.landelia.shotwatch, not served): the
// file of a detected screenshot.
package com.landelia.shotwatch;

public class ScreenshotData {
    private final String mPath;

    public ScreenshotData(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
