/*
 * Declares the playback operations a media player implementation offers: playing or only preparing
 * a URL with a Context, pausing, resuming, stopping, seeking, volume and position queries. It also
 * has a nested listener the implementation reports events to.
 */
package com.ixreren.controllers;

import android.content.Context;

import java.util.List;

public interface MediaPlayerController {
    void play(Context context, String url);

    void pause();

    void resume();

    void stop();

    void prepareOnly(Context context, String url);

    long getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    void setVolume(float volume);

    boolean isPlaying();

    void setStateChangeListener(StateChangeListener listener);

    /**
     * Returns an untyped list, so callers must know which element types the implementation puts in
     * it.
     */
    List<Object> getExoBufferPosition();

    interface StateChangeListener {
        void onPlaybackComplete();

        void FileParseFailed();

        void bufferUpdateStart(int percentBuffered);

        void bufferUpdateExoStart();

        void bufferUpdateExoStop();

        void seekUpdateStart();

        void seekUpdateStop();
    }
}
