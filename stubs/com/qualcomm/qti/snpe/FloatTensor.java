// Stand-in for the SNPE runtime's FloatTensor: a float array of a fixed shape.
package com.qualcomm.qti.snpe;

public class FloatTensor {
    final int[] mShape;
    final float[] mData;

    FloatTensor(int... shape) {
        mShape = shape.clone();
        int size = 1;
        for (int d : shape) {
            size *= d;
        }
        mData = new float[size];
    }

    public int getSize() {
        return mData.length;
    }

    public void write(float[] source, int offset, int length, int... position) {
        System.arraycopy(source, offset, mData, flatIndex(position), length);
    }

    public int read(float[] target, int offset, int length, int... position) {
        int start = flatIndex(position);
        int count = Math.min(length, mData.length - start);
        System.arraycopy(mData, start, target, offset, count);
        return count;
    }

    /**
     * Empty, so nothing is freed, unlike SNPE, where release frees the tensor's native memory.
     */
    public void release() {
    }

    private int flatIndex(int[] position) {
        int index = 0;
        for (int i = 0; i < position.length; i++) {
            int stride = 1;
            for (int j = i + 1; j < mShape.length; j++) {
                stride *= mShape[j];
            }
            index += position[i] * stride;
        }
        return index;
    }
}
