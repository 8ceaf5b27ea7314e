/*
 * Runs as a started Android service that downloads queued tracks one at a time through a local
 * HTTP proxy cache, caches single tracks on request, and re-queues tracks from playlists and
 * albums marked for offline use. onStartCommand routes each intent action into one of these
 * chains. handleActionDownloadTrack takes the head of the queue, getTrackToken fetches a token and
 * probes the CDN clip (retrying once with the other quality on a 404), downloadTrackAsCached
 * streams it through the proxy, and complete files it as downloaded or cached before moving to the
 * next track. checkMarkedContainers runs a fixed chain of database queries, each started from the
 * previous one's onNext. The serviceBusy flag and the current-track fields are shared by every
 * callback, and a notification mirrors the current track and the paused state.
 */
package com.ixreren.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.ixreren.activities.BaseActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.ApplicationComponent;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.TrackDownloadProgressStateChangedEvent;
import com.ixreren.events.UpdateDownloadQueueUiEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackTokensResponse;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.TrackDownloadReportResponse;
import com.ixreren.util.videocache.CacheListener;
import com.ixreren.util.videocache.HttpProxyCacheServer;
import com.musictime.android.R;
import com.squareup.sqlbrite.SqlBrite;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;


public class SimfyTrackCacheService extends Service implements CacheListener {

    /**
     * Static so that the static stopCurrentDownload can reach the subscriber of the download in
     * progress. Each call to downloadTrackAsCached replaces both fields.
     */
    public static Observable downloadObservable;
    public static Subscriber downloadSubscriber;
    /**
     * True while the current fetch is a queued download and false when handleActionCacheTrack
     * caches a single track. complete reads it to choose between the DOWNLOADED and CACHED stores.
     */
    private Boolean download = false;
    /**
     * The track the running chain works on. It is set by handleActionCacheTrack and
     * handleActionDownloadTrack, and read by the notification builders, the download callbacks and
     * complete. Callbacks read this field when they run, not a copy taken when they were created.
     */
    private Track currentDownloadingTrack;
    /**
     * Track returned by the token endpoint. Its CdnClipD builds the CDN URL and its quality picks
     * the retry quality. The TrackID appended to URLs still comes from currentDownloadingTrack.
     */
    private Track currentDownloadingTrackToken;
    /**
     * The first subscriber handles the token for the preferred quality. getTrackTokenSubscriber2
     * handles the retry after setupGetTrackTokenObservable has rebuilt getTrackTokenObservable
     * with the other quality.
     */
    Subscriber getTrackTokenSubscriber1;
    Observable getTrackTokenObservable;
    Subscriber getTrackTokenSubscriber2;
    /**
     * Observable and subscriber pairs for the CDN existence probe: pair 1 for the first token,
     * pair 2 for the retried one. They are kept in fields so the unsubscribe helpers can reach
     * them.
     */
    private Observable doesTrackExistObservable1;
    private Observable doesTrackExistObservable2;
    private Subscriber doesTrackExistSubscriber1;
    private Subscriber doesTrackExistSubscriber2;
    /**
     * Reset to false at the start of complete and set to true only by the onNext of its CACHED and
     * DOWNLOADED lookups. The matching onCompleted then reads them to pick a branch.
     */
    public boolean cached = false;
    public boolean downloaded = false;
    /**
     * Working lists for the checkMarkedContainers chain. checkMarkedContainers replaces each with
     * a new empty list before a run, so ids from an earlier run do not carry over.
     */
    List<String> cachedTrackIds = new ArrayList<>();
    List<String> downloadedTrackIds = new ArrayList<>();
    List<Entity> entitiesToQueue = new ArrayList<>();
    List<String> offlinePlaylistIds = new ArrayList<>();
    List<String> offlineAlbumIds = new ArrayList<>();
    List<String> trackIds = new ArrayList<>();
    List<Entity> entityList = new ArrayList<>();
    /**
     * Gate for handleActionDownloadTrack, which does nothing while this is true. Every step that
     * ends or hands off a chain clears it before calling handleActionDownloadTrack again, or that
     * call would return at once.
     */
    boolean serviceBusy = false;
    @Inject Context context;
    @Inject CachingController cachingController;
    @Inject StorageController storageController;
    @Inject DownloadsController downloadsController;
    @Inject ConstantsApi constantsApi;
    @Inject SimfyApi simfyApi;
    /**
     * Two proxy servers are injected. getHttpProxyCacheServer picks one per call from the
     * external-storage preference.
     */
    @Inject HttpProxyCacheServer httpProxyCacheServerInternal;
    @Inject HttpProxyCacheServer httpProxyCacheServerExternal;
    @Inject UserController userController;
    @Inject SharedPreferences sharedPreferences;
    @Inject EntityController entityController;
    @Inject ApiUrlGenerator apiUrlGenerator;
    @Inject PlayerQueueController playerQueueController;
    @Inject EventBus eventBus;
    @Inject AlertsController alertsController;
    @Inject SessionController sessionController;
    /**
     * Created in onCreate with no Looper argument, so it posts to the thread that ran onCreate,
     * which for a service is the main thread.
     */
    Handler handler;
    Notification.Builder notificationBuilderNew;
    NotificationCompat.Builder notificationBuilder;

