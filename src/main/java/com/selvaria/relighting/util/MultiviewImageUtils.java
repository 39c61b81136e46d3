/*
 * Prepares a MultiviewImage so that it has four views, each with a disparity map.
 * enforce4ViewsAllWithDisparity is the entry point. When the first four views already have
 * disparities, it returns a deep copy. Otherwise it resizes albedos in place with
 * makeAllAlbedosSameSize and runs the synthesizer twice, once on the albedos and once on the first
 * two disparity maps. It then shifts the result's view locations with zeroCenterViewLocations. The
 * resize step changes the caller's object, not a copy.
 */
package com.selvaria.relighting.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.util.Objects;

public class MultiviewImageUtils {
    /**
     * Uses the first view's albedo size as the target and rescales every other albedo that
     * differs, with bilinear filtering. For example, a 1280x960 albedo next to a 640x480 first
     * view becomes 640x480, and a different aspect ratio is not kept. An empty view list leaves
     * everything unchanged.
     */
    public static void makeAllAlbedosSameSize(MultiviewImage multiviewImage) {
        int width = 0;
        int height = 0;
        for(int vidx=0;vidx< multiviewImage.getViewPoints().size();vidx++) {
            ViewPoint viewPoint = multiviewImage.getViewPoints().get(vidx);
            Bitmap albedo = viewPoint.getAlbedo();
            if(vidx==0) {
                width = albedo.getWidth();
                height = albedo.getHeight();
            }
            else {
                if(albedo.getWidth()!=width||albedo.getHeight()!=height) {
                    Bitmap resized = Bitmap.createScaledBitmap(
                            albedo,
                            width,
                            height,
                            true);
                    viewPoint.setAlbedo(resized);
                }
            }
        }
    }


    /**
     * Shifts every view location so the smallest x and the smallest y both become 0, keeping the
     * relative spacing. For example, locations (2,5) and (4,3) have minimum (2,3) and become (0,2)
     * and (2,0). With an empty list, no location is touched.
     */
    public static void zeroCenterViewLocations(MultiviewImage multiviewImage) {
        float minX = 10000000000.f;
        float minY = 10000000000.f;
        for(int i=0;i<multiviewImage.getViewPoints().size();i++) {
            float x = multiviewImage.getViewPoints().get(i).getLocation().x;
            float y = multiviewImage.getViewPoints().get(i).getLocation().y;
            if(x < minX) minX=x;
            if(y < minY) minY=y;
        }
        for(int i=0;i<multiviewImage.getViewPoints().size();i++) {
            float x = multiviewImage.getViewPoints().get(i).getLocation().x;
            float y = multiviewImage.getViewPoints().get(i).getLocation().y;
            multiviewImage.getViewPoints().get(i).setLocation(x-minX, y-minY);
        }
    }

    /**
     * The fast path returns a separate copy, but the synthesis path may resize the input's albedos
     * in place. Synthesis needs at least two views, and views 0 and 1 must have disparity maps, or
     * requireNonNull throws NullPointerException.
     */
    public static MultiviewImage enforce4ViewsAllWithDisparity(MultiviewImage multiviewImage, Context ctx) {
        if(multiviewImage.getViewPoints().size()>=4) {
            boolean allHaveDisparity = true;
            // Only the first four views are checked, so a later view without a disparity does not
            // force synthesis.
            for(int i=0;i<4;i++) {
                if(multiviewImage.getViewPoints().get(i).getDisparity()==null) {allHaveDisparity=false;break;}
            }
            if(allHaveDisparity) return MVIDeepCopyUtil.deepCopyMVI(multiviewImage);
        }
        // Resizing runs before synthesis so the synthesizer receives albedos that all match view
        // 0's size.
        makeAllAlbedosSameSize(multiviewImage);
        MultiviewImage synthesizedFourViews = MultiviewSynthesizer2.createMultiviewSynthesizer(ctx).synthesizeFourViews(multiviewImage);
        // The input's depth-of-field multiplier, convergence, pre-convergence and gain are set
        // explicitly on the synthesized image.
        synthesizedFourViews.setDepthOfFieldMultiplier(multiviewImage.getDepthOfFieldMultiplier());
        synthesizedFourViews.setConvergence(multiviewImage.getConvergence());
        synthesizedFourViews.setPreConvergence(multiviewImage.getPreConvergence());
        synthesizedFourViews.setGain(multiviewImage.getGain());
        // use the first two disparity maps as albedos and synthesize to get disparities for all four views
        MultiviewImage mviTmp = new MultiviewImage();
        mviTmp.setDepthOfFieldMultiplier(multiviewImage.getDepthOfFieldMultiplier());
        mviTmp.setConvergence(multiviewImage.getConvergence());
        mviTmp.setPreConvergence(multiviewImage.getPreConvergence());
        mviTmp.setGain(multiviewImage.getGain());
        // Each disparity bitmap serves as both the albedo and the disparity of a temporary view at
        // the source view's location, matching the geometry of the first pass for those two views.
        mviTmp.getViewPoints().add(new ViewPoint(Objects.requireNonNull(multiviewImage.getViewPoints().get(0).getDisparity()), multiviewImage.getViewPoints().get(0).getDisparity(), multiviewImage.getViewPoints().get(0).getLocation().x, multiviewImage.getViewPoints().get(0).getLocation().y));
        mviTmp.getViewPoints().add(new ViewPoint(Objects.requireNonNull(multiviewImage.getViewPoints().get(1).getDisparity()), multiviewImage.getViewPoints().get(1).getDisparity(), multiviewImage.getViewPoints().get(1).getLocation().x, multiviewImage.getViewPoints().get(1).getLocation().y));
        MultiviewImage disparityImages = MultiviewSynthesizer2.createMultiviewSynthesizer(ctx).synthesizeFourViews(mviTmp);
        // The synthesized albedos from the disparity pass become the disparity maps of the four
        // synthesized views, index for index.
        synthesizedFourViews.getViewPoints().get(0).setDisparity(disparityImages.getViewPoints().get(0).getAlbedo());
        synthesizedFourViews.getViewPoints().get(1).setDisparity(disparityImages.getViewPoints().get(1).getAlbedo());
        synthesizedFourViews.getViewPoints().get(2).setDisparity(disparityImages.getViewPoints().get(2).getAlbedo());
        synthesizedFourViews.getViewPoints().get(3).setDisparity(disparityImages.getViewPoints().get(3).getAlbedo());
        // Locations are shifted only after both passes, so the synthesizer works on the original
        // coordinates.
        zeroCenterViewLocations(synthesizedFourViews);
        return synthesizedFourViews;
    }
}
