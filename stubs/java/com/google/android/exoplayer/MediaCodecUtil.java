// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): decoder queries; only the exception type the app tests for.
package com.google.android.exoplayer;

public final class MediaCodecUtil {

    private MediaCodecUtil() {}

    public static class DecoderQueryException extends Exception {

        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
