// Stand-in for the photo-format SDK's MultiviewImageEncoder: writes a MultiviewImage as one JPEG frame with
// its views in a grid (4 views: 2x2 row by row; otherwise side by side, so 2 views give a 2x1 picture and a
// single view a plain JPEG).
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class MultiviewImageEncoder {

    private static final int JPEG_QUALITY = 95;

    public static MultiviewImageEncoder getDefault() {
        return new MultiviewImageEncoder();
    }

    public byte[] encode(MultiviewImage image) {
        List<ViewPoint> views = image.getViewPoints();
        if (views.isEmpty() || views.get(0).getAlbedo() == null) {
            throw new IllegalArgumentException("MultiviewImage has no views to encode");
        }
        int columns = views.size() == 4 ? 2 : views.size();
        int rows = views.size() == 4 ? 2 : 1;
        int cellWidth = views.get(0).getAlbedo().getWidth();
        int cellHeight = views.get(0).getAlbedo().getHeight();
        Bitmap frame = Bitmap.createBitmap(cellWidth * columns, cellHeight * rows, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < views.size(); i++) {
            int left = (i % columns) * cellWidth;
            int top = (i / columns) * cellHeight;
            canvas.drawBitmap(views.get(i).getAlbedo(), null, new Rect(left, top, left + cellWidth, top + cellHeight), paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        frame.recycle();
        return out.toByteArray();
    }
}
