// Stand-in for the photo-format SDK's DisparitySource: where a MultiviewImage's disparity maps came from.
package com.welterex.androidsdk.photoformat;

public enum DisparitySource {
    UNKNOWN,
    NEURAL_2DTO3D,
    IPHONE_MONO
}
