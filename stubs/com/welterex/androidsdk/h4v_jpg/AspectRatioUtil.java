// Stand-in for the SDK's AspectRatioUtil: after decoding, every view's disparity maps get the size of its
// colour image.
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

public final class AspectRatioUtil {

    private AspectRatioUtil() { }

    public static void applyAspectRatio(MultiviewImage image) {
        for (ViewPoint viewPoint : image.getViewPoints()) {
            Bitmap albedo = viewPoint.getAlbedo();
            if (albedo == null) {
                continue;
            }
            viewPoint.setDisparity(fit(viewPoint.getDisparity(), albedo));
            viewPoint.setMonoDisparity(fit(viewPoint.getMonoDisparity(), albedo));
        }
    }

    private static Bitmap fit(Bitmap map, Bitmap albedo) {
        if (map == null || (map.getWidth() == albedo.getWidth() && map.getHeight() == albedo.getHeight())) {
            return map;
        }
        return Bitmap.createScaledBitmap(map, albedo.getWidth(), albedo.getHeight(), true);
    }
}