    /**
     * Starts the service with the DOWNLOAD_RUN_START action, which onStartCommand routes to
     * handleActionDownloadTrack.
     */
    public static void startActionRunDownloads(Context context) {
        Intent intent = new Intent(context, SimfyTrackCacheService.class);
        intent.setAction("com.ixreren.Services.action.DOWNLOAD_RUN_START");
        context.startService(intent);
    }

    /**
     * Starts the service with the CHECK_MARKED_CONTAINERS action, which onStartCommand routes to
     * checkMarkedContainers.
     */
    public static void startCheckMarkedContainers(Context context) {
        Intent intent = new Intent(context, SimfyTrackCacheService.class);
        intent.setAction("com.ixreren.Services.action.CHECK_MARKED_CONTAINERS");
        context.startService(intent);
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the external-storage proxy when preference_external_storage is true, and the
     * internal one otherwise, including when the preference was never set. Proxy URL creation,
     * listener registration and unregistration each call this again, so they reach the same server
     * only while the preference stays unchanged.
     */
    private HttpProxyCacheServer getHttpProxyCacheServer() {
        if (sharedPreferences.getBoolean("preference_external_storage", false)) {
            return httpProxyCacheServerExternal;
        }
        else {
            return httpProxyCacheServerInternal;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before any injected field is used, and every action handler relies
        // on those fields.
        getApplicationComponent().inject(this);
        handler = new Handler();
    }

    /**
     * Posts to the handler so that event-bus posts and notification updates run on the handler's
     * thread, whatever thread the Rx callback that requests them is on.
     */
    private void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    /**
     * Dispatches on the intent action; actions with no branch are ignored. A null intent, as
     * delivered when the system restarts a sticky service, does nothing. DOWNLOAD_TRACK and
     * DOWNLOAD_RUN_START both enter the same download chain. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.ixreren.Services.action.CACHE_TRACK".equals(action)) {
                final String track_id = intent.getStringExtra("com.ixreren.Services.extra.TRACK_ID");
                handleActionCacheTrack(track_id);
            }
            else if ("com.ixreren.Services.action.DOWNLOAD_TRACK".equals(action)) {
                handleActionDownloadTrack();
            }
            else if ("com.ixreren.Services.action.DOWNLOAD_RUN_START".equals(action)) {
                handleActionDownloadTrack();
            }
            else if ("com.ixreren.Services.action.PAUSE_DOWNLOADS".equals(action)) {
                // Pausing only sets the flag and redraws the notification, which now shows the
                // paused variant. A download already in progress continues. The flag takes effect
                // when handleActionDownloadTrack next picks a track.
                sharedPreferences.edit().putBoolean(getString(R.string.preference_downloads_paused), true).apply();
                DisplayNotification();
            }
            else if ("com.ixreren.Services.action.RESUME_DOWNLOADS".equals(action)) {
                // Both the manual and the automatic pause flags are cleared, because
                // handleActionDownloadTrack declines to fetch a token while either one is set.
                sharedPreferences.edit().putBoolean(getString(R.string.preference_downloads_paused), false).apply();
                sharedPreferences.edit().putBoolean(getString(R.string.preference_auto_download_pause), false).apply();
                handleActionDownloadTrack();
            }
            else if ("com.ixreren.Services.action.CHECK_MARKED_CONTAINERS".equals(action)) {
                checkMarkedContainers();
            }
        }
        return START_STICKY;
    }


    /**
     * Caches one track outside the download queue. It looks up the id in the ENTITY store, builds
     * the raw URL as audio endpoint + CdnClipD + "&TrackID=" + id (endpoint "A", clip "B", id 7
     * gives "AB&TrackID=7"), and fetches its proxy URL with download set to false. This path does
     * not check or set serviceBusy, and a failed lookup reaches the empty onError.
     */
    private void handleActionCacheTrack(String trackId) {
        List<String> currentTrack_id = new ArrayList<>();
        currentTrack_id.add(trackId);
        entityController.getEntity(currentTrack_id, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.ENTITY).onBackpressureBuffer().subscribe(new Subscriber<SqlBrite.Query>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SqlBrite.Query query) {
                // The query's rows are read as a blocking iterable and handled one by one. Each
                // row overwrites currentDownloadingTrack and, through downloadTrackAsCached, the
                // static download subscriber.
                Observable.from(query.asRows(Track.MAPPER).toBlocking().toIterable()).toBlocking().forEach(new Action1<Track>() {
                    @Override
                    public void call(final Track track) {
                        currentDownloadingTrack = track;
                        String url = getHttpProxyCacheServer().getProxyUrl(constantsApi.getAudioBaseEndpoint() + currentDownloadingTrack.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());

                        // The listener is registered under the same raw URL that was handed to
                        // getProxyUrl, so the proxy's callbacks for that URL reach this service.
                        getHttpProxyCacheServer().registerCacheListener(SimfyTrackCacheService.this, constantsApi.getAudioBaseEndpoint() + currentDownloadingTrack.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());
                        download = false;
                        downloadTrackAsCached(url, simfyApi, null);

                    }
                });

            }
        });
    }

