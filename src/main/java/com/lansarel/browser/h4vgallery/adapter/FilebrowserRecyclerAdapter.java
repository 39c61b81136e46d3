/*
 * Shared base for the grid and list file-browser adapters. The constructor builds one touch
 * listener that sends taps to onClick and, when long clicks are enabled, long presses to
 * onLongClick. Both handlers turn the tapped view into an adapter position through the
 * RecyclerView saved in onAttachedToRecyclerView and look up its Uri in the shared data lists.
 * They then either toggle that Uri's selection or report a single click, all through the
 * SharedViewModel. The item count comes from the same data lists.
 */
package com.lansarel.browser.h4vgallery.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.browser.h4vgallery.CancellableLongTapListener;
import com.lansarel.browser.h4vgallery.H4VGalleryDataLists;
import com.lansarel.browser.h4vgallery.viewholder.FileBrowserBaseViewHolder;
import com.lansarel.browser.h4vgallery.viewholder.GridViewHolder;
import com.lansarel.browser.h4vgallery.viewholder.ListViewHolder;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.BrowserFileTypeUtil;
import com.lansarel.util.ToastUtil;

/**
 * Abstract class which contains shared base functions of H4VGridRecyclerAdapter and H4VListRecyclerAdapter
 */
abstract class FilebrowserRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    final Activity mContext;
    final H4VGalleryDataLists mH4VGalleryDataLists;
    final boolean mIsItemLongClickable;
    final CancellableLongTapListener mCancellableLongTapListener;
    final SharedViewModel mSharedViewModel;

    /**
     * Set in onAttachedToRecyclerView and read by both click handlers, so they depend on the
     * adapter having been attached first.
     */
    public RecyclerView mRecyclerView;

    /* FilebrowserRecyclerAdapter constructor */
    FilebrowserRecyclerAdapter(Activity context, H4VGalleryDataLists h4VGalleryDataLists, boolean isLongClickable) {
        mContext = context;
        mH4VGalleryDataLists = h4VGalleryDataLists;
        mIsItemLongClickable = isLongClickable;
        // The Activity must also be a ViewModelStoreOwner or this cast throws ClassCastException.
        // The view model is scoped to that owner, so adapters on the same Activity share one
        // instance.
        mSharedViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(SharedViewModel.class);
        mCancellableLongTapListener = new CancellableLongTapListener(mSharedViewModel, this::onClick, isLongClickable ? this::onLongClick : null);
    }


    /**
     * Subclasses pass a freshly created holder here; every holder gets the same touch listener
     * instance, and the holder itself is returned.
     */
    public T onCreateViewHolder(@NonNull T t) {
        t.itemView.setOnTouchListener(mCancellableLongTapListener);
        return t;
    }

    /**
     * Functionality on Single Click of the View
     *
     * @param view View for which the Adapter Position needs to be obtained
     */
    public void onClick(View view) {
        int index = mRecyclerView.getChildAdapterPosition(view);

        // check for out of bounds condition
        if (index < 0)
            return;

        Uri uri = mH4VGalleryDataLists.getUriAtPosition(index).getUri();

        // Both branches produce a FileBrowserBaseViewHolder; the grid check only picks which cast
        // is applied.
        FileBrowserBaseViewHolder holder = mRecyclerView.getChildViewHolder(view) instanceof GridViewHolder
                ? (GridViewHolder) mRecyclerView.getChildViewHolder(view)
                : (ListViewHolder) mRecyclerView.getChildViewHolder(view);

        // While select mode is on, a tap toggles selection just like a long press; otherwise the
        // Uri goes to the view model as a single click.
        if (mIsItemLongClickable && mSharedViewModel.getSelectOptionEnabled().getValue()) {
            thumbnailLongClick(uri, index, holder);
        } else {
            mSharedViewModel.setSingleClick(uri);
        }
    }

    public boolean onLongClick(View view) {
        // If a dialog is flagged as shown, the long press only clears that flag instead of
        // selecting anything.
        if(!mSharedViewModel.isDialogDisplayed()) {
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (position < 0)
                return true;
            Uri uri = mH4VGalleryDataLists.getUriAtPosition(position).getUri();
            thumbnailLongClick(uri, position, (FileBrowserBaseViewHolder) mRecyclerView.getChildViewHolder(view));
        } else {
            mSharedViewModel.setDialogDisplayed(false);
        }
        // True is returned on every path, so the long press is always reported as handled.
        return true;
    }

    /**
     * Toggles the selection of the media at the given uri on long click
     */
    private void thumbnailLongClick(Uri uri, int position, FileBrowserBaseViewHolder holder) {
        if (!mSharedViewModel.isDialogDisplayed()) {
            // Only Uris whose path BrowserFileTypeUtil accepts are toggled: a Uri already in the
            // selection is removed, otherwise it is added.
            if (BrowserFileTypeUtil.isLongClickable(uri.getPath())) {
                if (mSharedViewModel.checkIfUriPresentInSelectedFileBrowserList(uri)) {
                    mSharedViewModel.removeSelectedMediaInList(uri);
                } else { // if element does not exist in the selectedUris list add it
                    mSharedViewModel.addSelectedMediaInList(uri);
                }
            } else {
                // A rejected path under "/storage/" shows a toast saying such files cannot be
                // selected; other rejected paths are ignored without feedback.
                if(uri.getPath().startsWith("/storage/")) {
                    ToastUtil.showToast(mContext, R.string.cannot_select_sd_files, Toast.LENGTH_SHORT);
                }
            }
        } else {
            mSharedViewModel.setDialogDisplayed(false);
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mH4VGalleryDataLists.size();
    }

}
