/*
 * Writes a striped 320x240 JPEG with a left-to-right brightness ramp into the public DCIM folder,
 * runs the converter on it, and checks the file the converter writes beside it. The converter's
 * callback stores the result Uri in an AtomicReference, and the test polls that reference while
 * idling the Robolectric main looper so the posted result gets delivered. The decoded output must
 * hold one view point whose albedo keeps the photo's width and colour and whose disparity rises
 * with brightness.
 */
package com.lansarel.mediaplayer.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/** A 2D JPEG becomes a 3D JPEG named ..._lightfield beside it, its views made from the photo's depth. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Convert2D3DAsyncTaskTest {

    @Test
    public void convertsA2DJpegIntoALightfieldJpegBesideIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "beach.jpg");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // Yellow and cyan stripes on a dark-to-bright ramp.
                int grey = x * 255 / 320;
                // Stripes alternate every 8 columns, so x=0..7 is yellow (red and green) and
                // x=8..15 is cyan; grey = x*255/320 runs from 0 at x=0 to 254 at x=319.
                bitmap.setPixel(x, y, (x / 8) % 2 == 0 ? Color.rgb(grey, grey, 0) : Color.rgb(0, grey, grey));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        AtomicReference<Uri> result = new AtomicReference<>();
        new Convert2D3DAsyncTask(context, Uri.fromFile(photo), (uri, code) -> result.set(uri)).execute();
        // Polls at most 600 times with 50 ms sleeps, about 30 seconds in all; each pass idles the
        // main looper so the task's result can reach the callback there, and if it never does,
        // result stays null and getPath below throws.
        for (int i = 0; i < 600 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        File converted = new File(result.get().getPath());
        assertEquals(new File(dir, "beach_lightfield.jpg"), converted);
        assertEquals("LEIAPlayer v = 3.3.43109",
                new ExifInterface(converted.getAbsolutePath()).getAttribute(ExifInterface.TAG_SOFTWARE));
        // Decodes the converted Uri again to inspect what was written, not what the task held in
        // memory.
        MultiviewImage image = MultiviewImageDecoder.getDefault().decode(context, result.get(), 0);
        assertEquals(1, image.getViewPoints().size());
        Bitmap view = image.getViewPoints().get(0).getAlbedo();
        // At x=20 the photo's grey is 20*255/320 = 15, at x=300 it is 239, so the disparity's red
        // channel must differ by more than 100 between those two columns.
        Bitmap disparity = image.getViewPoints().get(0).getMonoDisparity();
        assertEquals(320, view.getWidth());
        // Column 300 is stripe 300/8 = 37, an odd stripe, so it is cyan with green 239; the view
        // may drift by up to 40 from JPEG loss and conversion.
        assertEquals(Color.green(bitmap.getPixel(300, 120)), Color.green(view.getPixel(300, 120)), 40);
        // The disparity follows the photo: darker on the dark left, brighter on the bright right.
        assertTrue(Color.red(disparity.getPixel(20, 120)) + 100 < Color.red(disparity.getPixel(300, 120)));
    }
}
