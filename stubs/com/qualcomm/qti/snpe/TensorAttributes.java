// Stand-in for the SNPE runtime's TensorAttributes: the dimensions of one tensor.
package com.qualcomm.qti.snpe;

public class TensorAttributes {
    private final int[] mDims;

    TensorAttributes(int[] dims) {
        mDims = dims;
    }

    public int[] getDims() {
        return mDims.clone();
    }
}