    /**
     * Entry point of the download loop. It returns at once while serviceBusy is set. Otherwise it
     * checks connectivity and preferences, reads the queued tracks and takes the first one. If
     * downloads are not paused, it posts a progress event and continues in getTrackToken. If the
     * queue is empty, it triggers a content sync, clears the notification and runs
     * checkMarkedContainers, which may queue tracks and call back here.
     */
    private void handleActionDownloadTrack() {

        if (!serviceBusy) {
            serviceBusy = true;
            //check if connected - if not cancel
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                boolean connected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // Stops the service when there is no active network, when
                // preference_disable_connectivity is set, or when the network is mobile and
                // preference_mobile_data is off. For example, a connected TYPE_MOBILE network with
                // the mobile-data preference unset stops here. activeNetwork cannot be null in the
                // third test, because reaching it requires connected to be true.
                if (!connected || sharedPreferences.getBoolean("preference_disable_connectivity", false)
                        || (!sharedPreferences.getBoolean("preference_mobile_data", false)
                        && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    serviceBusy = false;
                    stopSelf();
                    return;
                }

                //force a re-query here and get first track
                entityController.getQueuedForDownloadTracks().mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissNotification();
                    }

                    @Override
                    public void onNext(List<Track> tracks) {
                        if (tracks.size() > 0) {
                            // The head of the queue is whatever comes first in the list from
                            // getQueuedForDownloadTracks.
                            currentDownloadingTrack = tracks.get(0);
                            if (currentDownloadingTrack != null) {
                                // The notification is drawn before the pause check, so a paused
                                // queue still shows the paused notification for its head track.
                                DisplayNotification();
                            }
                            if (!sharedPreferences.getBoolean(getString(R.string.preference_downloads_paused), false)
                                    && !sharedPreferences.getBoolean(getString(R.string.preference_auto_download_pause), false)) {
                                //send progress state update to screen(s)
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        eventBus.post(new TrackDownloadProgressStateChangedEvent(currentDownloadingTrack));
                                    }
                                });
                                // serviceBusy stays true here. A later step in getTrackToken or
                                // downloadTrackAsCached clears it.
                                getTrackToken(currentDownloadingTrack);

                            }
                            else {
                                // When paused, the flag is cleared so that a later
                                // RESUME_DOWNLOADS can start the chain again.
                                serviceBusy = false;
                            }
                        }
                        else {
                            //trigger media sync
                            entityController.contentSync(null, null);
                            // dismissNotification also clears serviceBusy, which lets the
                            // handleActionDownloadTrack call made after checkMarkedContainers
                            // queues tracks start a new chain.
                            dismissNotification();
                            //check media markings
                            checkMarkedContainers();

                        }
                        onCompleted();
                    }
                });
            }
            catch (Exception e) {
                // Any exception while setting up the chain clears the flag, so later start
                // requests are not blocked.
                serviceBusy = false;
            }
        }

    }

    /**
     * Builds the token request for one track id and stores it in getTrackTokenObservable,
     * replacing any earlier request. For track 7 at quality "high", the path ends in
     * "tokens_for_track_ids.json?access_token=", then the user's access token, then
     * "&ids=7&cdn=true&quality=high". The callbacks read only element 0 of the response list.
     */
    void setupGetTrackTokenObservable(Track track, String quality) {
        getTrackTokenObservable = simfyApi.getTrackTokens(constantsApi.getRailsBaseEndpoint() + "api/tracks/tokens_for_track_ids.json?access_token=" + userController.getUser().getAccessToken() + "&ids=" + track.getTrackId() + "&cdn=true&quality=" + quality);
    }

    /**
     * The quality comes from QualityFromBoolean applied to the preference_download_quality
     * preference, which defaults to false. A usable token leads to a CDN probe and then
     * downloadTrackAsCached. An empty response or an unplayable token sends the track to the
     * broken store via removeTrackAndGoToNext.
     */
    private void getTrackToken(final Track track) {
        setupGetTrackTokenObservable(track, QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_download_quality", false)));

        getTrackTokenSubscriber1 = new Subscriber<TrackTokensResponse>() {
            @Override
            public void onCompleted() {
                unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request only clears the flag. The track stays queued and no next
                // track is started.
                serviceBusy = false;

            }

            @Override
            public void onNext(TrackTokensResponse trackTokensResponse) {
                if (trackTokensResponse.getTracks().size() > 0) {
                    currentDownloadingTrackToken = trackTokensResponse.getTracks().get(0);
                    if (currentDownloadingTrackToken.getNotPlayableBecause() == null) {
                        // A one-element array so the anonymous subscribers below can assign the
                        // URL, since Java only lets inner classes capture effectively final
                        // locals.
                        final String[] url = new String[1];
                        // Probes the raw CDN clip URL without the TrackID suffix. Only a
                        // successful completion goes on to the download. onNext is ignored.
                        doesTrackExistObservable1 = simfyApi.doesTrackExist(constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD());
                        doesTrackExistSubscriber1 = new Subscriber<Void>() {
                            @Override
                            public void onCompleted() {
                                url[0] = getHttpProxyCacheServer().getProxyUrl(constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());
                                getHttpProxyCacheServer().registerCacheListener(SimfyTrackCacheService.this, constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());
                                // Marks this fetch as a queued download, so complete will store
                                // the track as DOWNLOADED and remove it from the queue.
                                download = true;
                                downloadTrackAsCached(url[0], simfyApi, currentDownloadingTrack);
                                unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Every probe failure clears the flag first. An UnknownHostException
                            // stops the service. A 404 retries with the other quality. A 401 or
                            // any other error just unsubscribes, leaving the track queued with no
                            // next download started.
                            serviceBusy = false;
                            if (e instanceof UnknownHostException) {
                                unsubscribeDoesTrackExistSubscriber1();
                                stopSelf();
                                return;
                            }
                            else if (e instanceof HttpException) {
                                HttpException e2 = (HttpException) e;
                                if (e2.code() == 404) {
                                    //retry with the other quality
                                    if (currentDownloadingTrackToken.getQuality().equals("high")) {
                                        setupGetTrackTokenObservable(currentDownloadingTrack, "low");
                                    }
                                    else {
                                        setupGetTrackTokenObservable(currentDownloadingTrack, "high");
                                    }
                                    // Mirrors the first token subscriber. An empty list or an
                                    // unplayable token sends the original track parameter to
                                    // removeTrackAndGoToNext.
                                    getTrackTokenSubscriber2 = new Subscriber<TrackTokensResponse>() {
                                        @Override
                                        public void onCompleted() {
                                            unsubscribe();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            serviceBusy = false;
                                        }

                                        @Override
                                        public void onNext(TrackTokensResponse trackTokensResponse) {
                                            if (trackTokensResponse.getTracks().size() > 0) {
                                                currentDownloadingTrackToken = trackTokensResponse.getTracks().get(0);
                                                if (currentDownloadingTrackToken.getNotPlayableBecause() == null) {
                                                    // Second and final probe. If it fails, the track is
                                                    // moved to the broken store instead of being retried
                                                    // again.
                                                    doesTrackExistObservable2 = simfyApi.doesTrackExist(constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD());
                                                    doesTrackExistSubscriber2 = new Subscriber<Void>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            url[0] = getHttpProxyCacheServer().getProxyUrl(constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());
                                                            getHttpProxyCacheServer().registerCacheListener(SimfyTrackCacheService.this, constantsApi.getAudioBaseEndpoint() + currentDownloadingTrackToken.getCdnClipD() + "&TrackID=" + currentDownloadingTrack.getTrackId());
                                                            download = true;
                                                            downloadTrackAsCached(url[0], simfyApi, currentDownloadingTrack);
                                                            unsubscribe();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            //remove this track from download q and continue
                                                            entityController.removeEntity(currentDownloadingTrack, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
                                                            sessionController.removeQueuedTrackId("" + currentDownloadingTrack.getTrackId());
                                                            unsubscribeDoesTrackExistSubscriber2();
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            eventBus.post(new UpdateDownloadQueueUiEvent());
                                                                        }
                                                                    });
                                                                }
                                                            });

                                                            //add track to broken store
                                                            List<Entity> entity = new ArrayList<>();
                                                            entity.add(currentDownloadingTrack);
                                                            // Storing the track as BROKEN, and recording its id
                                                            // in the session, keeps doTrackCheck from queuing it
                                                            // again.
                                                            entityController.storeEntity(entity, SimfyConstants.STORAGE_TYPE.BROKEN);
                                                            sessionController.addBrokenTrackId("" + currentDownloadingTrack.getTrackId());

                                                            //use handle action so it grabs the next track
                                                            handleActionDownloadTrack();
                                                        }

                                                        @Override
                                                        public void onNext(Void aVoid) {

                                                        }
                                                    };
                                                    doesTrackExistObservable2.subscribe(doesTrackExistSubscriber2);
                                                }
                                                else {
                                                    // Uses the track passed to getTrackToken, not
                                                    // currentDownloadingTrack. The two are the same
                                                    // object unless another chain has replaced the field
                                                    // in the meantime.
                                                    removeTrackAndGoToNext(track);
                                                }
                                            }
                                            else {
                                                removeTrackAndGoToNext(track);
                                            }
                                        }
                                    };
                                    getTrackTokenObservable.subscribe(getTrackTokenSubscriber2);
                                }
                                else if (e2.code() == 401) {
                                    //401 Unauthorised
                                    unsubscribeDoesTrackExistSubscriber1();
                                    return;
                                }
                                else {
                                    unsubscribeDoesTrackExistSubscriber1();
                                    return;
                                }
                            }
                             else {
                                unsubscribeDoesTrackExistSubscriber1();
                                return;
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    };
                    doesTrackExistObservable1.subscribe(doesTrackExistSubscriber1);
            }
            else {
                removeTrackAndGoToNext(track);
            }
        }
        else {
            removeTrackAndGoToNext(track);
        }
    }
}

