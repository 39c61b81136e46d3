// Stand-in for the photo-format SDK's MultiviewImageDecoder: base of the multiview file decoders, and
// getDefault(), which recognises H4V, MPO, 2x2 and 2x1 files (see h4v_jpg, MPODecoder, layoutformats.*).
package com.welterex.androidsdk.photoformat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.welterex.androidsdk.h4v_jpg.H4vBinaryJpegDecoder;
import com.welterex.androidsdk.layoutformats.TwoByOneDecoder;
import com.welterex.androidsdk.layoutformats.TwoByTwoDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public abstract class MultiviewImageDecoder {

    /** The type of the file's content, or null when this decoder can't read it. */
    public abstract MultiviewFileType getFileType(byte[] fileBytes);

    /** Decodes bytes of this decoder's type; each view gets at most maxResolution pixels (0 or less: full size). */
    public abstract MultiviewImage unsafeDecode(byte[] fileBytes, int maxResolution);

    /** The type of the file at uri, or null when this decoder can't read it (or it can't be read). */
    public MultiviewFileType getFileType(Context context, Uri uri) {
        try {
            return getFileType(context, uri, readBytes(context, uri));
        } catch (IOException e) {
            Timber.w(e, "Can't read %s", uri);
            return null;
        }
    }

    /** The type of the file at uri with these bytes; decoders that also go by the file's name override it. */
    protected MultiviewFileType getFileType(Context context, Uri uri, byte[] fileBytes) {
        return getFileType(fileBytes);
    }

    /** Decodes the file at uri; null when it is not of this decoder's type or decoding fails. */
    public MultiviewImage decode(Context context, Uri uri, int maxResolution) {
        try {
            byte[] bytes = readBytes(context, uri);
            if (getFileType(context, uri, bytes) == null) {
                return null;
            }
            return unsafeDecode(context, uri, bytes, maxResolution);
        } catch (Exception e) {
            Timber.w(e, "Failed to decode %s", uri);
            return null;
        }
    }

    /** Decodes the bytes of the file at uri; decoders that also go by the file's name override it. */
    protected MultiviewImage unsafeDecode(Context context, Uri uri, byte[] fileBytes, int maxResolution) {
        return unsafeDecode(fileBytes, maxResolution);
    }

    /**
     * Decodes the image at uri as if it had the given layout (whatever its name or type says): its
     * frame is cut into that layout's views, half-width side-by-side views are stretched back to full
     * width. Null when the file is no image.
     */
    public MultiviewImage decode(Context context, Uri uri, ImageLayoutType layoutType) {
        try {
            byte[] bytes = readBytes(context, uri);
            Bitmap frame = decodeBitmap(bytes, 0, bytes.length, 0);
            if (frame == null) {
                return null;
            }
            switch (layoutType) {
                case TWO_BY_ONE:
                    return splitGrid(frame, 2, 1, 0);
                case TWO_BY_ONE_HALF:
                    return stretchToFullWidth(splitGrid(frame, 2, 1, 0));
                case ONE_BY_TWO:
                    return splitGrid(frame, 1, 2, 0);
                case TWO_BY_TWO:
                    return splitGrid(frame, 2, 2, 0);
                default:
                    return splitGrid(frame, 1, 1, 0);
            }
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "Failed to decode %s as %s", uri, layoutType);
            return null;
        }
    }

    /** Views of a half-width side-by-side frame, stretched back to twice their width. */
    protected static MultiviewImage stretchToFullWidth(MultiviewImage image) {
        for (ViewPoint viewPoint : image.getViewPoints()) {
            Bitmap half = viewPoint.getAlbedo();
            viewPoint.setAlbedo(Bitmap.createScaledBitmap(half, half.getWidth() * 2, half.getHeight(), true));
        }
        return image;
    }

    /**
     * Cuts a frame into its grid cells, row by row; view i sits at x = i. Each view gets at most
     * maxResolution pixels (0 or less: as cut).
     */
    protected static MultiviewImage splitGrid(Bitmap frame, int columns, int rows, int maxResolution) {
        int cellWidth = frame.getWidth() / columns;
        int cellHeight = frame.getHeight() / rows;
        MultiviewImage image = new MultiviewImage();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                Bitmap view = Bitmap.createBitmap(frame, column * cellWidth, row * cellHeight, cellWidth, cellHeight);
                view = BitmapUtil.rescaleForResolution(view, maxResolution);
                image.getViewPoints().add(new ViewPoint(view, null, image.getViewPoints().size(), 0f));
            }
        }
        return image;
    }

    /** Decodes the file at uri at full size; null when it is not of this decoder's type or decoding fails. */
    public MultiviewImage decode(Context context, Uri uri) {
        return decode(context, uri, 0);
    }

    /** Decodes bytes of this decoder's type at full size; null when they are not or decoding fails. */
    public MultiviewImage decode(byte[] fileBytes) {
        try {
            return getFileType(fileBytes) == null ? null : unsafeDecode(fileBytes, 0);
        } catch (Exception e) {
            Timber.w(e, "Failed to decode");
            return null;
        }
    }

    /** Largest power-of-two sample size that still leaves at least targetRes of the imgRes pixels. */
    public static int getDecodeScalar(int imgRes, int targetRes) {
        int sampleSize = 1;
        if (targetRes <= 0) {
            return sampleSize;
        }
        while ((long) imgRes / ((long) sampleSize * 2 * sampleSize * 2) >= targetRes) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** The decoder that tries H4V (what MultiviewImageEncoder writes), MPO, then 2x2, then 2x1. */
    public static MultiviewImageDecoder getDefault() {
        return new DefaultDecoder(Arrays.asList(new H4vBinaryJpegDecoder(), new MPODecoder(),
                new TwoByTwoDecoder(), new TwoByOneDecoder()));
    }

    protected static byte[] readBytes(Context context, Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** The display name of the file at uri (last path segment when the provider has none). */
    protected static String getFileName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Timber.w(e, "No display name for %s", uri);
            }
        }
        String name = uri.getLastPathSegment();
        return name == null ? "" : name;
    }

    /** Decodes a JPEG/PNG region of bytes, sampled down towards maxResolution pixels; null if not an image. */
    protected static Bitmap decodeBitmap(byte[] bytes, int offset, int length, int maxResolution) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, offset, length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = getDecodeScalar(options.outWidth * options.outHeight, maxResolution);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, offset, length, options);
    }

    /** True when the bytes hold an image BitmapFactory can read. */
    protected static boolean isImage(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Tries its decoders in order; the first that recognises a file decodes it. */
    private static final class DefaultDecoder extends MultiviewImageDecoder {
        private final List<MultiviewImageDecoder> mDecoders;

        DefaultDecoder(List<MultiviewImageDecoder> decoders) {
            mDecoders = decoders;
        }

        @Override
        public MultiviewFileType getFileType(byte[] fileBytes) {
            for (MultiviewImageDecoder decoder : mDecoders) {
                MultiviewFileType type = decoder.getFileType(fileBytes);
                if (type != null) {
                    return type;
                }
            }
            return null;
        }

        @Override
        protected MultiviewFileType getFileType(Context context, Uri uri, byte[] fileBytes) {
            for (MultiviewImageDecoder decoder : mDecoders) {
                MultiviewFileType type = decoder.getFileType(context, uri, fileBytes);
                if (type != null) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public MultiviewImage decode(Context context, Uri uri, int maxResolution) {
            try {
                byte[] bytes = readBytes(context, uri);
                for (MultiviewImageDecoder decoder : mDecoders) {
                    if (decoder.getFileType(context, uri, bytes) != null) {
                        return decoder.unsafeDecode(context, uri, bytes, maxResolution);
                    }
                }
                return null;
            } catch (Exception e) {
                Timber.w(e, "Failed to decode %s", uri);
                return null;
            }
        }

        @Override
        public MultiviewImage unsafeDecode(byte[] fileBytes, int maxResolution) {
            for (MultiviewImageDecoder decoder : mDecoders) {
                if (decoder.getFileType(fileBytes) != null) {
                    return decoder.unsafeDecode(fileBytes, maxResolution);
                }
            }
            throw new IllegalArgumentException("Not a multiview image");
        }
    }
}
