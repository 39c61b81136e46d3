// Stand-in for the photo-format SDK's ViewPoint: one view of a multiview image (colour "albedo", optional
// disparity maps) and its camera position.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class ViewPoint {

    private Bitmap mAlbedo;
    private Bitmap mDisparity;
    private Bitmap mMonoDisparity;
    private final PointF mLocation;

    public ViewPoint(Bitmap albedo, Bitmap disparity, float x, float y) {
        this(albedo, disparity, null, x, y);
    }

    public ViewPoint(Bitmap albedo, Bitmap disparity, Bitmap monoDisparity, float x, float y) {
        mAlbedo = albedo;
        mDisparity = disparity;
        mMonoDisparity = monoDisparity;
        mLocation = new PointF(x, y);
    }

    /** Copies the location and shares the bitmaps. */
    public ViewPoint(ViewPoint other) {
        this(other.mAlbedo, other.mDisparity, other.mMonoDisparity, other.mLocation.x, other.mLocation.y);
    }

    public Bitmap getAlbedo() {
        return mAlbedo;
    }

    public void setAlbedo(Bitmap albedo) {
        mAlbedo = albedo;
    }

    public Bitmap getDisparity() {
        return mDisparity;
    }

    public void setDisparity(Bitmap disparity) {
        mDisparity = disparity;
    }

    public Bitmap getMonoDisparity() {
        return mMonoDisparity;
    }

    public void setMonoDisparity(Bitmap monoDisparity) {
        mMonoDisparity = monoDisparity;
    }

    public PointF getLocation() {
        return mLocation;
    }

    public void setLocation(float x, float y) {
        mLocation.set(x, y);
    }
}
