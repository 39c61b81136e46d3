// Stand-in for Nokia's HEIF reader (com.nokia.heif, not served): a plain reader that takes the
// stream and finds no image items in it, so callers take their "no depth item" path.
package com.nokia.heif;

import java.util.ArrayList;
import java.util.List;

public class HEIF {
    private final List<ImageItem> mImages = new ArrayList<>();

    public void load(com.nokia.heif.io.InputStream stream) throws Exception {
        if (stream.size() <= 0) {
            throw new Exception("Empty HEIF stream");
        }
    }

    public List<ImageItem> getImages() {
        return mImages;
    }
}
