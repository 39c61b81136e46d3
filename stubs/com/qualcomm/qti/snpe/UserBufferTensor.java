// Stand-in for the SNPE runtime's UserBufferTensor: a tensor over a caller-supplied buffer.
package com.qualcomm.qti.snpe;

import java.nio.ByteBuffer;

public abstract class UserBufferTensor {
    final ByteBuffer mBuffer;
    final int mSize;

    UserBufferTensor(int size, ByteBuffer buffer) {
        mSize = size;
        mBuffer = buffer;
    }

    public void release() {
    }
}
