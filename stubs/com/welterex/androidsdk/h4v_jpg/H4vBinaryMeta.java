// Stand-in for the SDK's H4V metadata block: the JPEG part of the file ("source") and the tagged fields after it.
package com.welterex.androidsdk.h4v_jpg;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H4vBinaryMeta {

    /** Magic short at the very end of an H4V file. */
    public static final int MAGIC = 7706;

    public byte[] source;
    public final List<BinaryMetaField> fields = new ArrayList<>();

    /** The data of the field with this tag; IllegalStateException when there is none. */
    public byte[] getBytes(int tag) {
        for (BinaryMetaField field : fields) {
            if (field.tag == tag) {
                return field.data;
            }
        }
        throw new IllegalStateException("H4V field " + tag + " is missing");
    }

    public int getInt(MetaTag tag) {
        return parseInt(getBytes(tag.id));
    }

    /** Big-endian int, as the fields are written. */
    public static int parseInt(byte[] data) {
        return ByteBuffer.wrap(data).getInt();
    }

    public static byte[] intBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
