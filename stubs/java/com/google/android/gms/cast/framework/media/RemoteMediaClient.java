// Stand-in for the Google Cast framework's remote player (a device; not available here): nothing plays; it stays idle.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();

    RemoteMediaClient() {
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    /**
     * These do nothing and return nothing; the Cast library sends each request to the receiver and
     * returns a pending result.
     */
    public void pause() {
    }

    public void play() {
    }

    public void stop() {
    }

    public void seek(long position) {
    }

    /**
     * The status is fixed at 0 and idle here, and listeners are kept but never called.
     */
    public long getStreamDuration() {
        return 0;
    }

    public long getApproximateStreamPosition() {
        return 0;
    }

    public int getPlayerState() {
        return MediaStatus.PLAYER_STATE_IDLE;
    }

    public int getIdleReason() {
        return 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
