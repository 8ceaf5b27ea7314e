/*
 * Sends playback commands to SimfyMusicService by starting it with an Intent whose action names
 * the command. It also holds a playerIsActive flag that callers set and read, which none of the
 * command methods change.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.Intent;

import com.ixreren.dagger.MyApplication;
import com.ixreren.services.SimfyMusicService;
import com.musictime.android.R;

import javax.inject.Inject;

public class PlayerController {

    @Inject
    Context context;

    /**
     * Starts false and changes only through setPlayerIsActive.
     */
    private boolean playerIsActive = false;

    public PlayerController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Each command builds a new Intent. startService starts the service if needed and delivers the
     * Intent to it either way.
     */
    private Intent getSimfyMusicServiceIntent() {
        return new Intent(context, SimfyMusicService.class);
    }

    public void resumePlayback() {
        context.startService(getSimfyMusicServiceIntent().setAction("com.truiton.foregroundservice.action.resume"));
    }

    public void pausePlayback() {
        context.startService(getSimfyMusicServiceIntent().setAction("com.truiton.foregroundservice.action.pause"));
    }

    public void next() {
        context.startService(getSimfyMusicServiceIntent().setAction("com.truiton.foregroundservice.action.next"));
    }

    public void previous() {
        context.startService(getSimfyMusicServiceIntent().setAction("com.truiton.foregroundservice.action.prev"));
    }

    /**
     * The seek position travels in an extra whose key is the preference_seek_position string
     * resource, so the service must read the same key.
     */
    public void seekTo(int progress) {
        context.startService(getSimfyMusicServiceIntent().setAction("com.truiton.foregroundservice.action.user_seek").putExtra(context.getString(R.string.preference_seek_position), progress));
    }

    public boolean getPlayerIsActive() {
        return playerIsActive;
    }

    public void setPlayerIsActive(boolean playerIsActive) {
        this.playerIsActive = playerIsActive;
    }
}
