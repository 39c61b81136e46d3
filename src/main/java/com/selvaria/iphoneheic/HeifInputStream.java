/*
 * Lets the HEIF library read from an in-memory byte array. It tracks the read position itself
 * because ByteArrayInputStream does not expose it.
 */
package com.selvaria.iphoneheic;

import com.nokia.heif.io.InputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

class HeifInputStream implements InputStream {
  private final ByteArrayInputStream mByteArrayInputStream;
  private long mPosition = 0;


  public HeifInputStream(byte[] array) {
    mByteArrayInputStream = new ByteArrayInputStream(array);
  }

  @Override
  public long read(ByteBuffer buffer, long amount) {
    // amount is narrowed to int. End of data returns 0 rather than -1.
    byte[] chunk = new byte[(int) amount];
    try {
      int read = mByteArrayInputStream.read(chunk);
      if (read > 0) {
        mPosition += read;
        buffer.put(chunk, 0, read);
        return read;
      } else {
        return 0;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public boolean seek(long position) {
    // No mark is ever set, so reset returns to offset 0. skip stops at the array end, making the
    // position the smaller of the requested position and the length.
    mByteArrayInputStream.reset();
    mPosition = mByteArrayInputStream.skip(position);
    return true;
  }

  @Override
  public long position() {
    return mPosition;
  }

  @Override
  public long size() {
    // Always equals the array length, e.g. 100 bytes at position 40 gives 40 + 60.
    return mPosition + mByteArrayInputStream.available();
  }
}