;

// Subscribing here sends the first token request. Everything above only defines what happens with
// its result.
getTrackTokenObservable.subscribe(getTrackTokenSubscriber1);
    }

/**
 * Clears serviceBusy first, because the final handleActionDownloadTrack call would otherwise
 * return at once. The track leaves the queued store and session queue, and is recorded as broken
 * so later container checks skip it.
 */
private void removeTrackAndGoToNext(Track track) {
        serviceBusy = false;
        entityController.removeEntity(track, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        sessionController.removeQueuedTrackId("" + track.getTrackId());
        List<Entity> entity = new ArrayList<>();
        entity.add(track);
        entityController.storeEntity(entity, SimfyConstants.STORAGE_TYPE.BROKEN);
        sessionController.addBrokenTrackId("" + track.getTrackId());
        handleActionDownloadTrack();
        }

/**
 * The catch absorbs the NullPointerException raised when no probe subscriber has been created yet,
 * as well as any failure inside unsubscribe.
 */
private void unsubscribeDoesTrackExistSubscriber1() {
        try {
        doesTrackExistSubscriber1.unsubscribe();
        }
        catch (Exception e ) {}
        }

private void unsubscribeDoesTrackExistSubscriber2 () {
        try {
        doesTrackExistSubscriber2.unsubscribe();
        }
        catch (Exception e ) {}
        }

/**
 * Fetches the proxy URL through getTrackForDownload, which makes the proxy fill its cache as the
 * response streams. Each call replaces the static observable and subscriber. The callbacks work on
 * currentDownloadingTrack.
 */
private void downloadTrackAsCached(String url, SimfyApi simfyApi, final Track track) {
        try {

        downloadObservable = simfyApi.getTrackForDownload(url);
        downloadSubscriber = new Subscriber<Response<ResponseBody>>() {

@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable t) {

        // On failure the flag is cleared and both progress and queue events are posted, but no
        // next download is started.
        serviceBusy = false;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        eventBus.post(new TrackDownloadProgressStateChangedEvent(currentDownloadingTrack));
        eventBus.post(new UpdateDownloadQueueUiEvent());
        }
        });
        // Only a stop from stopCurrentDownload also clears the controller's current track and
        // removes the partly downloaded entity.
        if (t instanceof DownloadTerminatedException) {
        downloadsController.setCurrentDownloadingTrack(null);
        downloadsController.removeDownloadedEntity(currentDownloadingTrack);
        }
        unsubscribe();
        }

