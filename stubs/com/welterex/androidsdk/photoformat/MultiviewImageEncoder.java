// Stand-in for the photo-format SDK's MultiviewImageEncoder: writes a MultiviewImage as one JPEG frame with
// its views in a grid (4 views: 2x2 row by row; otherwise side by side, so 2 views give a 2x1 picture and a
// single view a plain JPEG). A single view with a disparity map (a 2D photo made 3D) is written as a stereo
// MPO instead: the two views either side of it, shifted along its disparity.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welterex.androidsdk.sbs.MultiviewSynthesizer2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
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
        Bitmap disparity = views.size() != 1 ? null
                : views.get(0).getDisparity() != null ? views.get(0).getDisparity() : views.get(0).getMonoDisparity();
        if (disparity != null) {
            MultiviewImage mono = new MultiviewImage();
            mono.getViewPoints().add(new ViewPoint(views.get(0).getAlbedo(), disparity, 0f, 0f));
            List<ViewPoint> four = MultiviewSynthesizer2.createMultiviewSynthesizer(null)
                    .synthesizeFourViews(mono).getViewPoints();
            return mpo(jpeg(four.get(1).getAlbedo()), jpeg(four.get(2).getAlbedo()));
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

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /** Two JPEGs as an MPO: an APP2 "MPF" index (big-endian) after the first SOI lists both pictures. */
    private static byte[] mpo(byte[] first, byte[] second) {
        int app2Length = 2 + 4 + 70;
        int firstSize = first.length + 2 + app2Length;
        ByteBuffer b = ByteBuffer.allocate(firstSize + second.length);
        b.put((byte) 0xFF).put((byte) 0xD8).put((byte) 0xFF).put((byte) 0xE2).putShort((short) app2Length);
        b.put("MPF".getBytes()).put((byte) 0).put("MM".getBytes()).putShort((short) 42).putInt(8);
        b.putShort((short) 2);
        b.putShort((short) 0xB001).putShort((short) 4).putInt(1).putInt(2);
        b.putShort((short) 0xB002).putShort((short) 7).putInt(32).putInt(38);
        b.putInt(0);
        // Both pictures are of the "disparity" (stereo) type; offsets count from the MP header.
        b.putInt(0x20002).putInt(firstSize).putInt(0).putInt(0);
        b.putInt(0x20002).putInt(second.length).putInt(firstSize - 10).putInt(0);
        b.put(first, 2, first.length - 2).put(second);
        return b.array();
    }
}
