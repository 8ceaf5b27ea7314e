/*
 * ExoPlayer audio renderer that extends MediaCodecAudioTrackRenderer to record the audio session
 * ID it receives. The package-private constructor passes every argument to the superclass
 * unchanged.
 */
package com.ixreren.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaRenderer extends MediaCodecAudioTrackRenderer {

    /**
     * Holds 0 until onAudioSessionId runs, then the latest session ID.
     */
    private int audioSessionID;

    MediaRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(source, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, audioCapabilities, streamType);
    }

    @Override
    protected void onAudioSessionId(int audioSessionID) {
        // The superclass is called first so its own session handling still runs before the ID is
        // recorded.
        super.onAudioSessionId(audioSessionID);
        this.audioSessionID = audioSessionID;
    }

}
