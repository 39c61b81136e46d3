package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.content.Context;
import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.util.List;

/**
 * This class holds useful static methods related to creating MultiviewImages
 */
public class MultiviewImageFactory {

    /** Should not be instantiated */
    private MultiviewImageFactory() { }

    /**
     * This method will generate what the {@link MultiviewSynthesizer2} will produce when given the
     * input parameter. It returns a quad bitmap.
     * @param stereoBitmap is a side by side stereo bitmap
     * @param context is the {@link Context}
     * @return A {@link Bitmap} in the format of what will be returned by the synthesizer
     */
    public static Bitmap generatePreviewQuadFromStereo(Bitmap stereoBitmap, Context context) {
        // Builds four viewpoints from one side-by-side image to match the synthesizer's quad
        // output.
        final MultiviewImage multiviewImage = new MultiviewImage();
        List<ViewPoint> viewPointList = multiviewImage.getViewPoints();
        // Splits at width/2: a 1920x1080 input gives two 960x1080 halves. With an odd width such
        // as 1921, both halves are 960 wide and the last column is left out.
        Bitmap leftStereoImage = Bitmap.createBitmap(stereoBitmap, 0,0,
                stereoBitmap.getWidth()/2, stereoBitmap.getHeight());
        // The left half fills the first two viewpoints and the right half the last two; the third
        // argument runs 0 to 3.
        viewPointList.add(new ViewPoint(leftStereoImage, null, 0f, 0f));
        viewPointList.add(new ViewPoint(leftStereoImage, null, 1f, 0f));
        Bitmap rightStereoImage = Bitmap.createBitmap(stereoBitmap, stereoBitmap.getWidth()/2, 0,
                stereoBitmap.getWidth()/2, stereoBitmap.getHeight());
        viewPointList.add(new ViewPoint(rightStereoImage, null, 2f, 0f));
        viewPointList.add(new ViewPoint(rightStereoImage, null, 3f, 0f));
        // A new synthesizer is created on every call.
        MultiviewSynthesizer2 synth = MultiviewSynthesizer2.createMultiviewSynthesizer(context);
        return synth.toQuadBitmap(multiviewImage);
    }

    /**
     * Takes a {@link Bitmap} and returns a new bitmap with double the input bitmap's width and the
     * same height.
     * @param bitmap is the bitmap to scale
     * @return The newly scaled bitmap
     */
    public static Bitmap doubleBitmapWidth(Bitmap bitmap) {
        // Only the width changes, with filtering on: 640x480 becomes 1280x480.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight(), true);
    }

}
