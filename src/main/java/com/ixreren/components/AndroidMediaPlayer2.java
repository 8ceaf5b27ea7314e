package com.ixreren.components;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.ixreren.controllers.MediaPlayerController2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaPlayerController2 over android.media.MediaPlayer, for devices below API 16. It has no play:
 * prepareOnly prepares paused and resume starts. It reports to the listener as
 * DemoPlayerController2 does: seekUpdateStart once prepared, seekUpdateStop and onPlaybackComplete
 * at the end, FileParseFailed when the stream cannot be read as media. setStateChangeListener must
 * be called first.
 */
public class AndroidMediaPlayer2 implements MediaPlayerController2 {

    private static String TAG = "AndroidMediaPlayer2";

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int bufferPercent;
    private long duration = 0;
    private MediaPlayerController2.StateChangeListener stateChangeListener;

    @Override
    public void prepareOnly(Context appContext, String mUrl) {
        preparePlayer(appContext, mUrl);
        stateChangeListener.bufferUpdateExoStart();
    }

    /**
     * Releases any current player and prepares a new one for the URL, asynchronously. It stays
     * paused once prepared unless resume was called meanwhile.
     */
    private void preparePlayer(Context appContext, String mUrl) {
        releasePlayer();
        playWhenPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            duration = mp.getDuration();
            if (playWhenPrepared) {
                mp.start();
            }
            stateChangeListener.seekUpdateStart();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        mediaPlayer.setOnCompletionListener(mp -> {
            stateChangeListener.seekUpdateStop();
            stateChangeListener.onPlaybackComplete();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "onError: what=" + what + ", extra=" + extra);
            prepared = false;
            playWhenPrepared = false;
            if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                stateChangeListener.FileParseFailed();
            }
            // Handled here, so the completion listener is not called for the error.
            return true;
        });
        try {
            mediaPlayer.setDataSource(appContext, Uri.parse(mUrl));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "preparePlayer: " + e);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferPercent = 0;
        duration = 0;
    }

    @Override
    public void seekTo(int position) {
        // Seconds, as DemoPlayerController takes them.
        if (prepared) {
            mediaPlayer.seekTo(position * 1000);
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        playWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        releasePlayer();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setStateChangeListener(MediaPlayerController2.StateChangeListener view) {
        if (view == null) {
            throw new NullPointerException("stateChangeListener must not be null");
        }
        stateChangeListener = view;
    }

    /**
     * Element 0 is true once the whole stream is buffered, element 1 the buffered position in
     * milliseconds (a Long).
     */
    @Override
    public List<Object> getExoBufferPosition() {
        List<Object> buffer = new ArrayList<Object>();
        if (bufferPercent == 100) {
            stateChangeListener.bufferUpdateExoStop();
            buffer.add(true);
        } else {
            buffer.add(false);
        }
        buffer.add(duration * bufferPercent / 100);
        return buffer;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return prepared ? mediaPlayer.isPlaying() : playWhenPrepared;
    }

    @Override
    public void setVolume(float vol) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(vol, vol);
        }
    }

    @Override
    public long getDuration() {
        return this.duration;
    }
}
