/*
 * Keeps a prepaid listening balance in seconds, spread over a list of prepaid purchases that is
 * held in memory, copied to a local prepaid_purchases table and refreshed from the server.
 * loadDependencies injects the collaborators; start then sets the status and calls setupTimer,
 * which reads a refresh interval from the current user and runs postPlayings at that interval.
 * postPlayings sends stored play reports, loads purchases from the table when the list is empty,
 * registers the device, asks whether unretrieved purchases exist, downloads and merges them, saves
 * them and acknowledges them. Each end of that chain clears isChecking through setChecking.
 * updateTotalTimeRemaining takes one second off the total and off the active purchase on each
 * call, and status is derived from guest state, isChecking and the remaining total.
 */
package com.ixreren.components;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.appsFlyer.BalanceExhaustedEvent;
import com.ixreren.models.appsFlyer.StartTrialEvent;
import com.ixreren.models.appsFlyer.SubscriptionTopUpEvent;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.models.user.CurrentUserResponse;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.AlertType;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PrepaidTimeTracker {

    public static String TAG = "PrepaidTimeTracker";

    /**
     * Guards postPlayings against overlapping refresh chains. It is set true when a chain starts
     * and must be reset by setChecking(false, ...) on every path that ends the chain, or every
     * later refresh returns at once.
     */
    private Boolean isChecking = false;
    private Boolean isRunning = false;

    /**
     * Stays LOADING until the first updateStatus call, which start makes before the timer exists.
     */
    private SimfyConstants.TIME_TRACKER_STATUS status = SimfyConstants.TIME_TRACKER_STATUS.LOADING;

    /**
     * Sum, in seconds, of secondsAvailable over unexpired purchases with a positive balance.
     * setupPrepaidPurchases rebuilds it from zero and updateTotalTimeRemaining lowers it by one
     * per call.
     */
    private long totalTimeRemaining;

    /**
     * In seconds.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int scheduledRefreshTime;

    /**
     * Assigned only inside setupTimer's completion and error callbacks, each of which creates a
     * new Timer.
     */
    private Timer timer;

    private TickerController tickerController;

    /**
     * The purchase being drained second by second, chosen by getActivePrepaidPurchase; null when
     * no purchase has seconds left.
     */
    public PrepaidPurchase activePrepaidPurchase;
    /**
     * setupPrepaidPurchases and differenceCheck replace this list with a new one, so a reference
     * held elsewhere can go stale.
     */
    public ArrayList<PrepaidPurchase> prepaidPurchases;

    /**
     * Kept as fields so the row subscriber's onCompleted can unsubscribe both itself and the query
     * subscriber. A sqlbrite query otherwise stays open and emits again whenever the table
     * changes.
     */
    private Subscriber getAllRowsSubscriber = null;
    private Subscriber getAllPrepaidPurchasesSubscriber = null;

    @Inject
    Context context;

    @Inject
    PlayReportingController playReportingController;

    @Inject
    SimfyApi simfyApi;

    @Inject
    SharedPreferences preferences;

    @Inject
    ConstantsApi constantsApi;

    @Inject
    UserController userController;

    @Inject
    SessionController sessionController;

    @Inject
    ApiUrlGenerator apiUrlGenerator;

    @Inject
    BriteDatabase briteDatabase;

    @Inject
    AnalyticsController analyticsController;
    @Inject
    DeviceManagementController deviceManagementController;

    @Inject
    AlertsController alertsController;

    /**
     * Must run before start, because the injected fields and the empty purchase list are set up
     * here.
     */
    public void loadDependencies(TickerController tickerController) {

        MyApplication.getApplicationComponent().inject(this);

        this.tickerController = tickerController;

        prepaidPurchases = new ArrayList<>();

        totalTimeRemaining = 0L;
    }

    /**
     * The status is computed before the timer is set up, so the ticker leaves LOADING even before
     * the first server refresh ends.
     */
    public void start() {

        updateStatus(false);
        tickerController.updateTickerUI();

        setupTimer();

        isRunning = true;
    }

    /**
     * Timer.cancel stops future runs only; a postPlayings chain already started goes on to its
     * end.
     */
    public void stop() {

        timer.cancel();

        isRunning = false;
    }

    /**
     * Updates the totalTimeRemaining and then the UI
     */
    public void updateTotalTimeRemaining() {

        // Each call stands for one played second. The total drops by one, the SecondsConsumed
        // preference rises by one, and the exhausted-balance analytics fire only on the step that
        // reaches exactly zero. At a total of zero nothing is counted, but the active purchase and
        // the status are still refreshed.
        if (totalTimeRemaining > 0) {
            totalTimeRemaining--;

            int totalSecondsConsumed = preferences.getInt("SecondsConsumed", 0);
            preferences.edit().putInt("SecondsConsumed", totalSecondsConsumed + 1).apply();

            if(totalTimeRemaining == 0) { // Just finished playing the last second of the balance
                analyticsController.sendJellyfishEvent(new BalanceExhaustedEvent());
                analyticsController.setAirshipTag(AirshipTagGroup.ACCOUNT, "zero_prepaid_balance");
            }
        }

        // The active purchase is drained separately, so both it and the total lose one second per
        // call.
        updatePrepaidPurchaseInfo();

        updateStatus(false);

        tickerController.updateTickerUI();
    }

    public long getTotalTimeRemaining() {
        return totalTimeRemaining;
    }

    public SimfyConstants.TIME_TRACKER_STATUS getStatus() {
        return status;
    }

    /**
     * The result comes in two passes. First, the id saved in preferences wins if that purchase
     * still has seconds. Otherwise the purchase with positive seconds and the smallest time to
     * expiry is picked and its id saved. Example: with no saved id, a purchase expiring in 3 days
     * beats one expiring in 10 days. Returns null for an empty list or when no purchase has
     * seconds.
     */
    public PrepaidPurchase getActivePrepaidPurchase() {

        if (prepaidPurchases.size() > 0) {

            // 0 is the default for a missing key; since ids are only matched when above 0, it
            // means no saved choice.
            long activePurchaseId = preferences.getLong("kPRTActivePrepaidPurchaseID", 0L);

            if (activePurchaseId > 0) {

                for (PrepaidPurchase purchase : prepaidPurchases) {

                    // secondsAvailable is held as a String, so it is parsed here; a non-numeric
                    // value makes Long.parseLong throw.
                    if (Long.parseLong(purchase.getSecondsAvailable()) > 0) {
                        if (activePurchaseId == purchase.getId()) {
                            return purchase;
                        }
                    }
                }
            }

            PrepaidPurchase activeIdSet = null;
            long timeToExpiry = Long.MAX_VALUE;

            Date today = new Date();

            for (PrepaidPurchase purchase : prepaidPurchases) {

                if (Long.parseLong(purchase.getSecondsAvailable()) > 0) {

                    // Milliseconds until expiry. A past expiry gives a negative value, which
                    // counts as the smallest, so expiry itself is not checked in this method.
                    long thisExpiry = purchase.getExpiresAt().getTime() - today.getTime();

                    if (thisExpiry < timeToExpiry) {

                        // The purchase's 'expiresAt' value is closest to today's date

                        preferences.edit().putLong("kPRTActivePrepaidPurchaseID", purchase.getId()).apply();

                        activeIdSet = purchase;

                        timeToExpiry = thisExpiry;
                    }
                }
            }

            return activeIdSet;
        }

        return null;
    }

    /**
     * 60 seconds is the interval used when fetching the current user fails.
     */
    private void setupTimer() {

        scheduledRefreshTime = 60; // Default to a minute

        // The user request runs on an io thread. onNext stores the user before onCompleted reads
        // the refresh interval from the session.
        simfyApi.getCurrentUser(constantsApi.getRailsBaseEndpoint() + "api/users/current.json?access_token=" + userController.getUser().getAccessToken())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CurrentUserResponse>() {
                    @Override
                    public void onCompleted() {

                        // A non-positive refresh value from the server falls back to 60 seconds.
                        scheduledRefreshTime = sessionController.getCurrentUser().getMobileRefreshPrepaidPurchases();

                        if (scheduledRefreshTime <= 0) {
                            scheduledRefreshTime = 60;
                        }

                        timer = new Timer();
                        // Delay and period are in milliseconds, so an interval of 120 gives
                        // 120000. The first timed run comes one interval later, hence the direct
                        // postPlayings call after scheduling.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // The method which updates the time remaining
                                postPlayings(false);
                            }
                        }, scheduledRefreshTime * 1000, scheduledRefreshTime * 1000);

                        postPlayings(false);
                    }

                    @Override
                    public void onError(Throwable e) {

                        SimfyUtils.logException(TAG, e, Arrays.asList(
                                new Pair<>("Location", "PrepaidTimeTracker"),
                                new Pair<>("Method", "setupTimer")
                        ));

                        // This path keeps the 60-second default, so refreshes still happen when
                        // the user fetch fails.
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // The method which updates the time remaining
                                postPlayings(false);
                            }
                        }, scheduledRefreshTime * 1000, scheduledRefreshTime * 1000);

                        postPlayings(false);
                    }

                    @Override
                    public void onNext(CurrentUserResponse response) {

                        sessionController.storeCurrentUser(response.getCurrentUser());
                    }
                });
    }

    /**
     * Checks go in order. Guest overrides everything, and LOADING_WITH_UI needs both a running
     * check and a caller asking for it. After that the balance decides: 1800 seconds or more gives
     * BALANCE_POSITIVE, 1 to 1799 gives BALANCE_RUNNING_LOW, and 0 gives BALANCE_ZERO. Example:
     * 1799 seconds left while checking with showLoading false gives BALANCE_RUNNING_LOW.
     */
    private void updateStatus(boolean isLoadingWithUI) {

        if (userController.isGuestUser()) {
            status = SimfyConstants.TIME_TRACKER_STATUS.GUEST;
        } else {

            if (isChecking && isLoadingWithUI) {

                status = SimfyConstants.TIME_TRACKER_STATUS.LOADING_WITH_UI;

            }
            // Set the status:
            else if (totalTimeRemaining >= 1800) {

                status = SimfyConstants.TIME_TRACKER_STATUS.BALANCE_POSITIVE;

            } else if (totalTimeRemaining > 0) {

                status = SimfyConstants.TIME_TRACKER_STATUS.BALANCE_RUNNING_LOW;

            } else {

                status = SimfyConstants.TIME_TRACKER_STATUS.BALANCE_ZERO;
            }
        }

        // Notify the TickerController that the status has changed:
        tickerController.updateTickerUI();
    }

    /**
     * Replaces every stored row with the current list. An empty list returns before the delete, so
     * it never wipes the table.
     */
    private void savePrepaidPurchases() {

        if(prepaidPurchases.size() == 0) {
            return;
        }

        deleteStoredPrepaidPurchases();

        ArrayList<PrepaidPurchase> insertPrepaidPurchases = new ArrayList<>();
        insertPrepaidPurchases.addAll(prepaidPurchases);

        for (PrepaidPurchase insertPrepaidPurchase : insertPrepaidPurchases) {

            // Encoding is done on a new PrepaidPurchase built from the entry, not on the list
            // entry itself, because encode changes the object it is called on.
            PrepaidPurchase encodedPrepaidPurchase = new PrepaidPurchase(insertPrepaidPurchase);

            PrepaidPurchase.ObjectBuilder objectBuilder = new PrepaidPurchase.ObjectBuilder();

            encodedPrepaidPurchase.encode(((MyApplication)context).getCodec());

            objectBuilder.prepaidPurchase(encodedPrepaidPurchase);

            ContentValues values = objectBuilder.build();

            try {
                // A failed insert is logged and the loop moves on, so one bad row does not stop
                // the others from being stored.
                briteDatabase.insert("prepaid_purchases", values);
            } catch (Exception e) {
                SimfyUtils.logException(TAG, e, Arrays.asList(
                        new Pair<>("Location", "PrepaidTimeTracker"),
                        new Pair<>("Method", "savePrepaidPurchases"),
                        new Pair<>("Purchase", insertPrepaidPurchase.toString())
                ));
            }
        }
    }

    /**
     * Only updates the secondsAvailable parameter of a given purchase
     * @param prepaidPurchase Purchase to be updated; it is encoded in place
     */
    private void updateSavedPrepaidPurchase(PrepaidPurchase prepaidPurchase) {

        // Writes the seconds_available column only, for the row whose prepaid_id matches. The
        // value is encoded with the same application codec as savePrepaidPurchases, so
        // loadStoredPurchases can decode it.
        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        ContentValues values = new ContentValues();

        prepaidPurchase.encode(((MyApplication)context).getCodec());

        values.put("seconds_available", prepaidPurchase.getSecondsAvailable());

        briteDatabase.update("prepaid_purchases", values, "prepaid_id = " + prepaidPurchase.getId(), (String[]) null);

        transaction.markSuccessful();
        transaction.end();
    }

    private void deleteStoredPrepaidPurchases() {
        try {
            // A null where clause deletes every row in the table.
            briteDatabase.delete("prepaid_purchases", null, (String[]) null);
        } catch (Exception e) {
            SimfyUtils.logException(TAG, e, Arrays.asList(
                    new Pair<>("Location", "PrepaidTimeTracker"),
                    new Pair<>("Method", "deleteStoredPrepaidPurchases")
            ));
        }
    }

    /**
     * Merges 2 lists together
     * @param storedPrepaidPurchases purchases to merge into prepaidPurchases
     */
    private void differenceCheck(ArrayList<PrepaidPurchase> storedPrepaidPurchases) {
        // Builds a union through HashSets, so duplicates depend on PrepaidPurchase's equals and
        // hashCode, and the merged order is not kept. On a match, HashSet.addAll keeps the element
        // already in the set, so the in-memory purchase wins over the incoming one. An empty
        // argument leaves the list unchanged.
        if (storedPrepaidPurchases.size() > 0) {
            HashSet<PrepaidPurchase> new_set = new HashSet<>(storedPrepaidPurchases);
            Set<PrepaidPurchase> old_set = new HashSet<>(prepaidPurchases);
            old_set.addAll(new_set);
            prepaidPurchases = new ArrayList<>(old_set);
        }
    }

    /*
        - Updates the purchase's seconds_available value
        - Updates the just stored purchases
        - gets the next active purchase and
        - sends a new play report if there still is a purchase active
        - Sets up an alert if there is no other purchase active
     */
    private void updatePrepaidPurchaseInfo() {

        // Does nothing without an active purchase or when its balance is already zero. Otherwise
        // it lowers the balance by one and writes it to the table.
        if (activePrepaidPurchase != null) {
            long seconds_available = Long.parseLong(activePrepaidPurchase.getSecondsAvailable());
            if (seconds_available > 0) {

                seconds_available--;
                activePrepaidPurchase.setSecondsAvailable(String.valueOf(seconds_available));

                // A copy is passed because updateSavedPrepaidPurchase encodes its argument in
                // place, and the active purchase must stay decoded for the next parse.
                updateSavedPrepaidPurchase(new PrepaidPurchase(activePrepaidPurchase));

                // 2. Now, check if the active purchase is empty, and check for a next source
                if (seconds_available <= 0) {

                    // It is empty, check if there is a next source

                    // Generate all play reports that are still required
                    activePrepaidPurchase = getActivePrepaidPurchase();

                    // Stored play reports are sent whether or not another purchase takes over.
                    Intent actionIntent = new Intent(context, SimfyMusicService.class);
                    actionIntent.setAction("com.truiton.send_play_report");
                    context.startService(actionIntent);

                    // Another funded purchase exists, so a new play report is started for it.
                    if (activePrepaidPurchase != null) {

                        // If the activePrepaidPurchase still has a value, i.e. another purchase with time is active, push play reports
                        Intent newPlayReportIntent = new Intent(context, SimfyMusicService.class);
                        newPlayReportIntent.setAction("com.truiton.new_play_report");
                        context.startService(newPlayReportIntent);

                    }

                    // If activePrepaidPurchase is still empty at this point, we need to raise a low data ticker
                    if (activePrepaidPurchase == null) {
                        // Bring down the bar
                        Intent stopIntent = new Intent(context, SimfyMusicService.class);
                        // With no funded purchase left, the service is stopped and the ticker
                        // shows its alert.
                        stopIntent.setAction("com.truiton.foregroundservice.action.stop");
                        context.startService(stopIntent);

                        Intent container = new Intent(context, SimfyMusicService.class);
                        container.setAction("com.truiton.new_play_report");
                        context.startService(container);

                        // Display the low data ticker
                        TickerShowAlertEvent tickerShowAlertEvent = new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.TICKER, null, null);
                        tickerController.showTickerAlert(tickerShowAlertEvent);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the total from zero. Expired purchases are removed from a copy while the loop walks
     * the original list, which keeps the iteration valid.
     */
    private void setupPrepaidPurchases() {

        totalTimeRemaining = 0L;

        ArrayList<PrepaidPurchase> validPurchases = new ArrayList<>(prepaidPurchases);

        if (validPurchases.size() > 0) {

            Date today = new Date();

            for (PrepaidPurchase purchase : prepaidPurchases) {

                try {
                    if (today.after(purchase.getExpiresAt())) {
                        // The purchase has expired, so set it as not valid
                        validPurchases.remove(purchase);
                    }

                    long secondsAvailable = Long.parseLong(purchase.getSecondsAvailable());

                    // Only purchases strictly before expiry with positive seconds are counted.
                    // Example: unexpired purchases of 3600 and 1200 plus an expired one of 500
                    // give 4800, which is BALANCE_POSITIVE. A purchase expiring exactly now is
                    // neither removed nor counted.
                    if (today.before(purchase.getExpiresAt()) && secondsAvailable > 0) {
                        // Valid purchase
                        totalTimeRemaining += secondsAvailable;
                    }
                } catch (Exception e) {
                    // A purchase whose dates or seconds fail to parse is reported and stays in the
                    // list unless it was already removed as expired, but it adds nothing to the
                    // total.
                    Crashlytics.setString("today", today.toString());
                    Crashlytics.setString("purchase", purchase.toString());
                    Crashlytics.logException(e);

                    SimfyUtils.logException(TAG, e, Arrays.asList(
                            new Pair<>("Location", "PrepaidTimeTracker"),
                            new Pair<>("Method", "setupPrepaidPurchases"),
                            new Pair<>("Purchase", purchase.toString()),
                            new Pair<>("Today", today.toString())
                    ));
                }
            }
        }

        // The active purchase and status are recomputed only after the list is replaced, so they
        // see only valid purchases.
        prepaidPurchases = validPurchases;

        activePrepaidPurchase = getActivePrepaidPurchase();

        updateStatus(false);
    }

    /**
     * Sends any outstanding stored play reports, then refreshes
     * the prepaid purchases.
     *
     * @param showLoading displays the small loading bar
     */
    public void postPlayings(final boolean showLoading) {

        // Timer runs that arrive during a slow refresh are dropped, not queued.
        if (isChecking) {
            return;
        }

        setChecking(true, showLoading);
        tickerController.updateTickerUI();

        // A failure to send reports clears the flag. The chain then continues only when the list
        // is empty, through loadStoredPurchases. On success, an empty list is first filled from
        // the table, and a filled list goes straight to device registration. onNext values are
        // ignored.
        playReportingController
                .sendAllStoredReports()
                .subscribe(aVoid -> {
                }, throwable -> {
                    setChecking(false, false);

                    final boolean hasStoredPurchases = prepaidPurchases.size() != 0;
                    if (!hasStoredPurchases) {
                        loadStoredPurchases();
                    }
                }, () -> {
                    final boolean hasStoredPurchases = prepaidPurchases.size() != 0;
                    if (!hasStoredPurchases) {
                        loadStoredPurchases();
                    } else {
                        registerDeviceForPrepaid();
                    }
                });
    }

    /**
     * The status is recomputed at once, so the ticker shows or hides loading as soon as the flag
     * changes.
     */
    private void setChecking(boolean checking, boolean showLoading) {
        isChecking = checking;
        updateStatus(showLoading);
    }

    @SuppressWarnings("Convert2streamapi")
    private void loadStoredPurchases() {

        List<PrepaidPurchase> storedPrepaidPurchases = new ArrayList<>();

        // Collects decoded rows for one query run; onCompleted then ends both subscriptions so
        // later table writes do not trigger the chain again.
        getAllRowsSubscriber = new Subscriber<PrepaidPurchase>() {
            @Override
            public void onCompleted() {

                getAllRowsSubscriber.unsubscribe();
                getAllPrepaidPurchasesSubscriber.unsubscribe();

                // An empty result keeps the current list. Device registration goes ahead either
                // way.
                if (storedPrepaidPurchases.size() > 0) {

                    prepaidPurchases.clear();
                    prepaidPurchases.addAll(storedPrepaidPurchases);

                    setupPrepaidPurchases();
                    tickerController.updateTickerUI();
                }

                registerDeviceForPrepaid();
            }

            @Override
            public void onError(Throwable e) {

                setChecking(false, false);

                SimfyUtils.logException(TAG, e, Arrays.asList(
                        new Pair<>("Location", "PrepaidTimeTracker"),
                        new Pair<>("Method", "loadStoredPurchases"),
                        new Pair<>("Extra", "getAllRowsSubscriber")
                ));
            }

            @Override
            public void onNext(PrepaidPurchase prepaidPurchase) {

                // Rows are stored encoded by savePrepaidPurchases, so each is decoded with the
                // same codec before use.
                prepaidPurchase.decode(((MyApplication)context).getCodec());

                storedPrepaidPurchases.add(prepaidPurchase);
            }
        };

        getAllPrepaidPurchasesSubscriber = new Subscriber<SqlBrite.Query>() {

            @Override
            public void onError(Throwable e) {

                setChecking(false, false);

                SimfyUtils.logException(TAG, e, Arrays.asList(
                        new Pair<>("Location", "PrepaidTimeTracker"),
                        new Pair<>("Method", "loadStoredPurchases"),
                        new Pair<>("Extra", "getAllPrepaidPurchasesSubscriber")
                ));
            }

            @Override
            public void onNext(SqlBrite.Query queryObservable) {

                // Each emitted query is mapped row by row with PrepaidPurchase.MAPPER and fed to
                // the row subscriber on an io thread.
                queryObservable
                        .asRows(PrepaidPurchase.MAPPER)
                        .onBackpressureBuffer()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(getAllRowsSubscriber);
            }

            @Override
            public void onCompleted() {

            }
        };


        // Only rows with a positive stored balance are read back.
        String selectQuery = "SELECT * FROM prepaid_purchases WHERE seconds_available > 0 ";

        briteDatabase
                .createQuery("prepaid_purchases", selectQuery)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(getAllPrepaidPurchasesSubscriber);
    }

    /**
     * If the device was delinked this session, purchases are wiped locally without any network
     * call. Otherwise the device is registered: a 403 wipes purchases and shows the device-limit
     * alert once per session, other errors only clear the flag, and completion moves on to
     * checkForNewPrepaidPurchases.
     */
    private void registerDeviceForPrepaid() {

        if (!sessionController.haveDelinkedDeviceThisSession) {

            try {
                // The registration and the calls that follow it run on a thread of their own: the
                // caller's thread belongs to a database read whose subscriber has just unsubscribed,
                // which can interrupt that thread and with it a request running there.
                deviceManagementController
                        .registerDevice()
                        .subscribeOn(Schedulers.io())
                        .subscribe(registerDeviceResponse -> {

                        }, throwable -> {

                            SimfyUtils.logException(TAG, throwable, Arrays.asList(
                                    new Pair<>("Location", "PrepaidTimeTracker"),
                                    new Pair<>("Method", "registerDeviceForPrepaid")
                            ));

                            if ((throwable instanceof HttpException) && ((HttpException) throwable).code() == 403) {

                                if (!sessionController.hasShownDeviceLimitAlert()) {

                                    sessionController.hasShownDeviceLimitAlert = true;
                                    // The error callback runs on an io thread, so the alert is
                                    // posted to the UI thread.
                                    AndroidOperation.runOnUiThread(() -> {
                                        alertsController.showAlert(AlertType.DEVICE_LIMIT);
                                    });
                                }

                                // With an empty list, setupPrepaidPurchases gives a total of 0, a
                                // null active purchase and BALANCE_ZERO.
                                prepaidPurchases.clear();
                                deleteStoredPrepaidPurchases();
                                setupPrepaidPurchases();

                                tickerController.updateTickerUI();
                            }

                            setChecking(false, false);
                        }, this::checkForNewPrepaidPurchases);
            } catch (Exception e) {
                // If building the request throws, the flag is still cleared so later refreshes are
                // not blocked.
                setChecking(false, false);
            }
        } else {
            prepaidPurchases.clear();
            deleteStoredPrepaidPurchases();
            setupPrepaidPurchases();

            tickerController.updateTickerUI();

            setChecking(false, false);
        }
    }

    /**
     * A result of "true" hands the chain to getPrepaidPurchases, which clears the flag itself; any
     * other result clears it here. On completion continueSetup gets a Vector snapshot of the list
     * as it stands then.
     */
    private void checkForNewPrepaidPurchases() {

        deviceManagementController.fetchRegisteredDevices();

        String endPoint = constantsApi.getRailsBaseEndpoint() + "api/users/prepaid_purchases/any_unretrieved.json?access_token=" + userController.getUser().getAccessToken();
        simfyApi.checkForUnretrievedPrepaidPurchases(endPoint).subscribe(response -> {

            if (response.getResult().equals("true")) {
                // Get the new purchases
                getPrepaidPurchases();
            } else {
                setChecking(false, false);
            }

        }, throwable -> {

            setChecking(false, false);

            SimfyUtils.logException(TAG, throwable, Arrays.asList(
                    new Pair<>("Location", "PrepaidTimeTracker"),
                    new Pair<>("Method", "checkForNewPrepaidPurchases")
            ));
        }, () -> SimfyUtils.continueSetup(context, preferences, new Vector<>(prepaidPurchases)));
    }

    /**
     * If reading ANDROID_ID throws, an empty device identifier is sent. per_page=100 asks for at
     * most one page of 100 purchases.
     */
    private void getPrepaidPurchases() {

        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            SimfyUtils.logException(TAG, e, Arrays.asList(
                    new Pair<>("Location", "PrepaidTimeTracker"),
                    new Pair<>("Method", "getPrepaidPurchases"),
                    new Pair<>("Extra", "Trying to get android_id")
            ));
        }

        String endPoint = constantsApi.getRailsBaseEndpoint() + "api/users/prepaid_purchases.json?access_token=" + userController.getUser().getAccessToken() + "&device_identifier=" + deviceId + "&per_page=100";

        simfyApi.getPrepaidPurchases(endPoint).subscribe(prepaidPurchasesResponse -> {

            ArrayList<PrepaidPurchase> storedPrepaidPurchases = prepaidPurchasesResponse.getPrepaid_purchases();

            // Merge, recompute, refresh the UI and save, in that order, so the table gets the
            // merged and filtered list. Only the purchases just received are acknowledged.
            differenceCheck(storedPrepaidPurchases);

            setupPrepaidPurchases();

            tickerController.updateTickerUI();

            savePrepaidPurchases();

            if (!storedPrepaidPurchases.isEmpty()) {
                sendPrepaidPurchaseACK(storedPrepaidPurchases);
            }
        }, throwable -> {

            setChecking(false, false);

            SimfyUtils.logException(TAG, throwable, Arrays.asList(
                    new Pair<>("Location", "PrepaidTimeTracker"),
                    new Pair<>("Method", "getPrepaidPurchases")
            ));
        }, () -> {
            // Clears the flag when the download completes, even while the acknowledgement request
            // is still running.
            setChecking(false, false);
        });
    }

    /**
     * The parameter hides the field of the same name; only the purchases passed in are
     * acknowledged and tracked.
     */
    private void sendPrepaidPurchaseACK(ArrayList<PrepaidPurchase> prepaidPurchases) {

        StringBuilder purchaseIds = new StringBuilder();

        for (PrepaidPurchase purchase : prepaidPurchases) {
            purchaseIds.append(purchase.getId());
            purchaseIds.append(",");
        }
        String csvPurchaseIds = "";
        // Drops the trailing comma, so ids 12 and 15 become "12,15". An empty list sends an empty
        // ids value.
        if (purchaseIds.length() > 0) {
            csvPurchaseIds = purchaseIds.substring(0, purchaseIds.length() - 1);
        }

        Map<String, String> map = new HashMap<>();
        map.put("access_token", userController.getUser().getAccessToken());
        map.put("device_identifier", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("ids", csvPurchaseIds);

        String endPoint = constantsApi.getRailsBaseEndpoint() + "api/users/prepaid_purchases.json";

        simfyApi.sendPrepaidPurchasesAck(endPoint, map).subscribe(prepaidPurchaseACKResponse -> {
            String response = prepaidPurchaseACKResponse.getResult();
            // Either "true" or "success" counts as accepted. Only untouched purchases, whose
            // available seconds still equal the seconds purchased, are reported to analytics, so a
            // purchase already partly used is not counted as newly delivered.
            if (response.equals("true") || response.equals("success")) {

                int i;
                PrepaidPurchase ackPrepaidPurchase;

                ArrayList<PrepaidPurchase> ackPurchases = new ArrayList<>();

                for (i = 0; i < prepaidPurchases.size(); i++) {
                    ackPrepaidPurchase = prepaidPurchases.get(i);
                    if (Long.parseLong(ackPrepaidPurchase.getSecondsAvailable()) == ackPrepaidPurchase.getSecondsPurchased()) {
                        ackPurchases.add(ackPrepaidPurchase);
                    }
                }

                if (!ackPurchases.isEmpty()) {
                    trackPurchaseEventsSplit(ackPurchases);
                }
            }

            setChecking(false, false);

        }, throwable -> {

            setChecking(false, false);

            SimfyUtils.logException(TAG, throwable, Arrays.asList(
                    new Pair<>("Location", "PrepaidTimeTracker"),
                    new Pair<>("Method", "sendPrepaidPurchaseACK")
            ));
        }, () -> setChecking(false, false));
    }

    /**
     * Sends one top-up event per purchase. Type 0 is a subscription with amount 0, types 1 and 2
     * are non-subscriptions with amounts 5 and 10, and any other type is a non-subscription with
     * amount 0. Only types 0 to 2 also post an Airship event.
     */
    private void trackPurchaseEventsSplit(ArrayList<PrepaidPurchase> prepaidPurchases) {
        for (int i = 0; i < prepaidPurchases.size(); i++) {

            boolean isSubscription = true;

            int type = calculateType(prepaidPurchases.get(i).getSecondsPurchased());

            float amount = 0;

            switch (type) {
                case 0:

                    analyticsController.sendJellyfishEvent(new StartTrialEvent());
                    analyticsController.postAirshipEvent(AirshipCustomEvent.PROMO_IS_DELIVERED);

                    break;

                case 1:
                    isSubscription = false;

                    amount = 5;

                    analyticsController.postAirshipEvent(AirshipCustomEvent.TWO_HOUR_PURHCASE_IS_DELIVERED);

                    break;

                case 2:

                    isSubscription = false;

                    amount = 10;

                    analyticsController.postAirshipEvent(AirshipCustomEvent.FIVE_HOUR_PURHCASE_IS_DELIVERED);

                    break;

                default:
                    isSubscription = false;
                    break;
            }

            analyticsController.sendJellyfishEvent(new SubscriptionTopUpEvent(isSubscription, amount, "ZAR"));
        }
    }

    /**
     * Only exact matches count: 3600 gives 0, 7200 gives 1 and 18000 gives 2. Any other value,
     * such as 3601, gives -1.
     */
    private int calculateType(long seconds) {

        /*
         * Trial (free) = 0
         * Two Hour purchase (R5) = 1
         * Five Hour purchase (R10) = 2
         *
         */
        if (seconds == 60 * 60) {
            return 0;
        } else if (seconds == 60 * 60 * 2) {
            return 1;
        } else if (seconds == 60 * 60 * 5) {
            return 2;
        } else {
            return -1;
        }
    }
}
