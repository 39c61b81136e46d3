/*
 * Draws the shared parts of file-browser rows and tiles. Subclasses find the views and set the
 * context and view model; this class then draws the selected or unselected look and fills in a
 * video's duration and thumbnail. updateUIOnSelect reads the select-mode flag from the shared view
 * model and a directory flag stored as a view tag under R.string.tag_is_directory, so both must be
 * in place before it runs. loadMetaDataAndSetRelatedViews records the URI it asked for in
 * mMetadataUri and drops a result that arrives after the holder has moved on to another URI.
 */
package com.lansarel.browser.h4vgallery.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.util.Executors;
import com.welterex.androidsdk.core.AntialiasingImageView;
import com.welterex.androidsdk.core.AntialiasingTextView;
import com.lansarel.browser.browserutil.DurationFormatUtil;
import com.lansarel.browser.browserutil.HalfWidthUtil;
import com.lansarel.browser.browserutil.metadatacache.VideoMetadataCache;
import com.lansarel.browser.model.SharedViewModel;
import com.lansarel.mediaplayer.R;
import com.lansarel.util.ExceptionRaiser;
import com.lansarel.util.glide.GlideUtil;

import java.io.File;

public abstract class FileBrowserBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Radius in pixels passed to Glide's RoundedCorners for thumbnail loads here and in the
     * subclasses.
     */
    protected final int CORNER_RADIUS = 20;
    protected View mItemView;
    protected TextView mDurationTextView;
    protected AntialiasingImageView m2DImageView;
    protected ImageView mCheckWatermark;
    protected AntialiasingTextView mTitleTextView;
    protected TextView mSizeTextView;
    protected Activity mContext;
    protected ImageView mDepthIcon;
    protected SharedViewModel sharedViewModel;
    /**
     * Last URI handed to a metadata request. Subclasses in this package also set it on bind, which
     * is how a late metadata result is recognised as belonging to an earlier bind.
     */
    Uri mMetadataUri;

    public FileBrowserBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void recycle();

    /**
     * Redraws the checkbox, depth icon, duration colour and thumbnail for one checked state. The
     * watermark is visible only while select mode is on, but its image still follows isChecked.
     * The select-mode LiveData value is cast to boolean, so it must hold a non-null value.
     */
    public void updateUIOnSelect(Boolean isChecked) {

        boolean selectOptionEnabled = (boolean) sharedViewModel.getSelectOptionEnabled()
                .getValue();
        mCheckWatermark.setVisibility(selectOptionEnabled ? View.VISIBLE : View.INVISIBLE);
        mCheckWatermark.setImageResource(isChecked ? R.drawable.filebrowser_content_check_box
                : R.drawable.filebrowser_content_uncheck_box);
        // Only the grid holder looks up a depth icon; in the list holder the field stays null and
        // this step is skipped.
        if (mDepthIcon != null) {
            mDepthIcon.setImageResource(
                    isChecked ? R.drawable.ic_depth_icon_selected : R.drawable.ic_depth_icon);
        }
        mDurationTextView.setTextColor(isChecked ? mContext.getResources()
                .getColor(R.color.inactive_button)
                : mContext.getResources().getColor(R.color.creation_date_text_color));

        if (isChecked) {
            // Bind must have set this tag first, since a missing tag cannot be cast to boolean.
            boolean isDirectory = (boolean) m2DImageView.getTag(R.string.tag_is_directory);
            if (isDirectory) {
                m2DImageView.setBackground(null);
                m2DImageView.setImageResource(R.drawable.filebrowser_directory_folder_selected);
                m2DImageView.setColorFilter(null);
            } else {
                // remapBrightness(0) gives 0.25, so the MULTIPLY filter with rgb(0.25, 0.25, 0.25)
                // keeps a quarter of each colour channel, dimming the thumbnail behind the
                // selection stroke.
                final float darken = remapBrightness(0);
                m2DImageView.setColorFilter(
                        Color.rgb(darken, darken, darken), PorterDuff.Mode.MULTIPLY);
                m2DImageView.setBackgroundResource(R.drawable.filebrowser_selecte_thumbnail_stroke);
            }
        } else {
            // Clears the stroke background and padding left by a selected state; files keep their
            // loaded thumbnail, and only folders get their plain icon back.
            m2DImageView.setBackground(null);
            m2DImageView.setPadding(0, 0, 0, 0);
            boolean isDirectory = (boolean) m2DImageView.getTag(R.string.tag_is_directory);
            if (isDirectory) {
                m2DImageView.setImageResource(R.drawable.filebrowser_directory_folder);
            }
            m2DImageView.setColorFilter(null);
        }
    }

    // Maps 0..1 onto 0.25..1 so a selected thumbnail is dimmed but never fully black.
    private static float remapBrightness(float val) {
        return 0.25f + 0.75f * val;
    }

    /**
     * Fetches cached video metadata asynchronously, then on the main thread shows the formatted
     * duration and starts the Glide video thumbnail load. Exceptions in the chain are passed to
     * ExceptionRaiser.
     */
    void loadMetaDataAndSetRelatedViews(Uri uri) {
        File file = new File(uri.getPath());
        mMetadataUri = uri;
        VideoMetadataCache.getMetadata(mContext, file)
                .thenAcceptAsync(metadata -> {

                    // Skip results for a URI this holder is no longer showing.
                    if (uri != mMetadataUri) {
                        return;
                    }
                    if (!file.getAbsolutePath().equals(uri.getPath())) {
                        return;
                    }
                    // Without metadata neither duration nor thumbnail is set, and the duration
                    // view stays as bind left it.
                    if (metadata == null) {
                        return;
                    }

                    mDurationTextView.setVisibility(View.VISIBLE);
                    String duration = DurationFormatUtil.format(metadata.duration);
                    mDurationTextView.setText(duration);

                    // The half-width flag read from the file goes to GlideUtil.loadVideo together
                    // with the crop and rounded corners.
                    boolean isHalfWidth = HalfWidthUtil.checkVideoHalfWidth(file);
                    GlideUtil.loadVideo(uri, m2DImageView, isHalfWidth, new CenterCrop(),
                            new RoundedCorners(CORNER_RADIUS));

                }, Executors.mainThreadExecutor())
                .exceptionally(new ExceptionRaiser<>());
    }

    /**
     * Hides the whole item with GONE so an empty slot takes no space in the layout.
     */
    public void loadEmptyView() {
        mItemView.setVisibility(View.GONE);
    }
}
