/*
 * Adapts a DemoPlayer, built from an ExtractorRendererBuilder, to the MediaPlayerController
 * interface for one URL at a time. play and prepareOnly store the context and URI and release any
 * previous player. Then preparePlayer builds a new player, wires this object and an EventLogger as
 * listeners and prepares it, while the play flag decides whether sound starts. Player callbacks
 * arrive in onStateChanged and onError: they cache the duration, forward completion, seek and
 * parse events to the StateChangeListener, and flag the player for another prepare after an error.
 * setStateChangeListener must be called before play, prepareOnly or any player callback.
 */
package com.ixreren.components;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.exoplayer.DemoPlayer;
import com.ixreren.exoplayer.EventLogger;
import com.ixreren.exoplayer.ExtractorRendererBuilder;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.util.Util;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class DemoPlayerController implements MediaPlayerController,
        DemoPlayer.CaptionListener,
        DemoPlayer.Listener{

    /**
     * Set by play or prepareOnly before a player is built. getRendererBuilder reads it for the
     * user agent and onError for message strings.
     */
    private Context context;
    private EventLogger eventLogger;
    private DemoPlayer player;
    /**
     * True from building a player, or from an error, until the next prepare. It makes prepare run
     * once per player unless onError asks for another.
     */
    private boolean playerNeedsPrepare;

    private Uri contentUri;
    private int contentType = -1; // Invalid

    /**
     * Holds the position read from the player just before releasePlayer releases it.
     */
    private long playerPosition;
    /**
     * Kept after building so setVolume can address this builder's audio renderer.
     */
    private ExtractorRendererBuilder extractorRendererBuilder;

    /**
     * Last duration read in onStateChanged; it stays 0 until the first state callback.
     */
    private long duration = 0;
    /**
     * Wraps the current player for seek, pause, start and position queries. It is replaced each
     * time preparePlayer builds a player.
     */
    private CustomPlayerControl playerControl;
    private static String TAG = "DemoPlayerController";
    private MediaPlayerController.StateChangeListener stateChangeListener;

    /**
     * Fixes contentType to 3, the only value getRendererBuilder accepts; any other value makes it
     * throw IllegalStateException.
     */
    public DemoPlayerController(){
        this.contentType = 3;
    }

    /**
     * Creates a fresh builder from context and contentUri, so both must be set before
     * preparePlayer builds a player.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (contentType) {
            case 3:
                extractorRendererBuilder = new ExtractorRendererBuilder(context, userAgent, contentUri);
                return extractorRendererBuilder;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Builds and wires a player only when none exists. Otherwise it only prepares again if flagged
     * and updates playWhenReady: true starts playback once ready, and false just loads.
     */
    public void preparePlayer(boolean play) {
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            player.addListener(this);
            player.setCaptionListener(this);

            player.seekTo(0);
            playerNeedsPrepare = true;
            eventLogger = new EventLogger();
            // The logger session lasts as long as the player and is ended in releasePlayer.
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
            playerControl = new CustomPlayerControl(player);
        }
        if (playerNeedsPrepare) {
            // Runs for a new player or after onError set the flag, then clears the flag so
            // repeated calls do not prepare twice.
            player.prepare();
            playerNeedsPrepare = false;
        }
        player.setPlayWhenReady(play);
    }

    /**
     * Does nothing when no player exists, so a repeated stop is harmless. The logger is ended only
     * inside this guard, because it exists exactly while a player does.
     */
    public void releasePlayer() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    /**
     * Refreshes the cached duration on every state except ended. Ended stops seek updates and then
     * reports completion, and ready starts seek updates. The listener is used without a null check
     * here.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

        String state = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch(playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                state += "buffering";
                duration = player.getDuration();
                break;
            case ExoPlayer.STATE_ENDED:
                state += "ended";
                stateChangeListener.seekUpdateStop();
                stateChangeListener.onPlaybackComplete();
                break;
            case ExoPlayer.STATE_IDLE:
                state += "idle";
                duration = player.getDuration();
                break;
            case ExoPlayer.STATE_PREPARING:
                state += "preparing";
                duration = player.getDuration();
                break;
            case ExoPlayer.STATE_READY:
                state += "ready";
                stateChangeListener.seekUpdateStart();
                duration = player.getDuration();
                break;
            default:
                state += "unknown";
                break;
        }
    }

    /**
     * Turns known failure types into a toast message and reports parse failures to the listener.
     * Every path flags the player for a fresh prepare.
     */
    @Override
    public void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Below SDK 18 the DRM text is chosen without looking at the reason. From 18 up,
            // REASON_UNSUPPORTED_SCHEME selects the unsupported-scheme text and any other reason
            // selects the unknown-DRM text.
            errorString = context.getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // With no decoder name, the cause picks the message: a decoder query failure, a
            // missing secure decoder, or a missing decoder for the MIME type. With a name, the
            // message says that named decoder could not be instantiated.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = context.getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = context.getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = context.getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = context.getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof ParserException) {
            Log.i(TAG, "onError: CAUGHT YOU, YOU LITTLE TWIT");
            // This branch leaves errorString null, so no toast is shown; only the listener hears
            // of the failure.
            stateChangeListener.FileParseFailed();
        }

        if (errorString != null) {
            Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
        }
        playerNeedsPrepare = true;
    }

    public void setContentUri(Uri mUri) {
        contentUri = mUri;
    }

    public void setContext(Context appContext) {
        context = appContext;
    }

    @Override
    public void play(Context appContext, String mUrl) {
        setContext(appContext);
        // Releasing first is required because preparePlayer builds a player, and so picks up the
        // new URI, only when player is null.
        releasePlayer();
        setContentUri(Uri.parse(mUrl));
        preparePlayer(true);
        stateChangeListener.bufferUpdateExoStart();
    }

    @Override
    public void seekTo(int position) {
        // Scales the position by 1000 before passing it on, so 90 becomes 90000. playerControl is
        // used unchecked, so a player must have been built at least once.
        playerControl.seekTo(position * 1000);
    }

    @Override
    public void pause() {
        // The null check makes pause, and resume below, do nothing before the first player is
        // built.
        if (playerControl != null) {
            playerControl.pause();
        }
    }

    @Override
    public void resume() {
        if (playerControl != null) {
            playerControl.start();
        }
    }

    @Override
    public void stop() {
        releasePlayer();
    }

    @Override
    public int getCurrentPosition() {
        // Any failure, such as no player control existing yet, reports position 0.
        try {
            return playerControl.getCurrentPosition();
        } catch(Exception e) {
            return 0;
        }
    }

    @Override
    public void setStateChangeListener(MediaPlayerController.StateChangeListener view) {
        // Rejected at once because play, prepareOnly and the callbacks all call the listener
        // without checking it.
        if (view == null) {
            throw new NullPointerException("stateChangeListener must not be null");
        }
        stateChangeListener = view;
    }

    public int getExoBufferPercent() {
        if(playerControl != null) {
            return playerControl.getBufferPercentage();
        } else {
            return 0;
        }
    }

    /**
     * Returns two items: whether the buffer reads 100 percent, then the player's buffered
     * position. Reaching 100 also tells the listener to stop buffer updates. Any exception, for
     * example player being null after stop, also stops updates and yields [false, 0], where that 0
     * is an Integer rather than the Long of the normal path.
     */
    @Override
    public List<Object> getExoBufferPosition() {

        List<Object> buffer = new ArrayList<Object>();

        try {
            if (getExoBufferPercent() == 100) {
                stateChangeListener.bufferUpdateExoStop();
                buffer.add(true);
            } else {
                buffer.add(false);
            }

            buffer.add(player.getBufferedPosition());

            return buffer;

        } catch(Exception e) {
            stateChangeListener.bufferUpdateExoStop();
            buffer.clear();
            buffer.add(false);
            buffer.add(0);

            return buffer;
        }
    }

    @Override
    public boolean isPlaying() {
        // A live player always has a control, because preparePlayer sets both together.
        return player != null && playerControl.isPlaying();
    }

    @Override
    public void prepareOnly(Context appContext, String mUrl) {
        setContext(appContext);
        releasePlayer();
        setContentUri(Uri.parse(mUrl));
        preparePlayer(false);
        stateChangeListener.bufferUpdateExoStart();
    }

    @Override
    public void setVolume(float vol) {
        if (player != null) {
            player.getPlayer().sendMessage(extractorRendererBuilder.getAudioRenderer(), 1, vol);
        }
    }

    @Override
    public long getDuration(){
        return this.duration;
    }
}
