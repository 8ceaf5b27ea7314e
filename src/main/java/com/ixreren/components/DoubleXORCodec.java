/*
 * Scrambles byte ranges in place by XORing each byte with the current byte of two repeating keys.
 * Both key positions advance once per byte and are kept between calls, so consecutive calls
 * continue one stream. Decode runs the same operation because XOR undoes itself. Reset moves both
 * positions back to zero, and skip advances them by a byte count without touching data.
 */
package com.ixreren.components;

import java.io.UnsupportedEncodingException;

public class DoubleXORCodec implements Codec {

    private final byte[] key1;
    private final byte[] key2;
    private int keyIndex1;
    private int keyIndex2;

    /**
     * Creates a Codec with a double xor key
     *
     * @param key1 xor key1
     * @param key2 xor key2
     */
    public DoubleXORCodec(String key1, String key2) {
        byte[] key1raw;
        try {
            key1raw = key1.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            key1raw = key1.getBytes();
        }
        byte[] key2raw;
        try {
            key2raw = key2.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            key2raw = key2.getBytes();
        }
        this.key1 = key1raw;
        this.key2 = key2raw;
        this.keyIndex1 = 0;
        this.keyIndex2 = 0;
    }

    @Override
    public void encode(byte[] src, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            src[i] ^= key1[keyIndex1];
            src[i] ^= key2[keyIndex2];
            // Each key wraps on its own, so with key lengths 3 and 4 the combined pattern repeats
            // every 12 bytes.
            keyIndex1 = (keyIndex1 + 1) % key1.length;
            keyIndex2 = (keyIndex2 + 1) % key2.length;
        }
    }

    @Override
    public void decode(byte[] src, int offset, int length) {
        encode(src, offset, length);
    }

    @Override
    public void reset() {
        keyIndex1 = 0;
        keyIndex2 = 0;
    }

    @Override
    public void skip(long byteCount) {
        keyIndex1 = (int) ((keyIndex1 + byteCount) % key1.length);
        keyIndex2 = (int) ((keyIndex2 + byteCount) % key2.length);
    }

}
