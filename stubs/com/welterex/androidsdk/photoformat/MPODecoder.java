// Stand-in for the photo-format SDK's MPODecoder: stereo MPO files (CIPA DC-007 "Multi-Picture Format": a
// JPEG whose APP2 "MPF" segment indexes the following JPEGs). The first two pictures become the left and
// right views.
package com.welterex.androidsdk.photoformat;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class MPODecoder extends MultiviewImageDecoder {

    private static final int TAG_NUMBER_OF_IMAGES = 0xB001;
    private static final int TAG_MP_ENTRY = 0xB002;

    @Override
    public MultiviewFileType getFileType(byte[] fileBytes) {
        return findPictures(fileBytes).size() >= 2 ? MultiviewFileType.MPO : null;
    }

    @Override
    public MultiviewImage unsafeDecode(byte[] fileBytes, int maxResolution) {
        List<int[]> pictures = findPictures(fileBytes);
        if (pictures.size() < 2) {
            throw new IllegalArgumentException("Not a stereo MPO");
        }
        MultiviewImage image = new MultiviewImage();
        for (int i = 0; i < 2; i++) {
            int[] picture = pictures.get(i);
            // The first picture runs up to the second: an EXIF edit after encoding changes its size.
            int length = i == 0 ? pictures.get(1)[0] : picture[1];
            Bitmap view = decodeBitmap(fileBytes, picture[0], length, maxResolution);
            if (view == null) {
                throw new IllegalArgumentException("MPO picture " + i + " can't be decoded");
            }
            image.getViewPoints().add(new ViewPoint(BitmapUtil.rescaleForResolution(view, maxResolution), null, i, 0f));
        }
        return image;
    }

    /** {offset, length} of each picture the MP index lists; empty when there is no valid index. */
    static List<int[]> findPictures(byte[] b) {
        List<int[]> pictures = new ArrayList<>();
        if (b == null || b.length < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) {
            return pictures;
        }
        int pos = 2;
        while (pos + 4 <= b.length && (b[pos] & 0xFF) == 0xFF) {
            int marker = b[pos + 1] & 0xFF;
            if (marker == 0xDA || marker == 0xD9) {
                break; // image data starts: no index in the header
            }
            int length = ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
            int data = pos + 4;
            if (marker == 0xE2 && length >= 8 && data + 4 <= b.length
                    && b[data] == 'M' && b[data + 1] == 'P' && b[data + 2] == 'F' && b[data + 3] == 0) {
                readIndex(b, data + 4, Math.min(b.length, pos + 2 + length), pictures);
                return pictures;
            }
            pos += 2 + length;
        }
        return pictures;
    }

    /** Reads the MP Index IFD of the MP header at base (TIFF layout; offsets are relative to base). */
    private static void readIndex(byte[] b, int base, int end, List<int[]> pictures) {
        if (base + 8 > end) {
            return;
        }
        boolean little = b[base] == 'I' && b[base + 1] == 'I';
        if (!little && !(b[base] == 'M' && b[base + 1] == 'M')) {
            return;
        }
        int ifd = base + (int) readInt(b, base + 4, little);
        if (ifd + 2 > end) {
            return;
        }
        int count = readShort(b, ifd, little);
        long numberOfImages = 0;
        long entryOffset = -1;
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + i * 12;
            if (entry + 12 > end) {
                return;
            }
            int tag = readShort(b, entry, little);
            if (tag == TAG_NUMBER_OF_IMAGES) {
                numberOfImages = readInt(b, entry + 8, little);
            } else if (tag == TAG_MP_ENTRY) {
                entryOffset = readInt(b, entry + 8, little);
            }
        }
        if (entryOffset < 0 || numberOfImages <= 0) {
            return;
        }
        for (int i = 0; i < numberOfImages; i++) {
            int entry = base + (int) entryOffset + i * 16;
            if (entry + 16 > end) {
                return;
            }
            long size = readInt(b, entry + 4, little);
            long offset = readInt(b, entry + 8, little);
            // The first picture's offset is 0: it starts at the file's SOI.
            long start = offset == 0 ? 0 : base + offset;
            if (size <= 0 || start + size > b.length) {
                return;
            }
            pictures.add(new int[]{(int) start, (int) size});
        }
    }

    private static int readShort(byte[] b, int at, boolean little) {
        int b0 = b[at] & 0xFF;
        int b1 = b[at + 1] & 0xFF;
        return little ? (b1 << 8) | b0 : (b0 << 8) | b1;
    }

    private static long readInt(byte[] b, int at, boolean little) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = little ? 8 * i : 8 * (3 - i);
            value |= (long) (b[at + i] & 0xFF) << shift;
        }
        return value;
    }
}
