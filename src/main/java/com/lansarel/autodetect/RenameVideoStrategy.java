/*
 * Video flavour of the rename strategy: reads the video-specific detection and auto-rename
 * preferences and marks its confirmation prompts as not coming from an image view holder.
 */
package com.lansarel.autodetect;

import android.content.Context;

import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.ViewHolderConfigCallback;
import com.lansarel.util.SharedPreferenceUtil;

public class RenameVideoStrategy extends RenameStrategy {

    public RenameVideoStrategy(Context context,
                               AutoDetectionCallback autoDetectionCallback,
                               ViewHolderConfigCallback viewHolderConfigCallback) {
        super(context, autoDetectionCallback, viewHolderConfigCallback);
    }

    @Override
    protected boolean isFileTypeDetectionEnabled(Context context) {
        return SharedPreferenceUtil.isFileTypeDetectionEnabledForVideo(context);
    }

    @Override
    protected boolean isAutoRenameFileTypeDetectionEnabled(Context context) {
        // Uses the stored weak context rather than the argument, so it sees null once that context
        // is collected.
        return SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForVideo(mContextWeakReference.get());
    }

    @Override
    protected boolean isImageViewHolder() {
        return false;
    }
}
