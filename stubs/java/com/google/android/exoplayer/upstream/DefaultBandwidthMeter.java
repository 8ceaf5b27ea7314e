// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): after each transfer it reports one sample (time, bytes, bits per second) to
// its listener, if it has one, on the given handler.
package com.google.android.exoplayer.upstream;

import android.os.Handler;
import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    private final Handler eventHandler;
    private final EventListener eventListener;
    private long startMs;
    private long bytes;

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public synchronized void onTransferStart() {
        startMs = SystemClock.elapsedRealtime();
        bytes = 0;
    }

    @Override
    public synchronized void onBytesTransferred(int bytesTransferred) {
        bytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd() {
        final int elapsedMs = (int) (SystemClock.elapsedRealtime() - startMs);
        final long sampleBytes = bytes;
        if (eventHandler != null && eventListener != null && elapsedMs > 0) {
            eventHandler.post(() -> eventListener.onBandwidthSample(elapsedMs, sampleBytes, sampleBytes * 8000 / elapsedMs));
        }
    }
}