@Override
public void onNext(Response<ResponseBody> response) {

        // On a response the flag is cleared before complete or handleActionDownloadTrack runs, so
        // those calls can start the next chain.
        serviceBusy = false;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        eventBus.post(new TrackDownloadProgressStateChangedEvent(currentDownloadingTrack));
        }
        });
        entityController.contentSyncInitialisation(currentDownloadingTrack);
        //wait for download to fully finish, then store
        if (storageController.trackExistsAsCompleted(currentDownloadingTrack)) {
        complete();
        }
        else {
        handleActionDownloadTrack();
        }
        onCompleted();
        }
        };

        downloadObservable.subscribe(downloadSubscriber);
        }
        catch(Exception e) {
        // Errors while building or subscribing to the request clear the flag and are logged. There
        // is no retry.
        serviceBusy = false;
        Log.e("SimfyTrackCacheService", e.toString());
        return;
        }

        }

public ApplicationComponent getApplicationComponent() {
        return MyApplication.getApplicationComponent();
        }

/**
 * Files the finished track. It first checks the CACHED store: a hit drops the track from the queue
 * and moves on. It then checks the DOWNLOADED store: a hit removes it from the queue and the
 * session's cached ids and moves on. Otherwise a queued download is stored as DOWNLOADED,
 * reported, and followed by the next track, while a single cached track is stored as CACHED and
 * the chain ends. The cache listener is unregistered only in this last case.
 */
private void complete() {

        cached = false;
        downloaded = false;
final List<Entity> currentTrack = new ArrayList<>();
        currentTrack.add(currentDownloadingTrack);
final List<String> currentTrack_id = new ArrayList<>();
        currentTrack_id.add(currentDownloadingTrack.getTrackId() + "");
        if (currentTrack_id.size() > 0) {
        // Each lookup's onNext calls onCompleted directly, so the decision runs on the first
        // emitted list and then unsubscribes. An error in either lookup reaches an empty onError,
        // and nothing further happens for this track.
        entityController.getEntity(currentTrack_id, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.CACHED).mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
@Override
public void onCompleted() {
        if (!cached) {
        //check not downloaded
        if (currentTrack_id.size() > 0) {
        entityController.getEntity(currentTrack_id, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.DOWNLOADED).mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
@Override
public void onCompleted() {
        if (!downloaded) {
        if (download) {
            try {
            //remove from queued storage, add to listing
                entityController.removeEntity(currentTrack.get(0), SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
                entityController.storeEntity(currentTrack, SimfyConstants.STORAGE_TYPE.DOWNLOADED);
                sessionController.removeQueuedTrackId("" + currentDownloadingTrack.getTrackId());
                sessionController.addOfflineTrackId("" + currentDownloadingTrack.getTrackId());

                //send download report
                final Track track = (Track) currentTrack.get(0);

                // The album and playlist ids for the report come from the player queue controller
                // at the moment the report is sent.
                final String albumId = playerQueueController.getAlbumIDForDownloadAsParam();
                final String playlistId = playerQueueController.getPlaylistIDForDownloadAsParam();

                eventBus.post(new UpdateDownloadQueueUiEvent());
                // The report's result and errors are ignored. The next download starts right after
                // subscribing, without waiting for the report.
                apiUrlGenerator.LoggingAPI().sendTrackDownloadReport(track, albumId, playlistId).subscribe(new Subscriber<TrackDownloadReportResponse>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(TrackDownloadReportResponse trackDownloadReportResponse) {}
                });

                //run next download if there is one
                handleActionDownloadTrack();

            }
            catch(Exception e) {
                // Any exception while filing the download stops the whole service.
                stopSelf();
            }
        }
        else {
            // Single-track caching ends here. The cache usage is refreshed, but no next download
            // is started.
            entityController.storeEntity(currentTrack, SimfyConstants.STORAGE_TYPE.CACHED);
            cachingController.updateCacheUsage();

        }
        getHttpProxyCacheServer().unregisterCacheListener(SimfyTrackCacheService.this);
        }
        else {

            // The track was already downloaded, so only its queue entry and session cached id are
            // removed before moving on.
            entityController.removeEntity(currentDownloadingTrack, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
            sessionController.removeCachedTrackId("" + currentDownloadingTrack.getTrackId());

            //track had been downloaded already, find new track to download
            handleActionDownloadTrack();
        }
        unsubscribe();
        }

@Override
public void onNext(List<Track> tracks) {
        if (tracks.size() > 0) {
        downloaded = true;
        }
        onCompleted();
        }

@Override
public void onError(Throwable e) {
        }
        });
        }
        }
        else {
        //track is already cached, drop it from the queue and go to the next one
        entityController.removeEntity(currentTrack.get(0), SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        handleActionDownloadTrack();
        }
        unsubscribe();
        }

@Override
public void onNext(List<Track> tracks) {
        if (tracks.size() > 0) {
        cached = true;
        }
        onCompleted();
        }

@Override
public void onError(Throwable e) {
        }
        });
        }

        }


