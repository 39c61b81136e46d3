// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper, the maker's
// fork, not served): the four edges of the one crop window, in view coordinates, shared
// statically as in the library's 1.x API.
package com.theartofdev.edmodo.cropper;

public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    private static int sMinCropHorizontal = 40;
    private static int sMinCropVertical = 40;

    private float mCoordinate;

    public float getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public void offset(float distance) {
        mCoordinate += distance;
    }

    public void setMinCropHorizontal(int minCropHorizontal) {
        sMinCropHorizontal = minCropHorizontal;
    }

    public void setMinCropVertical(int minCropVertical) {
        sMinCropVertical = minCropVertical;
    }

    static int getMinCropHorizontal() {
        return sMinCropHorizontal;
    }

    static int getMinCropVertical() {
        return sMinCropVertical;
    }

    public static float getWidth() {
        return RIGHT.getCoordinate() - LEFT.getCoordinate();
    }

    public static float getHeight() {
        return BOTTOM.getCoordinate() - TOP.getCoordinate();
    }
}
