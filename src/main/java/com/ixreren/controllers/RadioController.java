/*
 * Starts and refills music radio, built either from one artist name or from a list of genres, by
 * calling radio track endpoints and loading the returned tracks into the player queue. startRadio
 * checks the user state, then sends a request whose callbacks, on an io thread, replace the queue
 * on a fresh start or append to it on a refill. A fresh start also records in SharedPreferences
 * that radio is on, its type, and its artist query or genre list. When a
 * RadioShouldFetchMoreTracksEvent asks for more tracks, onMessageEvent reads these back and calls
 * startRadio again without a fresh start. Dialogs and alerts use the public baseActivity, which
 * callers have to set before starting a radio.
 */
package com.ixreren.controllers;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.RadioShouldFetchMoreTracksEvent;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.radio.ArtistRadioResponse;
import com.ixreren.models.radio.GenreRadioGenresResponse;
import com.ixreren.models.radio.GenreRadioTracksResponse;
import com.ixreren.models.radio.RadioGenre;
import com.ixreren.models.track.Track;
import com.ixreren.util.AlertType;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RadioController   {

    @Inject
    SessionController sessionController;

    /**
     * Not injected, so it stays null until a caller assigns it; the progress dialog and the error
     * alerts all use it.
     */
    public BaseActivity baseActivity;
    @Inject
    PlayerQueueController playerQueueController;

    @Inject
    SimfyApi simfyApi;

    @Inject
    ViewController viewController;

    @Inject
    EntityController entityController;

    @Inject
    ConstantsApi constantsApi;

    /**
     * Stores RadioEnabled, LastRadioType, LastArtistRadioQuery and LastGenreRadioGenreResponse,
     * plus the audio quality preference read for each request.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    UserController userController;

    @Inject
    EventBus eventBus;

    @Inject
    TickerController tickerController;

    @Inject
    AlertsController alertsController;

    @Inject
    DeviceManagementController deviceManagementController;


    /**
     * Created when the class is first loaded, so the application component has to be ready before
     * anything touches RadioController.
     */
    private static RadioController ourInstance = new RadioController();

    /**
     * Returns the shared instance; the constructor is also public, and any extra instance would
     * register itself on the event bus as well.
     */
    public static RadioController getInstance() {
        return ourInstance;
    }

    /**
     * Replaced by each showRadioProgressDialog call, so a dismiss acts on whichever dialog was
     * created last.
     */
    private ProgressDialog progressDialog;


    /**
     * Injection has to come before registration, because eventBus is an injected field and is null
     * until inject returns.
     */
    public RadioController() {
        MyApplication.getApplicationComponent().inject(this);
        eventBus.register(this);
    }

    /**
     * Kept in preferences rather than memory, so the flag survives restarts; isRadioActive reads
     * false when it was never written.
     */
    public void setRadioActive(boolean radioActive) {
        sharedPreferences.edit().putBoolean("RadioEnabled", radioActive).apply();
    }

    public boolean isRadioActive() {
        return sharedPreferences.getBoolean("RadioEnabled", false);
    }

    /**
     * isArtistRadio selects the artist branch, which uses artistQuery; otherwise the genre branch
     * uses radioGenres or, when that is null, the session's selected genres. startingFreshRadio
     * true replaces the queue and stores the radio settings; false appends the fetched tracks to
     * the bottom of the queue.
     */
    public void startRadio(boolean isArtistRadio, GenreRadioGenresResponse radioGenres, String artistQuery, boolean startingFreshRadio) {

        // The queue is detached from any playlist with -1 before any request, even when the user
        // state then stops the radio.
        playerQueueController.setPlaylistID(-1L);

        switch(userController.getUserState(deviceManagementController))
        {
            // A prepaid user with zero balance gets no request; control leaves the switch and
            // reaches the ticker alert below.
            case PREPAID_ZERO_BALANCE:

                break;
            // An unregistered device shows the device-limit alert and then also reaches the ticker
            // alert below.
            case DEVICE_NOT_REGISTERED:
                alertsController.showAlert(AlertType.DEVICE_LIMIT);
                break;
            default:

                if(isArtistRadio) {
                    // Example: a refill from onMessageEvent passes false here, so no dialog
                    // appears even with a stored query.
                    if (startingFreshRadio && artistQuery.length() > 0) {
                        // The dialog appears only on a fresh start with a query, which sends the
                        // request. onCompleted and onError dismiss it either way.
                        showStartRadioProgressDialog("Artist Radio");
                    }

                    // we should check there's actually an artist radio query
                    if (artistQuery.length() > 0) {
                        // The artist name goes through Uri.encode, so a name with spaces or a
                        // slash stays inside the single artist_name parameter.
                        simfyApi.getArtistRadioResponse(constantsApi.getRailsBaseEndpoint() + "api/radios/tracks_for_artist.json?" +
                                "access_token=" + userController.getUser().getAccessToken() +
                                "&artist_name=" + Uri.encode(artistQuery) + "&cdn=true&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false))).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<ArtistRadioResponse>() {
                            @Override
                            public void onCompleted() {
                                dismissRadioProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("RadioController", "onError: " + e);
                                dismissRadioProgressDialog();
                                // UI work is posted to the main thread because this callback runs
                                // on an io thread.
                                AndroidOperation.runOnUiThread(() -> baseActivity.showAlert("Oops, something went wrong, please check your connection or contact our helpful support staff"));
                            }

                            @Override
                            public void onNext(ArtistRadioResponse artistRadioResponse) {
                                Log.i("RadioController", "onNext: " + artistRadioResponse);
                                // A fresh start that returns no tracks changes nothing: no queue,
                                // no preferences and no alert.
                                if (startingFreshRadio) {
                                    if (artistRadioResponse.getTracks().size() > 0) {
                                        List<Object> tracks = new ArrayList<>();
                                        tracks.addAll(artistRadioResponse.getTracks());

                                        setRadioActive(true);

                                        sharedPreferences.edit().putBoolean("RadioEnabled", true).apply();
                                        // LastRadioType and the stored query let onMessageEvent
                                        // rebuild the same artist radio later.
                                        sharedPreferences.edit().putString("LastRadioType", "Artist").apply();
                                        sharedPreferences.edit().putString("LastArtistRadioQuery", artistQuery).apply();

                                        // setupPlayerQueue takes a List<Object>, and the first
                                        // track is passed as its second argument; the size check
                                        // above keeps get(0) from throwing.
                                        playerQueueController.setupPlayerQueue(tracks, (Track) tracks.get(0), false);

                                        List<Entity> entities = new ArrayList<>();
                                        entities.addAll(artistRadioResponse.getTracks());
                                        // The same tracks are also handed to EntityController to
                                        // be stored as ENTITY.
                                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                                    }
                                } else {
                                    List<Track> tracksByArtistRadio = new ArrayList<>();
                                    tracksByArtistRadio.addAll(artistRadioResponse.getTracks());
                                    // A refill appends whatever came back, including an empty
                                    // list, and passes the current RadioEnabled flag.
                                    playerQueueController.addToPlayerQueueBottom(tracksByArtistRadio, isRadioActive(), null);
                                }
                            }
                        });


                    }
                }
                else {

                    if(startingFreshRadio) {
                        // Unlike the artist branch, the genre dialog appears on every fresh start,
                        // whatever the genres.
                        showStartRadioProgressDialog("Station");
                    }

                    List<String> radioGenreStringList = new ArrayList<>();

                    // Genres are sent by their API names only; nothing else from RadioGenre goes
                    // into the request.
                    if (radioGenres != null) {
                        for (RadioGenre radioGenre : radioGenres.getRadioGenres()) {
                            radioGenreStringList.add(radioGenre.getApiName());
                        }
                    }
                    else {

                        // fall back to the genres selected in the session
                        for (RadioGenre radioGenre : sessionController.getSelectedRadioGenres()) {
                            radioGenreStringList.add(radioGenre.getApiName());
                        }
                    }

                   // All genre names go into one genres parameter, joined by
                   // FormatUtils.commaSeperate.
                   simfyApi.getGenreRadioTracks(constantsApi.getRailsBaseEndpoint() + "api/radios/tracks_for_genre.json?" +
                            "access_token=" + userController.getUser().getAccessToken() + "&genres=" + FormatUtils.commaSeperate(radioGenreStringList) + "&cdn=true" + "&quality=" + QualityFromBoolean.getQuality(sharedPreferences.getBoolean("preference_audio_quality", false))).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<GenreRadioTracksResponse>() {
                        @Override
                        public void onCompleted() {
                            dismissRadioProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("RadioController", "onError: " + e);
                            dismissRadioProgressDialog();
                            // A failed genre request shows the no-songs message from resources,
                            // unlike the artist branch's connection message.
                            AndroidOperation.runOnUiThread(() -> {
                                baseActivity.showAlert(baseActivity.getBaseContext().getString(R.string.radio_error_no_songs_found));
                            });
                        }

                        @Override
                        public void onNext(GenreRadioTracksResponse genreRadioTracksResponse) {
                            Log.i("RadioController", "onNext: " + genreRadioTracksResponse);
                            // An empty genre result gets its own alert, on a fresh start or a
                            // refill, while the artist branch stays silent in that case.
                            if (genreRadioTracksResponse.getTracks().size() > 0) {
                                if (startingFreshRadio) {
                                    if (genreRadioTracksResponse.getTracks().size() > 0) {
                                        List<Object> tracks = new ArrayList<>();
                                        tracks.addAll(genreRadioTracksResponse.getTracks());

                                        setRadioActive(true);

                                        sharedPreferences.edit().putBoolean("RadioEnabled", true).apply();
                                        sharedPreferences.edit().putString("LastRadioType", "Genre").apply();
                                        // The genre list is stored in the same joined form used in
                                        // the URL, which onMessageEvent splits back apart.
                                        sharedPreferences.edit().putString("LastGenreRadioGenreResponse", FormatUtils.commaSeperate(radioGenreStringList)).apply();

                                        playerQueueController.setupPlayerQueue(tracks, (Track) tracks.get(0), false);

                                        List<Entity> entities = new ArrayList<>();
                                        entities.addAll(genreRadioTracksResponse.getTracks());
                                        entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                                    }
                                } else {
                                    List<Track> tracksByGenreRadio = new ArrayList<>();
                                    tracksByGenreRadio.addAll(genreRadioTracksResponse.getTracks());
                                    playerQueueController.addToPlayerQueueBottom(tracksByGenreRadio, isRadioActive(), null);
                                }

                            } else {
                                AndroidOperation.runOnUiThread(() -> {
                                    baseActivity.showAlert("No songs were found for the selected station.");
                                });
                            }
                        }
                    });
                }
                // Every path in the default case returns here, so the ticker alert below is shown
                // only for the two blocked user states.
                return;
        }


        // Reached only after a blocked user state; the ticker is asked for its TICKER mode alert.
        TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER, null, null);
        tickerController.showTickerAlert(tickerShowAlertEvent);
    }

    /**
     * Wraps showRadioProgressDialog so that callers on any thread open the dialog on the UI
     * thread.
     */
    public void showStartRadioProgressDialog(final String radioType) {
        AndroidOperation.runOnUiThread(() -> showRadioProgressDialog(radioType));
    }

    /**
     * Must run on the UI thread; the starting_radio text is formatted with the radio type, e.g.
     * "Artist Radio" or "Station".
     */
    public void showRadioProgressDialog(final String radioType) {
        progressDialog = new ProgressDialog(baseActivity);
        progressDialog.setMessage(String.format(baseActivity.getApplicationContext().getString(R.string.starting_radio), radioType));
        progressDialog.show();
    }

    /**
     * After a refill no dialog was shown, so this dismisses the last one created; if none was ever
     * created, the null field throws inside the inner try and the exception is dropped.
     */
    public void dismissRadioProgressDialog()  {
        try {
            AndroidOperation.runOnUiThread(() -> {
                try {
                    progressDialog.dismiss();
                }
                catch (Exception ex)  {

                }
            });
        }
        catch (Exception e) {

        }
    }

    /**
     * EventBus calls this for each RadioShouldFetchMoreTracksEvent; LastRadioType is written only
     * by a fresh start's onNext, so a radio must have been started before.
     */
    @Subscribe
    public void onMessageEvent(RadioShouldFetchMoreTracksEvent radioShouldFetchMoreTracksEvent) {

        // Any stored type other than Artist, including Genre, takes the genre path.
        if(sharedPreferences.getString("LastRadioType", null).equals("Artist")){

            // we don't need to create/find another artist
            startRadio(true, null, sharedPreferences.getString("LastArtistRadioQuery", null), false);
        }
        else {

            // Example: a stored string holding two genre names becomes two RadioGenre objects that
            // carry only their API names, which is all startRadio reads from them.
            List<String> radioGenreStringList = new ArrayList<>();
            radioGenreStringList.addAll(FormatUtils.commaSeperatedStringToList(sharedPreferences.getString("LastGenreRadioGenreResponse", null)));

            List<RadioGenre> radioGenres = new ArrayList<>();
            for(String genre : radioGenreStringList) {
                RadioGenre radioGenre = new RadioGenre();
                radioGenre.setApiName(genre);
                radioGenres.add(radioGenre);
            }

            GenreRadioGenresResponse genreRadioGenresResponse = new GenreRadioGenresResponse();
            genreRadioGenresResponse.setRadioGenres(radioGenres);

            // startingFreshRadio false makes the result append to the queue rather than replace
            // it.
            startRadio(false, genreRadioGenresResponse, null, false);
        }
    }

}
