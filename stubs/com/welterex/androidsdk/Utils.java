// Stand-in for the SDK's Utils (sizes for its neural-network inputs).
package com.welterex.androidsdk;

import android.util.Size;

public final class Utils {

    private Utils() { }

    /**
     * Network input size for an image: shorter side 320, aspect kept, both sides rounded to a
     * multiple of 32 (at least 32).
     */
    public static Size getSize32Aligned320(Size size) {
        double scale = 320.0 / Math.min(size.getWidth(), size.getHeight());
        int width = Math.max(32, (int) Math.round(size.getWidth() * scale / 32.0) * 32);
        int height = Math.max(32, (int) Math.round(size.getHeight() * scale / 32.0) * 32);
        return new Size(width, height);
    }
}
