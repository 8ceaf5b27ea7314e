/*
 * Holds the play queue as two track lists, one in added order and one shuffled, plus the active
 * track's index and id; shuffle preferences in SharedPreferences and RadioController's radio state
 * pick which list is current. Setup methods build a new queue from tracks or chart entries, and
 * may raise account alerts, ask about a connected cast session and start SimfyMusicService. Add
 * methods append or insert tracks, playlists or albums, fetching missing tracks from the API and
 * falling back to local storage. next, previous and removeTrack move the active index, and
 * updateQueue saves the queue and index to preferences.
 */
package com.ixreren.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;

import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.RadioShouldFetchMoreTracksEvent;
import com.ixreren.events.RemovedTrackFromQueueEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumResponse;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistResponse;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.util.AlertType;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.viewmodels.PlayerQueueViewModel;
import com.google.android.gms.cast.framework.CastContext;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wraps the logic used for building up the player queue.
 */
public class PlayerQueueController {
    /**
     * Log tag passed to SimfyUtils.logExeption by the fetch and local-storage callbacks below.
     */
    static String TAG = "PlayerQueueController";

    //region Fields
    @Inject
    AddToController addToController;

    @Inject
    AlertsController alertsController;

    @Inject
    CastContext castContext;

    @Inject
    ConstantsApi constantsApi;

    /**
     * Not injected; setBaseActivity must run before any add or setup method, since they call
     * updatePlayerViews, isCastConnected and startService on it.
     */
    BaseActivity baseActivity;

    @Inject
    DeviceManagementController deviceManagementController;

    @Inject
    EntityController entityController;

    @Inject
    EventBus eventBus;

    private int playstate;
    public int lastKnownActiveTrack;
    @Inject
    Context context;
    @Inject
    PlayerQueueViewModel playerQueueViewModel;
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SimfyApi simfyApi;

    @Inject
    TickerController tickerController;

    @Inject
    SessionController sessionController;

    /**
     * Not injected; setMini_player must run before the add methods, which anchor their Snackbar
     * messages to this view.
     */
    SlidingUpPanelLayout mini_player;

    @Inject
    UserController userController;
    /**
     * Tracks in the order they were added. This is also the only list read while radio is active,
     * because getPlayerQueue ignores shuffle in that mode, and radio appends in
     * addToPlayerQueueBottom skip the shuffled list.
     */
    List<Track> originalPlayerQueue = new ArrayList<>();

    /**
     * The same tracks in shuffled play order; outside radio mode the add and remove methods update
     * it together with originalPlayerQueue.
     */
    List<Track> shuffledPlayerQueue = new ArrayList<>();
    /**
     * Index of the active track in whichever list getPlayerQueue returns, not necessarily in both
     * lists; it is -1 when setActiveTrack gets a track that list does not contain, since it comes
     * from indexOf.
     */
    int activeTrackPosition = 0;
    /**
     * Id of the active track, read by getActiveTrack and posted in TrackChangedEvent;
     * clearPlayerQueue leaves it unchanged.
     */
    int activeTrack = 0;
    /**
     * Set to -1 when the add dialog is dismissed by the Object overloads of addToPlayerQueueBottom
     * and addToPlayerQueueNext.
     */
    private long playlistID;
    /**
     * A value of 0 or less means none; the AsParam getters then return an empty string.
     */
    private long albumIDForDownload;
    private long playlistIDForDownload;
    /**
     * Only reset in this class, to "0" with a null type, when setShufflePlay turns shuffle play
     * off.
     */
    private String shufflePlayContainerID;
    private SimfyConstants.ENTITY_TYPE shufflePlayContainerType;
    /**
     * One-shot flag: setupPlayerQueueEnabledShufflePlay sets it and the next setupPlayerQueue
     * consumes and clears it, so any other setupPlayerQueue call turns the transient shuffle
     * preference off.
     */
    boolean shouldEnableShufflePlay = false;

    //endregion

    //region Constructor
    public PlayerQueueController() {
        // Fills every @Inject field from the application component, so that component must exist
        // before the first instance is built; baseActivity and mini_player are not covered and
        // need their setters.
        MyApplication.getApplicationComponent().inject(this);
    }
    //endregion

    //region Public Methods

    public void setMini_player(SlidingUpPanelLayout mini_player) {
        this.mini_player = mini_player;
    }

