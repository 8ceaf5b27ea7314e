/*
 * Runs music playback as an Android service. It alternates between two local player controllers so
 * that tracks can crossfade without a gap, and when a cast session is connected it hands tracks to
 * the cast receiver instead. Commands arrive as start intents in onStartCommand and as
 * media-session callbacks; most of them resolve the active queue entry and go through playTrack,
 * then tryPlayTrack and playTheTrack, which fetch a token, pick a downloaded, cache-proxy or
 * stream path, open a play report and redraw the notification. Two handler loops poll the active
 * player about once a second to broadcast position and duration and to count play time; when
 * gapless is on they also prepare and start the next track on the idle player. The shared fields
 * isFirstPlayerActive, tempTrackPosition, currentTrackPlaying and the requires* flags tie these
 * loops to onCompleteLogic and to the skip and stop paths.
 */
package com.ixreren.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixreren.activities.BaseActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.controllers.MediaPlayerController2;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.ApplicationComponent;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.CheckCacheTrim;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.RadioShouldFetchMoreTracksEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.models.TrackResponse;
import com.ixreren.models.appsFlyer.MediaPlayEvent;
import com.ixreren.models.appsFlyer.MinutesConsumedEvent;
import com.ixreren.models.playings.TrackPlaying;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackPreviewResponse;
import com.ixreren.models.track.TrackTokensResponse;
import com.ixreren.models.user.CurrentUser;
import com.ixreren.models.user.CurrentUserResponse;
import com.ixreren.models.user.User;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.videocache.CacheListener;
import com.ixreren.util.videocache.HttpProxyCacheServer;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.File;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements three callbacks: audio-focus changes, which pause and resume playback; CacheListener,
 * through which the cache proxy reports how much of a file it holds; and the MediaPlayer error and
 * prepared callbacks.
 */
public class SimfyMusicService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        CacheListener {
    public static String TAG = "SimfyMusicService";


    /**
     * Holds the token request most recently built by setupGetTrackTokenObservable. On a 404, the
     * retry path in tryPlayTrack rebuilds it with the other quality before subscribing to it
     * again.
     */
    Observable getTrackTokenObservable;
    /**
     * Subscribers for the first token request and for the request that retries with the other
     * quality. Each one unsubscribes itself in onCompleted.
     */
    Subscriber getTrackTokenSubscriber1;
    Subscriber getTrackTokenSubscriber2;
    /**
     * Existence checks of the clip on the audio endpoint, one for the first token and one for the
     * retried token. Their subscribers are released through unsubscribeDoesTrackExistSubscriber1
     * and unsubscribeDoesTrackExistSubscriber2.
     */
    private Observable doesTrackExistObservable1;
    private Subscriber doesTrackExistSubscriber1;
    private Observable doesTrackExistObservable2;
    private Subscriber doesTrackExistSubscriber2;
    /**
     * Track from the latest token response. The retry path reads its quality to choose the
     * opposite one, and whichever existence check completes plays this object rather than the
     * queue entry.
     */
    private Track currentPlayingTrackToken;
    /**
     * Observables and subscriptions of the server-side session check. startCurrentUserCall starts
     * them; stopCurrentUserCall and pingPong cancel them.
     */
    Observable getCurrentUserObservable;
    Observable setCurrentUserObservable;
    Subscription getCurrentUserObservableSubscription;
    Subscription setCurrentUserObservableSubscription;


    /**
     * All injected fields are filled by the application component at the start of onCreate, and
     * nothing in this service uses them before that call.
     */
    @Inject
    Context context;
    @Inject
    SimfyApi simfyApi;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    ApiUrlGenerator apiUrlGenerator;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    PlayReportingController playReportingController;
    @Inject
    UserController userController;
    @Inject
    SessionController sessionController;
    @Inject
    ImageController imageController;
    @Inject
    MediaPlayerController mediaPlayerController;
    @Inject
    MediaPlayerController2 mediaPlayerController2;
    @Inject
    EventBus eventBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    CachingController cachingController;
    @Inject
    PrepaidTimeTracker prepaidTimeTracker;
    @Inject
    StorageController storageController;
    /**
     * Two cache proxies of the same type. getHttpProxyCacheServer returns the external one when
     * preference_external_storage is set, while getOfflineUrl asks each proxy about its own
     * storage area.
     */
    @Inject
    HttpProxyCacheServer httpProxyCacheServerInternal;
    @Inject
    HttpProxyCacheServer httpProxyCacheServerExternal;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    EntityController entityController;
    /**
     * Injected here, then replaced by CastContext.getSharedInstance whenever setupCastContext
     * runs.
     */
    @Inject
    CastContext castContext;
    @Inject
    DownloadsController downloadsController;

    /**
     * Buffered position last parsed by each player's ExoPlayer buffer poll. Each poll writes it
     * before its reschedule check reads it.
     */
    int bufferProgress1, bufferProgress2;

    /**
     * Listener that setupCastContext attaches to the current cast session's RemoteMediaClient. The
     * field is kept so that the next setup can detach it before adding a new one.
     */
    RemoteMediaClientListenerImpl remoteMediaClientListener;
    /**
     * Cast player state and idle reason recorded at the end of every status update.
     * RemoteMediaClientListenerImpl compares the new values with these so that it reacts only to a
     * change into a finished idle state.
     */
    public int lastKnownCastPlayerState;
    public int lastKnownCastPlayerStateIdleReason;

    /**
     * The focus change handled most recently. onAudioFocusGain resumes playback only when this
     * value shows a transient loss.
     */
    int lastKnowAudioState;

    /**
     * Handlers for the two per-player buffer polls and position polls. All of them are created in
     * onCreate, which a service runs on the main thread, so their runnables also run on the main
     * thread.
     */
    private Handler exoBufferHandler;
    private Handler exoBufferHandler2;
    private Handler mediaHandler;
    private Handler mediaHandler2;
    /**
     * Main-thread handler used by runOnUiThread to post event-bus events from background
     * callbacks.
     */
    Handler handler;
    /**
     * RequestAudioFocus fetches the manager again on every call; AbandonAudioFocus fetches it only
     * while the field is still null.
     */
    AudioManager audioManager;
    /**
     * Locks are created in onCreate. playTrack and playNextTrack acquire them, and stopPlayer,
     * stopPlayer2 and onDestroy release them. The isHeld checks keep each lock from being acquired
     * or released twice.
     */
    PowerManager.WakeLock wakeLock;
    WifiManager.WifiLock wifiLock;

    /**
     * Injected, then overwritten in onCreate with the default shared preferences of this service.
     * sharedPreferences stays the separately injected instance, and different call sites read keys
     * such as RadioEnabled and Repeat from one or the other.
     */
    @Inject
    SharedPreferences preferences;
    /**
     * Both builders are rebuilt on every notification update. notificationBuilderNew is used on
     * API 26 and above, notificationBuilder below that.
     */
    Notification.Builder notificationBuilderNew;
    NotificationCompat.Builder notificationBuilder;
    MediaMetadataCompat.Builder metadataBuilder;
    /**
     * Last metadata reported to mCb.
     */
    private MediaMetadataCompat mMetadata;
    /**
     * Taken from mController in updateSessionToken. It is used to mirror play, pause and stop onto
     * the session so that session listeners see the change.
     */
    private MediaControllerCompat.TransportControls mTransportControls;
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat mController;
    /**
     * ACTION_MEDIA_BUTTON broadcast, wrapped in a PendingIntent that onCreate sets as the
     * session's media-button receiver.
     */
    Intent mediaButtonIntent;
    PendingIntent mediaButtonReceiverPendingIntent;
    /**
     * Cover of the current track once Glide has loaded it. updateUI reuses it, so pause and resume
     * redraw the notification without loading the image again.
     */
    GlideBitmapDrawable cloneBitmapDrawable;
    // The notification's cover load in flight; a newer track's load clears it.
    SimpleTarget notificationArtTarget;

    /**
     * Poll runnables of both players. Each one reposts itself on its own handler.
     */
    Runnable exoBufferRunnable, exoBufferRunnable2;
    Runnable mediaBufferRunnable, mediaBufferRunnable2;

    /**
     * Set when a start action has begun playback; stopPlayer clears it.
     */
    boolean hasStarted = false;
    /**
     * Position of each player in milliseconds. Its poll writes the value just before comparing it
     * with the last two seconds of the track.
     */
    int player1Value = 0;
    int player2Value = 0;

    /**
     * One-shot gates per player for the gapless poll: preparing the next track, starting the next
     * track, and counting play time. Each gate is cleared when its action runs, or on pause or
     * stop for the play-time gate, and seekUpdateStart on that player sets all three back to true.
     */
    boolean requiresNextTrackPreperation1 = true;
    boolean requiresPlayNextTrack1 = true;
    boolean shouldUpdatePlayTime1 = true;
    boolean requiresNextTrackPreperation2 = true;
    boolean requiresPlayNextTrack2 = true;
    boolean shouldUpdatePlayTime2 = true;

    /**
     * Queue index of the track prepared on the idle player, or -1 before prepareNextTrack has
     * picked one. playNextTrack and the gapless branch of onCompleteLogic read it.
     */
    int tempTrackPosition = -1;
    // Tracks passed over in a row, counted by passOverTrack.
    int passedOverTracks;

    /**
     * Play report of the track now playing. It is sent and replaced whenever another track starts,
     * and set to null when a track completes without gapless.
     */
    public TrackPlaying currentTrackPlaying;
    /**
     * ID returned by createPlayReport. The position polls treat a value of 0 or less as "no report
     * open" and only poll again.
     */
    private long currentTrackPlayingID;
    /**
     * The string "cache", "offline" or "stream" from checkState, copied into the next report that
     * createTrackPlaying builds.
     */
    String currentTrackPlayingState;
    /**
     * Path last resolved by determineTrackPath or getOfflineUrl. An empty string means no playable
     * source was found, or that a preview fetch is still running.
     */
    public String trackPath = null;

    /**
     * True only while a transient focus loss has paused a playing track. It lets onAudioFocusGain
     * resume exactly that pause.
     */
    boolean playbackPausedOnTransientFocusLoss = false;
    /**
     * Token the current mController was built from; updateSessionToken compares the session's
     * token against it.
     */
    private MediaSessionCompat.Token mSessionToken;

    /**
     * True after a "playing" notification has been posted in the foreground, false after a
     * "paused" one. updateSessionToken registers mCb only while it is true, and
     * continueDisplayingNotification reads the cached state only while it is false.
     */
    private boolean mStarted = false;
    /**
     * Chooses which controller is audible. Pause, resume, stop, seek and position reads act on
     * that one. The gapless switch in onCompleteLogic flips it, and every manual start or skip
     * sets it back to true.
     */
    private boolean isFirstPlayerActive = true;
    Bitmap largeImage;

    /**
     * Session states built once in setupPlaybackStates, each with position 0 and speed 0. The
     * radio variants leave out skip-to-previous.
     */
    PlaybackStateCompat PlaybackStatePlaying;
    PlaybackStateCompat PlaybackStatePlayingRadio;
    PlaybackStateCompat PlaybackStatePaused;
    PlaybackStateCompat PlaybackStatePausedRadio;
    PlaybackStateCompat PlaybackStateStopped;
    /**
     * Playback state cached from the controller or reported through mCb.
     */
    private PlaybackStateCompat mPlaybackState;


    /**
     * Stops both players and the track, which also resets the active entry to the first one, then
     * releases any lock still held after those stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopPlayer();
        stopPlayer2();
        stopTrack();
        stopSelf();

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Removing the app from recents ends playback fully: the notification is removed, both players
     * stop, the first entry becomes active again and the service stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopForeground(true);
        stopPlayer();
        stopPlayer2();
        stopTrack();
        stopSelf();
    }


    /**
     * Resumes only when the last focus event was a transient loss, with or without ducking, and
     * playback was paused because of it. The flag is cleared in every case, so a second gain does
     * not resume again.
     */
    private void onAudioFocusGain() {
        if ((lastKnowAudioState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                lastKnowAudioState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) &&
                playbackPausedOnTransientFocusLoss) {
            resumeTrack();
        }
        playbackPausedOnTransientFocusLoss = false;
        lastKnowAudioState = AudioManager.AUDIOFOCUS_GAIN;
    }

    /**
     * A permanent loss pauses playback and clears the flag, so a later focus gain will not resume
     * on its own.
     */
    private void onAudioFocusLoss() {
        playbackPausedOnTransientFocusLoss = false;
        lastKnowAudioState = AudioManager.AUDIOFOCUS_LOSS;

        if (mediaPlayerController.isPlaying() || mediaPlayerController2.isPlaying()) {
            pauseTrack();
        }
    }

    /**
     * Records whether this transient loss paused a playing track, so that onAudioFocusGain resumes
     * only in that case.
     */
    private void onAudioFocusLossTransient() {
        lastKnowAudioState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;

        if (mediaPlayerController.isPlaying() || mediaPlayerController2.isPlaying()) {
            pauseTrack();
            playbackPausedOnTransientFocusLoss = true;
        } else {
            playbackPausedOnTransientFocusLoss = false;
        }
    }

    private void onAudioFocusLossTransientCanDuck() {
        lastKnowAudioState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
        if (!mediaPlayerController.isPlaying()) {
            mediaPlayerController2.isPlaying();
        }
    }


    /**
     * Sends each focus change to its handler. Any other value, such as a transient gain, is
     * ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                onAudioFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                onAudioFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                onAudioFocusLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onAudioFocusLossTransientCanDuck();
                break;

        }
    }


    /**
     * Returns false, so MediaPlayer treats the error as not handled by this listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }


    /**
     * Starts playback as soon as asynchronous preparation finishes.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Broadcasts that a new track is set, posts the notification at once with the placeholder
     * cover, then loads the row-sized cover with Glide and posts the notification again once the
     * image is ready. The disk cache keeps the source image, so a later load of the same cover can
     * skip the network.
     */
    public void setUI(final Track track) {
        Intent intent = new Intent("simfySetUIAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        DisplayNotification(track, null);

        SimpleTarget target = new SimpleTarget<GlideBitmapDrawable>() {
            @Override
            public void onResourceReady(GlideBitmapDrawable bitmap, GlideAnimation glideAnimation) {
                cloneBitmapDrawable = bitmap;
                DisplayNotification(track, cloneBitmapDrawable);
            }
        };



        // Clearing the earlier target cancels its load, so a slow cover for the previous track
        // cannot replace this track's notification.
        if (notificationArtTarget != null) {
            Glide.clear(notificationArtTarget);
        }
        Glide.with(context)
                .load(imageController.getImageUrl(track, ImageSize.ROW))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.placeholder_album)
                .into(notificationArtTarget = target);

    }

