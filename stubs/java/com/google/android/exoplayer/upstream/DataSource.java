// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): a source of bytes.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {

    /** Returns the length in bytes, or C.LENGTH_UNBOUNDED when it is not known. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the bytes read, or C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
