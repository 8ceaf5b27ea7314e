/*
 * Wraps a buffered stream so each byte read passes in place through codecOld.decode and then
 * codecNew.encode, and the caller receives the result. reset and skip are relayed to both codecs
 * as well as to the stream.
 */
package com.ixreren.util;

import com.ixreren.components.Codec;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CodecInputStream extends BufferedInputStream {
    private final Codec codecOld;
    private final Codec codecNew;

    public CodecInputStream(InputStream in, Codec oldCodec, Codec newCodec) {
        super(in);
        this.codecOld = oldCodec;
        this.codecNew = newCodec;
    }

    /**
     * The byte goes into a one-element array so the array-based codec calls can serve it, and it
     * is masked with 0xFF so 0xFF returns 255 rather than the end-of-stream -1.
     */
    public int read() throws IOException {
        int val = super.read();
        if (val == -1) {
            return val;
        } else {
            byte data[] = new byte[] { (byte) (val & 0xFF) };
            codecOld.decode(data, 0, data.length);
            codecNew.encode(data, 0, data.length);
            return data[0] & 0xFF;
        }
    }

    /**
     * Only the val bytes actually read are transformed; at end of stream the buffer is left
     * untouched.
     */
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int val = super.read(buffer, byteOffset, byteCount);
        if (val == -1) {
            return val;
        } else {
            codecOld.decode(buffer, byteOffset, val);
            codecNew.encode(buffer, byteOffset, val);
            return val;
        }
    }

    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public synchronized void reset() throws IOException {
        codecOld.reset();
        codecNew.reset();
        super.reset();
    }

    /**
     * The codecs get the count actually skipped, which can be less than byteCount.
     */
    public long skip(long byteCount) throws IOException {
        long skipped = super.skip(byteCount);
        codecOld.skip(skipped);
        codecNew.skip(skipped);
        return skipped;
    }
}
