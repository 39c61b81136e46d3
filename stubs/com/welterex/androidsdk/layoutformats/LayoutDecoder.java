// Stand-in helper for the photo-format SDK's layout decoders (TwoByOneDecoder, TwoByTwoDecoder): a plain
// JPEG/PNG whose file name carries the layout tag ("_2x1", "_2x2") holds its views in a grid.
package com.welterex.androidsdk.layoutformats;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;


abstract class LayoutDecoder extends MultiviewImageDecoder {

    private final MultiviewFileType mFileType;
    private final String mTag;
    private final int mColumns;
    private final int mRows;

    LayoutDecoder(MultiviewFileType fileType, String tag, int columns, int rows) {
        mFileType = fileType;
        mTag = tag;
        mColumns = columns;
        mRows = rows;
    }

    /** The layout is not visible in the pixels alone, so bytes without a name are not recognised. */
    @Override
    public MultiviewFileType getFileType(byte[] fileBytes) {
        return null;
    }

    /** The file's name carries the layout tag and its content is an image. */
    @Override
    public MultiviewFileType getFileType(Context context, Uri uri) {
        return getFileName(context, uri).contains(mTag) ? super.getFileType(context, uri) : null;
    }

    @Override
    protected MultiviewFileType getFileType(Context context, Uri uri, byte[] fileBytes) {
        return getFileName(context, uri).contains(mTag) && isImage(fileBytes) ? mFileType : null;
    }

    /** Cuts the frame into its grid cells, row by row; view i sits at x = i. */
    @Override
    public MultiviewImage unsafeDecode(byte[] fileBytes, int maxResolution) {
        Bitmap frame = decodeBitmap(fileBytes, 0, fileBytes.length,
                maxResolution > 0 ? maxResolution * mColumns * mRows : maxResolution);
        if (frame == null) {
            throw new IllegalArgumentException("Not an image");
        }
        return splitGrid(frame, mColumns, mRows, maxResolution);
    }
}
