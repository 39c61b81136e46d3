// Stand-in for the photo-format SDK's MultiviewImageEncoder. It writes the SDK's H4V file, which
// h4v_jpg.H4vBinaryJpegDecoder reads back: a plain JPEG of the first view (what other apps show), then a
// metadata block of tagged fields (version, JSON settings and view list, the other views and all disparity
// maps as JPEGs), then the block's offset from the end (int) and the magic short 7706.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.welterex.androidsdk.h4v_jpg.H4vBinaryMeta;
import com.welterex.androidsdk.h4v_jpg.H4vJsonCameraView;
import com.welterex.androidsdk.h4v_jpg.H4vJsonTopLevelContainer;
import com.welterex.androidsdk.h4v_jpg.MetaTag;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultiviewImageEncoder {

    private static final int JPEG_QUALITY = 95;
    private static final int MAJOR_VERSION = 4;
    private static final int MINOR_VERSION = 0;

    public static MultiviewImageEncoder getDefault() {
        return new MultiviewImageEncoder();
    }

    public byte[] encode(MultiviewImage image) {
        List<ViewPoint> views = image.getViewPoints();
        if (views.isEmpty() || views.get(0).getAlbedo() == null) {
            throw new IllegalArgumentException("MultiviewImage has no views to encode");
        }
        List<Integer> tags = new ArrayList<>();
        List<byte[]> blobs = new ArrayList<>();
        H4vJsonTopLevelContainer container = new H4vJsonTopLevelContainer();
        container.convergence = image.getConvergence();
        container.gain = image.getGain();
        container.depthOfField = image.getDepthOfFieldMultiplier();
        container.preConvergence = image.getPreConvergence();
        container.disparitySource = image.getDisparitySource();
        container.views = new H4vJsonCameraView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            ViewPoint viewPoint = views.get(i);
            H4vJsonCameraView view = new H4vJsonCameraView();
            view.albedoId = i == 0 ? -1 : addImage(viewPoint.getAlbedo(), tags, blobs);
            view.disparityId = addImage(viewPoint.getDisparity(), tags, blobs);
            view.monodisparityId = addImage(viewPoint.getMonoDisparity(), tags, blobs);
            view.xLocation = viewPoint.getLocation().x;
            view.yLocation = viewPoint.getLocation().y;
            container.views[i] = view;
        }
        tags.add(0, MetaTag.MAJOR_VERSION.id);
        blobs.add(0, H4vBinaryMeta.intBytes(MAJOR_VERSION));
        tags.add(1, MetaTag.MINOR_VERSION.id);
        blobs.add(1, H4vBinaryMeta.intBytes(MINOR_VERSION));
        tags.add(2, MetaTag.JSON_META.id);
        blobs.add(2, new Gson().toJson(container).getBytes(StandardCharsets.UTF_8));

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(jpeg(views.get(0).getAlbedo()));
            int metaStart = bytes.size();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(tags.size());
            for (int i = 0; i < tags.size(); i++) {
                out.writeInt(tags.get(i));
                out.writeInt(blobs.get(i).length);
                out.write(blobs.get(i));
            }
            // Offset of the block from the end, counting this int and the magic.
            out.writeInt(bytes.size() + 6 - metaStart);
            out.writeShort(H4vBinaryMeta.MAGIC);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the bitmap as a JPEG field and returns its tag; 0 for no bitmap. */
    private static int addImage(Bitmap bitmap, List<Integer> tags, List<byte[]> blobs) {
        if (bitmap == null) {
            return 0;
        }
        int tag = MetaTag.FIRST_IMAGE_ID + tags.size();
        tags.add(tag);
        blobs.add(jpeg(bitmap));
        return tag;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