    /**
     * Replaces the whole queue: clearing first resets the active position, and a non-null
     * defaultItem then becomes the active track. With shuffle on, the caller's list is reordered
     * in place by addToPlayerQueueBottom.
     */
    public void setPlayerQueue(List<Track> tracks, boolean isRadioEnabled, Track defaultItem) {
        clearPlayerQueue();
        addToPlayerQueueBottom(tracks, isRadioEnabled, defaultItem);
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public List<Track> getOriginalPlayerQueue() {
        return originalPlayerQueue;
    }

    /**
     * Returns the same live list as getOriginalPlayerQueue, since radio mode uses only the
     * unshuffled list; changes made through it change the queue.
     */
    public List<Track> getRadioPlayerQueue() {
        return originalPlayerQueue;
    }

    /**
     * Shuffle on and radio off selects the shuffled list; radio always uses the original list,
     * even when a shuffle preference is set. The list returned is the live field, and
     * activeTrackPosition indexes into it.
     */
    public List<Track> getPlayerQueue() {
        if (checkShuffle() && !RadioController.getInstance().isRadioActive()) {
            return shuffledPlayerQueue;
        } else {
            return originalPlayerQueue;
        }
    }

    /**
     * Insert a list of tracks right after the active track.
     */
    private void addToPlayerQueueNext(List<Track> tracks, boolean isRadioActive) {
        // Both lists receive the new tracks at the same index, computed from activeTrackPosition
        // and clamped to each list's size. Example: position 2 in a five-track queue inserts at 3;
        // in an empty queue min(1, 0) gives index 0.
        shuffledPlayerQueue.addAll(Math.min(activeTrackPosition + 1, shuffledPlayerQueue.size()), tracks);
        originalPlayerQueue.addAll(Math.min(activeTrackPosition + 1, originalPlayerQueue.size()), tracks);
        // Equal sizes mean the queue held nothing before this call, so the first inserted track
        // becomes active.
        if (getPlayerQueue().size() == tracks.size()) {
            setActiveTrack(getPlayerQueue().get(0));
        }
    }

    /**
     * Add a list of tracks to the end of the queue.
     */
    public void addToPlayerQueueBottom(List<Track> tracks, boolean isRadioActive, Track defaultItem) {
        // Shuffle case: the unshuffled list keeps the given order, because addAll copies the
        // elements before the shuffle, while the new tracks are shuffled among themselves and
        // appended, so any existing shuffled order is kept. Example: tracks [A, B, C] with default
        // B give original [A, B, C] and shuffled B first, then A and C in random order.
        // Collections.shuffle reorders the caller's list, and remove drops the first equal element
        // from it.
        if (checkShuffle()) {
            originalPlayerQueue.addAll(tracks);
            Collections.shuffle(tracks, new Random());
            List<Track> randomQueue = new ArrayList<>();
            // The default track is moved to the front of the new shuffled batch.
            if (defaultItem != null) {
                randomQueue.add(defaultItem);
                tracks.remove(defaultItem);
            }
            randomQueue.addAll(tracks);
            shuffledPlayerQueue.addAll(randomQueue);
        } else {
            // With radio active only the original list grows, as getPlayerQueue never reads the
            // shuffled one in that mode.
            if (isRadioActive) { originalPlayerQueue.addAll(tracks);}
            else {
                originalPlayerQueue.addAll(tracks);
                shuffledPlayerQueue.addAll(tracks);
            }
        }

        // Only an explicit default changes the active track; appends with null keep the current
        // position.
        if (defaultItem != null) {
            setActiveTrack(defaultItem);
        }
    }

    /**
     * activeTrack keeps its old id after clearing; only the position and playstate are reset.
     */
    public void clearPlayerQueue() {
        originalPlayerQueue.clear();
        shuffledPlayerQueue.clear();
        activeTrackPosition = 0;
        playstate = 0;
    }

    /**
     * Precondition: the queue is non-empty and activeTrackPosition is valid, otherwise get throws
     * IndexOutOfBoundsException. The kept track is added back as the default item, so afterwards
     * it is the only entry and the active position is 0.
     */
    public void clearPlayerQueueExceptForActiveTrack(boolean isRadioActive) {
        Track currentTrack;

        if (checkShuffle() && !RadioController.getInstance().isRadioActive())
            currentTrack = shuffledPlayerQueue.get(activeTrackPosition);
        else
            currentTrack = originalPlayerQueue.get(activeTrackPosition);

        List<Track> tracks = new ArrayList<>();
        tracks.add(currentTrack);
        clearPlayerQueue();

        addToPlayerQueueBottom(tracks, isRadioActive, currentTrack);

    }

    /**
     * Set the active track and position for track
     *
     * @param track
     */
    public void setActiveTrack(Track track) {
        // The position is the first index whose track equals this one in the list getPlayerQueue
        // would return; if absent, indexOf gives -1.
        activeTrack = track.getId();
        if (checkShuffle() && !RadioController.getInstance().isRadioActive()) {
            activeTrackPosition = shuffledPlayerQueue.indexOf(track);
        } else {
            activeTrackPosition = originalPlayerQueue.indexOf(track);
        }
    }

    public int getActiveTrack() {
        return activeTrack;
    }

    public int getActiveTrackPosition() {
        return activeTrackPosition;
    }

    /**
     * Decides by the shuffle preferences alone, without the radio check that getPlayerQueue
     * applies.
     */
    public boolean isEmpty() {
        if (checkShuffle())
            return shuffledPlayerQueue.isEmpty();
        else
            return originalPlayerQueue.isEmpty();
    }

    /**
     * Move the active track position forward by one.
     */
    public void next(boolean isRadioEnabled, EventBus eventBus) {
        // Any exception is caught and dropped, so next returns quietly with whatever state was
        // reached, for example after subList(1, 0) throws on an empty radio queue.
        try {
            if (isRadioEnabled) {
                // Radio mode consumes the head: the field is replaced by a subList view of the
                // previous list, so played radio tracks are dropped rather than stepped over, and
                // the new head becomes active at position 0.
                originalPlayerQueue = originalPlayerQueue.subList(1, originalPlayerQueue.size());
                setActiveTrack(originalPlayerQueue.get(0));
                // Example: 17 tracks drop to 16 and nothing is posted; 16 drop to 15, and
                // RadioShouldFetchMoreTracksEvent is posted on the eventBus passed in, not on the
                // injected field.
                if (originalPlayerQueue.size() <= 15) {
                    eventBus.post(new RadioShouldFetchMoreTracksEvent());
                }
            } else if (checkShuffle()) {
                // At the last index the position stays where it is, so next at the end of a
                // non-radio queue changes nothing.
                if (activeTrackPosition != shuffledPlayerQueue.size() - 1) {
                    activeTrackPosition++;
                    activeTrack = (int) shuffledPlayerQueue.get(activeTrackPosition).getTrackId();
                }
            } else {
                if (activeTrackPosition != originalPlayerQueue.size() - 1) {
                    activeTrackPosition++;
                    activeTrack = (int) originalPlayerQueue.get(activeTrackPosition).getTrackId();
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Move the active track position back by one.
     */
    public void previous() {
        // At position 0 nothing changes; the id refresh is skipped on an empty list, where get
        // would throw.
        if (checkShuffle()) {
            if (activeTrackPosition != 0) {
                activeTrackPosition--;
                if (shuffledPlayerQueue.size() > 0) {
                    activeTrack = (int) shuffledPlayerQueue.get(activeTrackPosition).getTrackId();
                }
            }
        } else {
            if (activeTrackPosition != 0) {
                activeTrackPosition--;
                if (originalPlayerQueue.size() > 0) {
                    activeTrack = (int) originalPlayerQueue.get(activeTrackPosition).getTrackId();
                }
            }
        }
    }

    /**
     * Drop the tracks before the given index and rebuild the queue from the rest.
     *
     * @param track
     * @param index
     */
    public void updatePlayerQueueForRadio(Track track, int index) {
        // Drops the entries before index: [A, B, C, D] with index 2 leaves [C, D]. The field
        // becomes a subList view, which setupPlayerQueue later clears through clearPlayerQueue;
        // tempTracks copies the tracks first so they survive that clear.
        originalPlayerQueue = originalPlayerQueue.subList(index, originalPlayerQueue.size());
        setActiveTrack(track);
        List<Object> tempTracks = new ArrayList<>();
        tempTracks.addAll(originalPlayerQueue);
        // Rebuilding goes through setupPlayerQueue with radio disabled, so it also resets
        // transient shuffle, may show alerts or the cast prompt, and starts SimfyMusicService;
        // track becomes the default and active item again.
        setupPlayerQueue(tempTracks,
                track, false);
    }

    public long getCurrentPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(long currentPlaylistID) {
        this.playlistID = currentPlaylistID;
    }

    /**
     * Example: 42 gives "42"; 0 or any negative id gives "".
     */
    public String getAlbumIDForDownloadAsParam() {
        if (albumIDForDownload > 0) {
            return String.valueOf(albumIDForDownload);
        } else {
            return "";
        }
    }

    public String getPlaylistIDForDownloadAsParam() {
        if (playlistIDForDownload > 0) {
            return String.valueOf(playlistIDForDownload);
        } else {
            return "";
        }
    }

    public void setAlbumIDForDownload(long albumIDForDownload) {
        this.albumIDForDownload = albumIDForDownload;
    }

    public void setPlaylistIDForDownload(long playlistIDForDownload) {
        this.playlistIDForDownload = playlistIDForDownload;
    }

    /**
     * Removes the first equal track from each list. Removing a track before the active one moves
     * the active position back, so it stays on the same track.
     */
    public void removeTrack(Track track) {
        // The comparison uses the index in the list getPlayerQueue returns, so it must run before
        // the removals below change the lists.
        if (getPlayerQueue().indexOf(track) < activeTrackPosition) activeTrackPosition--;
        originalPlayerQueue.remove(track);
        shuffledPlayerQueue.remove(track);
        // Listeners learn of the removal through RemovedTrackFromQueueEvent; the active track id
        // is not changed here.
        eventBus.post(new RemovedTrackFromQueueEvent());
    }

    public void setupPlayerQueueEnabledShufflePlay(List<Object> tracksObjTemp, Track track, boolean isRadioEnabled) {
        // The flag is read and cleared at the start of setupPlayerQueue, so the transient shuffle
        // preference is turned on for this one build.
        shouldEnableShufflePlay = true;
        setupPlayerQueue(tracksObjTemp, track, isRadioEnabled);
    }

    public void setupPlayerQueue(List<Object> tracksObjTemp, Track track, boolean isRadioEnabled) {
        // Every call rewrites the transient shuffle preference, so a build without the flag ends
        // shuffle play started by an earlier one, and setShufflePlay(false) also resets the
        // shuffle-play container fields.
        if (shouldEnableShufflePlay) {
            setShufflePlay(true);
            shouldEnableShufflePlay = false;
        } else {
            setShufflePlay(false);
        }

        // Both results are discarded here; getCachedTrackIDs is called again for the cast check
        // further down.
        sessionController.getCachedTrackIDs();
        sessionController.getDownloadedTrackIDs();

        // A zero-balance prepaid user gets only the ticker alert; in both alert cases the queue is
        // still built below.
        switch(userController.getUserState(deviceManagementController)) {
            case DEVICE_NOT_REGISTERED:
                alertsController.showAlert(AlertType.DEVICE_LIMIT);  // falls through: the ticker alert is shown as well
            case PREPAID_ZERO_BALANCE:
                TickerShowAlertEvent tickerShowAlertEvent =
                        new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER, null, null);
                tickerController.showTickerAlert(tickerShowAlertEvent);
                break;
            default:
                break;
        }

        // While the My Music filter popup is open, the call only closes it: no queue is built and
        // no service is started.
        if (MyMusicContentFragment.popupMenuIsOpen) {
            MyMusicContentFragment.dismissFilters();
        } else {

            // Starting a normal queue turns radio off, both in RadioController and in the saved
            // radio preference, so the isRadioActive read in startService then sees false.
            if (isRadioEnabled) {
                RadioController.getInstance().setRadioActive(false);
                sharedPreferences.edit().putBoolean(context.getString(R.string.preference_radio_enabled), false).apply();
            }

            // Handle list of Objects being a Simfy Track or a ChartTrack
            List<Track> tracks = new ArrayList<>();
            // Items that are neither Track nor ChartTrack are dropped without notice, so the queue
            // can be shorter than the input and track may be absent from it.
            for (int i = 0; i < tracksObjTemp.size(); i++) {
                if(tracksObjTemp.get(i) instanceof Track) {
                    tracks.add((Track)tracksObjTemp.get(i));
                } else if(tracksObjTemp.get(i) instanceof ChartTrack) {
                    tracks.add(((ChartTrack)tracksObjTemp.get(i)).getTrack());
                }
            }

            // The prompt appears only when a cast session is connected and the chosen track is
            // cached or offline; the lookup uses the track id as a decimal string.
            if (baseActivity.isCastConnected() &&
                    (sessionController.getCachedTrackIDs().contains(Long.toString(track.getTrackId()))
                            || sessionController.getOfflineTrackIds().contains(Long.toString(track.getTrackId())))) {
                castContext = CastContext.getSharedInstance(context);

                // In the cast case the queue is built only once a choice is made in the dialog.
                DialogInterface.OnClickListener play_mobile = (dialog, which) -> startService(tracks, track);

                // Switching marks the activity as moving to the device and ends the cast session,
                // with true asking the receiver to stop, before the queue is built.
                DialogInterface.OnClickListener switch_to_device = (dialog, which) -> {
                    baseActivity.switchingToDevice = true;
                    castContext.getSessionManager().endCurrentSession(true);
                    startService(tracks, track);
                };

                alertsController.showCastStream(play_mobile, switch_to_device);

            } else {
                startService(tracks, track);
            }
        }
    }

    private void startService(List<Track> tracks, Track track) {
        // The event carries the id held before setPlayerQueue below replaces the queue, because
        // getActiveTrack is read first.
        eventBus.post(new TrackChangedEvent(getActiveTrack()));

        setPlayerQueue(tracks, RadioController.getInstance().isRadioActive(), track);

        // The queue is set before SimfyMusicService is started with this action, so the service
        // starts with the new queue already in place.
        Intent simfyMusicService = new Intent(context, SimfyMusicService.class);
        simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
        context.startService(simfyMusicService);
    }


    /**
     * Build a new player queue without starting playback.
     *
     * @param tracksObjTemp
     * @param track
     * @param isRadioEnabled
     */
    public void setupPlayerQueueNoPlay(List<Object> tracksObjTemp, Track track, boolean isRadioEnabled) {

        // Unlike setupPlayerQueue, this skips the shuffle flag, the account alerts, the popup
        // check and the cast prompt, and starts no service; it still turns radio off when asked.
        if (isRadioEnabled) {
            RadioController.getInstance().setRadioActive(false);
            sharedPreferences.edit().putBoolean(context.getString(R.string.preference_radio_enabled), false).apply();
        }

        // Handle list of Objects being a Simfy Track or a ChartTrack
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < tracksObjTemp.size(); i++) {
            if(tracksObjTemp.get(i) instanceof Track) {
                tracks.add((Track)tracksObjTemp.get(i));
            } else if(tracksObjTemp.get(i) instanceof ChartTrack) {
                tracks.add(((ChartTrack)tracksObjTemp.get(i)).getTrack());
            }
        }

        // Rebuilds with track as the default, so it becomes active; with shuffle on the shuffled
        // list is re-randomised with track first.
        setPlayerQueue(tracks, RadioController.getInstance().isRadioActive(), track);
    }

    /**
     * Same body as shuffleQueue: both rebuild from a snapshot of the current list with the active
     * track as default, and addToPlayerQueueBottom reads the shuffle preferences at call time to
     * decide whether the result is shuffled. Requires a non-empty queue and a valid position, or
     * get throws.
     */
    public void setQueueToOriginal() {
        List<Object> tracksObjTemp = new ArrayList<>();
        tracksObjTemp.addAll(getPlayerQueue());
        setupPlayerQueueNoPlay(tracksObjTemp, getPlayerQueue().get(getActiveTrackPosition()), false);
    }

    /**
     * With shuffle on, the snapshot is the shuffled list, so the original list is rebuilt in that
     * order and the shuffled list is shuffled again with the active track first.
     */
    public void shuffleQueue() {
        List<Object> tracksObjTemp = new ArrayList<>();
        tracksObjTemp.addAll(getPlayerQueue());
        setupPlayerQueueNoPlay(tracksObjTemp, getPlayerQueue().get(getActiveTrackPosition()), false);
    }

    /**
     * Adds track, playlist or album to the end of the queue.
     *
     * @param trackTemp
     */
    public void addToPlayerQueueBottom(Object trackTemp) {
        // Closing the add dialog and resetting playlistID to -1 share one try, so if dismiss
        // throws, for example with no dialog, playlistID is left as it was and the error is
        // ignored.
        try {
            addToController.addToDialog.dismiss();
            setPlaylistID(-1);
        } catch (Exception e) {
        }

        // A Playlist with loaded items is added at once; without items it is fetched, and the add
        // then happens later in the callbacks. The direct path shows no Snackbar.
        if (trackTemp instanceof Playlist) {

            List<Track> tracks = new ArrayList<>();
            Playlist playlist = (Playlist) trackTemp;

            if (playlist.getPlaylistItems() != null && !playlist.getPlaylistItems().isEmpty()) {
                tracks.addAll(playlist.getPlaylistItems());
            }
            if (tracks.isEmpty()) {
                // The request runs on a new thread and its callbacks run on the main thread, where
                // the queue and views are changed.
                simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() +
                        "api/playlists/" +
                        playlist.getId() +
                        ".json?access_token=" +
                        userController.getUser().getAccessToken() +
                        "&cdn=true")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlaylistResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                SimfyUtils.logExeption(TAG, e);
                                // A failed fetch falls back to tracks stored by an earlier
                                // successful fetch; reference 0 means append at the bottom.
                                addLocalEntityTracks((Playlist) trackTemp, 0);
                            }

                            @Override
                            public void onNext(PlaylistResponse playlistResponse) {
                                // A successful fetch stores the playlist and its tracks locally
                                // before appending them.
                                addTracksToPlayerQueue(playlistResponse.getPlaylist(), playlistResponse.getPlaylist().getPlaylistItems(), 0);
                            }
                        });
            } else {
                // Both branches add the tracks and refresh the player with the active track; only
                // a queue that was empty before the add also starts SimfyMusicService.
                if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                    addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                } else {
                    addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                    Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                    simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                    baseActivity.startService(simfyMusicService);
                }
            }
        } else if (trackTemp instanceof Album) {
            // Albums follow the playlist steps, using getAlbum and the album's track list.
            List<Track> tracks = new ArrayList<>();
            Album album = (Album) trackTemp;
            if (album.getTracks() != null) {
                tracks.addAll(album.getTracks());
            }
            if (tracks.isEmpty()) {
                simfyApi.getAlbum(constantsApi.getRailsBaseEndpoint() +
                        "api/albums/" +
                        album.getId() +
                        ".json?access_token=" +
                        userController.getUser().getAccessToken() +
                        "&cdn=true")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AlbumResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                SimfyUtils.logExeption(TAG, e);
                                addLocalEntityTracks((Album) trackTemp, 0);
                            }

                            @Override
                            public void onNext(AlbumResponse albumResponse) {
                                addTracksToPlayerQueue(albumResponse.getAlbum(), albumResponse.getAlbum().getTracks(), 0);
                            }
                        });
            } else {
                if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                    addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                } else {
                    addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                    Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                    simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                    baseActivity.startService(simfyMusicService);
                }
            }
        } else if (trackTemp instanceof Track) {
            List<Track> tracks = new ArrayList<>();
            tracks.add((Track) trackTemp);
            // A single track is appended without any fetch; the service starts only if the queue
            // was empty before.
            if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
            } else {
                addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                baseActivity.startService(simfyMusicService);
            }
            baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
            // Unlike the direct playlist and album paths, the track path always confirms with a
            // Snackbar on mini_player.
            android.support.design.widget.Snackbar.make(mini_player, context.getString(R.string.add_to_queue_bottom_success), Snackbar.LENGTH_SHORT).show();
        } else {
            // Any other type is not added; only a failure message is shown.
            android.support.design.widget.Snackbar.make(mini_player, context.getString(R.string.add_to_queue_bottom_failed), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * reference 0 appends at the bottom and any other value inserts after the active track. Before
     * queuing, it stores the container, its tracks and a ContainerTracks row linking the container
     * id and type to the comma-joined track ids; addLocalEntityTracks reads that row back when the
     * API fails.
     */
    private void addTracksToPlayerQueue(Entity entity, List<Track> tracks, int reference) {
        List<Entity> items = new ArrayList<>();
        List<Entity> containerTracks = new ArrayList<>();
        containerTracks.add(entity);
        items.addAll(tracks);

        entityController.storeEntity(containerTracks, SimfyConstants.STORAGE_TYPE.ENTITY);
        entityController.storeEntity(items, SimfyConstants.STORAGE_TYPE.ENTITY);

        List<String> track_ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Track track = (Track) items.get(i);
            track_ids.add(String.valueOf(track.getTrackId()));
        }
        ContainerTracks ct;
        // Any entity that is not a Playlist is recorded with the album container type and gets the
        // album messages below.
        if (entity instanceof Playlist) {
            ct = new ContainerTracks(String.valueOf(entity.getEntityID()),
                    context.getString(R.string.container_type_playlist),
                    FormatUtils.commaSeperate(track_ids));
        } else {
            ct = new ContainerTracks(String.valueOf(entity.getEntityID()),
                    context.getString(R.string.container_type_album),
                    FormatUtils.commaSeperate(track_ids));
        }
        List<Entity> ctItems = new ArrayList<>();
        ctItems.add(ct);
        // Add ContainerTracks (tracks that belong to containers, playlists and albums)
        entityController.storeEntity(ctItems, SimfyConstants.STORAGE_TYPE.ENTITY);

        // Emptiness is checked before adding, so only a queue that held nothing starts
        // SimfyMusicService at the end.
        if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
            if (reference == 0) {
                addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                if (entity instanceof Playlist) {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_playlist_to_bottom_of_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_album_to_bottom_of_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                }
            } else {
                // On an empty queue the insert also makes the first new track active.
                addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                if (entity instanceof Playlist) {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_playlist_next_in_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_album_next_in_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                }
            }

            baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
        } else {
            if (reference == 0) {
                addToPlayerQueueBottom(tracks, RadioController.getInstance().isRadioActive(), null);
                if (entity instanceof Playlist) {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_playlist_to_bottom_of_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_album_to_bottom_of_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                }
            } else {
                addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                if (entity instanceof Playlist) {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_playlist_next_in_queue_success),
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    android.support.design.widget.Snackbar.make(mini_player,
                            context.getString(R.string.add_album_next_in_queue_success),
                            Snackbar.LENGTH_SHORT).show();

                }
            }

            // The queue was empty before this add, so the service is started after the views are
            // refreshed.
            baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
            Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
            simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
            baseActivity.startService(simfyMusicService);
        }
    }

    /**
     * Reads the stored ContainerTracks row for the entity, splits its track ids, loads those
     * tracks from storage and passes them to addTracksToPlayerQueue with the same reference. Each
     * subscriber ends itself after its first emission by calling onCompleted, which unsubscribes,
     * so later changes to the stored rows do not add the tracks again.
     */
    private void addLocalEntityTracks(final Entity entity, final int reference) {
        (entity instanceof Playlist
                ? entityController.getPlaylistContainerTracks(String.valueOf(entity.getEntityID()))
                : entityController.getAlbumContainerTracks(String.valueOf(entity.getEntityID())))
                .mapToList(ContainerTracks.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ContainerTracks>>() {
                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimfyUtils.logExeption(TAG, e);
                    }

                    @Override
                    public void onNext(List<ContainerTracks> containerTracksList) {
                        // Only the first ContainerTracks row is used.
                        List<String> track_ids = FormatUtils.commaSeperatedStringToList(containerTracksList.get(0).getTrack_ids());
                        entityController.getTracks(track_ids)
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
                                        SimfyUtils.logExeption(TAG, e);
                                    }

                                    @Override
                                    public void onNext(List<Track> tracks) {
                                        // An empty lookup adds nothing and shows no message.
                                        if (!tracks.isEmpty()) {
                                            addTracksToPlayerQueue(entity, tracks, reference);
                                        }
                                        onCompleted();
                                    }
                                });
                        // Ending the outer subscription here does not cancel the inner track
                        // query, which runs under its own subscriber.
                        onCompleted();
                    }
                });

    }

    /**
     * Adds track, playlist or album to the queue right after the active track.
     *
     * @param trackTemp
     */
    public void addToPlayerQueueNext(Object trackTemp) {
        // As in the bottom variant, a failed dismiss skips the playlistID reset and the error is
        // ignored.
        try {
            addToController.addToDialog.dismiss();
            setPlaylistID(-1);
        } catch (Exception e) {
        }

        // Mirrors addToPlayerQueueBottom(Object) but inserts after the active track, and passes
        // reference 1 to the fetch and local-storage paths.
        if (trackTemp instanceof Playlist) {
            List<Track> tracks = new ArrayList<>();
            Playlist playlist = (Playlist) trackTemp;
            if (playlist.getPlaylistItems() != null) {
                tracks.addAll(playlist.getPlaylistItems());
            }
            if (tracks.isEmpty()) {
                simfyApi.getPlaylistWithTracks(constantsApi.getRailsBaseEndpoint() +
                        "api/playlists/" +
                        playlist.getId() +
                        ".json?access_token=" +
                        userController.getUser().getAccessToken() +
                        "&cdn=true")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlaylistResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                SimfyUtils.logExeption(TAG, e);
                                // Reference 1 selects insert-next in addTracksToPlayerQueue.
                                addLocalEntityTracks((Playlist) trackTemp, 1);
                            }

                            @Override
                            public void onNext(PlaylistResponse playlistResponse) {
                                addTracksToPlayerQueue(playlistResponse.getPlaylist(), playlistResponse.getPlaylist().getPlaylistItems(), 1);
                            }
                        });
            } else {
                // The insert happens either way; an empty queue also starts SimfyMusicService, and
                // its first new track becomes active.
                if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                    addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                } else {
                    addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                    Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                    simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                    baseActivity.startService(simfyMusicService);
                }
            }
        } else if (trackTemp instanceof Album) {
            List<Track> tracks = new ArrayList<>();
            Album album = (Album) trackTemp;
            if (album.getTracks() != null) {
                tracks.addAll(album.getTracks());
            }
            if (tracks.isEmpty()) {
                simfyApi.getAlbum(constantsApi.getRailsBaseEndpoint() +
                        "api/albums/" +
                        album.getId() +
                        ".json?access_token=" +
                        userController.getUser().getAccessToken() +
                        "&cdn=true")
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AlbumResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                SimfyUtils.logExeption(TAG, e);
                                addLocalEntityTracks((Album) trackTemp, 1);
                            }

                            @Override
                            public void onNext(AlbumResponse albumResponse) {
                                addTracksToPlayerQueue(albumResponse.getAlbum(), albumResponse.getAlbum().getTracks(), 1);
                            }
                        });
            } else {
                if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                    addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                } else {
                    addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                    baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
                    Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                    simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                    baseActivity.startService(simfyMusicService);
                }
            }
        } else if (trackTemp instanceof Track) {
            List<Track> tracks = new ArrayList<>();
            tracks.add((Track) trackTemp);
            if (getOriginalPlayerQueue() != null && getOriginalPlayerQueue().size() > 0) {
                // The track goes right after the active one; on an empty queue it becomes the
                // active track.
                addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
            } else {
                addToPlayerQueueNext(tracks, RadioController.getInstance().isRadioActive());
                Intent simfyMusicService = new Intent(baseActivity, SimfyMusicService.class);
                simfyMusicService.setAction("com.truiton.foregroundservice.action.startforeground_and_play");
                baseActivity.startService(simfyMusicService);
            }
            baseActivity.updatePlayerViews(false, null, null, getPlayerQueue().get(getActiveTrackPosition()));
            android.support.design.widget.Snackbar.make(mini_player, context.getString(R.string.add_track_to_queue_success), Snackbar.LENGTH_SHORT).show();
        } else {
            // Any other type is not added; only a failure message is shown.
            android.support.design.widget.Snackbar.make(mini_player, context.getString(R.string.add_to_queue_failed), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The view model is refreshed before saving, so a failure while saving does not stop the UI
     * update; any exception in the save is ignored.
     */
    public void updateQueue() {
        playerQueueViewModel.updateUi();
        try {
            List<String> trackIDs = new ArrayList<>();
            // Ids come from the list getPlayerQueue returns, so with shuffle on the saved order is
            // the shuffled one, matching the saved position. Example: tracks with ids 5 and 9 at
            // position 1 store "5" and "9" joined by FormatUtils.commaSeperate under playerQueue
            // and "1" under playerQueue_active_track.
            for (Track track : getPlayerQueue()) {
                trackIDs.add("" + track.getTrackId());
            }
            String trackIDString = FormatUtils.commaSeperate(trackIDs);

            // Two separate apply calls, each written in the background; the position is saved as a
            // decimal string, not an int.
            sharedPreferences.edit().putString("playerQueue", trackIDString).apply();
            sharedPreferences.edit().putString("playerQueue_active_track", "" + getActiveTrackPosition()).apply();
        } catch (Exception e) {
        }
    }

    //endregion

    //region Private Methods
    private boolean checkShuffle() {
        // Shuffle counts as on when either the user's shuffle preference or the transient
        // shuffle-play preference is true; both default to false.
        return sharedPreferences.getBoolean(context.getResources().getString(R.string.preference_shuffle), false) || checkShufflePlay();
    }

    private boolean checkShufflePlay() {
        return sharedPreferences.getBoolean(context.getResources().getString(R.string.preference_shuffle_transient), false);
    }

    /**
     * Writes the transient preference only; the user's shuffle preference is untouched, so
     * checkShuffle can stay true after shuffle play ends.
     */
    private void setShufflePlay(boolean shuffle) {
        sharedPreferences.edit().putBoolean(context.getResources().getString(R.string.preference_shuffle_transient), shuffle).apply();
        if (!shuffle) {
            shufflePlayContainerID = "0";
            shufflePlayContainerType = null;
        }
    }

    //endregion
}
