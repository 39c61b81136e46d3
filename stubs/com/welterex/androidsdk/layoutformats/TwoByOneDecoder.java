// Stand-in for the photo-format SDK's TwoByOneDecoder: side-by-side stereo pictures (name tagged "_2x1"),
// left half = left view, right half = right view.
package com.welterex.androidsdk.layoutformats;

import com.welterex.androidsdk.photoformat.MultiviewFileType;

public class TwoByOneDecoder extends LayoutDecoder {

    public TwoByOneDecoder() {
        super(MultiviewFileType.TWO_BY_ONE, "_2x1", 2, 1);
    }
}
