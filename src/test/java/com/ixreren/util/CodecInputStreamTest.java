/*
 * Checks that CodecInputStream, reading a source encoded with one DoubleXORCodec, yields the same
 * clear bytes encoded with a second codec instead. The test encodes data with the legacy keys and
 * reads it back through the stream, first one byte and then 333-byte reads. It compares the result
 * with the clear bytes encoded directly with the new keys.
 */
package com.ixreren.util;

import android.app.Application;

import com.ixreren.components.DoubleXORCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;

/** The storage migration re-encodes legacy downloads through CodecInputStream (StorageController.copyFile). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecInputStreamTest {

    /**
     * encode works in place, so the clear array is cloned to keep it intact for the second
     * encoding at the end.
     */
    private static byte[] encoded(byte[] clear, DoubleXORCodec codec) {
        byte[] copy = clear.clone();
        codec.encode(copy, 0, copy.length);
        return copy;
    }

    @Test
    public void legacyBytesReadBackAreTheReEncodedStream() throws IOException {
        byte[] clear = new byte[5000];
        // 5000 bytes is not a multiple of 333: after the lone byte, 4999 = 15 × 333 + 4, so the
        // last buffered read is partial.
        for (int i = 0; i < clear.length; i++) clear[i] = (byte) (i * 31 + 7);
        byte[] legacy = encoded(clear, new DoubleXORCodec("legacy-key", "device-config"));

        // The first codec must match the one the input was encoded with, and the second is the one
        // the output is expected to carry.
        CodecInputStream in = new CodecInputStream(new ByteArrayInputStream(legacy),
                new DoubleXORCodec("legacy-key", "device-config"), new DoubleXORCodec("a", "b"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(in.read());                       // a lone byte, then odd-sized chunks, as copyFile's buffer reads
        byte[] buffer = new byte[333];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);

        assertArrayEquals(encoded(clear, new DoubleXORCodec("a", "b")), out.toByteArray());
    }
}