    /**
     * Same steps as setUI, but for the gapless switch onto the prepared player, and with its own
     * broadcast action so that screens can tell the two cases apart.
     */
    public void setUINext(final Track track) {
        Intent intent = new Intent("simfyUINextTrackAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        DisplayNotification(track, null);

        SimpleTarget target = new SimpleTarget<GlideBitmapDrawable>() {
            @Override
            public void onResourceReady(GlideBitmapDrawable bitmap, GlideAnimation glideAnimation) {
                cloneBitmapDrawable = bitmap;
                DisplayNotification(track, cloneBitmapDrawable);
            }
        };

        if (notificationArtTarget != null) {
            Glide.clear(notificationArtTarget);
        }
        Glide.with(context)
                .load(imageController.getImageUrl(track, ImageSize.ROW))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.placeholder_album)
                .into(notificationArtTarget = target);
    }

    /**
     * Redraws the notification after a play-state change and reuses the last loaded cover. A null
     * cover gives the placeholder.
     */
    public void updateUI(Track track) {
        Intent intent = new Intent("simfyUpdateUIAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        DisplayNotification(track, cloneBitmapDrawable);
    }


    /**
     * Starts the active queue entry. It takes the locks, marks the session stopped and, only with
     * audio focus, chooses what to do with the track. Offline without a downloaded or cached copy,
     * or with a grey reason other than 0, the track is passed over. Otherwise the pass-over
     * counter resets and tryPlayTrack runs, unless the disable-connectivity preference is on and
     * the track has no local copy, in which case an alert is broadcast and playback pauses.
     */
    public void playTrack() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {}
        try {
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } catch (Exception e) {}
        // Marking the session stopped first means the resume action and onPlay treat it as stopped
        // until the notification sets playing or paused.
        mediaSession.setPlaybackState(PlaybackStateStopped);



        // Without focus nothing plays and the noisy receiver is not registered.
        if (RequestAudioFocus()) {
                try {
                    Track track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
                    List<String> downloadedTrackList = sessionController.getDownloadedTrackIDs();
                    List<String> cachedTrackList = sessionController.getCachedTrackIDs();

                    // No network and no local copy: this track cannot be played here, so
                    // passOverTrack moves on.
                    if (!checkConnectivity() && !downloadedTrackList.contains(String.valueOf(track.getTrackId())) && !cachedTrackList.contains(String.valueOf(track.getTrackId())))
                    {
                        passOverTrack(track);
                    }
                    else
                    {
                        // A grey reason of 0 means the track is playable; any other value skips
                        // it.
                        if (SimfyUtils.getGreyTrackReason(track, preferences, sessionController.getBrokenTrackIds()) == 0) {
                            passedOverTracks = 0;
                            // With connectivity disabled by preference, only downloaded or cached
                            // tracks play. Any other track broadcasts the alert and pauses.
                            if (preferences.getBoolean("preference_disable_connectivity", false)) {
                                if (downloadedTrackList.contains("" + track.getTrackId()) || cachedTrackList.contains("" + track.getTrackId())) {
                                    tryPlayTrack(track);
                                } else {
                                    showDisabledConnectivityAlert();
                                }
                            } else {
                                tryPlayTrack(track);
                            }
                        } else {
                            passOverTrack(track);
                        }
                    }
                } catch (Exception e) {}
            try {
                // Registered after each focus grant, so that unplugging headphones or a Bluetooth
                // change pauses playback.
                registerNoisyReceiver();
            }catch (Exception e){}
        }
    }

