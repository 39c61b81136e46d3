/*
 * Binds one media item to a grid thumbnail and keeps its selection mark in step with the shared
 * selection state. bindData stores the item's uri in mUri and starts the thumbnail load. It also
 * starts two async lookups, video duration and media type, whose results are applied on the main
 * thread only if mUri still names the same item. Taps go through CancellableLongTapListener to
 * onSingleTap or toggleSelection, which read and change the selection in SharedViewModel. While
 * attached, the row observes the selection list and select mode, so changes made elsewhere redraw
 * its mark.
 */
package com.lansarel.browser.h4vgallery.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Executors;
import com.lansarel.browser.browserutil.DurationFormatUtil;
import com.lansarel.browser.browserutil.HalfWidthUtil;
import com.lansarel.browser.browserutil.MimeTypeGetterUtil;
import com.lansarel.browser.browserutil.metadatacache.VideoMetadataCache;
import com.lansarel.browser.data.dataobject.GalleryObject;
import com.lansarel.browser.data.dataobject.MediaObject;
import com.lansarel.browser.h4vgallery.CancellableLongTapListener;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.databinding.MediaThumbnailViewBinding;
import com.lansarel.util.BrowserFileTypeUtil;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.ToastUtil;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;
import java.util.Objects;

/**
 * Thumbnail of one media item in the Media and Camera Roll grids. A tap opens the item, or toggles
 * it while selecting; a long tap toggles its selection. Selection lives in the SharedViewModel.
 */
public class MediaThumbnailViewHolder extends BaseViewHolder {
    private final MediaThumbnailViewBinding mBinding;
    private final SharedViewModel mSharedViewModel;
    /**
     * Holds the uri of the item currently bound, and stays null until the first bindData with a
     * non-null item. Async callbacks compare against it to drop results meant for an earlier item,
     * and the tap handlers do nothing while it is null.
     */
    private Uri mUri;

