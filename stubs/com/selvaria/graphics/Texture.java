// Stand-in for the Selvaria GL renderer library (com.selvaria.graphics, not served): a GPU
// texture. Here a texture made from a bitmap keeps that bitmap; no GL object is created.
package com.selvaria.graphics;

import android.graphics.Bitmap;

public class Texture {
    protected int mWidth;
    protected int mHeight;
    private Bitmap mBitmap;

    protected Texture() {
    }

    public static Texture fromBitmap(Bitmap bitmap) {
        Texture texture = new Texture();
        texture.mBitmap = bitmap;
        if (bitmap != null) {
            texture.mWidth = bitmap.getWidth();
            texture.mHeight = bitmap.getHeight();
        }
        return texture;
    }

    int getTextureId() {
        return 0;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void destroy() {
        mBitmap = null;
    }
}
