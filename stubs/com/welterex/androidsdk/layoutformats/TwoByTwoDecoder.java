// Stand-in for the photo-format SDK's TwoByTwoDecoder: four-view "quad" pictures (name tagged "_2x2"),
// views in a 2x2 grid row by row.
package com.welterex.androidsdk.layoutformats;

import com.welterex.androidsdk.photoformat.MultiviewFileType;

public class TwoByTwoDecoder extends LayoutDecoder {

    public TwoByTwoDecoder() {
        super(MultiviewFileType.TWO_BY_TWO, "_2x2", 2, 2);
    }
}
