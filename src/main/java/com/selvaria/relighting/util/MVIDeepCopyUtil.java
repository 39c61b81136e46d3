/*
 * Builds a copy of a MultiviewImage in which every view point carries its own mutable copies of
 * its bitmaps.
 */
package com.selvaria.relighting.util;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

public class MVIDeepCopyUtil {
    public static MultiviewImage deepCopyMVI (MultiviewImage masterImage) {
        MultiviewImage resultMultiviewImage =  new MultiviewImage(masterImage);
        // The list is emptied so that it holds only the new view points added below.
        resultMultiviewImage.getViewPoints().clear();
        for (ViewPoint viewPoint : masterImage.getViewPoints()) {
            ViewPoint newViewPoint = new ViewPoint(viewPoint);
            Bitmap albedo = viewPoint.getAlbedo();
            // The albedo is copied unconditionally. The disparity maps below are copied only when
            // present.
            newViewPoint.setAlbedo(albedo.copy(albedo.getConfig(), true));
            Bitmap disparity = viewPoint.getDisparity();
            if(disparity != null){
                // When a map is null, no copy is made, and the new view point keeps whatever its
                // copy constructor gave it.
                newViewPoint.setDisparity(disparity.copy(disparity.getConfig(), true));
            }
            Bitmap monoDisparity = viewPoint.getMonoDisparity();
            if(monoDisparity != null){
                newViewPoint.setMonoDisparity(monoDisparity.copy(monoDisparity.getConfig(), true));
            }
            resultMultiviewImage.getViewPoints().add(newViewPoint);
        }
        return resultMultiviewImage;
    }
}
