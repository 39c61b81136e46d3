/*
 * Image flavour of the rename strategy: reads the image-specific detection and auto-rename
 * preferences and marks its confirmation prompts as coming from an image view holder.
 */
package com.lansarel.autodetect;

import android.content.Context;

import com.lansarel.mediaplayer.mediaplayerlibrary.AutoDetectionCallback;
import com.lansarel.mediaplayer.mediaplayerlibrary.ViewHolderConfigCallback;
import com.lansarel.util.SharedPreferenceUtil;

public class RenameImageStrategy extends RenameStrategy {


    public RenameImageStrategy(Context context,
                               AutoDetectionCallback autoDetectionCallback,
                               ViewHolderConfigCallback viewHolderConfigCallback) {
        super(context, autoDetectionCallback, viewHolderConfigCallback);
    }

    @Override
    protected boolean isFileTypeDetectionEnabled(Context context) {
        return SharedPreferenceUtil.isFileTypeDetectionEnabledForImage(context);
    }

    @Override
    protected boolean isAutoRenameFileTypeDetectionEnabled(Context context) {
        // Reads the stored weak context rather than the argument, so it gets null once that
        // context has been collected.
        return SharedPreferenceUtil.isAutoRenameFileTypeDetectionEnabledForImage(mContextWeakReference.get());
    }

    @Override
    protected boolean isImageViewHolder() {
        return true;
    }
}
