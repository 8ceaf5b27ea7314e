package com.ixreren.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer whose renderers a {@link RendererBuilder} supplies. The state reported to
 * listeners is the player's, except that it reads preparing while the renderers are being built.
 * Listeners are called on the main thread, and only when playWhenReady or the state changes.
 */
public class DemoPlayer implements ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener {

    /**
     * Builds the renderers for one stream and hands them back through onRenderers.
     */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);
    }

    /**
     * Only audio is played, so no captions are ever delivered.
     */
    public interface CaptionListener {
    }

    /**
     * No renderer in this app reports playback details, so there is nothing to pass on.
     */
    public interface InfoListener {
    }

    public interface InternalErrorListener {
        void onRendererInitializationError(Exception e);
    }

    // One slot per track type; ExtractorRendererBuilder fills only slot 1, the audio one.
    private static final int RENDERER_COUNT = 4;
    private static final int MIN_BUFFER_MS = 1000;
    private static final int MIN_REBUFFER_MS = 5000;

    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final Handler mainHandler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private int rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;

    private CaptionListener captionListener;
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        // Created on the main thread by the controllers, so the player's events arrive there too.
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, MIN_BUFFER_MS, MIN_REBUFFER_MS);
        player.addListener(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    /**
     * Builds the renderers again; the player is prepared once they arrive in onRenderers. A
     * builder that throws is reported as a renderer initialization error.
     */
    public void prepare() {
        rendererBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
        reportPlayerState();
        try {
            rendererBuilder.buildRenderers(this);
        } catch (RuntimeException e) {
            onRenderersError(e);
        }
    }

    /**
     * Called by the RendererBuilder. Empty slots are allowed; the player uses the renderers it
     * can play.
     */
    public void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        player.prepare(renderers);
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    }

    private void onRenderersError(Exception e) {
        if (internalErrorListener != null) {
            internalErrorListener.onRendererInitializationError(e);
        }
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        reportPlayerState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        rendererBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        player.release();
    }

    private int getPlaybackState() {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        int playerState = player.getPlaybackState();
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE) {
            // The renderers are built but the player has not started on them yet.
            return ExoPlayer.STATE_PREPARING;
        }
        return playerState;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        reportPlayerState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    private void reportPlayerState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }
}