/**
 * Rebuilds the download queue from offline-marked containers. The chain runs in a fixed order:
 * getDownloadedTracks, getMarkedForOfflinePlaylists, getMarkedForOfflineAlbums,
 * getPlaylistContainerTracks, getAlbumContainerTracks, getTracks, doTrackCheck. Each step starts
 * the next from its onNext, so each sees the lists filled by earlier steps. An error at any step
 * reaches an empty onError and ends the chain.
 */
private void checkMarkedContainers() {
        cachedTrackIds = new ArrayList<>();
        downloadedTrackIds = new ArrayList<>();
        entitiesToQueue = new ArrayList<>();
        offlinePlaylistIds = new ArrayList<>();
        offlineAlbumIds = new ArrayList<>();
        trackIds = new ArrayList<>();
        entityList = new ArrayList<>();

        getDownloadedTracks();
        }

/**
 * Collects the ids of playlists marked for offline use, as strings, then continues with the
 * albums. Only the first emitted list is handled, because onNext calls onCompleted.
 */
private void getMarkedForOfflinePlaylists() {
        entityController.getMarkedForOfflinePlaylists().mapToList(Playlist.MAPPER).subscribe(new Subscriber<List<Playlist>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {
        }

@Override
public void onNext(List<Playlist> playlists) {
        for (Playlist playlist : playlists) {
        offlinePlaylistIds.add(playlist.getId() + "");
        }
        getMarkedForOfflineAlbums();
        onCompleted();
        }
        });
        }

/**
 * Collects the ids of albums marked for offline use, then continues with the playlists' track
 * lists.
 */
private void getMarkedForOfflineAlbums() {
        entityController.getMarkedForOfflineAlbums().mapToList(Album.MAPPER).subscribe(new Subscriber<List<Album>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {
        }

@Override
public void onNext(List<Album> albums) {
        for (Album album : albums) {
        offlineAlbumIds.add(album.getId() + "");
        }
        getPlaylistContainerTracks();
        onCompleted();
        }
        });
        }

/**
 * First step of the container check. It records every downloaded track id, as a string, so
 * doTrackCheck can skip those tracks.
 */
private void getDownloadedTracks() {
        entityController.getDownloadedTracks().mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {

        }

@Override
public void onNext(List<Track> tracks) {
        for (Track track : tracks) {
        downloadedTrackIds.add(track.getTrackId() + "");
        }
        getMarkedForOfflinePlaylists();
        onCompleted();
        }

        });
        }

/**
 * Reads the track-list rows for the offline playlists collected earlier. Each row's getTrack_ids
 * string goes through FormatUtils.commaSeperatedStringToList, and all the results are appended to
 * trackIds. A track found in several containers is appended once for each.
 */
private void getPlaylistContainerTracks() {
        entityController.getPlaylistContainerTracks(offlinePlaylistIds).mapToList(ContainerTracks.MAPPER).subscribe(new Subscriber<List<ContainerTracks>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {

        }

@Override
public void onNext(List<ContainerTracks> containerTracks) {
        for (ContainerTracks mip : containerTracks) {
        //convert comma seperated trackIds to list
        trackIds.addAll(FormatUtils.commaSeperatedStringToList(mip.getTrack_ids()));

        }
        getAlbumContainerTracks();
        onCompleted();
        }

        });

        }

/**
 * Same as the playlist step but for offline albums, appending to the same trackIds list before
 * loading the tracks.
 */
private void getAlbumContainerTracks() {
        entityController.getAlbumContainerTracks(offlineAlbumIds).mapToList(ContainerTracks.MAPPER).subscribe(new Subscriber<List<ContainerTracks>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {

        }

@Override
public void onNext(List<ContainerTracks> containerTracks) {
        for (ContainerTracks containerTrack : containerTracks) {
        //convert comma seperated trackIds to list
        trackIds.addAll(FormatUtils.commaSeperatedStringToList(containerTrack.getTrack_ids()));

        }
        getTracks();
        onCompleted();
        }
        });

        }

private void getTracks() {
        // With no collected ids the chain stops here, so doTrackCheck does not run and nothing is
        // queued.
        if (trackIds.size() > 0) {
        entityController.getTracks(trackIds).mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {
        }

@Override
public void onNext(List<Track> tracks) {
        entityList.addAll(tracks);
        doTrackCheck();
        onCompleted();
        }
        });
        }
        }

