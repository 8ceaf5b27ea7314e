// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): a renderer over a SampleSource. The stand-in has no codec: the stand-in player
// reads the source's stream itself (see ExoPlayerImpl), so no codec events are ever raised.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /** Codec events; the stand-in raises none. */
    public interface EventListener {
    }

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        /** Null when no decoder was found for the format. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, Throwable cause, boolean secureDecoderRequired,
                String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }

    final SampleSource source;

    public MediaCodecTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            EventListener eventListener) {
        this.source = source;
    }
}
