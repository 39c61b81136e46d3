/*
 * Decodes a multiview image stored as an ordinary JPEG followed by a binary meta block. The last
 * two bytes hold a magic value, and the four bytes before them hold the block's distance from the
 * end of the file; the block is a count followed by tag, length and data fields. getFileType walks
 * those fields only to pull out the version. unsafeDecode keeps every field, decodes the leading
 * bytes as the base image, reads the JSON field with Gson and builds one ViewPoint per listed
 * view, decoding each referenced field through decodeScaled.
 */
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.google.gson.Gson;
import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public class H4vBinaryJpegDecoder extends MultiviewImageDecoder {

    /**
     * Decodes in two passes: the first reads only the bounds, which feed the optional aspect ratio
     * check and the sample size that getDecodeScalar picks from the pixel count; the second
     * decodes the pixels, and BitmapUtil then rescales them for targetRes. A targetRes of zero or
     * less leaves the sample size at its default.
     */
    public final Bitmap decodeScaled(byte[] bytes, int targetRes, boolean validateAR, float imageAR) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // This is an exact float comparison: a 1920x1080 image gives 1.7777778f, and imageAR must
        // equal that value exactly.
        if (validateAR && ((float) options.outWidth / (float) options.outHeight != imageAR)) {
            throw new IllegalStateException("All aspect ratios must match");
        }

        if (targetRes > 0) {
            int imgRes = options.outWidth * options.outHeight;
            options.inSampleSize = MultiviewImageDecoder.getDecodeScalar(imgRes, targetRes);
        }

        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return BitmapUtil.rescaleForResolution(bmp, targetRes);
    }

    @Override
    public MultiviewFileType getFileType(byte[] bytes) {
        // The file ends with a magic short, preceded by the meta block's offset from the end;
        // the meta block holds the major and minor version

        Pair<Integer, Integer> version = null;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            // Moves to the final two bytes, where the magic value sits.
            in.skip(bytes.length - 2);
            int header = in.readUnsignedShort();
            if (header != 7706) {
                // File does not have required magic
                return null;
            } else {
                // reset rewinds to offset zero, which is the default mark of ByteArrayInputStream,
                // so every later skip counts from the start of the file.
                in.reset();
                in.skipBytes(bytes.length - 6);
                // The int before the magic is the meta block's distance from the end: a 10000-byte
                // file with offset 200 puts the entry count at byte 9800.
                int dataOffset = in.readInt();
                // Offsets outside the file are refused so the next skip cannot land before the
                // start.
                if (dataOffset < 0 || dataOffset > bytes.length) {
                    return null;
                }
                in.reset();
                in.skipBytes(bytes.length - dataOffset);
                int numEntries  = in.readInt();
                int major = -1;
                int minor = -1;

                for (int i = 0; i < numEntries; i++) {
                    int tag = in.readInt();
                    int len = in.readInt();
                    // A length larger than the bytes that remain means the block is truncated, so
                    // the type is reported as unknown instead of reading past the end.
                    if (len < 0 || len > in.available()) {
                        return null;
                    }
                    if (tag == MetaTag.MAJOR_VERSION.id) {
                        byte[] data = new byte[len];
                        if (in.read(data) != len) {
                            return null;
                        }
                        major = H4vBinaryMeta.parseInt(data);
                    } else if (tag == MetaTag.MINOR_VERSION.id) {
                        byte[] data = new byte[len];
                        if (in.read(data) != len) {
                            return null;
                        }
                        minor = H4vBinaryMeta.parseInt(data);
                    } else {
                        // Tags other than the two version tags are stepped over by their length.
                        in.skipBytes(len);
                    }
                }
                // Both version fields are required; if either is missing it stays -1 and no
                // version is recorded.
                if (major >= 0 && minor >= 0) {
                    version = new Pair(major, minor);
                }
            }
        } catch (IOException e) {
            // After a read error, version is still null and the method returns null.
            e.printStackTrace();
        }
        if (version == null) {
            return null;
        } else {
            // Only major versions up to 4 are claimed; later versions return null.
            if (version.first <= 4) {
                return MultiviewFileType.H4V_BINARY;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns null when the trailer is malformed, when no JSON field exists or when the major
     * version is above 4. Throws when the major version is below 3, when a view's albedo id is 0,
     * or when the full byte array yields no image bounds.
     */
    @Override
    public MultiviewImage unsafeDecode(byte[] bytes, int targetRes) {
        // Read the entire thing and parse out the meta
        H4vBinaryMeta meta = null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            in.skip(bytes.length - 2);
            int header = in.readUnsignedShort();
            if (header != 7706) {
                throw new IOException("File does not have required magic");
            } else {
                in.reset();
                in.skipBytes(bytes.length - 6);
                int dataOffset = in.readInt();
                if (dataOffset < 0 || dataOffset > bytes.length) {
                    throw new IOException("Invalid meta offset");
                }

                in.reset();
                in.skipBytes(bytes.length - dataOffset);

                meta = new H4vBinaryMeta();
                // Everything before the meta block is the JPEG itself: 10000 bytes with offset 200
                // gives a 9800-byte source.
                meta.source = Arrays.copyOf(bytes, bytes.length - dataOffset);

                int numEntries  = in.readInt();

                for (int i = 0; i < numEntries; i++) {
                    BinaryMetaField field = new BinaryMetaField();
                    // Each field joins the list before it is filled, but any read failure sets
                    // meta to null, so a partly read list is never used.
                    meta.fields.add(field);
                    field.tag = in.readInt();
                    int len = in.readInt();
                    if (len < 0 || len > in.available()) {
                        throw new IOException("Could not read field");
                    }
                    field.data = new byte[len];
                    if (in.read(field.data) != len) {
                        throw new IOException("Could not read field");
                    }
                }
            }
        } catch (IOException e) {
            // Will pick up null below, early return
            meta = null;
        }

        if (meta == null) {
            return null;
        }

        MultiviewImage image = new MultiviewImage();

        // Parse out the base file

        Bitmap base = decodeScaled(meta.source, targetRes, false, -1);

        boolean hasMeta = false;
        for (int i = 0; i < meta.fields.size(); i++) {
            if (meta.fields.get(i).tag == MetaTag.JSON_META.id) {
                hasMeta = true;
                break;
            }
        }

        if (!hasMeta) {
            return null;
        }

        int major = meta.getInt(MetaTag.MAJOR_VERSION);
        int minor = meta.getInt(MetaTag.MINOR_VERSION);

        if (major < 3) {
            throw new IllegalStateException("Unexpected major version: " + major);
        } else if (major > 4) {
            // Too high for us
            return null;
        } else {
            // Modern format serialized as a json tag
            String jsonString = new String(meta.getBytes(MetaTag.JSON_META.id));
            Gson gson = new Gson();
            H4vJsonTopLevelContainer container = gson.fromJson(jsonString, H4vJsonTopLevelContainer.class);

            image.setConvergence(container.convergence);
            image.setGain(container.gain);
            image.setDepthOfFieldMultiplier(container.depthOfField);
            image.setPreConvergence(container.preConvergence);
            image.setIsCAI(container.isCAI);

            // A disparitySource missing from the JSON becomes UNKNOWN instead of staying null.
            if (container.disparitySource == null) {
                image.setDisparitySource(DisparitySource.UNKNOWN);
            } else {
                image.setDisparitySource(container.disparitySource);
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Bounds taken from the whole byte array give the image aspect ratio passed to each
            // view's decode. BitmapFactory reports -1 dimensions when it cannot read a header.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            if (opts.outWidth == -1 || opts.outHeight == -1) {
                throw new IllegalStateException();
            }
            float imageAR = (float) opts.outWidth / (float) opts.outHeight;

            boolean supportsOtherAR = (major + minor * .10f) >= 4.1f;

            for (int i = 0; i < container.views.length; i++) {
                H4vJsonCameraView view = container.views[i];

                // An albedoId of -1 reuses the base JPEG. An id of 0 yields null, which
                // requireNonNull then rejects. Any other id names a meta field to decode.
                Bitmap albedo = view.albedoId == -1 ? base : view.albedoId == 0 ? null : decodeScaled(meta.getBytes(view.albedoId), targetRes, false, imageAR);
                Objects.requireNonNull(albedo);
                // For disparity and monodisparity, an id of 0 leaves the map null; any other id is
                // decoded at the same targetRes as the albedo.
                Bitmap disparity = view.disparityId == 0 ? null : decodeScaled(meta.getBytes(view.disparityId), targetRes, false, imageAR);
                Bitmap monodisparity = view.monodisparityId == 0 ? null : decodeScaled(meta.getBytes(view.monodisparityId), targetRes, false, imageAR);

                ViewPoint vp = new ViewPoint(albedo, disparity, monodisparity, view.xLocation, view.yLocation);
                image.getViewPoints().add(vp);
            }
        }

        // The aspect ratio is applied only after every view has been added, and before
        // validateFields checks the result.
        AspectRatioUtil.applyAspectRatio(image);
        image.validateFields();

        return image;
    }
}
