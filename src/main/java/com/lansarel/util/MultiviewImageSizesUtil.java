package com.lansarel.util;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.Objects;

/**
 * Checks if all the viewpoints of an MVI have the same dimensions.
 * Makes sure all the viewpoints have the same size.
 */
public class MultiviewImageSizesUtil {

    /**
     * Checks if all the viewpoints have the same dimensions.
     *
     * If the MVI doesn't have an expected viewpoint, the expecation is it throws an exception to
     * catch the error early on
     *
     * @param mvi the MVI to check.
     * @return Whether all the viewpoints have the same size
     */
    public static boolean sameMVISizes(MultiviewImage mvi) {
        // Viewpoint 0's albedo is the reference. An empty viewpoint list fails at get(0) instead
        // of returning true.
        Bitmap referenceAlbedo = mvi.getViewPoints().get(0).getAlbedo();
        int desiredWidth = referenceAlbedo.getWidth();
        int desiredHeight = referenceAlbedo.getHeight();
        for (ViewPoint vp: mvi.getViewPoints()) {
            Bitmap albedo = vp.getAlbedo();
            if (albedo.getWidth() != desiredWidth || albedo.getHeight() != desiredHeight) {
                return false;
            }
            Bitmap disparity = vp.getDisparity();
            // A viewpoint without a disparity map is judged on its albedo alone.
            if (disparity == null){
                continue;
            }
            if (disparity.getWidth() != desiredWidth || disparity.getHeight() != desiredHeight) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scale the maps to be consistent sizes in the viewpoints.
     * @param multiviewImage
     * @return A new multiviewImage with scaled VPs
     */
    public static MultiviewImage scaleMVISizes(MultiviewImage multiviewImage) {
        Objects.requireNonNull(multiviewImage);
        if (multiviewImage.getViewPoints()  == null || multiviewImage.getViewPoints().size() == 0) {
            throw new IllegalStateException("Input multiviewImage doesn't have a validate viewpoint");
        }

        // Only one or two viewpoints are supported.
        if (multiviewImage.getViewPoints().size() > 2) {
            throw new IllegalStateException("Only support the multiview images have no more than 2 viewpoints.");
        }

        if (multiviewImage.getViewPoints().size() == 1){
            return scaleSingleViewPoint(multiviewImage);
        }

        MultiviewImage newMVI = new MultiviewImage(multiviewImage);
        Bitmap VPOne = multiviewImage.getViewPoints().get(0).getAlbedo();
        Bitmap VPTwo = multiviewImage.getViewPoints().get(1).getAlbedo();

        Bitmap DMOne = multiviewImage.getViewPoints().get(0).getDisparity();
        Bitmap DMTwo = multiviewImage.getViewPoints().get(1).getDisparity();


        // The smaller albedo by pixel area sets the target, and the other albedo is scaled to it.
        // For example, 1920×1080 and 1280×720 both end at 1280×720. When the areas are equal, the
        // second viewpoint's size wins.
        if (VPOne.getWidth() * VPOne.getHeight() < VPTwo.getWidth() * VPTwo.getHeight()) {
            VPTwo = Bitmap.createScaledBitmap(VPTwo, VPOne.getWidth(), VPOne.getHeight(), true);
            newMVI.getViewPoints().get(1).setAlbedo(VPTwo);

            // Both disparity maps are resized to the target albedo size, so sameMVISizes holds on
            // the result.
            if (DMOne != null) {
                DMOne = Bitmap.createScaledBitmap(DMOne, VPOne.getWidth(), VPOne.getHeight(), true);
                newMVI.getViewPoints().get(0).setDisparity(DMOne);
            }

            if (DMTwo != null) {
                DMTwo = Bitmap.createScaledBitmap(DMTwo, VPOne.getWidth(), VPOne.getHeight(), true);
                newMVI.getViewPoints().get(1).setDisparity(DMTwo);
            }
        }
        else {
            VPOne = Bitmap.createScaledBitmap(VPOne, VPTwo.getWidth(), VPTwo.getHeight(), true);
            newMVI.getViewPoints().get(0).setAlbedo(VPOne);

            if (DMOne != null) {
                DMOne = Bitmap.createScaledBitmap(DMOne, VPTwo.getWidth(), VPTwo.getHeight(), true);
                newMVI.getViewPoints().get(0).setDisparity(DMOne);
            }

            if (DMTwo != null) {
                DMTwo = Bitmap.createScaledBitmap(DMTwo, VPTwo.getWidth(), VPTwo.getHeight(), true);
                newMVI.getViewPoints().get(1).setDisparity(DMTwo);
            }
        }
        return newMVI;
    }

    private static MultiviewImage scaleSingleViewPoint(final MultiviewImage multiviewImage) {
        MultiviewImage newMVI = new MultiviewImage(multiviewImage);
        Bitmap VPOne = multiviewImage.getViewPoints().get(0).getAlbedo();

        Bitmap DMOne = multiviewImage.getViewPoints().get(0).getDisparity();

        if (DMOne != null) {
            // The disparity map is resized to match the albedo, and the albedo itself is left as
            // is.
            DMOne = Bitmap.createScaledBitmap(DMOne, VPOne.getWidth(), VPOne.getHeight(), true);
            newMVI.getViewPoints().get(0).setDisparity(DMOne);
        }
        return newMVI;
    }

}
