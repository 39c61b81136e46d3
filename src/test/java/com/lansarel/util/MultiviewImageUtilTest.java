/*
 * Writes a solid red 400x150 JPEG named beach_2x1.jpg into a temporary folder and checks the info
 * getImageInfo reports for it: two view points, and the aspect ratio of one view rather than of
 * the whole image. The bitmap() and jpeg() helpers build the bytes and write() turns them into a
 * file Uri.
 */
package com.lansarel.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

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

/** Image info of a 3D photo (3D photos decode into their views). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiviewImageUtilTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void sideBySideTaggedJpegHasTwoViews() throws Exception {
        Uri uri = write("beach_2x1.jpg", jpeg(400, 150, Color.RED));
        // get() unwraps the value returned by getImageInfo; the test fails with an exception if
        // there is none.
        MultiviewImageUtil.ImageInfo info = MultiviewImageUtil.getImageInfo(mContext, uri).get();
        assertEquals(2, info.numViewPoints);
        // 400 pixels split into two 200-wide views gives 200/150 ≈ 1.333, checked within 0.01.
        assertEquals(200f / 150f, info.aspectRatio, 0.01f);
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
        // Fills every pixel with one colour, so the only structure the file carries is its size
        // and name.
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static byte[] jpeg(int width, int height, int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 90 into memory; write() puts the bytes on disk.
        bitmap(width, height, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
