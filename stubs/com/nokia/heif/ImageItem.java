// Stand-in for Nokia's HEIF reader: an image item of a HEIF file.
package com.nokia.heif;

public abstract class ImageItem {
    public abstract byte[] getItemDataAsArray();
}