    /**
     * Private constructor; rows are built through createViewHolder.
     */
    private MediaThumbnailViewHolder(final Context context, final MediaThumbnailViewBinding binding,
                                     final SharedViewModel sharedViewModel) {
        super(context, binding.getRoot());
        mBinding = binding;
        mSharedViewModel = sharedViewModel;
        // A single tap calls onSingleTap, and a long tap calls toggleSelection.
        itemView.setOnTouchListener(new CancellableLongTapListener(sharedViewModel,
                v -> onSingleTap(), v -> toggleSelection()));
        // Select all / invert / deselect change the list while the row stays on screen.
        Activity activity = scanForActivity(context);
        // If the context does not unwrap to an activity that is a LifecycleOwner, no observers are
        // added. The mark then refreshes only on bind, on attach and on this row's own taps.
        if (activity instanceof LifecycleOwner) {
            final LifecycleOwner owner = (LifecycleOwner) activity;
            // One observer instance serves both LiveData objects so it can be removed from both on
            // detach. The delivered value is ignored, and the mark is recomputed from the view
            // model.
            final Observer<Object> selectionObserver = value -> updateSelectionView();
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Registering on attach and removing on detach means a row waiting in the
                    // recycled pool holds no observers. LiveData also delivers its current value
                    // on registration, so the mark refreshes right away.
                    sharedViewModel.getSelectedMediaList().observe(owner, selectionObserver);
                    sharedViewModel.getSelectOptionEnabled().observe(owner, selectionObserver);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    sharedViewModel.getSelectedMediaList().removeObserver(selectionObserver);
                    sharedViewModel.getSelectOptionEnabled().removeObserver(selectionObserver);
                }
            });
        }
    }

    /**
     * Inflates the row without attaching it to the parent, as RecyclerView requires. The parent's
     * context is used for inflation, while the passed context is kept for resources, toasts and
     * the activity lookup.
     */
    public static MediaThumbnailViewHolder createViewHolder(final Context context,
                                                            final ViewGroup viewGroup,
                                                            final SharedViewModel sharedViewModel) {
        MediaThumbnailViewBinding binding = MediaThumbnailViewBinding.inflate(
                LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new MediaThumbnailViewHolder(context, binding, sharedViewModel);
    }

    @Override
    public void bindData(final GalleryObject object, final int position) {
        // A null item hides the row and returns before any loading, leaving mUri as it was.
        if (Objects.isNull(object)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        final Uri uri = ((MediaObject) object).getUri();
        mUri = uri;
        itemView.setVisibility(View.VISIBLE);
        // The duration and depth badge are reset first because a reused row may still show them
        // for its previous item. INVISIBLE keeps the duration's layout space, and the async
        // results below show them again.
        mBinding.filerowserItemDuration.setVisibility(View.INVISIBLE);
        mBinding.filebrowserItemDepthTypeIcon.setVisibility(View.GONE);
        updateSelectionView();

        // Video detection uses the uri path, and that same path is opened as a File. A video's uri
        // therefore has to carry a file path for the duration lookup and the half-width check.
        if (MimeTypeGetterUtil.checkIsVideo(uri.getPath())) {
            final File file = new File(uri.getPath());
            // The duration arrives later. thenAcceptAsync on the main-thread executor applies it
            // on the UI thread, and any failure is passed to ExceptionRaiser.
            VideoMetadataCache.getMetadata(mContext, file)
                    .thenAcceptAsync(metadata -> {
                        // The row may have been bound to another item meanwhile.
                        if (metadata == null || !uri.equals(mUri)) {
                            return;
                        }
                        mBinding.filerowserItemDuration.setVisibility(View.VISIBLE);
                        mBinding.filerowserItemDuration.setText(DurationFormatUtil.format(metadata.duration));
                    }, Executors.mainThreadExecutor())
                    .exceptionally(new ExceptionRaiser<>());
            // The half-width result from HalfWidthUtil is passed to the video load. Both loads
            // center-crop the picture into the thumbnail view.
            GlideUtil.loadVideo(uri, mBinding.filebrowserItemThumbnailImageview,
                    HalfWidthUtil.checkVideoHalfWidth(file), new CenterCrop());
        } else {
            GlideUtil.loadImage(uri, mBinding.filebrowserItemThumbnailImageview, new CenterCrop());
        }

        // The media type is resolved asynchronously for images and videos alike, and the result is
        // dropped if the row now shows another uri.
        MediaTypeUtil.determineMediaType(mContext, uri).thenAcceptAsync(type -> {
            if (!uri.equals(mUri)) {
                return;
            }
            // Only the three 3D types get the depth icon. Any other type keeps it hidden, and a
            // missing drawable also hides it.
            switch (type) {
                case VIDEO_3D_2x1:
                case VIDEO_3D_2x2:
                case IMAGE_3D:
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.depth_icon_square);
                    mBinding.filebrowserItemDepthTypeIcon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
                    mBinding.filebrowserItemDepthTypeIcon.setImageDrawable(drawable);
                    break;
                default:
                    mBinding.filebrowserItemDepthTypeIcon.setVisibility(View.GONE);
            }
        }, Executors.mainThreadExecutor()).exceptionally(new ExceptionRaiser<>());
    }

    @Override
    public void onAttachedToWindow() {
        // Picks up selection changes made while the row was off screen.
        updateSelectionView();
    }

    @Override
    public void recycle() {
        // Cancels any pending Glide request for this view so a late load cannot land in the reused
        // row. It then drops the drawable so the old bitmap is no longer referenced.
        Glide.with(mBinding.filebrowserItemThumbnailImageview).clear(mBinding.filebrowserItemThumbnailImageview);
        mBinding.filebrowserItemThumbnailImageview.setImageDrawable(null);
        mBinding.filebrowserItemDepthTypeIcon.setVisibility(View.GONE);
    }

    /**
     * In select mode a tap toggles selection; otherwise the uri is passed to the view model as a
     * single click. A null select-mode value counts as off.
     */
    private void onSingleTap() {
        if (mUri == null) {
            return;
        }
        if (Boolean.TRUE.equals(mSharedViewModel.getSelectOptionEnabled().getValue())) {
            toggleSelection();
        } else {
            mSharedViewModel.setSingleClick(mUri);
        }
    }

    private void toggleSelection() {
        if (mUri == null) {
            return;
        }
        // While the view model reports a dialog as shown, the toggle only clears that flag and
        // leaves the selection unchanged.
        if (mSharedViewModel.isDialogDisplayed()) {
            mSharedViewModel.setDialogDisplayed(false);
            return;
        }
        // Paths that BrowserFileTypeUtil rejects cannot be selected, and a short toast is shown
        // instead.
        if (!BrowserFileTypeUtil.isLongClickable(mUri.getPath())) {
            ToastUtil.showToast(mContext, R.string.cannot_select_sd_files, Toast.LENGTH_SHORT);
            return;
        }
        // A null answer counts as not selected, so the uri is then added.
        if (Boolean.TRUE.equals(mSharedViewModel.checkIfUriPresentInSelectedFileBrowserList(mUri))) {
            mSharedViewModel.removeSelectedMediaInList(mUri);
        } else {
            mSharedViewModel.addSelectedMediaInList(mUri);
        }
        updateSelectionView();
    }

    /**
     * There are three states: the check drawable when this uri is selected, the uncheck drawable
     * when select mode is on but the uri is not selected, and hidden otherwise.
     */
    private void updateSelectionView() {
        if (mUri == null) {
            return;
        }
        if (Boolean.TRUE.equals(mSharedViewModel.checkIfUriPresentInSelectedFileBrowserList(mUri))) {
            mBinding.selectedMedia.setImageResource(R.drawable.filebrowser_media_check);
            mBinding.selectedMedia.setVisibility(View.VISIBLE);
        } else if (Boolean.TRUE.equals(mSharedViewModel.getSelectOptionEnabled().getValue())) {
            mBinding.selectedMedia.setImageResource(R.drawable.filebrowser_media_uncheck);
            mBinding.selectedMedia.setVisibility(View.VISIBLE);
        } else {
            mBinding.selectedMedia.setVisibility(View.GONE);
        }
    }
}
