// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the audio renderer. It keeps the volume it is sent; nothing is decoded or played out.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    /** Audio events; the stand-in raises none. */
    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
    }

    /** Message type for {@link ExoPlayer#sendMessage}: the payload is a Float volume, 0 to 1. */
    public static final int MSG_SET_VOLUME = 1;

    private float volume = 1f;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(source, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            volume = (Float) message;
        } else {
            super.handleMessage(messageType, message);
        }
    }

    /** Called with the platform's audio session id; the stand-in opens no audio track, so it is not called. */
    protected void onAudioSessionId(int audioSessionId) {
    }
}
