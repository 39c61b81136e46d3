// Stand-in for the photo-format SDK's TwoByOneDecoder: side-by-side stereo pictures (name tagged "_2x1"),
// left half = left view, right half = right view; "_2x1_half" pictures hold half-width views, which are
// stretched back to full width.
package com.welterex.androidsdk.layoutformats;

import android.content.Context;
import android.net.Uri;

import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;

public class TwoByOneDecoder extends LayoutDecoder {

    private static final String HALF_WIDTH_TAG = "_2x1_half";

    public TwoByOneDecoder() {
        super(MultiviewFileType.TWO_BY_ONE, "_2x1", 2, 1);
    }

    @Override
    protected MultiviewImage unsafeDecode(Context context, Uri uri, byte[] fileBytes, int maxResolution) {
        MultiviewImage image = unsafeDecode(fileBytes, maxResolution);
        return getFileName(context, uri).contains(HALF_WIDTH_TAG) ? stretchToFullWidth(image) : image;
    }
}
