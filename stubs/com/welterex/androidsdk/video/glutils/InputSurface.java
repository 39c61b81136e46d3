// Stand-in for the video SDK's glutils.InputSurface (an EGL window surface around an Android Surface that a
// GL thread draws into). Plain stand-in: no EGL here, so it has no size and drawing goes nowhere.
package com.welterex.androidsdk.video.glutils;

import android.view.Surface;

public class InputSurface {

    private Surface mSurface;

    public InputSurface(Surface surface) {
        if (surface == null) {
            throw new NullPointerException();
        }
        mSurface = surface;
    }

    public void makeCurrent() {
    }

    public void makeUnCurrent() {
    }

    public boolean swapBuffers() {
        return mSurface != null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
