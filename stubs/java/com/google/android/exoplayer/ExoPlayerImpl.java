// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): the player behind ExoPlayer.Factory. Nothing is decoded. prepare opens
// the audio renderer's source and reads it to its end on a background thread, so the bytes go through the given
// DataSource; media time is the bytes read at a nominal 128 kbit/s, and a clock thread plays that time out while
// playWhenReady is set: preparing, buffering (less than the minimum buffer ahead), ready, ended (all read and
// played). A failure to read is reported as ExoPlaybackException and the player goes idle; an empty stream is
// reported as a ParserException, as r1 does when no extractor recognises the input.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

    /** 128 kbit/s is 16 bytes per millisecond of media. */
    static final int BYTES_PER_MS = 16;
    private static final int TICK_MS = 20;

    private final int minBufferMs;
    private final int minRebufferMs;
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    // Guarded by this. generation changes on prepare, failure and release, which stops the threads of the run before.
    private int generation;
    private boolean released;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean wasReady;
    private long positionMs;
    private long lengthBytes = C.LENGTH_UNBOUNDED;
    private long readBytes;
    private boolean loaded;

    ExoPlayerImpl(int minBufferMs, int minRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.minRebufferMs = minRebufferMs;
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        SampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecTrackRenderer) {
                source = ((MediaCodecTrackRenderer) renderer).source;
                break;
            }
        }
        final int run;
        synchronized (this) {
            run = ++generation;
            lengthBytes = C.LENGTH_UNBOUNDED;
            readBytes = 0;
            loaded = false;
            wasReady = false;
            setState(STATE_PREPARING);
        }
        if (source == null) {
            fail(run, new ExoPlaybackException("No renderer with a source"));
            return;
        }
        final SampleSource sampleSource = source;
        startThread(() -> load(run, sampleSource), "ExoPlayerStandIn:load");
        startThread(() -> clock(run), "ExoPlayerStandIn:clock");
    }

    private static void startThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void load(int run, SampleSource source) {
        byte[] buffer = new byte[16 * 1024];
        try {
            long length = source.open();
            synchronized (this) {
                if (run != generation) {
                    return;
                }
                lengthBytes = length;
                setState(STATE_BUFFERING);
            }
            int read;
            while ((read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                synchronized (this) {
                    if (run != generation) {
                        return;
                    }
                    readBytes += read;
                }
            }
            synchronized (this) {
                if (run != generation) {
                    return;
                }
                if (readBytes == 0) {
                    throw new ParserException("None of the available extractors could read the stream (it is empty)");
                }
                lengthBytes = readBytes;
                loaded = true;
                update();
            }
        } catch (IOException e) {
            fail(run, new ExoPlaybackException(e));
        } finally {
            try {
                source.close();
            } catch (IOException ignored) {
                // Nothing more to read from it either way.
            }
        }
    }

    private void clock(int run) {
        long last = System.nanoTime();
        while (true) {
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            long elapsedMs = (System.nanoTime() - last) / 1000000;
            last += elapsedMs * 1000000;
            synchronized (this) {
                if (run != generation) {
                    return;
                }
                if (state == STATE_READY && playWhenReady) {
                    positionMs += elapsedMs;
                }
                update();
            }
        }
    }

    /** Works out buffering, ready or ended from what was read and played. Caller holds the lock. */
    private void update() {
        if (state != STATE_BUFFERING && state != STATE_READY && state != STATE_ENDED) {
            return;
        }
        long durationMs = getDuration();
        if (durationMs != UNKNOWN_TIME && positionMs > durationMs) {
            positionMs = durationMs;
        }
        long aheadMs = readBytes / BYTES_PER_MS - positionMs;
        if (loaded && positionMs >= durationMs) {
            setState(STATE_ENDED);
        } else if (loaded || (state == STATE_READY ? aheadMs > 0 : aheadMs >= (wasReady ? minRebufferMs : minBufferMs))) {
            wasReady = true;
            setState(STATE_READY);
        } else {
            setState(STATE_BUFFERING);
        }
    }

    private void fail(int run, ExoPlaybackException error) {
        synchronized (this) {
            if (run != generation || released) {
                return;
            }
            generation++;
            eventHandler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
            });
            setState(STATE_IDLE);
        }
    }

    /** Caller holds the lock. */
    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            reportState();
        }
    }

    /** Caller holds the lock. */
    private void reportState() {
        if (released) {
            return;
        }
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = state;
        eventHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
            }
        });
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            reportState();
        }
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        wasReady = false;
        update();
    }

    @Override
    public synchronized void release() {
        released = true;
        generation++;
        state = STATE_IDLE;
        eventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            int run;
            synchronized (this) {
                run = generation;
            }
            fail(run, e);
        }
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    @Override
    public synchronized long getDuration() {
        return lengthBytes == C.LENGTH_UNBOUNDED ? UNKNOWN_TIME : lengthBytes / BYTES_PER_MS;
    }

    @Override
    public synchronized long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public synchronized long getBufferedPosition() {
        return readBytes / BYTES_PER_MS;
    }

    @Override
    public synchronized int getBufferedPercentage() {
        long durationMs = getDuration();
        if (durationMs == UNKNOWN_TIME) {
            return 0;
        }
        return durationMs == 0 ? 100 : (int) Math.min(100, getBufferedPosition() * 100 / durationMs);
    }
}
