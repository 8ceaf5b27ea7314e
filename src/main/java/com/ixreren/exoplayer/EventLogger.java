/*
 * Writes a player's state changes and errors to the Android debug and error logs, acting as a
 * DemoPlayer listener. startSession sets the zero point that every later time stamp counts from,
 * and endSession logs the time reached.
 */
package com.ixreren.exoplayer;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer.ExoPlayer;

import java.util.Locale;

/**
 * Logs a player's state changes and errors, each stamped with the seconds since startSession.
 */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener,
        DemoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";

    /**
     * Stays zero until startSession runs, so any stamp logged before that counts from device boot
     * instead.
     */
    private long sessionStartTimeMs;

    public void startSession() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + getStateString(state) + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + getSessionTimeString() + "]", e);
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        Log.e(TAG, "internalError [" + getSessionTimeString() + ", rendererInitError]", e);
    }

    private String getSessionTimeString() {
        // Elapsed milliseconds become seconds with two decimals in a fixed US format; for example,
        // 1234 ms gives 1.23.
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
    }

    private static String getStateString(int state) {
        // Each known ExoPlayer state maps to one letter, and any other value is logged as a
        // question mark.
        switch (state) {
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_PREPARING:
                return "P";
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_READY:
                return "R";
            case ExoPlayer.STATE_ENDED:
                return "E";
            default:
                return "?";
        }
    }
}
