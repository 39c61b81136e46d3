// Stand-in for the ShotWatch screenshot-detection library (com.landelia.shotwatch, not served):
// watches MediaStore images and tells the listener when a new image lies in a Screenshots folder.
package com.landelia.shotwatch;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

public class ShotWatch {

    public interface Listener {
        void onScreenShotTaken(ScreenshotData screenshotData);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
    };

    private final ContentResolver mContentResolver;
    private final Listener mListener;
    private final ContentObserver mContentObserver;
    private long mLastReportedId = -1;

    public ShotWatch(ContentResolver contentResolver, Listener listener) {
        mContentResolver = contentResolver;
        mListener = listener;
        mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null && uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/\\d+")) {
                    handleItem(uri);
                }
            }
        };
    }

    public void register() {
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    public void unregister() {
        mContentResolver.unregisterContentObserver(mContentObserver);
    }

    private void handleItem(Uri uri) {
        try (Cursor cursor = mContentResolver.query(uri, PROJECTION, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            // The same row changes more than once while the screenshot is written: report it once.
            if (path != null && path.toLowerCase().contains("screenshots/") && id != mLastReportedId) {
                mLastReportedId = id;
                mListener.onScreenShotTaken(new ScreenshotData(path));
            }
        }
    }
}
