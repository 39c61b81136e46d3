/*
 * Crops every view of a multiview image to a rectangle the user draws on a preview, optionally
 * locked to an aspect ratio. The constructor builds a CropOverlayView and wires the icon button to
 * select, which notifies the listener. getCropOverlayView records where the image sits on screen.
 * It must be called before confirmEditingResult, which maps the crop window from screen
 * coordinates onto each albedo and disparity bitmap at that bitmap's own resolution. The other
 * Editor hooks do nothing.
 */
package com.lansarel.mediaplayer.imageediting.editors.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.lansarel.mediaplayer.imageediting.ImageBundle;
import com.lansarel.mediaplayer.imageediting.MultiviewImagePreview;
import com.lansarel.mediaplayer.imageediting.editors.Editor;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropOverlayView;
import com.theartofdev.edmodo.cropper.Edge;

public class CropAspectRatioEditor extends Editor<RectF> {
    /**
     * Passed to the overlay as its guideline count.
     */
    private static final int GUIDE_LINE_COUNT = 2;
    private final CropOverlayView mCropOverlayView;
    private final MultiviewImagePreview mMultiviewImagePreview;
    /**
     * A width or height of -1 means a free crop with no fixed ratio.
     */
    private Size mAspectRatio;
    private final Listener mListener;
    private final AppCompatImageButton mIconButton;
    private boolean isSelected;
    /**
     * Set only in getCropOverlayView and read by cropBitmap, so it is null until that call.
     */
    private Rect mDisplayedImageRect;

    public interface Listener {
        void onSelect(CropAspectRatioEditor cropAspectRatioEditor);
    }

    public static CropAspectRatioEditor create(Size aspectRatio, AppCompatImageButton button,
                                               MultiviewImagePreview multiviewImagePreview,
                                               Listener listener) {
        return new CropAspectRatioEditor(aspectRatio, button, multiviewImagePreview, listener);
    }

    private CropAspectRatioEditor(Size aspectRatio, AppCompatImageButton button,
                                  MultiviewImagePreview multiviewImagePreview,
                                  Listener listener) {
        mMultiviewImagePreview = multiviewImagePreview;
        mListener = listener;
        mIconButton = button;
        mAspectRatio = aspectRatio;

        button.setOnClickListener(view -> select());

        mCropOverlayView = new CropOverlayView(button.getContext());
        int ratioX = 1;
        int ratioY = 1;
        boolean fixedAspectRatio = false;
        // The ratio is locked only when both sides differ from -1; otherwise 1:1 is passed with
        // the fixed-ratio flag off.
        if (aspectRatio.getWidth() != -1 && aspectRatio.getHeight() != -1) {
            ratioX = mAspectRatio.getWidth();
            ratioY = mAspectRatio.getHeight();
            fixedAspectRatio = true;
        }
        mCropOverlayView.setInitialAttributeValues(CropImageView.CropShape.RECTANGLE,
                6.0f,
                GUIDE_LINE_COUNT,
                fixedAspectRatio,
                ratioX,
                ratioY,
                2.0f,
                Color.argb(170, 255, 255, 255),
                3.0f,
                0.0f,
                20.0f,
                -1,
                1.0f,
                Color.argb(170, 255, 255, 255),
                Color.argb(119, 0, 0, 0));
    }

    public CropOverlayView getCropOverlayView() {
        // Fetched fresh on each call so the crop mapping matches the preview's current layout.
        mDisplayedImageRect = mMultiviewImagePreview.getImageBounds();
        mCropOverlayView.setBitmapRect(mDisplayedImageRect);
        return mCropOverlayView;
    }

    @Override
    public View inflateView(Context context) {
        // Nothing to do here, no editor view to apply for this editor
        return null;
    }

    @Override
    public View inflateIcon(Context context, ViewGroup group) {
        // Done elsewhere
        return null;
    }

    @Override
    public MultiviewImage confirmEditingResult(MultiviewImage currentImageData) {
        // Each viewpoint is changed in place and the same object is returned.
        for (ViewPoint viewPoint : currentImageData.getViewPoints()) {
            viewPoint.setAlbedo(cropBitmap(viewPoint.getAlbedo()));

            Bitmap disparityMap = viewPoint.getDisparity();
            // Disparity is optional, while albedo is cropped for every viewpoint.
            if (disparityMap != null) {
                viewPoint.setDisparity(cropBitmap(disparityMap));
            }
        }
        return currentImageData;
    }

    @Override
    public void discardEditingResult() {
        // Do nothing
    }

    @Override
    public void initializeDefaultValue(ImageBundle imageBundle) {
        // Do nothing
    }

    @Override
    public void open() {
        // Do nothing
    }

    @Override
    public void close() {
        // Do nothing
    }

    public void select() {
        // A repeat selection is ignored, so the listener fires only on a change. deselect does not
        // notify.
        if (isSelected) return;
        mIconButton.setSelected(true);
        isSelected = true;
        mListener.onSelect(this);
    }

    public void deselect() {
        mIconButton.setSelected(false);
        isSelected = false;
    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        Rect actualCropRect = getActualCropRect(mDisplayedImageRect, bitmap);
        // Each bitmap gets its own scaled rectangle, so views of different sizes are cut to the
        // same relative region.
        return Bitmap.createBitmap(bitmap, actualCropRect.left, actualCropRect.top, actualCropRect.width(), actualCropRect.height());
    }

    private static Rect getActualCropRect(Rect displayedImageRect, Bitmap bitmap) {
        // Ratio of bitmap pixels to screen pixels along each axis.
        float scaleWidth = bitmap.getWidth() / (float)displayedImageRect.width();
        float scaleHeight = bitmap.getHeight() / (float)displayedImageRect.height();

        // Get the distances from the left and top edges of the bitmap frame to
        // the left and top edges of the image being displayed on screen.
        final float CROP_WINDOW_LEFT = Edge.LEFT.getCoordinate();
        final float CROP_WINDOW_TOP = Edge.TOP.getCoordinate();
        // The window position is read from the static Edge values rather than from
        // mCropOverlayView.
        float widthOffset = CROP_WINDOW_LEFT - displayedImageRect.left;
        float heightOffset = CROP_WINDOW_TOP - displayedImageRect.top;

        // Scale the crop window onto the image.
        float cropWindowWidth = Edge.getWidth();
        float cropWindowHeight = Edge.getHeight();
        float scaledLeft = scaleWidth * widthOffset;
        float scaledTop = scaleHeight * heightOffset;
        // Clamping keeps the rectangle inside the bitmap when the window reaches past the
        // displayed image. Example: the image is shown at left 100 and top 50 at 500x400, and the
        // bitmap is 1000x800, so both scales are 2. A window at 150,100 sized 200x100 gives
        // offsets of 50 and 50 and a scaled start of 100,100. Right is min(1000, 500) = 500 and
        // bottom is min(800, 300) = 300, giving Rect(100,100,500,300).
        float left = Math.max(0f, scaledLeft);
        float top = Math.max(0f, scaledTop);
        float right = Math.min(bitmap.getWidth(), scaledLeft + scaleWidth * cropWindowWidth);
        float bottom = Math.min(bitmap.getHeight(), scaledTop + scaleHeight * cropWindowHeight);
        // The int casts truncate, so fractional edges round down.
        return new Rect((int)left, (int)top, (int)right, (int)bottom);
    }

    public Integer getTargetWidth() {
        // Returns -1 for a free-ratio editor.
        return mAspectRatio.getWidth();
    }
}
