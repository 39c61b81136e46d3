// Stand-in for the SDK's H4V metadata field: one tagged blob of the metadata block.
package com.welterex.androidsdk.h4v_jpg;

public class BinaryMetaField {
    public int tag;
    public byte[] data;
}
