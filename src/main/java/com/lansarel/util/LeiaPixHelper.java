package com.lansarel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import timber.log.Timber;

/**
 * Hands a photo to the companion 3D-photo app (LeiaPix), or sends the user to the store to get it.
 */
public class LeiaPixHelper {
    private static final String LEIAPIX_PACKAGE = "com.selvaria.holopix";
    private static final String FILE_PROVIDER_AUTHORITY = "com.lansarel.redmediaplayer.provider";

    private LeiaPixHelper() {
    }

    public static boolean isLeiaPixInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(LEIAPIX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the photo in LeiaPix. A file Uri is passed on through the FileProvider.
     */
    public static void attemptToShareToLeiaPix(Activity activity, Uri uri) {
        Uri shareUri = uri;
        if ("file".equals(uri.getScheme())) {
            shareUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(LEIAPIX_PACKAGE);
        intent.setDataAndType(shareUri, activity.getContentResolver().getType(shareUri));
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "LeiaPix could not take the photo");
        }
    }

    /**
     * Opens the store page where LeiaPix can be installed.
     */
    public static void launchLansaRel(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + LEIAPIX_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No store app to install LeiaPix from");
        }
    }
}
