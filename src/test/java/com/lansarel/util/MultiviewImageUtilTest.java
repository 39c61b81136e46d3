package com.lansarel.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Image info of 3D photos (job C: 3D photos decode into their views): 2x1 by name tag, MPO by its index,
 * a saved lightfield (H4V) by its trailer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiviewImageUtilTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void sideBySideTaggedJpegHasTwoViews() throws Exception {
        Uri uri = write("beach_2x1.jpg", jpeg(400, 150, Color.RED));
        MultiviewImageUtil.ImageInfo info = MultiviewImageUtil.getImageInfo(mContext, uri).get();
        assertEquals(2, info.numViewPoints);
        assertEquals(200f / 150f, info.aspectRatio, 0.01f);
    }

    @Test
    public void mpoHasTwoViews() throws Exception {
        Uri uri = write("stereo.mpo", mpo(jpeg(200, 150, Color.RED), jpeg(200, 150, Color.BLUE)));
        MultiviewImageUtil.ImageInfo info = MultiviewImageUtil.getImageInfo(mContext, uri).get();
        assertEquals(2, info.numViewPoints);
        assertEquals(200f / 150f, info.aspectRatio, 0.01f);
    }

    @Test
    public void savedLightfieldReopensWithItsView() throws Exception {
        MultiviewImage converted = new MultiviewImage();
        converted.getViewPoints().add(new ViewPoint(bitmap(300, 150, Color.RED), bitmap(300, 150, Color.GRAY), 0f, 0f));
        Uri uri = write("beach_lightfield.jpg", MultiviewImageEncoder.getDefault().encode(converted));
        MultiviewImageUtil.ImageInfo info = MultiviewImageUtil.getImageInfo(mContext, uri).get();
        assertEquals(1, info.numViewPoints);
        assertEquals(2f, info.aspectRatio, 0.01f);
    }

    private Uri write(String name, byte[] bytes) throws Exception {
        File file = mFolder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static byte[] jpeg(int width, int height, int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap(width, height, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Two JPEGs joined as an MPO: an APP2 "MPF" index (big-endian) after the first SOI. */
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
        b.putInt(0x20002).putInt(firstSize).putInt(0).putInt(0);
        b.putInt(0x20002).putInt(second.length).putInt(firstSize - 10).putInt(0);
        b.put(first, 2, first.length - 2).put(second);
        return b.array();
    }
}
