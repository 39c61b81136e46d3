/*
 * Declares what a host supplies for layout auto-detection: renaming a file, reporting an external
 * launch, and starting confirmation.
 */
package com.lansarel.mediaplayer.mediaplayerlibrary;

import android.net.Uri;

import com.welterex.androidsdk.photoformat.ImageLayoutType;

public interface AutoDetectionCallback {
    void renameFile(Uri uri, Uri mUri, int layoutType);

    boolean fromExternalApp();

    void startAutoDetectConfirmation(ImageLayoutType currentLayoutType, boolean disableAutoDetect, Uri fileUri);
}
