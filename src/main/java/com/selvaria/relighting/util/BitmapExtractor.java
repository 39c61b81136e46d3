/*
 * Renders a fragment shader offscreen and returns the result as a Bitmap. process starts a worker
 * thread and blocks until it finishes. The worker lazily builds an ImageReader and an InputSurface
 * on top of it, compiles the renderer's program, draws, reads the pixels back and flips them
 * vertically. The surface, reader and renderer are shared fields: setSize only flags a change that
 * the next initInputSurface acts on, and process ends with release, so every call rebuilds all
 * three.
 */
package com.selvaria.relighting.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.util.Log;

import com.welterex.dof.InputSurface;

public class BitmapExtractor {
    private String mFragmentShader;
    private InputSurface mInputSurface;
    private DeprecatedParametricRenderer mRenderer;
    private ImageReader mImageReader;

    private boolean mSizeChanged = false;
    private int mWidth;
    private int mHeight;
    static {
        System.loadLibrary("multiview");
    }

    public BitmapExtractor(int width, int height, String fragmentShader)
    {
        mFragmentShader = fragmentShader;
        mWidth = width;
        mHeight = height;
    }

    private void initInputSurface() {
        // A pending size change tears everything down first, so the reader is recreated below at
        // the new width and height.
        if(mSizeChanged) {
            mSizeChanged = false;
            release();
        }
        if(mInputSurface == null) {
            if(mImageReader != null) {
                mImageReader.close();
            }
            // The reader holds at most one image, in RGBA_8888 at the current size.
            mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 1);
            mInputSurface = new InputSurface(mImageReader.getSurface());
            mInputSurface.makeCurrent();
        }
    }

    public DeprecatedParametricRenderer getRenderer() {
        if(mRenderer == null) {
            mRenderer = new DeprecatedParametricRenderer(mFragmentShader);
        }
        return mRenderer;
    }

    private void release() {
        if(mInputSurface != null) {
            mInputSurface.makeUnCurrent();
            mInputSurface.release();
            mInputSurface = null;
            // The renderer is dropped together with the surface, so the next getRenderer builds a
            // new one. Parameters or textures set on the old renderer do not carry over.
            mRenderer = null;
        }
        if(mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    public void setSize(int width, int height) {
        if( height != mHeight || width != mWidth) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
        }
    }

    /**
     * Synchronized so that two callers cannot share the one surface and reader. The render runs on
     * its own thread, but the caller waits for it to finish.
     */
    public synchronized Bitmap process () {
        class BitmapHolder {
            Bitmap bitmap = null;
        }
        BitmapHolder bitmapHolder = new BitmapHolder();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                int numTries = 0;
                // Allows up to ten attempts. Any RuntimeException, including a failed shader
                // compile in the renderer, releases everything and tries again from scratch.
                while (numTries++ < 10) {
                    try{
                        initInputSurface(); // Create inputSurface
                        getRenderer().prepareProgram();
                        getRenderer().onDrawFrame(null);
                        getRenderer().onDrawFrame(null);
                        bitmapHolder.bitmap = mInputSurface.getBitmap(mWidth, mHeight);
                        // Flip
                        {
                            // Reset on success, so the failure log after the loop fires only when
                            // no attempt succeeded.
                            numTries = 0;
                            Matrix flip = new Matrix();
                            flip.postScale(-1f, 1f);
                            // Mirroring X and then rotating 180 degrees amounts to a vertical
                            // flip: a point (x, y) becomes (-x, y) and then (x, -y).
                            flip.postRotate(180.0f);
                            bitmapHolder.bitmap  = Bitmap.createBitmap(bitmapHolder.bitmap, 0, 0, bitmapHolder.bitmap.getWidth(), bitmapHolder.bitmap.getHeight(), flip, true);
                            break;
                        }
                    }
                    catch (RuntimeException e) {
                        Log.e(getClass().getName(), String.valueOf(e));
                        try{
                            release();
                        }
                        catch (RuntimeException ee){
                            // If release itself throws, the references are still cleared, so the
                            // next attempt builds fresh objects.
                            mInputSurface = null;
                            mRenderer = null;
                        }
                    }
                }
                if(numTries > 0) {
                    Log.e(getClass().getName(), "Failed to process with " + numTries + " attempts.");
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Nothing is kept between calls. The next process creates a new surface, reader and
        // renderer.
        release();
        return bitmapHolder.bitmap;
    }
}
