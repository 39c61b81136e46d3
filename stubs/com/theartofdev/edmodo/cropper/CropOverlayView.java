// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper, the maker's
// fork, not served): the crop window drawn over the image. setBitmapRect places the window (the
// largest centred window of the fixed ratio, or the image inset by 10% on each side); dragging
// near an edge moves that edge, dragging inside moves the window; it stays inside the image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlayView extends View {
    private final Paint mBorderPaint = new Paint();
    private final Paint mBackgroundPaint = new Paint();
    private final Rect mBitmapRect = new Rect();
    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private float mTouchRadius = 20f;
    private Edge mDraggedEdge;
    private boolean mMovingWindow;
    private float mLastX;
    private float mLastY;

    public CropOverlayView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Only the ratio settings, border thickness and colour, background colour and corner length
     * (used as a floor for the touch radius) take effect here; crop shape, snap radius, guidelines
     * and corner marks are ignored, so this stub draws no guidelines, corner marks or oval window
     * and never snaps an edge to the image, unlike the library, which does all of these.
     */
    public void setInitialAttributeValues(CropImageView.CropShape cropShape, float snapRadius,
            int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY,
            float borderThickness, int borderColor, float borderCornerThickness,
            float borderCornerOffset, float borderCornerLength, int guidelinesThickness,
            float guidelinesWidth, int guidelinesColor, int backgroundColor) {
        mFixAspectRatio = fixAspectRatio;
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mTouchRadius = Math.max(mTouchRadius, borderCornerLength);
        mBorderPaint.setStrokeWidth(borderThickness);
        mBorderPaint.setColor(borderColor);
        mBackgroundPaint.setColor(backgroundColor);
    }

    public void setBitmapRect(Rect bitmapRect) {
        mBitmapRect.set(bitmapRect);
        initCropWindow();
        invalidate();
    }

    private void initCropWindow() {
        float width = mBitmapRect.width();
        float height = mBitmapRect.height();
        if (mFixAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        } else {
            width *= 0.8f;
            height *= 0.8f;
        }
        float left = mBitmapRect.exactCenterX() - width / 2f;
        float top = mBitmapRect.exactCenterY() - height / 2f;
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(left + width);
        Edge.BOTTOM.setCoordinate(top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
        canvas.drawRect(mBitmapRect.left, mBitmapRect.top, mBitmapRect.right, t, mBackgroundPaint);
        canvas.drawRect(mBitmapRect.left, b, mBitmapRect.right, mBitmapRect.bottom, mBackgroundPaint);
        canvas.drawRect(mBitmapRect.left, t, l, b, mBackgroundPaint);
        canvas.drawRect(r, t, mBitmapRect.right, b, mBackgroundPaint);
        canvas.drawRect(l, t, r, b, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With a fixed aspect ratio no edge is picked, so the window can only be moved,
                // never resized, whereas the library resizes a fixed-ratio window and keeps its
                // ratio.
                mDraggedEdge = mFixAspectRatio ? null : edgeNear(x, y);
                mMovingWindow = mDraggedEdge == null && x > Edge.LEFT.getCoordinate()
                        && x < Edge.RIGHT.getCoordinate() && y > Edge.TOP.getCoordinate()
                        && y < Edge.BOTTOM.getCoordinate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedEdge != null) {
                    dragEdge(mDraggedEdge, x, y);
                } else if (mMovingWindow) {
                    moveWindow(x - mLastX, y - mLastY);
                }
                invalidate();
                break;
            default:
                mDraggedEdge = null;
                mMovingWindow = false;
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private Edge edgeNear(float x, float y) {
        for (Edge edge : Edge.values()) {
            float distance = (edge == Edge.LEFT || edge == Edge.RIGHT)
                    ? Math.abs(x - edge.getCoordinate()) : Math.abs(y - edge.getCoordinate());
            if (distance <= mTouchRadius) {
                return edge;
            }
        }
        return null;
    }

    private void dragEdge(Edge edge, float x, float y) {
        int minH = Edge.getMinCropHorizontal();
        int minV = Edge.getMinCropVertical();
        switch (edge) {
            case LEFT:
                edge.setCoordinate(Math.max(mBitmapRect.left, Math.min(x, Edge.RIGHT.getCoordinate() - minH)));
                break;
            case RIGHT:
                edge.setCoordinate(Math.min(mBitmapRect.right, Math.max(x, Edge.LEFT.getCoordinate() + minH)));
                break;
            case TOP:
                edge.setCoordinate(Math.max(mBitmapRect.top, Math.min(y, Edge.BOTTOM.getCoordinate() - minV)));
                break;
            case BOTTOM:
                edge.setCoordinate(Math.min(mBitmapRect.bottom, Math.max(y, Edge.TOP.getCoordinate() + minV)));
                break;
        }
    }

    private void moveWindow(float dx, float dy) {
        dx = Math.max(mBitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(dx, mBitmapRect.right - Edge.RIGHT.getCoordinate()));
        dy = Math.max(mBitmapRect.top - Edge.TOP.getCoordinate(), Math.min(dy, mBitmapRect.bottom - Edge.BOTTOM.getCoordinate()));
        Edge.LEFT.offset(dx);
        Edge.RIGHT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.BOTTOM.offset(dy);
    }
}