/**
 * Loads the broken tracks and queues each collected track that is not downloaded, not broken and
 * has no NotPlayableBecause reason. For example, with collected ids 1, 2 and 3, downloaded {1} and
 * broken {3}, only track 2 is queued if it is playable. The local entitiesToQueue hides the field
 * of the same name.
 */
private void doTrackCheck() {
        entityController.getBrokenTracks().mapToList(Track.MAPPER).subscribe(new Subscriber<List<Track>>() {
@Override
public void onCompleted() {
        unsubscribe();
        }

@Override
public void onError(Throwable e) {
        }

@Override
public void onNext(List<Track> tracks) {
        List<String> brokenTrackIds = new ArrayList<>();
        for (Track track : tracks) {
        brokenTrackIds.add(track.getTrackId() + "");
        }
        //check against downloaded list
        List<Entity> entitiesToQueue = new ArrayList<>();

        for (Entity entity : entityList) {
        Track track = (Track) entity;
        // Ids are compared as String.valueOf(trackId), the same string form as the trackId + ""
        // used to fill downloadedTrackIds and brokenTrackIds.
        if (!downloadedTrackIds.contains(String.valueOf(track.getTrackId())) && !brokenTrackIds.contains(String.valueOf(track.getTrackId())) && track.getNotPlayableBecause() == null) {
        entitiesToQueue.add(entity);
        }

        }

        if (entitiesToQueue.size() > 0) {
        entityController.storeEntity(entitiesToQueue, SimfyConstants.STORAGE_TYPE.QUEUED_FOR_DOWNLOAD);
        // If a download chain is already running, this call returns at once and the newly queued
        // tracks are picked up when that chain moves on.
        handleActionDownloadTrack();
        }
        onCompleted();

        }

        });

        }

/**
 * Builds the tap, pause, resume and dismiss intents and hands them on. The three service
 * PendingIntents share request code 0 but differ by action, so Android keeps them as separate
 * PendingIntents. Any exception, such as one from a null currentDownloadingTrack, is swallowed and
 * leaves the earlier notification in place.
 */
private void DisplayNotification() {
        try {
        Intent notificationIntent = new Intent(this, BaseActivity.class);
        notificationIntent.setAction("com.truiton.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        Intent intentPause = new Intent(this, SimfyTrackCacheService.class);
        intentPause.setAction("com.ixreren.Services.action.PAUSE_DOWNLOADS");
        PendingIntent pIntentPause = PendingIntent.getService(this, 0, intentPause,
        0);

        Intent intentResume = new Intent(this, SimfyTrackCacheService.class);
        intentResume.setAction("com.ixreren.Services.action.RESUME_DOWNLOADS");
        PendingIntent pIntentResume = PendingIntent.getService(this, 0, intentResume,
        0);

        Intent dismissNotification = new Intent(this, SimfyTrackCacheService.class);
        dismissNotification.setAction("com.truiton.foregroundservice.action.dismiss_notification");
        PendingIntent pIntentDismiss = PendingIntent.getService(this, 0, dismissNotification,
        0);

        android.support.v4.app.NotificationCompat.Action actionPause = new android.support.v4.app.NotificationCompat.Action(android.R.drawable.ic_media_pause,
        getString(R.string.general_pause), pIntentPause);

        android.support.v4.app.NotificationCompat.Action actionResume = new android.support.v4.app.NotificationCompat.Action(android.R.drawable.ic_media_play,
        getString(R.string.general_resume), pIntentResume);

        // Platform Notification.Action objects are built only on Android O and later, where the
        // platform builder is used. Older versions use the compat actions.
        Notification.Action actionPauseNew = null;
        Notification.Action actionResumeNew = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            actionPauseNew = new Notification.Action(android.R.drawable.ic_media_pause,
            getString(R.string.general_pause), pIntentPause);
        actionResumeNew = new Notification.Action(android.R.drawable.ic_media_play,
            getString(R.string.general_resume), pIntentResume);
        }

        // Both builders are cleared so that each call builds a fresh notification instead of
        // changing the last one.
        notificationBuilder = null;
        notificationBuilderNew = null;
            buildNotification(pendingIntent, actionResume, pIntentDismiss, actionPause, actionPauseNew, actionResumeNew);
        } catch(Exception e) {

        }
        }

/**
 * The arguments are renamed on the way through: actionplay is the resume action, actionStop the
 * pause action, actionStopNew the platform pause action and actionplayNew the platform resume
 * action.
 */
private void buildNotification(PendingIntent pendingIntent, android.support.v4.app.NotificationCompat.Action actionplay, PendingIntent pIntentStop, android.support.v4.app.NotificationCompat.Action actionStop, Notification.Action actionStopNew, Notification.Action actionplayNew) {

        buildDownloadNotification(pendingIntent, pIntentStop, actionplay, actionStop, actionStopNew, actionplayNew);

        }

/**
 * On Android O and later a notification needs an existing channel whose id matches the one given
 * to the builder. Creating a channel that already exists with that id does not make a duplicate.
 * It uses low importance.
 */
private void setChannel() {
        String id = "80087";
        CharSequence name = "Channel";
        String description = "Channel Description";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(channel);
        }

/**
 * Picks one of four notifications, depending on whether downloads are paused and whether the SDK
 * is O or later. The running variant carries the pause action and the paused variant the resume
 * action. The content text is title + " - " + artist, for example "T - A", with the album as
 * subtext. Every variant is posted under the same notification id, so each one replaces the last.
 */
