/*
 * Declares encode and decode over a byte array range, plus reset and skip.
 */
package com.ixreren.components;

public interface Codec {
    public void reset();
    public void encode(byte[] cleardata, int offset, int size);
    public void decode(byte[] cryptdata, int offset, int size);
    public void skip(long delta);
}
