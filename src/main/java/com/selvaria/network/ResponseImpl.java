/*
 * Holds either an error message or the body bytes of a reply, along with its code. getBitmap
 * decodes the bytes on first use and keeps the decoded Bitmap. When there are no bytes, as with
 * error replies, it returns null.
 */
package com.selvaria.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class ResponseImpl implements Response {

    private String mError = null;
    private byte[] mBytes = null;
    private int mCode = 0;
    private Bitmap mBitmap = null;

    public ResponseImpl(int responseCode, String error) {
        mCode = responseCode;
        mError = error;
    }

    ResponseImpl(int responseCode, byte[] jpgBytes) {
        mCode = responseCode;
        mBytes = jpgBytes;
    }

    public int getCode() {
        return mCode;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public Bitmap getBitmap() {
        if (mBytes == null) {
            return null;
        }
        if (mBitmap == null) {
            // If decoding yields null, it is tried again on the next call.
            mBitmap = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
        }
        return mBitmap;
    }

    @Override
    public String getErrorMessage() {
        return mError;
    }

}
