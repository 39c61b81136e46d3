// Stand-in for Nokia's HEIF reader: the decoder configuration (parameter sets) of an item.
package com.nokia.heif;

public class DecoderConfig {
    private final byte[] mConfig;

    DecoderConfig(byte[] config) {
        mConfig = config;
    }

    public byte[] getConfig() {
        return mConfig;
    }
}
