/*
 * Supplies the pages of a ViewPager2 from a list of media URIs, picking a view holder class for
 * each item from a media type that is detected in the background. Until an item's type is known,
 * getItemViewType reports the placeholder type and starts detection once for that position. The
 * result is cached per URI on the main thread, and notifyItemChanged rebinds the item with its
 * real holder. The inner PageChangeCallback deselects the previous page and selects the new one;
 * when the new page's holder is missing or still a placeholder, the position is kept pending and
 * onBindViewHolder applies the selection once the real holder binds. Playback, depth and
 * conversion commands reach the holder at a given position through the hosting RecyclerView, and
 * do nothing when there is no such holder.
 */
package com.lansarel.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.lansarel.asynctasks.DeleteFilesTask;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter2DImgViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter2DVidViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.Adapter3DImgViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.AdapterPlaceholderViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.AdapterQuadViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.AdapterStereoViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.MainActivityViewHolder;
import com.lansarel.mediaplayer.mediaplayerlibrary.VideoStateListener;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;
import com.lansarel.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class ViewPagerAdapter extends RecyclerView.Adapter<MainActivityViewHolder> {
    private final List<Uri> mUriList;
    private final Context mContext;
    private final PageChangeCallback mListener;
    private final VideoTimeSupplier mTimeSupplier;
    private final MediaFocusedCallback mCallback;
    private final AutoDetectionCallback mAutoDetectionCallback;
    /**
     * Detected type per URI. It is keyed by URI rather than position, so an entry still holds
     * after items shift. The entry is removed when its URI is replaced or deleted.
     */
    private Map<Uri, MediaTypeUtil.MediaType> mMediaTypeMap = new HashMap<>();
    /**
     * Positions whose detection has already been started, so a second layout pass while the
     * placeholder is showing does not start another detection. Because it is keyed by position,
     * deleteItem has to shift it.
     */
    private Set<Integer> mMediaTypeConfirmedSet = new HashSet<>();
    /**
     * Set while attached and null after detach; every holder lookup yields nothing while it is
     * null.
     */
    private RecyclerView mHostingRecyclerView;

    /**
     * Only context, uriList and supplier are null-checked. requireNonNull returns the same list
     * object, so updateItem and deleteItem change the caller's list in place.
     */
    ViewPagerAdapter(Context context, List<Uri> uriList, MediaFocusedCallback callback, VideoTimeSupplier supplier,
                     AutoDetectionCallback autoDetectionCallback) {
        mContext = Objects.requireNonNull(context);
        mUriList = Objects.requireNonNull(uriList);
        mListener = new PageChangeCallback();
        mTimeSupplier = Objects.requireNonNull(supplier);
        mCallback = callback;
        mAutoDetectionCallback = autoDetectionCallback;
    }

    /**
     * Only holders of currently laid-out children are reached; holders already in the recycled
     * pool are not.
     */
    public void recycle() {
        if (mHostingRecyclerView != null) {
            // The holder of every laid-out child is recycled.
            for (int i = 0; i < mHostingRecyclerView.getChildCount(); i++) {
                MainActivityViewHolder holder = (MainActivityViewHolder) mHostingRecyclerView.getChildViewHolder(mHostingRecyclerView.getChildAt(i));
                if (holder != null) {
                    holder.recycle();
                }
            }
        }
    }

    /**
     * Dropping the cached type and the started flag makes getItemViewType detect the new URI
     * afresh. Setting the pending selection makes the rebound holder get onSelected in
     * onBindViewHolder.
     */
    public void updateItem(int itemPosition, Uri newUri) {
        this.mListener.mSelectedPosition = itemPosition;
        Uri uri = mUriList.get(itemPosition);
        mUriList.remove(itemPosition);
        mUriList.add(itemPosition, newUri);
        mMediaTypeMap.remove(uri);
        mMediaTypeConfirmedSet.remove(itemPosition);
        notifyItemChanged(itemPosition);
    }

    @NonNull
    @Override
    public MainActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] maps it back.
        // IMAGE_2D and IPHONE_2D share one holder class and differ only by the final flag.
        MediaTypeUtil.MediaType type = MediaTypeUtil.MediaType.values()[viewType];
        switch (type) {
            case PLACEHOLDER:
                return AdapterPlaceholderViewHolder.createViewHolder(parent);
            case IMAGE_2D:
                return Adapter2DImgViewHolder.createViewHolder(parent, mCallback, mAutoDetectionCallback, false);
            case IMAGE_3D:
                return Adapter3DImgViewHolder.createViewHolder(parent, mCallback);
            case VIDEO_2D:
                return Adapter2DVidViewHolder.createViewHolder(parent, mCallback, mAutoDetectionCallback);
            case VIDEO_3D_2x1:
                return AdapterStereoViewHolder.createViewHolder(parent, mCallback);
            case VIDEO_3D_2x2:
                return AdapterQuadViewHolder.createViewHolder(parent, mCallback);
            case IPHONE_2D:
                return Adapter2DImgViewHolder.createViewHolder(parent, mCallback, mAutoDetectionCallback, true);
            default:
                throw new IllegalStateException("Unknown media type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MainActivityViewHolder viewHolder, final int position) {
        viewHolder.setMediaUri(mUriList.get(position));
        if (mListener.mSelectedPosition == position && !(viewHolder instanceof AdapterPlaceholderViewHolder)) { // apply a selection deferred until the real view is bound
            // The display mode is reset to 2D before each deferred selection. Clearing the pending
            // position stops a later rebind of the same item from selecting it again.
            SharedPreferenceUtil.setDisplayMode(mContext, SharedPreferenceUtil.DisplayModelType.DISPLAY_MODE_2D);
            viewHolder.onSelected();
            mListener.mSelectedPosition = -1;
        }

    }

    @Override
    public void onViewRecycled(@NonNull MainActivityViewHolder holder) {
        super.onViewRecycled(holder);
        // Each holder leaving the screen is deselected before its resources are released.
        holder.onDeselected();
        holder.recycle();
    }

    @Override
    public int getItemViewType(int position) {
        Uri uri = mUriList.get(position);
        // Three cases, for example for position 3. The first call with an uncached URI adds 3,
        // starts detection and returns the placeholder. A second call before detection finishes
        // finds 3 in the set and returns the placeholder without a new detection. After the posted
        // task has cached the type, notifyItemChanged(3) asks again and gets the real ordinal.
        if (mMediaTypeMap.containsKey(uri)) {
            return Objects.<MediaTypeUtil.MediaType>requireNonNull(mMediaTypeMap.get(uri)).ordinal();
        } else if (mMediaTypeConfirmedSet.contains(position)) {
            return MediaTypeUtil.MediaType.PLACEHOLDER.ordinal();
        } else {
            mMediaTypeConfirmedSet.add(position);
            MediaTypeUtil.determineMediaType(mContext, uri).thenAccept(type -> {
                /* store the detected type and refresh the item on the main thread */
                new Handler(Looper.getMainLooper()).post(() -> {
                    /* only show apple photos if flag is set to true */
                    if (type == MediaTypeUtil.MediaType.IPHONE_2D && !SharedPreferenceUtil.getUseIosDepthMapOption(mContext)) {
                        // With the iOS depth-map option off, IPHONE_2D is stored as IMAGE_2D. The
                        // choice is fixed when the type is cached, so a later change of the option
                        // does not affect URIs already in the map.
                        mMediaTypeMap.put(uri, MediaTypeUtil.MediaType.IMAGE_2D);
                    } else {
                        mMediaTypeMap.put(uri, type);
                    }
                    notifyItemChanged(position);
                });
            }).exceptionally(new ExceptionRaiser<>());
            return MediaTypeUtil.MediaType.PLACEHOLDER.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return mUriList.size();
    }

    /**
     * Holders are deselected but not recycled, so they can be selected again later through resume.
     */
    public void onStop() {
        if (mHostingRecyclerView != null) {
            for (int i = 0; i < mHostingRecyclerView.getChildCount(); i++) {
                MainActivityViewHolder holder = (MainActivityViewHolder) mHostingRecyclerView.getChildViewHolder(mHostingRecyclerView.getChildAt(i));
                if (holder != null) {
                    holder.onDeselected();
                }
            }
        }
    }

    /**
     * Only the started-detection set is cleared; cached types stay. Positions without a cached
     * type start detection again on the next getItemViewType.
     */
    public void reset() {
        mMediaTypeConfirmedSet.clear();
    }

    public void deleteItem(int itemPosition) {
        Uri uri = mUriList.get(itemPosition);
        CompletableFuture<Void> future = new CompletableFuture<>();
        // The file deletion runs on the AsyncTask thread pool, and the list is changed only after
        // the future completes.
        new DeleteFilesTask(mContext, mUriList.get(itemPosition), future).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        future.thenAccept((Consumer) v -> {
            // When the last item is deleted, the hosting activity finishes instead, and the list
            // and caches are left as they are.
            if (mUriList.size() == 1) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                Uri uri1 = mUriList.remove(itemPosition);
                mMediaTypeMap.remove(uri1);
                notifyItemRemoved(itemPosition);
                // The item that moves into the freed index is marked as pending selection, and the
                // range rebind selects it when it binds.
                mListener.mSelectedPosition = itemPosition;
                notifyItemRangeChanged(itemPosition, getItemCount());
                // Only positions after the deleted one are kept, each moved down by one; for
                // example {1, 2, 4} with itemPosition 2 becomes {3}. Positions at or before it are
                // dropped, so they start detection again if their URI has no cached type.
                Set<Integer> set = new HashSet<>(mMediaTypeConfirmedSet);
                mMediaTypeConfirmedSet.clear();
                for (Integer integer : set) {
                    if (integer > itemPosition) {
                        mMediaTypeConfirmedSet.add(integer - 1);
                    }
                }
            }
        });
    }

    /**
     * Returns the view holder if available.
     *
     * @param itemPosition position of the view in the adapter
     * @return null if the View is not alive any more
     */
    private MainActivityViewHolder getViewHolder(int itemPosition) {
        if (mHostingRecyclerView != null) {
            return (MainActivityViewHolder) mHostingRecyclerView.findViewHolderForAdapterPosition(itemPosition);
        }
        return null;
    }

    /**
     * Like the command methods below, this forwards to the holder laid out at the position and
     * does nothing when none is found.
     */
    public void pauseVideo(int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.pauseVideo();
        }
    }

    public void toggleStereoLightfieldView(int itemPosition, boolean isStereo, long seekTo) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.toggleStereoLightfieldView(isStereo, seekTo);
        }
    }

    public void playVideo(int itemPosition, long seekTo) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.playVideo(seekTo);
        }
    }

    public long getVideoTime(int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            return viewHolder.getVideoTime();
        }
        // 0 is returned when no holder is laid out at the position.
        return 0;
    }

    public void setVideoStateListener(int itemPosition, VideoStateListener listener) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.setVideoStateListener(listener);
        }
    }

    public boolean isVideoPlaying(int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            return viewHolder.isVideoPlaying();
        }
        // Reports not playing when no holder is laid out at the position.
        return false;
    }

    public void setVideoLoopEnabled(boolean loopValue, int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.setVideoLoopOptionEnabled(loopValue);
        }
    }

    public boolean setGo4VRenderModeEnabled(boolean enabled, int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            return viewHolder.setGo4VRenderModeEnabled(enabled);
        }
        // false is returned when no holder is laid out at the position, as well as when the holder
        // itself returns false.
        return false;
    }

    public void adjustDepth(int progress, int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.adjustDepth(progress);
        }
    }

    public void on2D3DConvert(int itemPosition) {
        MainActivityViewHolder viewHolder = getViewHolder(itemPosition);
        if (viewHolder != null) {
            viewHolder.on3DConvert();
        }
    }

    public void resume(int itemPosition) {
        // Goes through the same rules as a swipe, so it is ignored while callbacks are disabled or
        // when the position equals the last one handled.
        mListener.onPageSelected(itemPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mHostingRecyclerView = recyclerView;

        mHostingRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Each intercepted event only reports its pointer count. Returning false never
                // takes the gesture from the children.
                mCallback.interceptTouch(e.getPointerCount());
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so later lookups do not reach a detached view.
        mHostingRecyclerView = null;
    }

    public PageChangeCallback getPageChangeCallBack() {
        return mListener;
    }

    public void enableCallback() {
        mListener.mEnabled = true;
    }

    public void disableCallback() {
        // While disabled, selections are dropped entirely and mPreviousPosition is not updated, so
        // the next enabled selection is compared against the page handled before disabling.
        mListener.mEnabled = false;
    }

    public interface VideoTimeSupplier {
        long getVideoTime();
    }

    public interface MediaFocusedCallback {
        void onNewContent();

        void setUIVisibility(boolean visibility);

        int getUIVisibility();

        void onMediaFocused(MediaTypeUtil.MediaType mediaType, Uri uri);

        void onMediaDeselected(MediaTypeUtil.MediaType mediaType, Uri uri);

        void onConversionRequested();

        void onConversionFinished(Uri uri, Integer integer);

        void setSwipe(boolean newValue);

        void interceptTouch(int pointerCount);

        void on2dTo3DVideoConversionCompleted(Uri uri, long convertPosition);

        void setPlayer(Player player);
    }

    public class PageChangeCallback
            extends ViewPager2.OnPageChangeCallback {
        /**
         * Pending selection, or -1 when none. The adapter also writes it in updateItem, deleteItem
         * and onBindViewHolder.
         */
        private int mSelectedPosition = -1;
        /**
         * Last page handled, -1 before the first selection.
         */
        private int mPreviousPosition = -1;
        private boolean mEnabled = true;

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (!mEnabled) {
                return;
            }
            if (mPreviousPosition == position) { // nothing to do here
                return;
            }

            // onNewContent fires only when moving between two real pages, not on the first
            // selection.
            if (mPreviousPosition != -1 && position != -1) {
                mCallback.onNewContent();
            }
            MainActivityViewHolder holder = getViewHolder(mPreviousPosition);
            if (holder != null) {
                holder.onDeselected();
            }
            holder = getViewHolder(position);
            if (holder != null) { // view is alive
                // A placeholder still receives onSelected now, but the position stays pending so
                // the real holder is selected too once it binds.
                if (holder instanceof AdapterPlaceholderViewHolder) {
                    mSelectedPosition = position;
                } else {
                    mSelectedPosition = -1;
                }
                holder.onSelected();
            } else { // view not alive -> deal with this later on
                mSelectedPosition = position;
            }
            mPreviousPosition = position;
        }
    }
}
