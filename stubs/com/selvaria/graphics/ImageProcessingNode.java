// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): runs an
// image-processing shader over a full-screen quad and reads the result back as a Bitmap.
// Without GL, process() passes the material's input (its first texture) through, scaled to the
// node size; the last material it was handed is kept in sLastMaterial, where tests read it.
package com.selvaria.graphics;

import android.graphics.Bitmap;

public class ImageProcessingNode {
    public static volatile Material sLastMaterial;
    private final int mWidth;
    private final int mHeight;
    private final Material mMaterial;

    public ImageProcessingNode(int width, int height, Material material) {
        mWidth = width;
        mHeight = height;
        mMaterial = material;
    }

    public Bitmap process() {
        sLastMaterial = mMaterial;
        for (Texture texture : mMaterial.mTextures.values()) {
            if (texture != null && texture.getBitmap() != null) {
                return Bitmap.createScaledBitmap(texture.getBitmap(), mWidth, mHeight, true)
                        .copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        return Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    public void destroy() {
    }
}
