// Stand-in for Nokia's HEIF reader: the stream interface it reads files through.
package com.nokia.heif.io;

import java.nio.ByteBuffer;

public interface InputStream {
    long read(ByteBuffer buffer, long amount);

    boolean seek(long position);

    long position();

    long size();
}
