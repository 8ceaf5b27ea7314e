// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): picks decoders; the stand-in decodes nothing, so it only has DEFAULT.
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {};
}
