// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the device's audio output capabilities; the stand-in plays nothing out, so
// every context gets the same plain (PCM) capabilities.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {

    private static final AudioCapabilities DEFAULT = new AudioCapabilities();

    private AudioCapabilities() {}

    public static AudioCapabilities getCapabilities(Context context) {
        return DEFAULT;
    }
}
