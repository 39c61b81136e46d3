/*
 * Pairs one ARGB_8888 bitmap, allocated once at construction and reused, with a mutable timestamp
 * that starts at 0.
 */
package com.welterex.androidsdk.video;

import android.graphics.Bitmap;
import android.util.Size;

public class Frame {
    private long timestamp = 0;
    private final Bitmap bitmap;

    public Frame(Size imageSize) {
        // Each pixel takes four bytes, so a 320x256 frame holds 327,680 bytes.
        bitmap = Bitmap.createBitmap(imageSize.getWidth(), imageSize.getHeight(),
                Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
