// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper, the maker's
// fork, not served): only the crop shape enum is used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
