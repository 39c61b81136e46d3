// Stand-in for the SNPE runtime's TF8UserBufferTensor: 8-bit values, real = (q - stepExactly0) * stepSize.
package com.qualcomm.qti.snpe;

import java.nio.ByteBuffer;

public class TF8UserBufferTensor extends UserBufferTensor {
    final int mStepExactly0;
    final float mStepSize;

    TF8UserBufferTensor(int size, int stepExactly0, float stepSize, ByteBuffer buffer) {
        super(size, buffer);
        mStepExactly0 = stepExactly0;
        mStepSize = stepSize;
    }

    public float getMin() {
        return -mStepExactly0 * mStepSize;
    }

    public float getQuantizedStepSize() {
        return mStepSize;
    }
}