public void buildDownloadNotification(PendingIntent pendingIntent, PendingIntent pIntentStop, android.support.v4.app.NotificationCompat.Action actionplay, android.support.v4.app.NotificationCompat.Action actionStop, Notification.Action actionStopNew, Notification.Action actionplayNew) {
        android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle();

        if (!sharedPreferences.getBoolean(getString(R.string.preference_downloads_paused), false) && !sharedPreferences.getBoolean(getString(R.string.preference_auto_download_pause), false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setChannel();
                Notification.MediaStyle media_style = new Notification.MediaStyle();
                // Index 0 refers to the single action added to this builder, so it stays visible
                // in the compact media view.
                media_style.setShowActionsInCompactView(0 /* #1: pause button */);

                notificationBuilderNew = new Notification.Builder(this, "80087")
                        .setContentTitle(context.getString(R.string.downloading))
                        .setContentText(currentDownloadingTrack.getTitle() + " - " + currentDownloadingTrack.getArtistName())
                        .setSubText(currentDownloadingTrack.getAlbumTitle())
                        .setTicker(context.getString(R.string.downloading_active))
                        .setSmallIcon(getSmallNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pIntentStop)
                        .setChannelId("80087")
                        .addAction(actionStopNew);
                if (SimfyUtils.shouldShowMediaStyleNotifications(context, sharedPreferences)) {
                    notificationBuilderNew.setStyle(media_style);
                }

                final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                final Notification.Builder builder = notificationBuilderNew;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posting goes through the handler, like the other notification updates,
                        // so it runs on the main thread.
                        notificationManager.notify(80085, builder.build());
                    }
                });
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(context.getString(R.string.downloading))
                        .setContentText(currentDownloadingTrack.getTitle() + " - " + currentDownloadingTrack.getArtistName())
                        .setSubText(currentDownloadingTrack.getAlbumTitle())
                        .setTicker(context.getString(R.string.downloading_active))
                        .setSmallIcon(getSmallNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pIntentStop)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .addAction(actionStop);
                if (SimfyUtils.shouldShowMediaStyleNotifications(context, sharedPreferences)) {
                    notificationBuilder.setStyle(style);
                }

                final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                final NotificationCompat.Builder builder = notificationBuilder;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.notify(80085, builder.build());
                    }
                });
            }
            // False keeps the current notification on screen when the service leaves the
            // foreground state.
            stopForeground(false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                setChannel();
                Notification.MediaStyle media_style = new Notification.MediaStyle();
                media_style.setShowActionsInCompactView(0 /* #1: resume button */);

                notificationBuilderNew = new Notification.Builder(this, "80087")
                        .setContentTitle(context.getString(R.string.downloads_paused))
                        .setContentText(currentDownloadingTrack.getTitle() + " - " + currentDownloadingTrack.getArtistName())
                        .setSubText(currentDownloadingTrack.getAlbumTitle())
                        .setTicker(context.getString(R.string.downloads_paused))
                        .setSmallIcon(getSmallNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pIntentStop)
                        .setChannelId("80087")
                        .addAction(actionplayNew);
                if (SimfyUtils.shouldShowMediaStyleNotifications(context, sharedPreferences)) {
                    notificationBuilderNew.setStyle(media_style);
                }

                final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                final Notification.Builder builder = notificationBuilderNew;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.notify(80085, builder.build());
                    }
                });

            }
            else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle(context.getString(R.string.downloads_paused))
                        .setContentText(currentDownloadingTrack.getTitle() + " - " + currentDownloadingTrack.getArtistName())
                        .setSubText(currentDownloadingTrack.getAlbumTitle())
                        .setTicker(context.getString(R.string.downloads_paused))
                        .setSmallIcon(getSmallNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setDeleteIntent(pIntentStop)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .addAction(actionplay);
                if (SimfyUtils.shouldShowMediaStyleNotifications(context, sharedPreferences)) {
                    notificationBuilder.setStyle(style);
                }

                final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                final NotificationCompat.Builder builder = notificationBuilder;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notificationManager.notify(80085, builder.build());
                    }
                });

            }
        }

        }

/**
 * Clears serviceBusy as well as the notification, so callers such as the empty-queue path can
 * start a new chain afterwards. Errors from cancelling are ignored.
 */
public void dismissNotification() {
        serviceBusy = false;
runOnUiThread(new Runnable() {
@Override
public void run() {
        try {
        NotificationManagerCompat.from(getApplicationContext()).cancel(80085);
        }
        catch (Exception e) {}
        }
        });
        }

private int getSmallNotificationIcon() {
// From Lollipop on, the notification_icon drawable is used as the small icon. Earlier versions use
// the launcher icon.
final boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
        }

/**
 * Calls onError directly on the stored subscriber with DownloadTerminatedException. This runs that
 * subscriber's cleanup, which clears the controller's current track, removes the downloaded entity
 * and ends with unsubscribe.
 */
public static void stopCurrentDownload(){
        downloadSubscriber.onError(new DownloadTerminatedException());
        }

/**
 * A marker type. The download subscriber's onError checks for it with instanceof to tell a
 * requested stop apart from other failures.
 */
private static class DownloadTerminatedException extends Throwable { }

/**
 * Progress and rename callbacks from the proxy cache reach this service because of
 * registerCacheListener, and are ignored here.
 */
@Override
public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

@Override
public void fileRenamed(File file) {

        }


}
