/*
 * Records track playback as rows in the track_playings table, reports those rows to the
 * api/playings.json endpoint, and deletes each row once the server answers with success.
 * createPlayReport inserts a playing and remembers its row id. updateTrackPlayTime raises a
 * counter held on the application object by one per call and writes the new value into that row's
 * playing_duration. sendPlayReport posts a single playing, while sendAllStoredReports reads the
 * other stored rows with a positive duration and hands them to sendStoredPlayReports, which posts
 * them in batches of up to ten through an operation queue. The isBusySending and isBusyPosting
 * flags stop a single send and a bulk send from starting while either one is running.
 */
package com.ixreren.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.models.PlayReportResponse;
import com.ixreren.models.playings.TrackPlaying;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.StateFromBoolean;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperationQueue;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlayReportingController {

    public static String TAG = "PlayReportingController";
    /**
     * Row id returned by the latest successful insert in createPlayReport, and 0 before any
     * insert. sendAllStoredReports leaves this row out of its query.
     */
    private long currentTrackPlayingID;
    @Inject
    Context context;
    @Inject
    UserController userController;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    SharedPreferences preferences;
    @Inject
    SimfyApi simfyApi;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    PrepaidTimeTracker prepaidTimeTracker;
    /**
     * Kept in fields so the callbacks in sendAllStoredReports can unsubscribe them by reference.
     * Each subscription to sendAllStoredReports replaces all three.
     */
    private Subscriber sendStoredPlayReportsSubscriber = null;
    private Subscriber getAllRowsSubscriber = null;
    private Subscriber getAllTrackPlayingsSubscriber = null;
    public PlayReportingController() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * isBusyPosting covers a bulk send from sendAllStoredReports, and isBusySending covers one
     * sendPlayReport request together with its row delete. Both are set and cleared from io-thread
     * callbacks.
     */
    private Boolean isBusyPosting = false;
    private Boolean isBusySending = false;

    /**
     * Deletes the row with this playing's playing_id on the thread that subscribes. It then
     * completes without emitting, so callers react only to onCompleted or onError.
     */
    private Observable<Boolean> deleteStoredReport(final TrackPlaying trackPlaying){

        return Observable.create(subscriber -> {
            try {
                briteDatabase.delete("track_playings", "playing_id = " + trackPlaying.getPlaying_id());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * The call does nothing unless no send is running, the playing is not null and the shared play
     * time is above zero. The playing is sent as entry 0 of the playings array. Its row is deleted
     * only on a success response; otherwise it stays in the table for sendAllStoredReports to pick
     * up later.
     */
    public void sendPlayReport(final TrackPlaying trackPlaying){

        if (!isBusySending && !isBusyPosting && trackPlaying != null && getTrackPlayTime() > 0) {

            // Set before the parameters are built so a second call made meanwhile is rejected.
            // Every callback path below clears it again.
            isBusySending = true;

            // Resetting to 0 before the request means a repeat call is skipped until
            // updateTrackPlayTime counts again.
            resetTrackPlayTime();

            // LinkedHashMap keeps the parameters in insertion order. sendStoredPlayReports builds
            // the same five common parameters for each batch.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("access_token", userController.getUser().getAccessToken());
            params.put("device_or_application", constantsApi.getDevice_or_application());
            params.put("device_or_application_version", SimfyUtils.getVersionName(context));
            params.put("device_or_application_session", userController.getUser().getDeviceOrApplicationSession());
            // The state value comes from the preference_disable_connectivity flag, read as false
            // when it is unset.
            params.put("state", StateFromBoolean.getState(preferences.getBoolean(
                    "preference_disable_connectivity", false)));

            params.put("playings[0][uuid]", trackPlaying.getPlaying_uuid());
            params.put("playings[0][playable_id]", "" + trackPlaying.getPlaying_playable_id());
            params.put("playings[0][duration]", "" + trackPlaying.getPlaying_duration());
            params.put("playings[0][quality]", trackPlaying.getPlaying_quality());
            params.put("playings[0][date]", trackPlaying.getPlaying_date());
            params.put("playings[0][state]", trackPlaying.getPlaying_state());
            params.put("playings[0][play_type]", trackPlaying.getPlaying_play_type());
            params.put("playings[0][shuffle_mode]", "" + trackPlaying.getShuffle_Mode());
            params.put("playings[0][repeat_mode]", "" + trackPlaying.getRepeat_Mode());

            // The prepaid purchase id is sent only when it is non-zero, and the playlist id only
            // when it is above zero. Otherwise the key is left out of the request.
            if (trackPlaying.getPrepaid_purchase_id() != 0)
                params.put("playings[0][prepaid_purchase_id]", "" + trackPlaying.getPrepaid_purchase_id());

            if (trackPlaying.getPlaying_playlist_id() > 0)
                params.put("playings[0][playlist_id]", "" + trackPlaying.getPlaying_playlist_id());


            // The request and its callbacks both run on io threads, so isBusySending is cleared
            // from a background thread.
            simfyApi.sendPlayReport(constantsApi.getRailsBaseEndpoint() + "api/playings.json",
                    Collections.unmodifiableMap(params))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<PlayReportResponse>() {
                        @Override
                        public void onCompleted() {
                            isBusySending = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isBusySending = false;
                        }

                        @Override
                        public void onNext(PlayReportResponse playReportResponse) {
                            // deleteStoredReport runs synchronously on this callback's thread, so
                            // isBusySending is cleared in its onCompleted or onError before the
                            // outer onCompleted runs.
                            if(playReportResponse.getSuccess()) {
                                deleteStoredReport(trackPlaying).subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                        isBusySending = false;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        isBusySending = false;
                                    }

                                    @Override
                                    public void onNext(Boolean o) {

                                    }
                                });
                            } else {
                                isBusySending = false;
                            }
                        }
                    });
        }
    }

    /**
     * Builds a row from the playing through ObjectBuilderNoID and inserts it, aborting on a
     * constraint conflict. The new row id is returned and stored in currentTrackPlayingID. If any
     * exception is thrown, the method returns -1 and leaves currentTrackPlayingID unchanged.
     */
    public long createPlayReport(final TrackPlaying trackPlaying) {
        TrackPlaying.ObjectBuilderNoID objectBuilderNoID = new TrackPlaying.ObjectBuilderNoID();
        objectBuilderNoID.trackPlaying(trackPlaying);
        try {
            currentTrackPlayingID = briteDatabase.insert("track_playings", objectBuilderNoID.build(), SQLiteDatabase.CONFLICT_ABORT);
            return currentTrackPlayingID;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Overwrites playing_duration for the given row inside a transaction that is marked successful
     * before it ends, so the update commits. An id that matches no row changes nothing.
     */
    void updatePlayReportDuration(final int updatedDuration,final long playingID) {
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();
        ContentValues playDurationValue = new ContentValues();
        playDurationValue.put("playing_duration", updatedDuration);
        briteDatabase.update("track_playings", playDurationValue,"playing_id = " + playingID, (String[]) null);
        transaction.markSuccessful();
        transaction.end();

    }

    /**
     * Nothing runs until the Observable is subscribed. If either busy flag is set, it returns
     * without calling onCompleted or onError. Otherwise three subscribers are chained: a SqlBrite
     * query on stored rows, a collector that maps the rows into a list, and, once the rows are in,
     * sendStoredPlayReports for that list. Each subscriber's terminal callback clears
     * isBusyPosting before notifying the outer subscriber.
     */
    public Observable<Boolean> sendAllStoredReports(){

        return Observable.create(subscriber -> {

            try {

                if(isBusyPosting || isBusySending)
                    return;

                isBusyPosting = true;

                final List<TrackPlaying> trackPlayingslist = new ArrayList<>();
                // Takes every row except currentTrackPlayingID whose duration is above zero. Rows
                // with a duration of 0 are never sent from here.
                final String SELECT_TRACKPLAYINGS = "SELECT * FROM track_playings WHERE playing_id != " + currentTrackPlayingID + " AND playing_duration >0";

                // Passes the outcome of sendStoredPlayReports to the outer subscriber after
                // clearing isBusyPosting.
                sendStoredPlayReportsSubscriber = new Subscriber<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        isBusyPosting = false;
                        subscriber.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        sendStoredPlayReportsSubscriber.unsubscribe();
                        isBusyPosting = false;
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNext(Boolean b) {

                    }
                };

                // Collects the mapped rows. On completion it unsubscribes from both the row stream
                // and the query stream, because a SqlBrite query emits again whenever
                // track_playings changes, which the deletes that follow would trigger. It then
                // sends the list, or completes at once when the list is empty.
                getAllRowsSubscriber = new Subscriber<TrackPlaying>() {
                    @Override
                    public void onCompleted() {
                        getAllRowsSubscriber.unsubscribe();
                        getAllTrackPlayingsSubscriber.unsubscribe();

                        if (trackPlayingslist.size() > 0) {
                            sendStoredPlayReports(trackPlayingslist).subscribe(sendStoredPlayReportsSubscriber);
                        } else {
                            isBusyPosting = false;
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isBusyPosting = false;
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(TrackPlaying trackPlaying) {
                        trackPlayingslist.add(trackPlaying);
                    }
                };

                // Its onCompleted is empty because a SqlBrite query stream does not complete by
                // itself; the row collector ends it by unsubscribing.
                getAllTrackPlayingsSubscriber = new Subscriber<SqlBrite.Query>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isBusyPosting = false;
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(SqlBrite.Query query) {
                        // Runs the query and maps each row through TrackPlaying.MAPPER.
                        // onBackpressureBuffer holds rows if the collector falls behind.
                        query.asRows(TrackPlaying.MAPPER)
                                .onBackpressureBuffer()
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(getAllRowsSubscriber);
                    }
                };

                // Subscribing here starts the whole chain.
                briteDatabase.createQuery("track_playings", SELECT_TRACKPLAYINGS)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(getAllTrackPlayingsSubscriber);
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }




    /**
     * Splits the list into batches of up to ten and builds one parameter map per batch. Each batch
     * is then posted from its own queued operation. A successful batch deletes its rows and is
     * dropped from both logs. The outer subscriber completes when the last batch is dropped, and
     * receives onError on a request failure, an unsuccessful response or a failed delete.
     */
    private Observable<Boolean> sendStoredPlayReports(final List<TrackPlaying> trackPlayingslist){
        return Observable.create(subscriber -> {

            int playingCount = trackPlayingslist.size();

            // The two lists run in parallel: entry k of paramsLog holds the parameters for the
            // playings in entry k of playingsLog. Each operation relies on this to find its
            // parameters through indexOf.
            final ArrayList<ArrayList<TrackPlaying>> playingsLog = new ArrayList<>();
            final ArrayList<LinkedHashMap<String, String>> paramsLog = new ArrayList<>();

            final ArrayList<TrackPlaying> batchPlayings = new ArrayList<>();
            final LinkedHashMap<String, String> batchtrackPlayingMap = new LinkedHashMap<>();

            // i is not reset per batch, so key indices continue across batches. With 23 playings,
            // batches close at i = 10, 20 and 23, and the second batch's keys run from
            // playings[10] to playings[19].
            int i = 0;

            for (TrackPlaying trackPlaying : trackPlayingslist) {

                batchPlayings.add(trackPlaying);
                batchtrackPlayingMap.put("playings[" + i + "][uuid]", trackPlaying.getPlaying_uuid());
                batchtrackPlayingMap.put("playings[" + i + "][playable_id]", "" + trackPlaying.getPlaying_playable_id());
                batchtrackPlayingMap.put("playings[" + i + "][duration]", "" + trackPlaying.getPlaying_duration());
                batchtrackPlayingMap.put("playings[" + i + "][quality]", trackPlaying.getPlaying_quality());
                batchtrackPlayingMap.put("playings[" + i + "][date]", trackPlaying.getPlaying_date());
                batchtrackPlayingMap.put("playings[" + i + "][state]", trackPlaying.getPlaying_state());
                batchtrackPlayingMap.put("playings[" + i + "][play_type]", trackPlaying.getPlaying_play_type());
                batchtrackPlayingMap.put("playings[" + i + "][shuffle_mode]", "" + trackPlaying.getShuffle_Mode());
                batchtrackPlayingMap.put("playings[" + i + "][repeat_mode]", "" + trackPlaying.getRepeat_Mode());

                if (trackPlaying.getPrepaid_purchase_id() != 0)
                    batchtrackPlayingMap.put("playings[" + i + "][prepaid_purchase_id]", "" + trackPlaying.getPrepaid_purchase_id());

                // trackPlayingslist.get(i) is the current element, because i counts loop
                // iterations from 0.
                if (trackPlayingslist.get(i).getPlaying_playlist_id() > 0)
                    batchtrackPlayingMap.put("playings[" + i + "][playlist_id]", "" + trackPlaying.getPlaying_playlist_id());

                // playingCount counts the playings still to be processed, so it reaches 0 on the
                // last one and closes a final batch of fewer than ten.
                playingCount -= 1;
                i++;

                // Close a batch every 10 playings and after the last one
                if (i % 10 == 0 || playingCount == 0) {
                    // The common parameters are rebuilt for each batch from the current user and
                    // preference, and the batch's playing keys are appended after them.
                    final LinkedHashMap<String, String> batchparams = new LinkedHashMap<>();
                    
                    batchparams.put("access_token", userController.getUser().getAccessToken());
                    batchparams.put("device_or_application", constantsApi.getDevice_or_application());
                    batchparams.put("device_or_application_version", SimfyUtils.getVersionName(context));
                    batchparams.put("device_or_application_session", userController.getUser().getDeviceOrApplicationSession());
                    batchparams.put("state", StateFromBoolean.getState(preferences.getBoolean("preference_disable_connectivity", false)));
                    
                    batchparams.putAll(new LinkedHashMap<>(batchtrackPlayingMap));
                    // Copies are stored because batchPlayings and batchtrackPlayingMap are cleared
                    // and reused for the next batch.
                    paramsLog.add(new LinkedHashMap<>(batchparams));
                    playingsLog.add(new ArrayList<>(batchPlayings));
                    batchPlayings.clear();
                    batchtrackPlayingMap.clear();
                }
            }

            // One operation is added per batch, then a final operation that stops the queue, and
            // start() begins running them.
            final AndroidOperationQueue aq = new AndroidOperationQueue("JobQueue");

            for (final ArrayList<TrackPlaying> playingList : playingsLog) {

                aq.addOperation((o, b) -> {
                    try {

                        final LinkedHashMap<String, String> params;
                        // Done under the playingsLog lock because finished batches remove their
                        // entries from both lists on other threads. Without the lock, the index
                        // could point at the wrong parameters.
                        synchronized (playingsLog) {
                            params = paramsLog.get(playingsLog.indexOf(playingList));
                        }

                        for (TrackPlaying item : playingList) {
                            Log.i(TAG, ">" + item);
                        }

                        simfyApi.sendPlayReport(constantsApi.getRailsBaseEndpoint() + "api/playings.json",
                                Collections.unmodifiableMap(params))
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Subscriber<PlayReportResponse>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        subscriber.onError(e);
                                    }

                                    @Override
                                    public void onNext(PlayReportResponse playReportResponse) {
                                        // tempPlayings tracks the deletes still pending for this
                                        // batch. When it empties, the batch's entries leave both
                                        // logs, and once playingsLog is empty the outer subscriber
                                        // completes. With batches of 10, 10 and 3, this happens
                                        // after whichever batch finishes its last delete.
                                        if(playReportResponse.getSuccess()) {
                                            final ArrayList<TrackPlaying> tempPlayings = new ArrayList<>(playingList);
                                            for (TrackPlaying tp : playingList) {
                                                deleteStoredReport(tp).subscribe(new Subscriber<Boolean>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        tempPlayings.remove(tp);
                                                        if (tempPlayings.size() == 0) {
                                                            synchronized (playingsLog) {
                                                                paramsLog.remove(params);
                                                                playingsLog.remove(playingList);
                                                                if (playingsLog.size() == 0) {
                                                                    subscriber.onCompleted();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        subscriber.onError(e);
                                                    }

                                                    @Override
                                                    public void onNext(Boolean aBoolean) {

                                                    }
                                                });
                                            }
                                        } else {
                                            subscriber.onError(new Exception("offline batch sendPlayReport failed"));
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                });
            }
            aq.addOperation((o, b) -> aq.stop());
            aq.start();
        });
    }


    /**
     * Sets the shared play-time counter on the application object back to 0. The context must be a
     * MyApplication, or the cast throws ClassCastException.
     */
    public void resetTrackPlayTime() {
        ((MyApplication) context).setCurrentTrackPlayingTime(0);
    }

    /**
     * Raises the shared counter by one, so 41 becomes 42, and writes 42 both to the application
     * object and to playing_duration of the row playingID. For a PREPAID subscription the prepaid
     * remaining time is updated first. Any exception from that check or update is swallowed, so
     * the counter and the row still advance.
     */
    public void updateTrackPlayTime(final long playingID) {
        int updatedTime = ((MyApplication) context).getCurrentTrackPlayingTime() + 1;

        try {
            if (userController.checkSubscription(SubscriptionType.PREPAID)) {
                prepaidTimeTracker.updateTotalTimeRemaining();
            }
        } catch (Exception e) {

        }

        ((MyApplication) context).setCurrentTrackPlayingTime(updatedTime);

        updatePlayReportDuration(updatedTime, playingID);
    }

    /**
     * Read by sendPlayReport, which sends only when this value is above zero.
     */
    public int getTrackPlayTime() {
        return ((MyApplication) context).getCurrentTrackPlayingTime();
    }

    /**
     * Each play type carries a fixed numeric code in the public code field.
     */
    public enum PlayType {
        OnDemand(11), RadioPlay(21), Prepaid(41), PrepaidRadio(51), Preview(101);

        public final int code;

        PlayType(int code) {
            this.code = code;
        }
    }
}
