// Stand-in for com.welterex.dof.InputSurface (an EGL surface around an ImageReader's Surface whose pixels are
// read back as a Bitmap). Plain stand-in: no EGL here, so the read-back is a blank bitmap of the asked size.
package com.welterex.dof;

import android.graphics.Bitmap;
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

    public Bitmap getBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void release() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
