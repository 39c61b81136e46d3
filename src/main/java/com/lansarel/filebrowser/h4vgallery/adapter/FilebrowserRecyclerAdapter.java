/*
 * Shared base for the grid and list adapters, which handles the item taps and long presses that
 * view holders report. A tap on a folder reloads the data lists in place. A tap on a file, while
 * nothing is selected, logs an analytics event and starts the player activity with a window of
 * neighbouring files. A long press toggles the item in the checked list.
 */
package com.lansarel.filebrowser.h4vgallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.lansarel.eventtracking.MediaOpenedAnalytics;
import com.lansarel.filebrowser.h4vgallery.H4VGalleryDataLists;
import com.lansarel.filebrowser.h4vgallery.viewholder.ItemInteractionListener;
import com.lansarel.mediaplayer.MainActivity;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.MediaTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

abstract class FilebrowserRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements ItemInteractionListener {
    /**
     * Maximum number of file URIs sent to the player. The window is centred on the tapped file,
     * with up to half before it and half after.
     */
    private static final int URIS_SHOWN_LIMIT = 300;

    final Activity mContext;
    final boolean mIsItemLongClickable;
    final H4VGalleryDataLists mH4VGalleryDataLists;

    FilebrowserRecyclerAdapter(Activity context, H4VGalleryDataLists h4VGalleryDataLists,
                               boolean isItemLongClickable) {
        this.mContext = context;
        this.mH4VGalleryDataLists = h4VGalleryDataLists;
        this.mIsItemLongClickable = isItemLongClickable;
    }

    @Override
    public final boolean onItemClicked(Uri uri) {
        final File file = new File(Objects.requireNonNull(uri.getPath()));

        if (file.isDirectory()) {
            mH4VGalleryDataLists.updateDataListInDirectory(file);
            return true;
        } else if (mH4VGalleryDataLists.noFileSelected()) {
            // The media type lookup completes asynchronously: logging runs when it finishes, and
            // the player launch below does not wait for it. Failures go to ExceptionRaiser.
            MediaTypeUtil.determineMediaType(mContext, uri)
                    .thenAccept(mediaType -> {
                        String mediaName = MediaOpenedAnalytics.getTrackingNameForMedia(mContext, mediaType, uri);
                        MediaOpenedAnalytics.logMediaEvent(mContext, "thumbnail_open", mediaName);
                    })
                    .exceptionally(new ExceptionRaiser<>());
            // Neighbours come from the media file list only, so folders never reach the player's
            // list.
            final Intent mainActivityIntent = getMainActivityIntent(mContext, uri, mH4VGalleryDataLists.getFileList());
            mContext.startActivity(mainActivityIntent);
            return true;
        }

        return false;
    }

    static Intent getMainActivityIntent(Context context, Uri thisUri, List<Uri> uriList) {
        if (!uriList.contains(thisUri)) {
            throw new IllegalStateException(
                    "List of length " + uriList.size() + " did not contain URI " + thisUri.toString());
        }

        final int position = uriList.indexOf(thisUri);

        if (position == -1) {
            throw new IllegalStateException();
        }

        // With 1000 files and a tap at index 10, the start is max(0, -140) = 0 and the end is
        // min(160, 1000) = 160. A tap at index 500 gives 350 to 650, with the file at index 150 of
        // the window.
        final int startIndex = Math.max(0, position - URIS_SHOWN_LIMIT / 2);
        final int endIndex = position + URIS_SHOWN_LIMIT / 2;
        final List<Uri> truncatedUris = uriList.subList(startIndex, Math.min(endIndex, uriList.size()));
        // Index of the tapped URI inside the window, sent as the position extra.
        final int positionInTruncated = truncatedUris.indexOf(thisUri);

        if (positionInTruncated == -1) {
            throw new IllegalStateException();
        }

        // Order is kept, because toList collects in encounter order even from a parallel stream.
        final List<String> uris = truncatedUris.parallelStream()
                .map(Uri::toString)
                .collect(Collectors.toList());
        final Intent mainActivityIntent = new Intent(context, MainActivity.class);
        mainActivityIntent.setAction(Intent.ACTION_VIEW);
        mainActivityIntent.setData(thisUri);
        mainActivityIntent.putExtra("com.lansarel.filelist.position", positionInTruncated);
        mainActivityIntent.putStringArrayListExtra("com.lansarel.filelist", new ArrayList<>(uris));

        return mainActivityIntent;
    }

    @Override
    public final void onItemLongPressed(Uri uri) {
        // Toggles membership, and either branch fires one selection-change callback through the
        // data lists.
        if (mH4VGalleryDataLists.isChecked(uri)) {
            mH4VGalleryDataLists.removeCheckedFile(uri);
        } else {
            mH4VGalleryDataLists.addCheckedFile(uri);
        }
    }
}
