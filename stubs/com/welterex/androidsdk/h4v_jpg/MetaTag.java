// Stand-in for the SDK's H4V metadata tags: ids of the fields in the metadata block that an H4V file
// (a JPEG with the other views, disparity maps and settings appended) carries after its JPEG data.
package com.welterex.androidsdk.h4v_jpg;

public enum MetaTag {
    MAJOR_VERSION(1),
    MINOR_VERSION(2),
    JSON_META(3);

    /** First id for the image fields (views and disparity maps) an encoder appends. */
    public static final int FIRST_IMAGE_ID = 100;

    public final int id;

    MetaTag(int id) {
        this.id = id;
    }
}
