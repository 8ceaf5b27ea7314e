// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the media a renderer reads. In r1 this hands out samples; the stand-in has no
// extractor, so its only members are the plumbing that lets the stand-in player read the stream's bytes.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {

    /** Opens the stream; returns its length in bytes, or {@link C#LENGTH_UNBOUNDED}. */
    long open() throws IOException;

    /** Reads up to length bytes; returns {@link C#RESULT_END_OF_INPUT} at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