    /**
     * Skips an unplayable track by making the next entry active and calling playTrack again. This
     * can recurse through several skipped tracks. At the last entry it falls through to
     * onCompleteLogic. Once a whole round of the queue has been passed over (repeat wraps to the
     * first entry), playback stops, as at the end of a queue without repeat.
     */
    private void passOverTrack(Track track) {
        // The counter grows with each consecutive skip and resets when playTrack finds a playable
        // track or stopTrack runs. With 4 entries, the fifth skip in a row stops playback.
        if (++passedOverTracks > playerQueueController.getPlayerQueue().size()) {
            stopPlayer();
            stopPlayer2();
            stopTrack();
            return;
        }
        // Not at the last entry: the next entry becomes active, the state string is taken from the
        // track being skipped, and playTrack is called again.
        if(playerQueueController.getActiveTrackPosition() + 1 != playerQueueController.getPlayerQueue().size()) {
            playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition() + 1));
            currentTrackPlayingState = checkState(track);
                playTrack();
        }else {
            onCompleteLogic();
        }
    }

    /**
     * Only builds the request, without subscribing to it. The URL carries the user's access token,
     * the track ID, cdn=true and the quality, and callers subscribe to getTrackTokenObservable
     * afterwards.
     */
    void setupGetTrackTokenObservable(Track track, String quality){
        getTrackTokenObservable = simfyApi.getTrackTokens(constantsApi.getRailsBaseEndpoint() + "api/tracks/tokens_for_track_ids.json?" + "access_token=" + userController.getUser().getAccessToken() + "&ids=" + track.getTrackId() + "&cdn=true&quality=" + quality);
    }

    /**
     * Posts two TrackChangedEvents on the main thread, for the previously active track and for the
     * new one. It plays directly when a downloaded proxy URL exists or the track has no clip path.
     * Otherwise it fetches a fresh token, checks that the clip exists on the audio endpoint and
     * plays it, retrying once with the other quality after a 404. An empty token list, a
     * not-playable reason or a failed retry shows a toast instead.
     */
    private void tryPlayTrack(final Track track) {
        final String offlineUrl = getOfflineUrl(track);
        runOnUiThread(() -> eventBus.post(new TrackChangedEvent(playerQueueController.lastKnownActiveTrack)));
        runOnUiThread(() -> eventBus.post(new TrackChangedEvent((int) track.getTrackId())));

        // A downloaded copy, or no clip path at all, needs no token, so playTheTrack resolves the
        // path itself.
        if (offlineUrl != null || (track.getCdnClipD() == null) || track.getCdnClipD().isEmpty()) {
            playTheTrack(track,false);
        } else {
            // The token quality follows preference_download_quality, while createTrackPlaying
            // reports preference_audio_quality.
            setupGetTrackTokenObservable(track, QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_download_quality", false)));
            getTrackTokenSubscriber1 = new Subscriber<TrackTokensResponse>() {
                @Override
                public void onNext(TrackTokensResponse trackTokensResponse) {
                    // Only the first token is used, because the request names a single track.
                    if (trackTokensResponse.getTracks().size() > 0) {
                        currentPlayingTrackToken = trackTokensResponse.getTracks().get(0);
                        // A non-null reason from the server means the track may not be played.
                        if (currentPlayingTrackToken.getNotPlayableBecause() == null) {
                            doesTrackExistObservable1 = simfyApi.doesTrackExist(constantsApi.getAudioBaseEndpoint() + currentPlayingTrackToken.getCdnClipD());
                            doesTrackExistSubscriber1 = new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                    // The existence check completing without an error means the
                                    // clip is reachable. The token's track object is what gets
                                    // played.
                                    getTrackAndPlay(currentPlayingTrackToken);
                                    unsubscribeDoesTrackExistSubscriber1();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed host lookup, as when there is no network, ends
                                    // without a retry and without a toast.
                                    if (e instanceof UnknownHostException) {
                                        unsubscribeDoesTrackExistSubscriber1();
                                    } else if (e instanceof HttpException) {
                                        HttpException httpException = (HttpException)e;
                                        // On a 404 a new token is fetched at the opposite quality:
                                        // "high" becomes "low", and any other value becomes
                                        // "high". The existence check then runs once more, and a
                                        // second failure shows the toast.
                                        if (httpException.code() == 404) {
                                            // Retry with the other quality
                                            if (currentPlayingTrackToken.getQuality().equals("high")) {
                                                setupGetTrackTokenObservable(track, "low");
                                            } else {
                                                setupGetTrackTokenObservable(track, "high");
                                            }
                                            getTrackTokenSubscriber2 = new Subscriber<TrackTokensResponse>() {
                                                @Override
                                                public void onCompleted() {
                                                    getTrackTokenSubscriber2.unsubscribe();
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(TrackTokensResponse trackTokensResponse) {
                                                    if (trackTokensResponse.getTracks().size() > 0) {
                                                        currentPlayingTrackToken = trackTokensResponse.getTracks().get(0);
                                                        if (currentPlayingTrackToken.getNotPlayableBecause() == null) {
                                                            doesTrackExistObservable2 = simfyApi.doesTrackExist(constantsApi.getAudioBaseEndpoint() + currentPlayingTrackToken.getCdnClipD());
                                                            doesTrackExistSubscriber2 = new Subscriber<Void>() {
                                                                @Override
                                                                public void onCompleted() {
                                                                    getTrackAndPlay(currentPlayingTrackToken);
                                                                    unsubscribeDoesTrackExistSubscriber2();
                                                                }

                                                                @Override
                                                                public void onError(Throwable e) {
                                                                    showCantPlayTrack();
                                                                    unsubscribeDoesTrackExistSubscriber2();
                                                                }

                                                                @Override
                                                                public void onNext(Void aVoid) {

                                                                }
                                                            };
                                                            doesTrackExistObservable2.subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(doesTrackExistSubscriber2);
                                                        } else {
                                                            showCantPlayTrack();
                                                        }

                                                    } else {
                                                        showCantPlayTrack();
                                                    }
                                                }
                                            };
                                            getTrackTokenObservable.subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(getTrackTokenSubscriber2);

                                        } else if (httpException.code() == 401) {
                                            showCantPlayTrack();
                                            unsubscribeDoesTrackExistSubscriber1();
                                        } else {
                                            showCantPlayTrack();
                                            unsubscribeDoesTrackExistSubscriber1();
                                        }
                                    } else {
                                        unsubscribeDoesTrackExistSubscriber1();
                                    }
                                }

                                @Override
                                public void onNext(Void aVoid) {

                                }
                            };
                            doesTrackExistObservable1.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(doesTrackExistSubscriber1);
                        } else {
                            showCantPlayTrack();
                        }
                    } else {
                        showCantPlayTrack();
                    }

                }

                @Override
                public void onCompleted() {
                    getTrackTokenSubscriber1.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed token request is only logged: nothing plays and no toast is shown.
                    Log.e(TAG, "onError: Exception: ", e);
                }
            };
            getTrackTokenObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getTrackTokenSubscriber1);
        }
    }

    /**
     * Plays a track taken from a token response as a full track, not a preview.
     */
    private void getTrackAndPlay(Track track) {
        playTheTrack(track,false);
    }

    /**
     * Releases the first existence-check subscriber. Any exception, such as one from a subscriber
     * never created, is ignored.
     */
    private void unsubscribeDoesTrackExistSubscriber1() {
        try {
            doesTrackExistSubscriber1.unsubscribe();
        } catch (Exception e) {

        }
    }

    private void unsubscribeDoesTrackExistSubscriber2() {
        try {
            doesTrackExistSubscriber2.unsubscribe();
        } catch (Exception e) {

        }
    }

    /**
     * Only prepaid users are checked. The result is false when some balance remains but is less
     * than the track length, both compared in the same units. For example, a balance of 120 and a
     * length of 200 gives false, a balance of 0 gives true, and non-prepaid users always get true.
     */
    public boolean haveSufficientBalance(Track track) {
        if (userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context))) {
            long trackDuration = track.getLength();
            long prepaidBalance = prepaidTimeTracker.getTotalTimeRemaining();
            if (prepaidBalance > 0 && trackDuration > prepaidBalance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the first-song analytics event once, guarded by a stored boolean that is set right
     * after the event is sent.
     */
    private void logAirshipFirstTrackPlayEvent() {
        //airship play first track android
        if (!sharedPreferences.getBoolean(context.getString(R.string.preference_played_a_song), false)) {
            analyticsController.postAirshipEvent(AirshipCustomEvent.PLAYED_FIRST_SONG);
            sharedPreferences.edit()
                    .putBoolean(context.getString(R.string.preference_played_a_song), true)
                    .apply();
        }
    }

    /**
     * Sends the previous track's report and resets the play-time counter before building a report
     * for this track, so two reports never count at once. A report ID is opened unless the user is
     * preview-restricted and this is not yet the preview URL. When casting, the track goes to the
     * receiver; locally it plays only with enough prepaid balance, and otherwise it is prepared
     * without starting, the session is marked paused and a balance alert is broadcast.
     */
    private void playTheTrack(Track track, boolean isPreviewURL) {
        playReportingController.sendPlayReport(currentTrackPlaying);
        playReportingController.resetTrackPlayTime();

        currentTrackPlayingState = checkState(track);
        currentTrackPlaying = createTrackPlaying(track);

        // Preview-restricted users pass through here twice. First without a preview URL, when
        // determineTrackPath starts the preview fetch, and then with isPreviewURL true, and only
        // that second pass opens a report.
        if (!userController.isUserPreviewRestricted() || isPreviewURL) {
            currentTrackPlayingID = playReportingController.createPlayReport(currentTrackPlaying);
            currentTrackPlaying.setPlaying_id((int) currentTrackPlayingID);
        }

        //jellyfish media_play_android
        Track qTrack = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
        // Analytics use the title and artist of the queue's active entry, not of the token track
        // passed in.
        analyticsController.sendJellyfishEvent(new MediaPlayEvent(qTrack.getTitle() + " | " + qTrack.getArtistName()));

        if (isCastConnected()) {
            playTrack(track);
            Intent intent = new Intent("simfyStateChangedAction");
            intent.putExtra("resultValue", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            setUI(track);
            startCurrentUserCall();
        } else {
            // Both the playing and the insufficient-balance paths resolve the path with
            // determineTrackPath, which may also register the cache listener.
            if (haveSufficientBalance(track)) {
                mediaPlayerController.play(context, determineTrackPath(track, isPreviewURL));
                logAirshipFirstTrackPlayEvent();
                Intent intent = new Intent("simfyStateChangedAction");
                intent.putExtra("resultValue", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                setUI(track);
                startCurrentUserCall();
            } else {
                // Prepares the track without starting it, and marks the session paused so that a
                // later resume treats it as paused.
                mediaSession.setPlaybackState(PlaybackStatePaused);
                mediaPlayerController.prepareOnly(context, determineTrackPath(track, isPreviewURL));
                Intent intent = new Intent("insufficientBalanceAlertAction");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        // In radio mode, an original queue of 15 entries or fewer asks the radio to fetch more
        // tracks.
        boolean radioEnabled = sharedPreferences.getBoolean("RadioEnabled", false);
        int queueSize = playerQueueController.getOriginalPlayerQueue().size();
        if (radioEnabled && queueSize <= 15) {
            eventBus.post(new RadioShouldFetchMoreTracksEvent());
        }
    }

    /**
     * Builds a play report from the playing ID (username, "/android/" and the local time with
     * milliseconds and zone offset), the play type, the time played so far, the audio-quality
     * preference, a UTC timestamp, the cache state, the playlist, the prepaid purchase ID, shuffle
     * and repeat.
     */
    private TrackPlaying createTrackPlaying(Track track) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        String dateStr = df.format(new Date());
        String playingID = userController.getUser().getUsername() + "/android/" + dateStr;

        long trackId = track.getTrackId();

        // Preview restriction wins over everything else. Then radio mode picks prepaid radio or
        // radio play, and otherwise prepaid or on-demand, each sent as the numeric code in string
        // form.
        String playType;
        if (userController.isUserPreviewRestricted()) {
            playType = String.valueOf(PlayReportingController.PlayType.Preview.code);
        } else if (sharedPreferences.getBoolean("RadioEnabled", false)) {
            if (userController.checkSubscription(SubscriptionType.PREPAID)) {
                playType = String.valueOf(PlayReportingController.PlayType.PrepaidRadio.code);
            } else {
                playType = String.valueOf(PlayReportingController.PlayType.RadioPlay.code);
            }
        } else {
            if (userController.checkSubscription(SubscriptionType.PREPAID)) {
                playType = String.valueOf(PlayReportingController.PlayType.Prepaid.code);
            } else {
                playType = String.valueOf(PlayReportingController.PlayType.OnDemand.code);
            }
        }

        Long playingDuration = (long) playReportingController.getTrackPlayTime();
        String quality = QualityFromBoolean.getQuality(preferences.getBoolean("preference_audio_quality", false));
        //Current datetime in UTC
        String fDt;
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        df1.setTimeZone(TimeZone.getTimeZone("UTC"));
        fDt = df1.format(new Date());
        String playingState = currentTrackPlayingState;
        long playlistId = playerQueueController.getCurrentPlaylistID();
        // Stays 0 for non-prepaid users and whenever no prepaid purchase is active.
        long subscriptionId = 0;
        if (userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context))) {
            PrepaidPurchase p = prepaidTimeTracker.getActivePrepaidPurchase();
            if (p != null) {
                subscriptionId = p.getId();
            }
        }
        // Repeat is read through the resource key preference_repeat, while the queue logic
        // elsewhere reads the literal key "Repeat".
        int repeat = sharedPreferences.getInt(getString(R.string.preference_repeat), 0);
        // 2 when the transient shuffle preference is on, otherwise 1 for shuffle, otherwise 0.
        // Transient shuffle wins when both are set.
        int shuffle = 0;
        if (preferences.getBoolean(context.getResources().getString(R.string.preference_shuffle_transient), false)) {
            shuffle = 2;
        } else if (preferences.getBoolean(context.getResources().getString(R.string.preference_shuffle), false)) {
            shuffle = 1;
        }

        return new TrackPlaying(playingID, trackId, playType, playingDuration, quality, fDt, playingState, playlistId, subscriptionId, shuffle, repeat);

    }

    /**
     * Cached wins over downloaded: an ID found in both lists returns "cache". Matching compares
     * the decimal string of the ID exactly, so 42 matches "42" but not "420".
     */
    private String checkState(Track track) {
        List<String> cachedTrackList = sessionController.getCachedTrackIDs();
        boolean found = false;
        for (String i : cachedTrackList) {
            if (i.equals("" + track.getTrackId())) {
                found = true;
                break;
            }
        }
        if (found) {
            return "cache";
        }
        List<String> offlineTrackList = sessionController.getDownloadedTrackIDs();
        boolean foundOffline = false;
        for (String i : offlineTrackList) {
            if (i.equals("" + track.getTrackId())) {
                foundOffline = true;
                break;
            }
        }
        if (foundOffline) {
            return "offline";
        }
        return "stream";
    }

    /**
     * Chooses the external or internal cache proxy by preference_external_storage, for new cache
     * entries and for listener removal.
     */
    private HttpProxyCacheServer getHttpProxyCacheServer() {
        if (preferences.getBoolean("preference_external_storage", false)) {
            return httpProxyCacheServerExternal;
        } else {
            return httpProxyCacheServerInternal;
        }
    }

    /**
     * Returns a proxy URL when a file for the track exists in internal storage, then in external
     * storage, and null otherwise. A file counts when its name contains the ID's digits. Casting
     * always returns null, so the receiver streams from the network. The method also sets
     * trackPath and registers this service as a cache listener, so onCacheAvailable hears when the
     * proxy holds the whole file.
     */
    private String getOfflineUrl(Track track) {
        if (isCastConnected()) {
            return null;
        }
        if (storageController.internalStorageTrackCount() > 0) {
            for (File downloadedFile : storageController.getInternalFiles()) {
                if (downloadedFile.getName().contains("" + track.getTrackId())) {
                    {
                        String proxyUrl;
                        // The proxy key is the CDN URL with "&TrackID=" and the ID appended, the
                        // same form determineTrackPath uses, so both paths ask the proxy for the
                        // same URL.
                        httpProxyCacheServerInternal.registerCacheListener(this, constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                        proxyUrl = httpProxyCacheServerInternal.getProxyUrl(constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                        trackPath = proxyUrl;
                        if (trackPath != null) {
                            return trackPath;
                        }
                    }
                }
            }
        }
        if (storageController.externalStorageTrackCount() > 0) {
            for (File downloadedFile : storageController.getExternalFiles()) {
                if (downloadedFile.getName().contains("" + track.getTrackId())) {
                    {
                        String proxyUrl;
                        httpProxyCacheServerExternal.registerCacheListener(this, constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                        proxyUrl = httpProxyCacheServerExternal.getProxyUrl(constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                        trackPath = proxyUrl;
                        if (trackPath != null) {
                            return trackPath;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Preview-restricted users get the preview clip. When no clip is present, a preview fetch
     * starts and an empty path is returned, and the fetch later calls playTheTrack again with the
     * clip. For other users, casting streams the CDN URL; locally a downloaded file wins, then,
     * when online, either the cache proxy or the plain CDN URL depending on the caching setting.
     * Offline with no file, the result is an empty string.
     */
    private String determineTrackPath(Track track, Boolean isPreviewURL) {
        trackPath = null;
        if (userController.isUserPreviewRestricted()) {
            //Preview-restricted users only get preview clips
            if (isPreviewURL) {
                //Track with preview url
                trackPath = track.getCdnClipP();
                // The preview clip is cleared after it is read, so the next play of the same track
                // object fetches a preview again.
                track.setCdnClipP(null);
            } else {
                //Get preview track
                track.setCdnClipP(null);
                // The fetch runs asynchronously; the empty path returned below is what the player
                // receives in the meantime.
                getTrackPreview(track);
                trackPath = "";
            }
            return convertPreviewUrl(trackPath);
        } else {
            if (isCastConnected()) {
                //No caching if we have cast connected
                trackPath = constantsApi.getAudioBaseEndpoint() + track.getCdnClipD();
            } else {
                // A downloaded copy is preferred even when online.
                trackPath = getOfflineUrl(track);
                if (trackPath == null) {
                    if (checkConnectivity()) {
                        if (cachingController.checkCachingIsEnabled()) {
                            //Use cache
                            String proxyUrl;
                            getHttpProxyCacheServer().registerCacheListener(this, constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                            proxyUrl = getHttpProxyCacheServer().getProxyUrl(constantsApi.getAudioBaseEndpoint() + track.getCdnClipD() + "&TrackID=" + track.getTrackId());
                            trackPath = proxyUrl;
                        } else {
                            //No cache
                            trackPath = constantsApi.getAudioBaseEndpoint() + track.getCdnClipD();
                        }
                    }
                    else
                    {
                        trackPath = "";
                    }
                }
            }
        }

        return trackPath;
    }

    /**
     * When ConstantsApi.SPLIT_ENDPOINTS is set, one host name in the preview URL is swapped for
     * another. Otherwise the URL is returned unchanged.
     */
    private String convertPreviewUrl(String url) {
        if (ConstantsApi.SPLIT_ENDPOINTS) {
            return url.replace("legacy-host.example", "current-host.example");
        }
        return url;
    }

    private void getTrackPreview(Track track) {
        getPreviewUrl(track);
    }

    /**
     * Asks the server for the track at low quality with the two filter flags set. A non-empty
     * preview clip is stored and played as a preview, while an empty one asks the server to
     * generate a preview. Errors are logged and broadcast as the general error message.
     */
    private void getPreviewUrl(final Track track) {
        simfyApi.getTrackFiltered(track.getTrackId(), userController.getUser().getAccessToken(), "low", true, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TrackResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                        showErrorAlert(context.getResources().getString(R.string.error_message_general));
                    }

                    @Override
                    public void onNext(TrackResponse trackResponse) {
                        if (trackResponse.getTrack().getCdnClipP() != null && trackResponse.getTrack().getCdnClipP().length() > 0) {
                            track.setCdnClipP(trackResponse.getTrack().getCdnClipP());
                            playTheTrack(track, true);
                        } else {
                            generateTrackPreview(track);
                        }
                    }
                });
    }

    /**
     * Shows the generating alert, requests generation at low quality, and dismisses the alert on
     * completion or on error. On success the returned clip is stored on the track and played as a
     * preview; an unsuccessful response only broadcasts the general error.
     */
    private void generateTrackPreview(final Track track) {
        showPreviewGenerationAlert();
        simfyApi.generateTrackPreview(constantsApi.getRailsBaseEndpoint() + "api/preview/generate/" + track.getTrackId() + ".json?access_token=" + userController.getUser().getAccessToken() + "&quality=low")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TrackPreviewResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissPreviewGenerationAlert();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissPreviewGenerationAlert();
                        SimfyUtils.logExeption(TAG, e);
                        showErrorAlert(context.getResources().getString(R.string.error_message_general));
                    }

                    @Override
                    public void onNext(TrackPreviewResponse trackPreviewResponse) {
                        if (trackPreviewResponse.getSuccess()) {
                            track.setCdnClipP(trackPreviewResponse.getCdnClipP());
                            playTheTrack(track, true);
                        } else {
                            showErrorAlert(getResources().getString(R.string.error_message_general));
                        }
                    }
                });
    }

    /**
     * Runs when the session check finds the account active on another device or session. It
     * broadcasts that, pauses playback and cancels both session-check subscriptions, so polling
     * stays off until the next startCurrentUserCall.
     */
    private void pingPong() {
        Intent intent = new Intent("simfyPingPongAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        pauseTrack();
        try {
            getCurrentUserObservableSubscription.unsubscribe();
            setCurrentUserObservableSubscription.unsubscribe();
            getCurrentUserObservableSubscription = null;
            setCurrentUserObservableSubscription = null;
        } catch (Exception e) {}
    }

    /**
     * Broadcasts the disabled-connectivity alert and pauses whatever is playing.
     */
    private void showDisabledConnectivityAlert() {
        Intent intent = new Intent("disabledConnectivityAction");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        pauseTrack();
    }

    /**
     * Broadcasts an error for screens to show, with the text under the "error_message" extra.
     */
    private void showErrorAlert(String message) {
        Intent intent = new Intent("errorActions");
        intent.putExtra("error_message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The preview-generation alert is shown and dismissed through two separate broadcast actions,
     * sent around the generation request.
     */
    private void showPreviewGenerationAlert() {
        Intent intent = new Intent("previewActions");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void dismissPreviewGenerationAlert() {
        Intent intent = new Intent("dissmissPreviewActions");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }



    /**
     * Pauses the active local player and stops counting its play time, pauses the receiver when
     * casting, then broadcasts the stopped state and redraws the notification. Exceptions, such as
     * an empty queue, are swallowed.
     */
    public void pauseTrack() {
        try {
            if (isFirstPlayerActive) {
                mediaPlayerController.pause();
                shouldUpdatePlayTime1 = false;
            } else {
                mediaPlayerController2.pause();
                shouldUpdatePlayTime2 = false;
            }

            try {
                if (isCastConnected()) {
                    castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().pause();
                }
            } catch (Exception e) {}


            Track track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
            Intent intent = new Intent("simfyStateChangedAction");
            intent.putExtra("resultValue", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            updateUI(track);
        } catch (Exception e) {}
    }

    /**
     * Restarts the session check, broadcasts the playing state, resumes the active local player
     * and its play-time counting, resumes the receiver when casting, and redraws the notification.
     * The broadcast goes out before the resume, so the UI changes even if the resume throws.
     */
    public void resumeTrack() {
        try
        {
            startCurrentUserCall();
            Intent intent = new Intent("simfyStateChangedAction");
            intent.putExtra("resultValue", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            if (isFirstPlayerActive) {
                mediaPlayerController.resume();
                shouldUpdatePlayTime1 = true;
            } else {
                mediaPlayerController2.resume();
                shouldUpdatePlayTime2 = true;
            }

            try {
                if (isCastConnected()) {
                    castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
                }
            } catch (Exception e) {
                    Log.i(TAG, "resumeTrack: Exception: " + e);
                }

                updateUI(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
        } catch (Exception e) {}
}

    /**
     * Resets the skip counter, stops the active player and its play-time counting, and marks the
     * session stopped. It then cancels the session check, which also abandons focus, makes the
     * first queue entry active, broadcasts the stop, cancels notification 1337 and leaves the
     * foreground. The finally block makes player 1 active again even when a step throws.
     */
    public void stopTrack() {
        passedOverTracks = 0;
        try {
            if (isFirstPlayerActive) {
                mediaPlayerController.stop();
                shouldUpdatePlayTime1 = false;
            } else {
                mediaPlayerController2.stop();
                shouldUpdatePlayTime2 = false;
            }
            mediaSession.setPlaybackState(PlaybackStateStopped);

            // This reaches the session's own callback, whose onStop only calls super.
            mTransportControls.stop();
            stopCurrentUserCall();
            // An empty queue throws here, which skips the broadcasts and the notification removal.
            Track track = playerQueueController.getPlayerQueue().get(0);
            playerQueueController.setActiveTrack(track);
            Intent intent = new Intent("simfyStateChangedAction");
            intent.putExtra("resultValue", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Intent intent2 = new Intent("simfyUpdateUIStopAction");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

            // 1337 is the ID every notification in this service is posted under.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1337);
            stopForeground(true);



        } catch (Exception e) {}
        finally {
            isFirstPlayerActive = true;
        }

    }

    /**
     * Returns null, so the service cannot be bound; it is driven by start intents and
     * media-session callbacks.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Exposes the application-wide dependency component held by MyApplication.
     */
    public ApplicationComponent getApplicationComponent() {
        MyApplication application = (MyApplication) getApplication();
        return application.getApplicationComponent();
    }

    /**
     * Injects dependencies first, because setupPlayer1 and setupPlayer2 use the injected
     * controllers. It then creates a partial wake lock, which keeps the CPU running while the
     * screen may sleep, a high-performance Wi-Fi lock, the media session, the handlers, the player
     * listeners and the session states.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) this.getApplication()).getApplicationComponent().inject(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "simfy_wakelock");
        final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "simfy_wifilock");

        // Replaces the injected preferences with the default preferences file of this service.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mediaSession = new MediaSessionCompat(this, "SimfyMusicService");


        mediaButtonIntent
                = new Intent(Intent.ACTION_MEDIA_BUTTON);

        // Request code 0 with no flags. Together with FLAG_HANDLES_MEDIA_BUTTONS, this lets the
        // session receive media-button presses.
        mediaButtonReceiverPendingIntent
                = PendingIntent.getBroadcast(context,
                0, mediaButtonIntent, 0);

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setMediaButtonReceiver(mediaButtonReceiverPendingIntent);

        exoBufferHandler = new Handler();
        mediaHandler = new Handler();
        exoBufferHandler2 = new Handler();
        mediaHandler2 = new Handler();
        handler = new Handler();
        // The poll loops start here, before any track is chosen. They only poll again until a
        // report ID exists and the player is playing.
        setupPlayer1();
        setupPlayer2();
        setupPlaybackStates();

    }

    /**
     * Playing and paused offer previous, play/pause, play, pause and next. The radio variants and
     * the stopped state offer everything except previous.
     */
    private void setupPlaybackStates() {
        PlaybackStatePlaying = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build();

        PlaybackStatePlayingRadio = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build();

        PlaybackStatePaused = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build();

        PlaybackStatePausedRadio = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build();

        PlaybackStateStopped = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_STOPPED, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                .build();


    }

    /**
     * Starts the once-a-second poll for player 1 and wires its callbacks. While player 1 is
     * active, playing and has an open report, each tick broadcasts position and duration and
     * counts play time. With gapless on, it prepares the next track on player 2 past 65% of the
     * duration and starts that track when the crossfade window begins. Completion goes to
     * onCompleteLogic, and a seek re-arms the gapless gates.
     */
    private void setupPlayer1() {
        if (mediaHandler != null) {
            mediaHandler.removeMessages(0);
            mediaHandler.sendEmptyMessage(0);
            mediaBufferRunnable = new Runnable() {

                @Override
                public void run() {
                    if (isFirstPlayerActive) {
                        // Player 1 just re-polls while idle. Idle means not playing, no play
                        // report opened yet (ID <= 0), or the session stopped. While a cast
                        // session is connected this condition is false, and the else branch
                        // forwards the remote position and duration.
                        if (!isCastConnected() && (mediaPlayerController == null || !mediaPlayerController.isPlaying() || currentTrackPlayingID <= 0 || mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED)) {
                            try {
                                if (isCastConnected()) {
                                    String position = getCurrentPosition();
                                    checkDuration();
                                    sendSeekBroadcast(position);
                                    if (shouldUpdatePlayTime1 && Integer.parseInt(position) > 0) {
                                        playReportingController.updateTrackPlayTime(currentTrackPlayingID);
                                        updatePlayDuration();
                                    }
                                }
                            }catch (Exception e){}
                            // Idle: check again in one second.
                            mediaHandler.postDelayed(this, 1000);

                        } else {
                                // Position is in tenths of a second, and comes from the receiver
                                // while casting. For example, 65,432 ms gives "654".
                                String position = getCurrentPosition();
                                checkDuration();
                                sendSeekBroadcast(position);
                                if (!isCastConnected()) {
                                    if (cachingController.checkGaplessIsEnabled()) {
                                        // position / 10 is whole seconds, and the threshold is 65
                                        // per full 100 s of duration, using integer division. A
                                        // 200,000 ms track gives 2 * 65 = 130, so preparation
                                        // starts at position "1310". Under 100 s the threshold is
                                        // 0, so preparation starts after one second.
                                        if (Integer.parseInt(position) / 10 > mediaPlayerController.getDuration() / 1000 / 100 * 65 && requiresNextTrackPreperation1) {
                                            requiresNextTrackPreperation1 = false;
                                            tempTrackPosition = -1;
                                            prepareNextTrack();
                                        }

                                        // position * 100 is milliseconds, compared against the
                                        // duration minus the crossfade amount times 100. With a
                                        // duration of 200,000 and an amount of 50, the next track
                                        // starts once position reaches 1950.
                                        if ((Integer.parseInt(position) * 100) >= (mediaPlayerController.getDuration() - cachingController.getGaplessCrossfadeAmount() * 100) && mediaPlayerController.getDuration() > 0 && requiresPlayNextTrack1) {
                                            requiresPlayNextTrack1 = false;
                                            playNextTrack();
                                        }
                                    }
                                    // Until the next track has started, the loop speeds up to 100
                                    // ms during the last two seconds of a gapless track, from
                                    // 198,000 ms for a 200,000 ms track, and counts play time only
                                    // on whole seconds. Otherwise it polls every second and counts
                                    // each tick.
                                    if (requiresPlayNextTrack1) {
                                        player1Value = Integer.parseInt(position) * 100;
                                        long timeLeft = mediaPlayerController.getDuration() - 2000;
                                        if (cachingController.checkGaplessIsEnabled() && player1Value >= timeLeft && timeLeft >= 0) {
                                            // player1Value is a multiple of 100, so % 1000 == 0
                                            // holds once every ten fast ticks. Position 1985 gives
                                            // 198,500 and no count, while 1990 gives 199,000 and
                                            // one count.
                                            if (player1Value % 1000 == 0 && shouldUpdatePlayTime1 && Integer.parseInt(position) > 0) {
                                                playReportingController.updateTrackPlayTime(currentTrackPlayingID);
                                                updatePlayDuration();
                                            }
                                            mediaHandler.postDelayed(this, 100);
                                        } else {
                                            mediaHandler.postDelayed(this, 1000);

                                            if (shouldUpdatePlayTime1 && Integer.parseInt(position) > 0) {
                                                playReportingController.updateTrackPlayTime(currentTrackPlayingID);
                                                updatePlayDuration();
                                            }
                                        }
                                    } else {
                                        // Once the next track has started, player 1 keeps polling
                                        // each second without counting time for the new report.
                                        mediaHandler.postDelayed(this, 1000);
                                    }
                                } else {
                                    // While casting, this branch runs every second; the receiver's
                                    // position and duration were already broadcast above.
                                    mediaHandler.postDelayed(this, 1000);
                                }


                        }

                    } else {
                        // Player 2 is active, so this loop stays alive for when player 1 becomes
                        // active again.
                        mediaHandler.postDelayed(this, 1000);
                    }
                }
            };

            // First run one second after setup; from then on the runnable reposts itself.
            mediaHandler.postDelayed(mediaBufferRunnable, 1000);
        }

        // The controller reports completion, seeks, buffering and parse failures through this
        // listener.
        mediaPlayerController.setStateChangeListener(new MediaPlayerController.StateChangeListener() {
            @Override
            public void onPlaybackComplete() {
                onCompleteLogic();
            }

            // A seek may land before the 65% point or the crossfade point again, so all three
            // gates are set back to true.
            @Override
            public void seekUpdateStart() {
                requiresNextTrackPreperation1 = true;
                requiresPlayNextTrack1 = true;
                shouldUpdatePlayTime1 = true;
            }

            @Override
            public void seekUpdateStop() {

            }

            // Sends the buffer position as an int extra, while the ExoPlayer poll below sends the
            // same action with a string extra.
            @Override
            public void bufferUpdateStart(int bufferPosition) {
                Intent intent = new Intent("simfyBufferAction");
                intent.putExtra("resultValue", bufferPosition);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // Starts a one-second buffer poll for player 1, reading a list from
            // getExoBufferPosition whose index 0 is a boolean and index 1 the buffered position.
            // The poll reposts only while that boolean is false, and keeps waiting without reading
            // while player 2 is active.
            @Override
            public void bufferUpdateExoStart() {
                if (isFirstPlayerActive && exoBufferHandler != null) {
                    exoBufferHandler.removeMessages(0);
                    exoBufferHandler.sendEmptyMessage(0);
                }

                exoBufferRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isFirstPlayerActive) {
                            if (exoBufferHandler != null) {
                                List<Object> currentPosition = mediaPlayerController.getExoBufferPosition();
                                Intent intent = new Intent("simfyBufferAction");
                                intent.putExtra("resultValue", "" + currentPosition.get(1));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                try {
                                    bufferProgress1 = Integer.parseInt(currentPosition.get(1).toString());
                                } catch (Exception e) {}
                                try {
                                    // Errors from casting or parsing the list items stop this poll
                                    // silently.
                                    if (!(boolean) currentPosition.get(0) && (long) currentPosition.get(1) <= bufferProgress1) {
                                        exoBufferHandler.postDelayed(this, 1000);
                                    }
                                }catch (Exception e){}
                            }
                        } else {
                            exoBufferHandler.postDelayed(this, 1000);
                        }

                    }
                };

                exoBufferHandler.postDelayed(exoBufferRunnable, 1000);
            }

            @Override
            public void bufferUpdateExoStop() {
                exoBufferHandler.removeMessages(0);
            }

            // Broadcasts the string form of the active track under "failedId".
            @Override
            public void FileParseFailed() {
                Intent intent = new Intent("fileParserFailedAction");
                intent.putExtra("failedId", "" + playerQueueController.getActiveTrack());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }


    /**
     * Short toast, used by every failed token or existence-check branch.
     */
    private void showCantPlayTrack() {
        Toast.makeText(getApplicationContext(), "Unable to play track", Toast.LENGTH_SHORT).show();
    }



    /**
     * True only when a cast session exists and is connected. Any exception from the cast framework
     * counts as not connected.
     */
    private boolean isCastConnected() {
        try {
            return castContext.getSessionManager().getCurrentCastSession() != null && castContext.getSessionManager().getCurrentCastSession().isConnected();
        } catch (Exception e) {}
        return false;
    }
    /**
     * Broadcasts the duration in whole seconds, taken from the receiver's stream duration when
     * casting and from player 1 otherwise. For example, 215,700 ms gives 215.
     */
    private void checkDuration() {
        if (isCastConnected()) {
            Intent intent = new Intent("updateDurationActions");
            intent.putExtra("duration", (int) castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration() / 1000);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            try {
                Intent intent = new Intent("updateDurationActions");
                intent.putExtra("duration", (int) mediaPlayerController.getDuration() / 1000);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Player 2's version of checkDuration, with no cast branch.
     */
    private void checkDuration2() {
        try {

                Intent intent = new Intent("updateDurationActions");
                intent.putExtra("duration", (int) mediaPlayerController2.getDuration() / 1000);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        } catch (Exception e) {

        }
    }

    /**
     * Adds one to the report's playing duration. The polls call it about once per second of
     * playback, so the value counts seconds.
     */
    private void updatePlayDuration() {
        long duration = currentTrackPlaying.getPlaying_duration() + 1;
        currentTrackPlaying.setPlaying_duration(duration);
    }

    /**
     * Gapless handover at the crossfade point: the outgoing player drops to 0.8 volume and the
     * prepared idle player is resumed, so both sound together briefly. The previous report is
     * sent, a new report is opened for the track at tempTrackPosition, and a TrackChangedEvent is
     * posted. isFirstPlayerActive is flipped later, in onCompleteLogic, when the outgoing track
     * completes.
     */
    private void playNextTrack() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {}
        try {
            if (wifiLock != null && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } catch (Exception e) {}
        try {
            // If tempTrackPosition is still -1, this throws and the catch skips the whole
            // handover.
            Track track = playerQueueController.getPlayerQueue().get(tempTrackPosition);
            if (haveSufficientBalance(track)) {

                {
                    // While player 1 is active, player 2 holds the prepared track, and the
                    // reverse.
                    if (isFirstPlayerActive) {

                            mediaPlayerController.setVolume(.8f);
                            mediaPlayerController2.resume();

                    } else {

                            mediaPlayerController2.setVolume(.8f);
                            mediaPlayerController.resume();

                    }
                }
            }else{
                // Without enough prepaid balance the prepared player is not started; the session
                // shows paused and the alert is broadcast.
                mediaSession.setPlaybackState(PlaybackStatePaused);

                Intent intent = new Intent("insufficientBalanceAlertAction");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }


            // The report switch happens in both branches.
            playReportingController.sendPlayReport(currentTrackPlaying);
            currentTrackPlayingState = checkState(track);
            currentTrackPlaying = createTrackPlaying(track);
            currentTrackPlayingID = playReportingController.createPlayReport(currentTrackPlaying);
            currentTrackPlaying.setPlaying_id((int) currentTrackPlayingID);
            eventBus.post(new TrackChangedEvent((int) track.getTrackId()));
        } catch (Exception e) {}

    }

    /**
     * Mirror of setupPlayer1 for player 2. Its loop works only while player 2 is active, has no
     * cast branch, and with gapless on prepares the next track onto player 1.
     */
    private void setupPlayer2() {
        if (mediaHandler2 != null) {
            mediaHandler2.removeMessages(0);
            mediaHandler2.sendEmptyMessage(0);
            mediaBufferRunnable2 = new Runnable() {

                @Override
                public void run() {

                    // While player 1 is active this loop only reposts itself every second.
                    if (!isFirstPlayerActive) {
                        if (mediaPlayerController2 == null || !mediaPlayerController2.isPlaying() || currentTrackPlayingID <= 0 || mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_STOPPED) {
                            mediaHandler2.postDelayed(this, 1000);
                        } else {
                            String position = getCurrentPosition();
                            checkDuration2();
                            sendSeekBroadcast(position);
                            if (cachingController.checkGaplessIsEnabled()) {
                                long remainTrackDuration = mediaPlayerController2.getDuration() / 1000 / 100;
                                long f = (Integer.parseInt(position) / 10);
                                // Same 65% rule as player 1. A track of 100 to 199 s prepares the
                                // next one once more than 65 s have played.
                                if (Integer.parseInt(position) / 10 > mediaPlayerController2.getDuration() / 1000 / 100 * 65 && requiresNextTrackPreperation2) {
                                    requiresNextTrackPreperation2 = false;
                                    tempTrackPosition = -1;
                                    prepareNextTrack();
                                }

                                // Same crossfade-window rule as player 1, here starting playback
                                // on player 1.
                                if ((Integer.parseInt(position) * 100) >= (mediaPlayerController2.getDuration() - cachingController.getGaplessCrossfadeAmount() * 100) && mediaPlayerController2.getDuration() > 0 && requiresPlayNextTrack2) {
                                    requiresPlayNextTrack2 = false;
                                    playNextTrack();
                                }
                            }
                            // Same last-two-seconds speed-up and whole-second counting as player
                            // 1.
                            if (requiresPlayNextTrack2) {
                                player2Value = Integer.parseInt(position) * 100;
                                long timeLeft = mediaPlayerController2.getDuration() - 2000;
                                if (cachingController.checkGaplessIsEnabled() && player2Value >= timeLeft && timeLeft >= 0) {
                                    if (player2Value % 1000 == 0 && shouldUpdatePlayTime2 && Integer.parseInt(position) > 0) {
                                        playReportingController.updateTrackPlayTime(currentTrackPlayingID);
                                        updatePlayDuration();
                                    }
                                    mediaHandler2.postDelayed(this, 100);
                                } else {
                                    mediaHandler2.postDelayed(this, 1000);

                                    if (shouldUpdatePlayTime2 && Integer.parseInt(position) > 0) {
                                        playReportingController.updateTrackPlayTime(currentTrackPlayingID);
                                        updatePlayDuration();
                                    }
                                }
                            } else {
                                mediaHandler2.postDelayed(this, 1000);
                            }
                        }

                    } else {
                        // Keeps the loop alive while player 1 is active.
                        mediaHandler2.postDelayed(this, 1000);
                    }
                }
            };

            mediaHandler2.postDelayed(mediaBufferRunnable2, 1000);
        }

        // Player 2's callbacks match player 1's but reset the player-2 gates.
        mediaPlayerController2.setStateChangeListener(new MediaPlayerController2.StateChangeListener() {
            @Override
            public void onPlaybackComplete() {
                onCompleteLogic();
            }

            // Re-arms player 2's gates so that its next-track preparation and crossfade can fire
            // again after a seek.
            @Override
            public void seekUpdateStart() {
                requiresNextTrackPreperation2 = true;
                requiresPlayNextTrack2 = true;
                shouldUpdatePlayTime2 = true;
            }

            @Override
            public void seekUpdateStop() {

            }

            @Override
            public void bufferUpdateStart(int bufferPosition) {
                Intent intent = new Intent("simfyBufferAction");
                intent.putExtra("resultValue", bufferPosition);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // Player 2's buffer poll, running only while player 2 is active.
            @Override
            public void bufferUpdateExoStart() {
                if (!isFirstPlayerActive && exoBufferHandler2 != null) {
                    exoBufferHandler2.removeMessages(0);
                    exoBufferHandler2.sendEmptyMessage(0);
                }

                exoBufferRunnable2 = new Runnable() {
                    @Override
                    public void run() {
                        // Same list layout as player 1's poll, but parsing and casting are not
                        // wrapped in try blocks here.
                        if (!isFirstPlayerActive) {
                            if (exoBufferHandler2 != null) {
                                List<Object> currentPosition = mediaPlayerController2.getExoBufferPosition();
                                Intent intent = new Intent("simfyBufferAction");
                                intent.putExtra("resultValue", "" + currentPosition.get(1));
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                bufferProgress2 = Integer.parseInt(currentPosition.get(1).toString());
                                if (!(boolean) currentPosition.get(0) && (long) currentPosition.get(1) <= bufferProgress2) {
                                    exoBufferHandler2.postDelayed(this, 1000);
                                }
                            }

                        } else {
                            exoBufferHandler2.postDelayed(this, 1000);
                        }

                    }
                };

                exoBufferHandler2.postDelayed(exoBufferRunnable2, 1000);
            }

            @Override
            public void bufferUpdateExoStop() {
                exoBufferHandler2.removeMessages(0);
            }

            @Override
            public void FileParseFailed() {
                Intent intent = new Intent("fileParserFailedAction");
                intent.putExtra("failedId", "" + playerQueueController.getActiveTrack());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Handles a finished track. Without gapless it sends the report, marks the session stopped and
     * picks the next entry: the same track for repeat 2, otherwise the next one. At the last
     * entry, repeat 1 wraps to the first, repeat 2 replays, and anything else stops. With gapless,
     * the prepared player becomes active and the queue moves to tempTrackPosition, with the same
     * wrap rules at the last entry. In radio mode with 15 or fewer original entries, more tracks
     * are requested.
     */
    private void onCompleteLogic() {
        // Recorded so that tryPlayTrack can post a TrackChangedEvent for the outgoing track.
        playerQueueController.lastKnownActiveTrack = playerQueueController.getActiveTrack();
        boolean gapless = cachingController.checkGaplessIsEnabled();
        if (!gapless) {
            playReportingController.sendPlayReport(currentTrackPlaying);
            playReportingController.resetTrackPlayTime();
            currentTrackPlaying = null;
            currentTrackPlayingID = 0;
            currentTrackPlayingState = null;
            mediaSession.setPlaybackState(PlaybackStateStopped);
            // Not yet at the last entry of the play queue.
            if (playerQueueController.getActiveTrackPosition() != playerQueueController.getPlayerQueue().size() - 1) {
                Track track;
                if (!sharedPreferences.getBoolean("RadioEnabled", false)) {
                    // Repeat 2 replays the current entry; any other value takes the next one.
                    if (sharedPreferences.getInt("Repeat", 0) == 2) {
                        track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
                    } else {
                        track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition() + 1);
                    }
                } else {
                    track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition() + 1);
                }

                 if(SimfyUtils.getGreyTrackReason(track, preferences, sessionController.getBrokenTrackIds()) == 0)
                {
                    // In radio mode the queue is updated through updatePlayerQueueForRadio instead
                    // of setActiveTrack.
                    if(sharedPreferences.getBoolean("RadioEnabled", false))
                    {
                        playerQueueController.updatePlayerQueueForRadio(track,1);
                    }
                    else {
                        if (sharedPreferences.getInt("Repeat", 0) == 2) {
                            playerQueueController.setActiveTrack(track);
                        } else {
                            playerQueueController.setActiveTrack(track);
                        }
                    }
                    playTrack();
                }else {
                    // A grey next track is still made active, and playTrack then passes over it.
                    // When it is the last entry of the original queue, playback stops instead.
                    if(playerQueueController.getActiveTrackPosition() + 1 != playerQueueController.getOriginalPlayerQueue().size())
                    {
                        playerQueueController.setActiveTrack(track);
                        currentTrackPlayingState = checkState(track);
                        playTrack();
                    }
                    else
                    {
                        stopPlayer();
                        stopPlayer2();
                        stopTrack();
                    }
                }
            } else {
                // At the last entry: in radio mode nothing happens here, and otherwise repeat
                // decides between wrapping, replaying and stopping.
                Track track = playerQueueController.getPlayerQueue().get(0);
                if(!sharedPreferences.getBoolean("RadioEnabled", false)) {

                    if (sharedPreferences.getInt("Repeat", 0) == 1) {
                        playerQueueController.setActiveTrack(track);
                        playTrack();
                    } else if (sharedPreferences.getInt("Repeat", 0) == 2) {
                        playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                        playTrack();
                    } else {
                        stopPlayer();
                        stopPlayer2();
                        stopTrack();
                    }
                }
            }
        }
        // Gapless path. playNextTrack has already started the prepared player.
        if (cachingController.checkGaplessIsEnabled()) {
            if (playerQueueController.getActiveTrackPosition() != playerQueueController.getPlayerQueue().size() - 1) {
                try {
                    // The flag is flipped first so that the started player becomes the active one
                    // before the queue and notification move to tempTrackPosition.
                    isFirstPlayerActive = !isFirstPlayerActive;
                    playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(tempTrackPosition));
                    setUINext(playerQueueController.getPlayerQueue().get(tempTrackPosition));
                } catch (Exception e) {}
            } else {
                Track track = playerQueueController.getPlayerQueue().get(0);
                if(!sharedPreferences.getBoolean("RadioEnabled", false)) {
                    if (sharedPreferences.getInt("Repeat", 0) == 1) {
                        playerQueueController.setActiveTrack(track);
                        playTrack();
                    } else if (sharedPreferences.getInt("Repeat", 0) == 2) {
                        playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                        playTrack();
                    } else {
                        stopPlayer();
                        stopPlayer2();
                        stopTrack();
                    }
                }
            }
        }

        // Ask the radio for more tracks when the original queue is short, whichever path ran
        // above.
        if (sharedPreferences.getBoolean("RadioEnabled", false) && playerQueueController.getOriginalPlayerQueue().size() <= 15) {
            eventBus.post(new RadioShouldFetchMoreTracksEvent());
        }
    }

    /**
     * Picks the entry after tempTrackPosition, or after the active entry when tempTrackPosition is
     * -1. Repeat 2 outside radio takes the same entry instead, and at the end repeat 1 takes the
     * first entry. The chosen index is stored in tempTrackPosition and the track prepared on the
     * idle player. Grey tracks are stepped over recursively from the new index until a playable
     * one is found, or until the original queue ends, which stops playback.
     */
    private void prepareNextTrack() {

        int trackPosition;

        // After a grey track, the recursive call continues from the index just stored rather than
        // from the active entry.
        if (tempTrackPosition > -1) {
            trackPosition = tempTrackPosition;
        } else {
            trackPosition = playerQueueController.getActiveTrackPosition();
        }


        if (trackPosition != playerQueueController.getPlayerQueue().size() - 1) {
            Track track = playerQueueController.getPlayerQueue().get(trackPosition + 1);
            // Repeat 2 outside radio prepares the same entry again, so the crossfade replays the
            // current track.
            if (!preferences.getBoolean("RadioEnabled", false) && sharedPreferences.getInt("Repeat", 0) == 2) {
                track = playerQueueController.getPlayerQueue().get(trackPosition);
            }

            // indexOf returns the first equal entry, so a track listed twice maps to its first
            // position.
            tempTrackPosition = playerQueueController.getPlayerQueue().indexOf(track);

            if(SimfyUtils.getGreyTrackReason(track, preferences, sessionController.getBrokenTrackIds()) == 0)
            {
                // The idle player is the one not active: with player 1 active, the track is
                // prepared on player 2.
                if (isFirstPlayerActive) {
                    mediaPlayerController2.prepareOnly(context, determineTrackPath(track, false));
                } else {
                    mediaPlayerController.prepareOnly(context, determineTrackPath(track, false));
                }
            }else {
                if(tempTrackPosition + 1 != playerQueueController.getOriginalPlayerQueue().size())
                {
                    currentTrackPlayingState = checkState(track);
                    prepareNextTrack();
                }
                else
                {
                    stopPlayer();
                    stopPlayer2();
                    stopTrack();
                }
            }
        } else if (sharedPreferences.getInt("Repeat", 0) == 1) {
            Track track = playerQueueController.getPlayerQueue().get(0);

            tempTrackPosition = playerQueueController.getPlayerQueue().indexOf(track);
            if(SimfyUtils.getGreyTrackReason(track, preferences, sessionController.getBrokenTrackIds()) == 0)
            {
                if (isFirstPlayerActive) {
                    mediaPlayerController2.prepareOnly(context, determineTrackPath(track, false));
                } else {
                    mediaPlayerController.prepareOnly(context, determineTrackPath(track, false));
                }
            }else {
                if(tempTrackPosition + 1 != playerQueueController.getOriginalPlayerQueue().size())
                {
                    currentTrackPlayingState = checkState(track);
                    prepareNextTrack();
                }
                else
                {
                    stopPlayer();
                    stopPlayer2();
                    stopTrack();
                }
            }
        }
    }


    /**
     * Every intent first goes to MediaButtonReceiver.handleIntent, so media-button intents reach
     * the session callback, and the method then switches on the action. A null intent, as in a
     * restart under START_STICKY, does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            MediaButtonReceiver.handleIntent(mediaSession, intent);
            switch (intent.getAction()) {
                // Fresh start: re-attach the cast listener, stop both players and play the active
                // entry on player 1.
                case "com.truiton.foregroundservice.action.startforeground":

                    setupCastContext();
                    isFirstPlayerActive = true;
                    stopPlayer();
                    stopPlayer2();
                    playTrack();
                    hasStarted = true;

                    break;
                case "com.truiton.foregroundservice.action.prev":

                    try {
                        // Within the first three seconds "prev" goes to the previous entry, and
                        // later it restarts the current one. A position of "25" gives 2, so it
                        // goes back; "45" gives 4, so it restarts.
                        if (Integer.parseInt(getCurrentPosition()) / 10 < 3) {
                            playerQueueController.previous();
                            isFirstPlayerActive = true;
                            stopPlayer();
                            stopPlayer2();
                            playTrack();
                        } else {
                            // Restarting the current track uses the same steps as the
                            // startforeground action.
                            setupCastContext();
                            isFirstPlayerActive = true;
                            stopPlayer();
                            stopPlayer2();
                            playTrack();
                            hasStarted = true;
                        }
                    } catch (Exception e) {}
                    break;
                case "com.truiton.foregroundservice.action.should_swap_to_chromecast":
                    try {
                        // The track and the active player's position are captured before
                        // stopTrack, which stops that player and resets the active track to the
                        // first entry; the track is restored before replaying on the cast device.
                        if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING || mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                            Track track = playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition());
                            if (isFirstPlayerActive) {
                                // The position is saved as a string; playTrack(Track) reads it
                                // back once as the receiver's start offset.
                                preferences.edit().putString("swap_duration", "" + mediaPlayerController.getCurrentPosition()).apply();
                            } else {
                                preferences.edit().putString("swap_duration", "" + mediaPlayerController2.getCurrentPosition()).apply();
                            }
                            stopTrack();
                            // Sends the report for the part played locally before the track is
                            // replayed on the receiver.
                            playReportingController.sendPlayReport(currentTrackPlaying);
                            isFirstPlayerActive = true;
                            playerQueueController.setActiveTrack(track);
                            playTrack();

                        }
                    } catch (Exception e) {}
                    break;
                // With focus, it acts on the session state: playing or paused resumes and mirrors
                // play onto the transport controls, stopped or any state not listed starts
                // playTrack, and transitional states do nothing. The same switch is repeated for
                // player 2, and without focus a failure broadcast is sent.
                case "com.truiton.foregroundservice.action.resume":

                    if (RequestAudioFocus()) {

                        if (isFirstPlayerActive) {
                            if (mediaPlayerController != null) {
                                try {
                                    // Any exception while reading the state, such as when no state
                                    // has been set yet, falls back to playTrack.
                                    int status = mediaSession.getController().getPlaybackState().getState();

                                    switch (status) {
                                        case PlaybackStateCompat.STATE_PLAYING:
                                            resumeTrack();
                                            mTransportControls.play();
                                            break;

                                        case PlaybackStateCompat.STATE_PAUSED:
                                            resumeTrack();
                                            mTransportControls.play();
                                            break;
                                        // Stopped, including after stopTrack, so the active entry
                                        // is started from the beginning.
                                        case PlaybackStateCompat.STATE_STOPPED:
                                            playTrack();
                                            break;
                                        case PlaybackStateCompat.STATE_BUFFERING:
                                            break;

                                        case PlaybackStateCompat.STATE_CONNECTING:
                                            break;

                                        case PlaybackStateCompat.STATE_ERROR:
                                            break;

                                        case PlaybackStateCompat.STATE_FAST_FORWARDING:
                                            break;

                                        case PlaybackStateCompat.STATE_NONE:
                                            break;

                                        case PlaybackStateCompat.STATE_REWINDING:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                                            break;

                                        default:
                                            playTrack();
                                            break;
                                    }


                                } catch (Exception e) {
                                    playTrack();
                                }
                            } else {
                                try {
                                    updateSessionToken();
                                } catch (Exception e) {}
                                playTrack();
                            }

                        } else {
                            // Player 2 active: the same state switch as for player 1.
                            if (mediaPlayerController2 != null) {
                                try {
                                    int status = mediaSession.getController().getPlaybackState().getState();

                                    switch (status) {
                                        case PlaybackStateCompat.STATE_PLAYING:
                                            resumeTrack();
                                            mTransportControls.play();
                                            break;

                                        case PlaybackStateCompat.STATE_PAUSED:
                                            resumeTrack();
                                            mTransportControls.play();
                                            break;
                                        case PlaybackStateCompat.STATE_STOPPED:
                                            playTrack();
                                            break;
                                        case PlaybackStateCompat.STATE_BUFFERING:
                                            break;

                                        case PlaybackStateCompat.STATE_CONNECTING:
                                            break;

                                        case PlaybackStateCompat.STATE_ERROR:
                                            break;

                                        case PlaybackStateCompat.STATE_FAST_FORWARDING:
                                            break;

                                        case PlaybackStateCompat.STATE_NONE:
                                            break;

                                        case PlaybackStateCompat.STATE_REWINDING:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                                            break;

                                        case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                                            break;

                                        default:
                                            playTrack();
                                            break;
                                    }


                                } catch (Exception e) {
                                    playTrack();
                                }
                            } else {
                                try {
                                    updateSessionToken();
                                } catch (Exception e) {}
                                playTrack();
                            }

                        }
                    } else {

                        // Screens learn that focus was refused; nothing plays.
                        Intent mintent = new Intent("simfyFocusRequestFailedAction");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(mintent);
                    }
                    break;
                // Pauses playback and mirrors the pause onto the session.
                case "com.truiton.foregroundservice.action.pause":

                    pauseTrack();
                    try
                    {
                        mTransportControls.pause();
                    }catch (Exception e){}
                    // Cancels the session check, which also abandons audio focus.
                    stopCurrentUserCall();
                    break;
                // Full stop through stopTrack; the service itself keeps running.
                case "com.truiton.foregroundservice.action.stop":
                    try {
                        stopTrack();
                    } catch (Exception e) {}
                    break;
                // Records the outgoing track, sends its report and moves forward through
                // playerQueueController.next using the radio preference. At the last entry the
                // repeat rules of onCompleteLogic apply, and in radio mode nothing happens.
                case "com.truiton.foregroundservice.action.next":
                    playerQueueController.lastKnownActiveTrack = playerQueueController.getActiveTrack();
                    playReportingController.sendPlayReport(currentTrackPlaying);
                    isFirstPlayerActive = true;
                    // The radio flag is read through the resource key here, while the wrap branch
                    // below reads "RadioEnabled".
                    if (playerQueueController.getActiveTrackPosition() != playerQueueController.getPlayerQueue().size() - 1) {
                        playerQueueController.next(preferences.getBoolean(context.getResources().getString(R.string.preference_radio_enabled), false), eventBus);
                        stopPlayer();
                        stopPlayer2();
                        playTrack();
                    }else {
                        Track track = playerQueueController.getPlayerQueue().get(0);
                        if(!sharedPreferences.getBoolean("RadioEnabled", false)) {
                            if (sharedPreferences.getInt("Repeat", 0) == 1) {
                                playerQueueController.setActiveTrack(track);
                                playTrack();
                            } else if (sharedPreferences.getInt("Repeat", 0) == 2) {
                                playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                                playTrack();
                            } else {
                                stopPlayer();
                                stopPlayer2();
                                stopTrack();
                            }
                        }
                    }
                    break;

                // Removes the notification, stops playback and the service, and mirrors the stop
                // onto the session.
                case "com.truiton.foregroundservice.action.stopforeground":
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                    notificationManager.cancel(1337);
                    stopForeground(true);
                    stopPlayer();
                    stopPlayer2();
                    stopTrack();
                    stopSelf();

                    if (mTransportControls != null) {
                        mTransportControls.stop();
                    }
                    break;

                // Like startforeground, but it also refreshes the session token and stops only
                // player 2 before playTrack.
                case "com.truiton.foregroundservice.action.startforeground_and_play":

                    try
                    {
                        updateSessionToken();
                        setupCastContext();
                    }catch (Exception e){}

                    isFirstPlayerActive = true;
                    stopPlayer2();
                    playTrack();
                    hasStarted=true;
                    break;

                // Sets up the session token and the cast listener but stops everything, leaving
                // the first entry active and the session stopped.
                case "com.truiton.foregroundservice.action.start_no_play":

                    try
                    {
                        updateSessionToken();
                        setupCastContext();
                    }catch (Exception e){}

                    isFirstPlayerActive = true;

                    stopPlayer();
                    stopPlayer2();

                    stopTrack();
                    break;

                // Sends the current report without starting a new one.
                case "com.truiton.send_play_report":

                    playReportingController.sendPlayReport(currentTrackPlaying);

                    break;

                // Opens a new report for the active entry; failures are ignored.
                case "com.truiton.new_play_report":
                    try
                    {
                        currentTrackPlaying = createTrackPlaying(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                        currentTrackPlayingID = playReportingController.createPlayReport(currentTrackPlaying);
                        currentTrackPlaying.setPlaying_id((int)currentTrackPlayingID);
                    }catch (Exception e){}
                    break;

                // The notification's delete intent carries this action, so swiping the
                // notification away ends playback and stops the service.
                case "com.truiton.foregroundservice.action.dismiss_notification":

                    stopForeground(true);
                    stopPlayer();
                    stopPlayer2();
                    stopTrack();
                    stopSelf();
                    break;

                // SeekPosition goes to the active local player unchanged and is multiplied by 1000
                // for the receiver, so 30 becomes 30,000.
                case "com.truiton.foregroundservice.action.user_seek":
                    if (isFirstPlayerActive) {
                        try
                        {
                            mediaPlayerController.seekTo(intent.getIntExtra("SeekPosition", 0));
                        }catch (Exception e){}

                    } else {
                        try
                        {
                            mediaPlayerController2.seekTo(intent.getIntExtra("SeekPosition", 0));
                        }catch (Exception e){}

                    }

                    try
                    {
                        if(isCastConnected())
                        {
                            castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().seek(intent.getIntExtra("SeekPosition", 0) * 1000
                            );
                        }
                    }catch (Exception e){}
                    break;


            }
        }
        // START_STICKY asks the system to recreate the service after the process is killed, with a
        // null intent.
        return START_STICKY;
    }

    /**
     * Detaches the old listener from the current session's client, then attaches a new one. Either
     * step is skipped silently when no cast session exists.
     */
    private void setupCastContext() {
        castContext = CastContext.getSharedInstance(this);
        try
        {
            castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().removeListener(remoteMediaClientListener);
        }catch (Exception e){}
        try
        {
            remoteMediaClientListener = new RemoteMediaClientListenerImpl();
            castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().addListener(remoteMediaClientListener);
        }catch (Exception e){}
    }

    /**
     * Stops player 1, clears hasStarted and releases both locks when they are held. stopPlayer2
     * releases the same locks, so calling both releases each lock only once.
     */
    private void stopPlayer()
    {
        try
        {
            mediaPlayerController.stop();
            hasStarted = false;
        }catch (Exception e){}
        try
        {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }catch (Exception e){}
        try
        {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        }catch (Exception e){}
    }

    /**
     * Stops player 2 and releases the locks when they are still held; hasStarted is left
     * unchanged.
     */
    private void stopPlayer2()
    {
        try
        {
            mediaPlayerController2.stop();
        }catch (Exception e){}
        try
        {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }catch (Exception e){}
        try
        {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        }catch (Exception e){}
    }

    /**
     * Builds the notification parts and the session callback for one track. Five PendingIntents
     * target this service's actions prev, resume, pause, next and dismiss, with request codes 1 to
     * 4 and 0, and the content intent opens BaseActivity. Legacy and API 26 action objects are
     * both prepared and showNotification picks by version. The session is then activated, its
     * state set from whether the active player is playing, and its callback replaced on each call.
     */
    private void continueDisplayingNotification(Track track, GlideBitmapDrawable loadedImage)
    {
        metadataBuilder = new MediaMetadataCompat.Builder();

        // Before the first "playing" notification, a controller is created when none exists yet,
        // and its state is cached in mPlaybackState.
        if (!mStarted) {
            if (mController == null) {
                updateSessionToken();
            }
            mPlaybackState = mController.getPlaybackState();
        }


        // Without a loaded cover, the album placeholder is decoded from resources.
        if(loadedImage == null)
        {
            largeImage = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_album);
        }
        else
        {
            largeImage = loadedImage .getBitmap();
        }


        Intent notificationIntent = new Intent(this, BaseActivity.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.main");
        // CLEAR_TOP with SINGLE_TOP brings an existing BaseActivity forward instead of stacking a
        // new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The delete intent also uses request code 0, but it is a service PendingIntent, so the
        // two do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Each action uses its own request code, so the four service PendingIntents stay distinct.
        Intent previousIntent = new Intent(this, SimfyMusicService.class);
        previousIntent.setAction("com.truiton.foregroundservice.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 1,
                previousIntent, 0);

        Intent playIntent = new Intent(this, SimfyMusicService.class);
        playIntent.setAction("com.truiton.foregroundservice.action.resume");
        PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                playIntent, 0);

        Intent pauseIntent = new Intent(this, SimfyMusicService.class);
        pauseIntent.setAction("com.truiton.foregroundservice.action.pause");
        PendingIntent ppauseIntent = PendingIntent.getService(this, 3,
                pauseIntent, 0);

        Intent skipIntent = new Intent(this, SimfyMusicService.class);
        skipIntent.setAction("com.truiton.foregroundservice.action.next");
        PendingIntent pskipIntent = PendingIntent.getService(this, 4,
                skipIntent, 0);

        Intent deleteIntent = new Intent(this, SimfyMusicService.class);
        deleteIntent.setAction("com.truiton.foregroundservice.action.dismiss_notification");
        PendingIntent deletePendingIntent = PendingIntent.getService(this, 0,
                deleteIntent, 0);


        // Compat actions for builders below API 26.
        NotificationCompat.Action psaction = new NotificationCompat.Action(android.R.drawable.ic_media_previous,
                "Previous", ppreviousIntent);


        NotificationCompat.Action paction = new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                getString(R.string.general_pause), ppauseIntent);

        NotificationCompat.Action saction = new NotificationCompat.Action(android.R.drawable.ic_media_play,
                "Play", pplayIntent);

        NotificationCompat.Action skaction = new NotificationCompat.Action(android.R.drawable.ic_media_next,
                "Next", pskipIntent);

        Notification.Action psactionNew = null;
        Notification.Action pactionNew = null;
        Notification.Action sactionNew = null;
        Notification.Action skactionNew = null;

        // The platform actions are built only on API 26 and above and stay null below.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            psactionNew = new Notification.Action(android.R.drawable.ic_media_previous,
                    "Previous", ppreviousIntent);

            pactionNew = new Notification.Action(android.R.drawable.ic_media_pause,
                    getString(R.string.general_pause), ppauseIntent);

            sactionNew = new Notification.Action(android.R.drawable.ic_media_play,
                    "Play", pplayIntent);

            skactionNew = new Notification.Action(android.R.drawable.ic_media_next,
                    "Next", pskipIntent);
        }


        // Both builders are dropped so that only the one built for this version remains.
        notificationBuilder = null;
        notificationBuilderNew = null;


        showNotification(track, pendingIntent, deletePendingIntent, saction, paction, psaction, skaction, sactionNew, pactionNew, psactionNew, skactionNew);

        // The session must be active for lock-screen and Bluetooth controls to reach it.
        mediaSession.setActive(true);

        // The state follows the audible player: playing when it plays, paused otherwise, including
        // after a stop.
        if ((isFirstPlayerActive && mediaPlayerController.isPlaying()) ||
                (!isFirstPlayerActive && mediaPlayerController2.isPlaying()))
        {
             mediaSession.setPlaybackState(PlaybackStatePlaying);
        }
        else
        {
            mediaSession.setPlaybackState(PlaybackStatePaused);
        }

        // Replaced on every notification update; only play, pause and the skip and rewind
        // callbacks do more than call super.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onCommand(String command, Bundle extras, final ResultReceiver cb) {
                super.onCommand(command, extras, cb);
            }


            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }

            @Override
            public void onPrepare() {
                super.onPrepare();
            }

            @Override
            public void onPrepareFromMediaId(String mediaId, Bundle extras) {
                super.onPrepareFromMediaId(mediaId, extras);
            }

            @Override
            public void onPrepareFromSearch(String query, Bundle extras) {
                super.onPrepareFromSearch(query, extras);
            }

            @Override
            public void onPrepareFromUri(Uri uri, Bundle extras) {
                super.onPrepareFromUri(uri, extras);
            }

            // Like the resume action, except that a playing state does nothing, and player 2
            // simply resumes without checking the state.
            @Override
            public void onPlay() {
                super.onPlay();
                if (RequestAudioFocus()) {
                    if (isFirstPlayerActive) {
                        if (mediaPlayerController != null) {
                            try {
                                int status = mediaSession.getController().getPlaybackState().getState();

                                switch (status) {
                                    case PlaybackStateCompat.STATE_PLAYING:
                                        break;

                                    case PlaybackStateCompat.STATE_PAUSED:
                                        resumeTrack();
                                        break;
                                    case PlaybackStateCompat.STATE_STOPPED:
                                        playTrack();
                                        break;
                                    case PlaybackStateCompat.STATE_BUFFERING:
                                        break;

                                    case PlaybackStateCompat.STATE_CONNECTING:
                                        break;

                                    case PlaybackStateCompat.STATE_ERROR:
                                        break;

                                    case PlaybackStateCompat.STATE_FAST_FORWARDING:
                                        break;

                                    case PlaybackStateCompat.STATE_NONE:
                                        break;

                                    case PlaybackStateCompat.STATE_REWINDING:
                                        break;

                                    case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                                        break;

                                    case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                                        break;

                                    case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                                        break;

                                    default:
                                        playTrack();
                                        break;
                                }


                            } catch (Exception e) {
                                playTrack();
                            }
                        } else {
                            try {
                                updateSessionToken();
                            } catch (Exception e) {}
                            playTrack();
                        }
                    } else {
                        // Player 2 active: resume it directly.
                        if (mediaPlayerController2 != null) {
                            resumeTrack();
                        } else {
                            try {
                                updateSessionToken();
                            } catch (Exception e) {}
                            playTrack();
                        }
                    }
                } else {
                    Intent mintent = new Intent("simfyFocusRequestFailedAction");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(mintent);
                }


            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                super.onPlayFromMediaId(mediaId, extras);
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                super.onPlayFromSearch(query, extras);
            }

            @Override
            public void onPlayFromUri(Uri uri, Bundle extras) {
                super.onPlayFromUri(uri, extras);
            }

            @Override
            public void onSkipToQueueItem(long id) {
                super.onSkipToQueueItem(id);
            }

            // Pauses, cancels the session check and focus, then reports consumed and remaining
            // prepaid time to analytics with the reason "media_pause".
            @Override
            public void onPause() {
                super.onPause();
                pauseTrack();
                stopCurrentUserCall();
                // Seconds consumed come from the "SecondsConsumed" preference, remaining time from
                // the prepaid tracker.
                long totalTimeRemaining = prepaidTimeTracker.getTotalTimeRemaining();
                int secondsConsumed = preferences.getInt("SecondsConsumed", 0);
                analyticsController.sendJellyfishEvent(new MinutesConsumedEvent((float) secondsConsumed, (float) totalTimeRemaining, "media_pause"));
            }

            // Sends the report, moves the queue forward using the radio preference, and restarts
            // on player 1 after stopping player 2.
            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                playReportingController.sendPlayReport(currentTrackPlaying);
                playerQueueController.next(preferences.getBoolean("RadioEnabled", false), eventBus);
                isFirstPlayerActive = true;
                stopPlayer2();
                playTrack();
            }

            // Moves the queue back and restarts on player 1; no report is sent here, and
            // playTheTrack sends it later.
            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();

                playerQueueController.previous();
                isFirstPlayerActive = true;
                stopPlayer2();
                playTrack();
            }

            // Same as onSkipToNext.
            @Override
            public void onFastForward() {
                super.onFastForward();
                playReportingController.sendPlayReport(currentTrackPlaying);
                playerQueueController.next(preferences.getBoolean("RadioEnabled", false), eventBus);
                isFirstPlayerActive = true;
                stopPlayer2();
                playTrack();
            }

            // Same as onSkipToPrevious.
            @Override
            public void onRewind() {
                super.onRewind();
                playerQueueController.previous();
                isFirstPlayerActive = true;
                stopPlayer2();
                playTrack();
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
            }

            @Override
            public void onSetRating(RatingCompat rating) {
                super.onSetRating(rating);
            }

            @Override
            public void onCustomAction(String action, Bundle extras) {
                super.onCustomAction(action, extras);
            }
        });

    }

    /**
     * Draws the notification right away when the track has a title. Otherwise it looks the track
     * up in the local store and uses the stored copy when one is found.
     */
    private void DisplayNotification(Track track1, GlideBitmapDrawable loadedImage) {
        // The one-element array lets the anonymous subscriber swap the track, since captured
        // locals must be effectively final.
        Track[] track = {track1};
        if(track[0].getTitle() != null && !track[0].getTitle().isEmpty())
        {
            continueDisplayingNotification(track[0], loadedImage);
        }
        else
        {
            entityController.getTrack(String.valueOf(track1.getTrackId()))
                    .mapToList(Track.MAPPER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Track>>() {
                        @Override
                        public void onCompleted() {
                            unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError: Exception: ", e);
                        }

                        @Override
                        public void onNext(List<Track> tracks) {
                            // When the lookup finds nothing, the notification is drawn with the
                            // original track.
                            if (!tracks.isEmpty()) {
                                track[0] = tracks.get(0);
                            }
                            continueDisplayingNotification(track[0], loadedImage);
                            onCompleted();
                        }
                    });
        }
    }

    /**
     * White silhouette icon from Lollipop on, launcher icon before.
     */
    private int getSmallNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
    }
    /**
     * Plain notification without media style. While the active player plays, it publishes the
     * session metadata and posts a foreground notification with previous, pause and next.
     * Otherwise it posts one with previous, play and next, then leaves the foreground but keeps
     * the notification, so the user can swipe it away, and clears mStarted.
     */
    public void buildDownloadNotificationWithoutStyle(Track track,
                                                PendingIntent pendingIntent,
                                                PendingIntent deletePendingIntent,
                                                NotificationCompat.Action saction,
                                                NotificationCompat.Action paction,
                                                NotificationCompat.Action pasaction,
                                                NotificationCompat.Action skaction,
                                                Notification.Action saction2,
                                                Notification.Action paction2,
                                                Notification.Action pasaction2,
                                                Notification.Action skaction2)

    {
        if ((isFirstPlayerActive && mediaPlayerController.isPlaying()) ||
                (!isFirstPlayerActive && mediaPlayerController2.isPlaying())) {

            // Metadata, including the cover, is published only while playing.
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getAlbumTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.getLength())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeImage)
                    .build());

            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel must exist before a notification on API 26 or above can use it.
                setChannel();

                // The cover is scaled to 256 by 256 without filtering.
                notificationBuilderNew = new Notification.Builder(this, "1339")
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Playing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setChannelId("1339").setDeleteIntent(deletePendingIntent)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction2)
                        .addAction(paction2)
                        .addAction(skaction2);

                // ID 1337 is the one stopTrack and the stopforeground action cancel.
                startForeground(1337, notificationBuilderNew.build());
            }
            else
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Playing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction)
                        .addAction(paction)
                        .addAction(skaction);

                startForeground(1337, notificationBuilder.build());

            }

            // Lets updateSessionToken register mCb and tells continueDisplayingNotification not to
            // re-cache the state.
            mStarted = true;
        } else {

            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                setChannel();

                notificationBuilderNew = new Notification.Builder(this, "1339")
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Pausing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setChannelId("1339").setDeleteIntent(deletePendingIntent)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction2)
                        .addAction(saction2)
                        .addAction(skaction2);
                startForeground(1337, notificationBuilderNew.build());
            }
            else
            {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Pausing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction)
                        .addAction(saction)
                        .addAction(skaction);

                notificationBuilder.build();
                startForeground(1337, notificationBuilder.build());
            }

            // Posting in the foreground and then calling stopForeground(false) keeps the paused
            // notification visible while dropping the foreground status.
            stopForeground(false);
            mStarted = false;
        }

    }

    /**
     * Same as the plain version, but with a media style tied to the session token that shows the
     * three actions (previous, play or pause, next) in compact view.
     */
    public void buildDownloadNotificationWithStyle(Track track,
                                                PendingIntent pendingIntent,
                                                PendingIntent deletePendingIntent,
                                                NotificationCompat.Action saction,
                                                NotificationCompat.Action paction,
                                                NotificationCompat.Action pasaction,
                                                NotificationCompat.Action skaction,
                                                Notification.Action saction2,
                                                Notification.Action paction2,
                                                Notification.Action pasaction2,
                                                Notification.Action skaction2)

    {
        if ((isFirstPlayerActive && mediaPlayerController.isPlaying()) ||
                (!isFirstPlayerActive && mediaPlayerController2.isPlaying())) {

            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getAlbumTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, track.getLength())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeImage)
                    .build());



            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setChannel();

                Notification.MediaStyle style = new Notification.MediaStyle();
                // The platform style needs the framework token, unwrapped from the compat token.
                style.setMediaSession((MediaSession.Token) mediaSession.getSessionToken().getToken());
                // Indices 0, 1 and 2 follow the order in which the actions are added below.
                style.setShowActionsInCompactView(0, 1, 2);


                notificationBuilderNew = new Notification.Builder(this, "1339")
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Playing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setChannelId("1339").setDeleteIntent(deletePendingIntent)
                        .setStyle(style)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction2)
                        .addAction(paction2)
                        .addAction(skaction2);

                startForeground(1337, notificationBuilderNew.build());
            }
            else
            {
                // Below API 26 the compat MediaStyle takes the compat token directly.
                android.support.v4.media.app.NotificationCompat.MediaStyle style = new  android.support.v4.media.app.NotificationCompat.MediaStyle();
                style.setMediaSession(mediaSession.getSessionToken());
                style.setShowActionsInCompactView(0, 1, 2);

                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Playing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setStyle(style)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction)
                        .addAction(paction)
                        .addAction(skaction);

                startForeground(1337, notificationBuilder.build());
            }



            mStarted = true;
        } else {
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                setChannel();

                Notification.MediaStyle style = new Notification.MediaStyle();
                style.setMediaSession((MediaSession.Token) mediaSession.getSessionToken().getToken());
                style.setShowActionsInCompactView(0, 1, 2);


                notificationBuilderNew = new Notification.Builder(this, "1339")
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Pausing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setChannelId("1339").setDeleteIntent(deletePendingIntent)
                        .setStyle(style)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction2)
                        .addAction(saction2)
                        .addAction(skaction2);
                startForeground(1337, notificationBuilderNew.build());
            }
            else
            {
                android.support.v4.media.app.NotificationCompat.MediaStyle style = new  android.support.v4.media.app.NotificationCompat.MediaStyle();
                style.setMediaSession(mediaSession.getSessionToken());
                style.setShowActionsInCompactView(0, 1, 2);

                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(track.getTitle())
                        .setContentText(track.getArtistName())
                        .setSubText(track.getAlbumTitle())
                        .setTicker("Pausing")
                        .setSmallIcon(getSmallNotificationIcon())
                        .setLargeIcon(Bitmap.createScaledBitmap(largeImage, 256, 256, false))
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(deletePendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setStyle(style)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .addAction(pasaction)
                        .addAction(saction)
                        .addAction(skaction);

                startForeground(1337, notificationBuilder.build());
            }

            stopForeground(false);
            mStarted = false;
        }

    }

    /**
     * Chooses the styled or the plain notification according to
     * SimfyUtils.shouldShowMediaStyleNotifications.
     */
    private void showNotification(Track track,
                                 PendingIntent pendingIntent,
                                 PendingIntent deletePendingIntent,
                                 NotificationCompat.Action saction,
                                 NotificationCompat.Action paction,
                                 NotificationCompat.Action pasaction,
                                 NotificationCompat.Action skaction,
                                 Notification.Action saction2,
                                 Notification.Action paction2,
                                 Notification.Action pasaction2,
                                 Notification.Action skaction2)
    {


        if(!SimfyUtils.shouldShowMediaStyleNotifications(context, preferences))
        {
            buildDownloadNotificationWithoutStyle(track, pendingIntent, deletePendingIntent, saction, paction, pasaction, skaction, saction2, paction2, pasaction2, skaction2);
        }else {
            buildDownloadNotificationWithStyle(track, pendingIntent, deletePendingIntent, saction, paction, pasaction, skaction, saction2, paction2, pasaction2, skaction2);
        }


    }

    /**
     * Creates channel "1339" with default importance and no sound. Creating a channel that already
     * exists only updates its name and description.
     */
    private void setChannel() {
        CharSequence name = "Channel";
        String description = "Channel Description";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel  = new NotificationChannel("1339", name, importance);
        mChannel.setDescription(description);
        mChannel.setSound(null, null);
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Always defers through the main-thread handler, even when already on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * At 100% the file is fully cached. The track ID is the file name up to the first dot, so
     * "4711.mp3" gives "4711", and a name without a dot makes substring throw, so the whole name
     * is used. The stored track is then checked against the cached and downloaded tables, and only
     * when it is in neither is it stored: as downloaded if it was queued for download, otherwise
     * as cached.
     */
    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        final int FULL_AVAILABILITY = 100;

        if (percentsAvailable == FULL_AVAILABILITY) {
            final List<Track> cachedTrackList = new ArrayList<>();
            final List<Track> offlineTrackList = new ArrayList<>();
            final List<Track> trackList = new ArrayList<>();
            final List<String> trackIDs = new ArrayList<>();
            trackIDs.clear();
            try {
                // indexOf returns -1 without a dot, and substring(0, -1) throws, which leads to
                // the fallback.
                trackIDs.add(file.getName().substring(0, file.getName().indexOf(".")));
            } catch (Exception e) {
               try
               {
                   trackIDs.add(file.getName());
               }catch (Exception e2){
                   trackIDs.add("" + playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()).getTrackId());
               }
            }
            if(trackIDs.size() > 0)
            {
                // All three queries run on io threads. Each onNext calls onCompleted itself, so
                // each query is read once and then released.
                entityController.getTracks(trackIDs.get(0))
                        .mapToList(Track.MAPPER)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {
                                unsubscribe();
                            }

                            @Override
                            public void onNext(List<Track> tracks) {
                                if(tracks.size() > 0)
                                {
                                    trackList.add(tracks.get(0));
                                    entityController.getCachedTracks(trackIDs)
                                            .mapToList(Track.MAPPER)
                                            .observeOn(Schedulers.io())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new Subscriber<List<Track>>() {
                                                @Override
                                                public void onCompleted() {
                                                    // Only a track not yet in the cached table goes on
                                                    // to the downloaded check.
                                                    if (cachedTrackList.isEmpty()) {
                                                        entityController.getDownloadedTracks(trackIDs)
                                                                .mapToList(Track.MAPPER)
                                                                .observeOn(Schedulers.io())
                                                                .subscribeOn(Schedulers.io())
                                                                .subscribe(new Subscriber<List<Track>>() {
                                                                    @Override
                                                                    public void onCompleted() {
                                                                        // Need to store the track
                                                                        // Call content sync session appropriately
                                                                        if (offlineTrackList.isEmpty()) {
                                                                            // A track waiting in the download queue becomes a
                                                                            // download, and its ID moves from the queued list to
                                                                            // the offline list.
                                                                            if (sessionController.getQueuedTrackIDs().contains(Long.toString(trackList.get(0).getTrackId()))) {
                                                                                entityController.storeEntity(new ArrayList<>(trackList), SimfyConstants.STORAGE_TYPE.DOWNLOADED);
                                                                                sessionController.addOfflineTrackId(Long.toString(trackList.get(0).getTrackId()));
                                                                                sessionController.removeQueuedTrackId(Long.toString(trackList.get(0).getTrackId()));
                                                                            } else {
                                                                                // A track that was not queued is stored as cached,
                                                                                // and CheckCacheTrim is posted after each newly
                                                                                // cached track.
                                                                                entityController.storeEntity(new ArrayList<>(trackList), SimfyConstants.STORAGE_TYPE.CACHED);
                                                                                sessionController.addCachedTrackId(Long.toString(trackList.get(0).getTrackId()));
                                                                                runOnUiThread(() -> eventBus.post(new CheckCacheTrim()));
                                                                            }
                                                                            // The listener is removed from the proxy chosen by
                                                                            // the storage preference. After that, the
                                                                            // offline-state event, content sync and cache-usage
                                                                            // update follow.
                                                                            getHttpProxyCacheServer().unregisterCacheListener(SimfyMusicService.this);
                                                                            runOnUiThread(() -> eventBus.post(new EntityOfflineStateChangedEvent(trackList.get(0))));
                                                                            entityController.contentSyncInitialisation(trackList.get(0));
                                                                            // Update cached totals
                                                                            cachingController.updateCacheUsage();
                                                                        }
                                                                        unsubscribe();
                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {
                                                                        // do nothing
                                                                    }

                                                                    @Override
                                                                    public void onNext(List<Track> tracks) {
                                                                        if (tracks.size() > 0) {
                                                                            offlineTrackList.addAll(tracks);
                                                                        }
                                                                        onCompleted();
                                                                    }
                                                                });
                                                    }
                                                    unsubscribe();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // do nothing
                                                }

                                                @Override
                                                public void onNext(List<Track> tracks) {
                                                    if (tracks.size() > 0) {
                                                        cachedTrackList.addAll(tracks);
                                                    }
                                                    onCompleted();
                                                }
                                            });
                                }
                                onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }


        }

    }

    @Override
    public void fileRenamed(File file) {
        // do nothing
    }

    /**
     * Rebuilds mController and mTransportControls when the session token is new or has changed,
     * and moves mCb from the old controller to the new one. mCb is registered only while mStarted
     * is true.
     */
    private void updateSessionToken() {
        MediaSessionCompat.Token freshToken = mediaSession.getSessionToken();

        // With an unchanged token, the existing controller and transport controls are kept.
        if (mSessionToken == null || !mSessionToken.equals(freshToken)) {
            if (mController != null) {
                mController.unregisterCallback(mCb);
            }
            mSessionToken = freshToken;
            try{
                mController=new MediaControllerCompat(this, mSessionToken);
            }catch (Exception e){}


            // If the controller constructor threw, this uses the previous controller, or throws
            // when there is none.
            mTransportControls = mController.getTransportControls();
            if (mStarted) {
                mController.registerCallback(mCb);
            }
        }
    }

    /**
     * Keeps mPlaybackState and mMetadata in step with the session while it is registered.
     */
    private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {

            mPlaybackState = state;

            if (state.getState() != PlaybackStateCompat.STATE_STOPPED) {
                state.getState();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            mMetadata = metadata;
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
        }

        @Override
        public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
        }

        @Override
        public void binderDied() {
            super.binderDied();
        }

        @Override
        public void onSessionDestroyed() {
            // The media session was destroyed; refresh the session token
            // and reconnect the controller to the new session
            super.onSessionDestroyed();
            updateSessionToken();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
        }
    };

    /**
     * Gives up focus, which the service holds from RequestAudioFocus onward.
     */
    public void AbandonAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Requests long-term focus for the music stream. The result is true only when focus is
     * granted; any other result counts as refused.
     */
    public boolean RequestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Pauses like the pause action, including cancelling the session check and focus, on audio
     * becoming noisy, a Bluetooth device disconnecting, or any Bluetooth adapter state change.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pauseTrack();
            try {
                mTransportControls.pause();
            }catch(Exception e){}
            stopCurrentUserCall();
        }
    };

    /**
     * Registered each time playTrack gains focus.
     */
    public void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(noisyReceiver, filter);
    }

    /**
     * A position of "null" is sent as "0"; getCurrentPosition itself already returns "0" when
     * reading fails.
     */
    private void sendSeekBroadcast(String position) {
        Intent intent = new Intent("simfySeekAction");
        if(position.equals("null")){
            intent.putExtra("resultValue", "0");

        }else {
            intent.putExtra("resultValue", position);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns tenths of a second as a string, from the active local player or, while casting, from
     * the receiver's approximate position. For example, 123,456 ms gives "1234". Any exception
     * gives "0".
     */
    private String getCurrentPosition() {
        try{

        if (!isCastConnected()) {

            if (isFirstPlayerActive) {
                return "" + mediaPlayerController.getCurrentPosition() / 100;
            } else {
                return "" + mediaPlayerController2.getCurrentPosition() / 100;
            }
        } else {

            return "" + castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition() / 100;
        }

        }catch(Exception e)
        {
            return "0";
        }
    }

    /**
     * Hands a track to the cast side by broadcast: its path, IDs and display data. A saved
     * swap_duration above 0 is added as start_duration and then removed, so only the first cast
     * play after a swap starts mid-track.
     */
    public void playTrack(Track track) {
        Intent intent = new Intent("loadCastAction");
        intent.putExtra("track_path", determineTrackPath(track, false));
        intent.putExtra("id", track.getTrackId());
        intent.putExtra("product_id", track.getProductId());
        intent.putExtra("track_title", track.getTitle());
        intent.putExtra("album_title", track.getAlbumTitle());
        intent.putExtra("artist_title", track.getArtistName());
        intent.putExtra("track_volume", track.getVolume());
        intent.putExtra("track_number", track.getTrackNumber());
        intent.putExtra("released_date", track.getReleasedOn());
        int startTime;
        // swap_duration is written by the should_swap_to_chromecast action from the local player's
        // position.
        if (Integer.parseInt(preferences.getString("swap_duration", "0")) > 0) {
            startTime = Integer.parseInt(preferences.getString("swap_duration", "0"));
            intent.putExtra("start_duration", startTime);
            preferences.edit().remove("swap_duration").apply();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Skipped for guest users. It sends this device's session to the server once and stores the
     * returned user. When that request completes, it starts polling the server's current user, and
     * if the server reports another device or application, or another session, pingPong pauses
     * playback.
     */
    private void startCurrentUserCall()
    {
        if (!userController.isGuestUser()) {
            setCurrentUserObservable = simfyApi.setCurrentUser(constantsApi.getRailsBaseEndpoint() + "api/users/current.json?access_token=" + userController.getUser().getAccessToken() + "&device_or_application=" + constantsApi.getDevice_or_application() + "&device_or_application_session=" + userController.getUser().getDeviceOrApplicationSession());
            getCurrentUserObservable = simfyApi.getCurrentUser(constantsApi.getRailsBaseEndpoint() + "api/users/current.json?access_token=" + userController.getUser().getAccessToken());

            // Both requests and their results stay on io threads; pingPong sends its broadcast and
            // pauses from there.
            setCurrentUserObservableSubscription = setCurrentUserObservable.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<CurrentUserResponse>() {
                        @Override
                        public void onCompleted() {
                            // Poll the current user every 90 seconds
                            getCurrentUserObservableSubscription = getCurrentUserObservable.observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .repeatWhen(completedObservable -> getCurrentUserObservable.delay(90, TimeUnit.SECONDS))
                                    .subscribe(new Subscriber<CurrentUserResponse>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(CurrentUserResponse currentUserResponse) {
                                            CurrentUser currentUser = currentUserResponse.getCurrentUser();
                                            User user = userController.getUser();
                                            // The same device but a different session also counts
                                            // as another session.
                                            if(constantsApi.getDevice_or_application().equals(currentUser.getCurrentDeviceOrApplication())) {
                                                if (!user.getDeviceOrApplicationSession().equals(currentUser.getCurrentDeviceOrApplicationSession())) {
                                                    pingPong();
                                                }
                                            }
                                            else
                                            {
                                                pingPong();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CurrentUserResponse currentUserResponse) {
                            sessionController.storeCurrentUser(currentUserResponse.getCurrentUser());
                        }
                    });
        }
    }

    /**
     * Abandons audio focus and cancels both session-check subscriptions. The pause action,
     * onPause, the noisy receiver and stopTrack all call it.
     */
    private void stopCurrentUserCall()
    {
        AbandonAudioFocus();
        try
        {
            getCurrentUserObservableSubscription.unsubscribe();
            setCurrentUserObservableSubscription.unsubscribe();
        }catch (Exception e){}
    }

    /**
     * Moves the queue on when the cast receiver finishes a track.
     */
    private class RemoteMediaClientListenerImpl implements RemoteMediaClient.Listener {
        @Override
        public void onStatusUpdated() {
            boolean completed = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getPlayerState() == MediaStatus.PLAYER_STATE_IDLE;

            // Only react when the player has just turned idle
            boolean justCompleted = lastKnownCastPlayerState != MediaStatus.PLAYER_STATE_IDLE;

            // The idle reason must also have just changed to finished, so a status update that
            // repeats an already finished idle state is ignored.
            if (completed && justCompleted && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getIdleReason() == MediaStatus.IDLE_REASON_FINISHED
                    && lastKnownCastPlayerStateIdleReason != MediaStatus.IDLE_REASON_FINISHED) {

                // Stops the receiver and sends the report for the finished track.
                castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().stop();

                //Send play report
                playReportingController.sendPlayReport(currentTrackPlaying);

                // Not at the last entry: repeat 2 replays the current entry, and any other value
                // takes the next one.
                if (playerQueueController.getActiveTrackPosition() != playerQueueController.getPlayerQueue().size() - 1) {
                    if (sharedPreferences.getInt("Repeat", 0) == 2) {
                        playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                    } else {
                        playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition() + 1));
                    }
                    playTrack();

                } else {
                    // At the last entry, outside radio, repeat 1 wraps to the first entry and
                    // repeat 2 replays; otherwise playback ends on the receiver.
                    Track track = playerQueueController.getPlayerQueue().get(0);
                    if(!sharedPreferences.getBoolean("RadioEnabled", false)) {
                        if (sharedPreferences.getInt("Repeat", 0) == 1) {
                            playerQueueController.setActiveTrack(track);
                            playTrack();
                        } else if (sharedPreferences.getInt("Repeat", 0) == 2) {
                            playerQueueController.setActiveTrack(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                            playTrack();
                        }
                    }
                }
            }
            // Saved after every update, so the next update can tell whether the state has just
            // changed.
            lastKnownCastPlayerState = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getPlayerState();
            lastKnownCastPlayerStateIdleReason = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getIdleReason();
        }

        @Override
        public void onMetadataUpdated() {

        }

        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    }
}
