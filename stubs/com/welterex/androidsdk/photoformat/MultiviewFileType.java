// Stand-in for the photo-format SDK's MultiviewFileType: the multiview file formats its decoders recognise.
package com.welterex.androidsdk.photoformat;

public enum MultiviewFileType {
    TWO_BY_ONE,
    TWO_BY_TWO,
    MPO,
    H4V_BINARY,
    IPHONE_MONO
}
