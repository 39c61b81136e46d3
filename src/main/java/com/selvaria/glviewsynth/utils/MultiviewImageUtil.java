/*
 * Resizes and duplicates the bitmaps held by a MultiviewImage's view points. The two in-place
 * resize overloads scale each view's albedo, disparity and mono disparity to one target size. The
 * int overload passes a throwaway bitmap to the Bitmap overload. The Size overload rescales a
 * single bitmap and returns it. deepCopy rebuilds the view list with pixel copies made by
 * copyBitmap, so later in-place edits on the copy's bitmaps leave the source's bitmaps alone.
 */
package com.selvaria.glviewsynth.utils;

import android.graphics.Bitmap;
import android.util.Size;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.List;

public class MultiviewImageUtil {
    private MultiviewImageUtil()
    {

    }

    /**
     * Only the dimensions of bitmap are read, never its pixels. Each view is changed in place, and
     * a map is replaced only when its size differs, using bilinear filtering. A second call with
     * the same size therefore changes nothing.
     */
    public static void resize(Bitmap bitmap, MultiviewImage out)
    {
        int widthPx = bitmap.getWidth();
        int heightPx = bitmap.getHeight();

        List<ViewPoint> viewPoints = out.getViewPoints();
        for(int i = 0; i < viewPoints.size(); i++)
        {
            //force color to be right size
            {
                // The albedo is read without a null check, so every view point must carry one
                // before this runs.
                Bitmap resizedColor = viewPoints.get(i).getAlbedo();
                if (widthPx != resizedColor.getWidth() || heightPx != resizedColor.getHeight()) {
                    resizedColor = Bitmap.createScaledBitmap(resizedColor, widthPx, heightPx, true);
                    viewPoints.get(i).setAlbedo(resizedColor);
                }
            }

            //force disparity to be right size
            {
                Bitmap resizedDisparity = viewPoints.get(i).getDisparity();
                // Disparity and mono disparity are optional: a null map stays null and is never
                // created here.
                if (resizedDisparity != null) {
                    if (widthPx != resizedDisparity.getWidth() || heightPx != resizedDisparity.getHeight()) {
                        resizedDisparity = Bitmap.createScaledBitmap(resizedDisparity, widthPx, heightPx, true);
                        viewPoints.get(i).setDisparity(resizedDisparity);
                    }
                }
            }

            //force mono disparity to be right size
            {
                Bitmap resizedMono = viewPoints.get(i).getMonoDisparity();
                if (resizedMono != null) {
                    if (widthPx != resizedMono.getWidth() || heightPx != resizedMono.getHeight()) {
                        resizedMono = Bitmap.createScaledBitmap(resizedMono, widthPx, heightPx, true);
                        viewPoints.get(i).setMonoDisparity(resizedMono);
                    }
                }
            }
        }
    }

    /**
     * A full ARGB_8888 bitmap is allocated only to carry the size before delegating. For example,
     * 1920x1080 at four bytes per pixel costs about 8 MB.
     */
    public static void resize(int widthPx, int heightPx, MultiviewImage out)
    {
        //use a blank bitmap to get dimensions
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        resize(bitmap, out);
    }

    /**
     * When the size already matches, the same instance comes back. Callers must not recycle the
     * input on the assumption that they received a new bitmap. Otherwise a filtered, scaled copy
     * is returned.
     */
    public static Bitmap resize(Size size, Bitmap bitmap)
    {
        if(size.getWidth() == bitmap.getWidth() && size.getHeight() == bitmap.getHeight())
        {
            return bitmap;
        }
        else
        {
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
            return resized;
        }
    }

    public static MultiviewImage deepCopy(MultiviewImage multiviewImage)
    {
        if(multiviewImage == null)
        {
            return null;
        }

        MultiviewImage copy = new MultiviewImage(multiviewImage);

        // Empties the copy's view list so that it holds only the ViewPoints built in the loop
        // below.
        copy.getViewPoints().clear();

        for(ViewPoint viewpoint : multiviewImage.getViewPoints())
        {
            Bitmap albedo = copyBitmap(viewpoint.getAlbedo());
            // Built from the copied albedo and the source location, with the other two bitmap
            // slots null. The setters below fill those slots only when the source has the matching
            // map.
            ViewPoint viewpointCopy = new ViewPoint(albedo,null,null,viewpoint.getLocation().x,viewpoint.getLocation().y);

            Bitmap disparity = viewpoint.getDisparity();
            if(disparity != null)
            {
                disparity = copyBitmap(disparity);
                viewpointCopy.setDisparity(disparity);
            }

            Bitmap monoDisparity = viewpoint.getMonoDisparity();
            if(monoDisparity != null)
            {
                monoDisparity = copyBitmap(monoDisparity);
                viewpointCopy.setMonoDisparity(monoDisparity);
            }
            copy.getViewPoints().add(viewpointCopy);
        }

        return copy;
    }

    private static Bitmap copyBitmap(Bitmap source)
    {
        // getConfig can return null for bitmaps whose format has no public config, and ARGB_8888
        // is used in that case. The copy keeps the source's mutability.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        return source.copy(config, source.isMutable());
    }
}
