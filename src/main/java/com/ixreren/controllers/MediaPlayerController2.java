/*
 * Declares the same playback operations as MediaPlayerController except play(Context, String), so
 * media is handed over only through prepareOnly.
 */
package com.ixreren.controllers;

import android.content.Context;

import java.util.List;

public interface MediaPlayerController2 {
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

    List<Object> getExoBufferPosition();

    /**
     * A separate nested type from MediaPlayerController.StateChangeListener even though its
     * methods match; a listener must implement this one to be passed here.
     */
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
