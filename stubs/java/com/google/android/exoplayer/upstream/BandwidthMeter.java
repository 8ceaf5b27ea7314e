// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): measures the bandwidth of transfers.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {

    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
