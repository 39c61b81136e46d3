// Stand-in for Nokia's HEIF reader: an HEVC-coded image item with its decoder configuration.
package com.nokia.heif;

public class HEVCImageItem extends ImageItem {
    private final DecoderConfig mDecoderConfig;
    private final byte[] mData;

    HEVCImageItem(DecoderConfig decoderConfig, byte[] data) {
        mDecoderConfig = decoderConfig;
        mData = data;
    }

    public DecoderConfig getDecoderConfig() {
        return mDecoderConfig;
    }

    @Override
    public byte[] getItemDataAsArray() {
        return mData;
    }
}
