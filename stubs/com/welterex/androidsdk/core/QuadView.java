// Stand-in for the display SDK's QuadView, the view that shows a 2x2 "quad" image (four views of one scene)
// on the 3D panel and offers an input SurfaceTexture for video renderers. Without a 3D panel it draws the
// first (top-left) view of the quad it is given, placed by its ScaleType or matrix.
package com.welterex.androidsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;

public class QuadView extends View {

    /** How the frames that arrive on the input surface are laid out. */
    public enum ViewLayout {
        SINGLE,
        STEREO,
        QUAD
    }

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap mQuadBitmap;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private Matrix mImageMatrix;
    private SurfaceTexture mInputSurfaceTexture;

    public QuadView(Context context) {
        super(context);
    }

    public QuadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setQuadBitmap(Bitmap quadBitmap) {
        mQuadBitmap = quadBitmap;
        invalidate();
    }

    /** Sets the quad and runs {@code onShown} on the main thread once it is on screen. */
    public void setQuadBitmap(Bitmap quadBitmap, Runnable onShown) {
        setQuadBitmap(quadBitmap);
        if (onShown != null) {
            post(onShown);
        }
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        // Leaving MATRIX drops the stored matrix.
        if (scaleType != ScaleType.MATRIX) {
            mImageMatrix = null;
        }
        invalidate();
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    /** The matrix is kept only in MATRIX mode; null otherwise. */
    public void setImageMatrix(Matrix matrix) {
        mImageMatrix = mScaleType == ScaleType.MATRIX && matrix != null ? new Matrix(matrix) : null;
        invalidate();
    }

    public Matrix getImageMatrix() {
        return mImageMatrix == null ? null : new Matrix(mImageMatrix);
    }

    /**
     * Hands out the SurfaceTexture a renderer draws into (sized like this view), once the view is
     * attached.
     */
    public void getInputSurfaceTexture(SurfaceTextureReadyCallback callback) {
        post(() -> {
            if (mInputSurfaceTexture == null) {
                mInputSurfaceTexture = new SurfaceTexture(false);
            }
            mInputSurfaceTexture.setDefaultBufferSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
            callback.onSurfaceTextureReady(mInputSurfaceTexture);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = mQuadBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix matrix = mScaleType == ScaleType.MATRIX && mImageMatrix != null
                ? mImageMatrix
                : mScaleType.getMatrixScreenSpace(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
        canvas.save();
        canvas.concat(matrix);
        // The first view fills the area of the whole quad, as on the panel.
        Rect firstView = new Rect(0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, firstView, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), mPaint);
        canvas.restore();
    }
}
