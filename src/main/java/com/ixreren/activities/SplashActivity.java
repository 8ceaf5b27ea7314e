/*
 * Acts as the app's launch gate. It records push or link targets in shared preferences, runs a
 * blocking track-storage migration when needed, then sends the user to the main screen or to
 * onboarding. onCreate injects dependencies, reads the incoming intent and calls initialize.
 * initialize either shows the migration dialog, whose worker thread then runs the user check, or
 * goes straight to checkForExistingUserAndLogin. A stored user leads to login, which refreshes the
 * session user and opens BaseActivity; with no stored user, supported countries are fetched and a
 * country value is taken from operator data or the last known location before OnboardingActivity
 * opens. Steps pass results through shared preferences, static OnboardingActivity fields and the
 * migrationAlert and loadingDialog fields, moving between io and main threads with runOnUiThread.
 */
package com.ixreren.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.TrackMigrationEvent;
import com.ixreren.models.onboarding.SupportedCountriesResponse;
import com.ixreren.models.user.User;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;
import com.urbanairship.util.Network;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_COARSE_LOCATION = 1;
    private String TAG = "SplashActivity";

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    ApiUrlGenerator apiUrlGenerator;
    @Inject
    SimfyApi simfyApi;
    @Inject
    StorageController storageController;
    @Inject
    UserController userController;
    @Inject
    SessionController sessionController;
    @Inject
    EventBus eventBus;
    @Inject
    EntityController entityController;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    Context context;

    /**
     * One dialog serves the whole migration: showBatteryCheckAlert builds it, the Proceed click
     * retitles it, migration events update its message and the worker thread dismisses it.
     */
    private AlertDialog migrationAlert;
    Observable getDeviceOrApplicationObservable;
    Subscriber getDeviceOrApplicationSubscriber;
    private Subscriber getLoggedInUserSubscriber;
    private Subscriber supportedCountriesSubscriber;

    /**
     * Spinner shown while login refreshes the session; showProgressDialog replaces it rather than
     * stacking a second one.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because every later step in onCreate reads the injected
        // fields.
        MyApplication.getApplicationComponent().inject(this);

        setupCrashlyticsUserInfo();
        // Registration happens before any migration can start, so TrackMigrationEvent progress
        // reaches onMessageEvent.
        registerEventBus();

        // Bad links surface as these two exceptions, for example a non-numeric id or a missing
        // slash; catching them lets startup go on without a deep link.
        try {
            deeplink(getIntent());
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            Log.w(TAG, "Deep link could not be parsed", e);
        }

        initialize();
        generateHash();
    }

    /**
     * Logs the SHA-1 digest of each signing certificate as unwrapped Base64, one line per
     * signature; nothing in the startup flow uses the result.
     */
    private void generateHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Base64", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops pending network callbacks from showing alerts
        // or starting activities from this finished screen.
        unsubscribeFromSubscribers();
        unregisterEventBus();
        super.onDestroy();
    }

    private void unsubscribeFromSubscribers() {
        // The null checks cover subscriptions that never started; for example, countries are only
        // fetched when no user is stored.
        if (getLoggedInUserSubscriber != null)
            getLoggedInUserSubscriber.unsubscribe();
        if (supportedCountriesSubscriber != null)
            supportedCountriesSubscriber.unsubscribe();
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    private void unregisterEventBus() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
    }

    private void setupCrashlyticsUserInfo() {
        // Each profile value falls back to the new_user string, so a fresh install reports that
        // placeholder for id, email and both name parts.
        Crashlytics.setUserIdentifier(sharedPreferences.getString(getString(R.string.preference_username), getString(R.string.new_user)));
        Crashlytics.setUserEmail(sharedPreferences.getString(getString(R.string.preference_email), getString(R.string.new_user)));
        Crashlytics.setUserName(
                String.format("%s %s", sharedPreferences.getString(getString(R.string.preference_first_name), getString(R.string.new_user)),
                        sharedPreferences.getString(getString(R.string.preference_surname), getString(R.string.new_user))));
    }

    /**
     * Intent data (a link) takes priority over push extras; extras are only read when a
     * resource_type extra is present.
     */
    private void deeplink(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle bundle;
        String deepLink;
        if (intent.getDataString() != null) {
            Deeplink(intent.getDataString());
        } else {
            if (!intent.hasExtra("resource_type")) {
                return;
            }
            bundle = intent.getExtras();

            String type = bundle.getString("resource_type");
            switch (type) {
                case "upsell_pre_expiry":
                case "upsell_post_expiry":
                    // The account URL needs the current session user, which is read on a separate
                    // thread; only startActivity is posted back to the UI thread. Any exception
                    // ends the thread without opening the link.
                    new Thread() {
                        public void run() {
                            Looper.prepare();
                            try {
                                String url = constantsApi.getRailsBaseEndpoint() + "za/MyAccount?uuid=" + sessionController.getCurrentUser().getUuid();
                                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                                linkIntent.setData(Uri.parse(url));
                                runOnUiThread(() -> startActivity(linkIntent));
                            } catch (Exception e) {

                            }
                        }
                    }.start();
                    break;
                // Tips pushes only store the dialog text in preferences, preferring the alert
                // extra over default; nothing is shown from this class.
                case "tips_and_tricks":
                    if (intent.hasExtra("alert")) {
                        sharedPreferences.edit().putBoolean("NeedToShowDialog", true).apply();
                        sharedPreferences.edit().putString("Dialog Text", intent.getExtras().getString("alert")).apply();
                    } else if (intent.hasExtra("default")) {
                        sharedPreferences.edit().putBoolean("NeedToShowDialog", true).apply();
                        sharedPreferences.edit().putString("Dialog Text", intent.getExtras().getString("default")).apply();
                    }
                    break;
                default:
                    // Any other push type may carry a link in deep_link, which is parsed the same
                    // way as intent data.
                    deepLink = intent.getExtras().getString("deep_link");
                    if (deepLink != null) {
                        Deeplink(deepLink);
                    }
                    break;
            }

        }
    }

    /**
     * Finds the first of these keywords, in this order, and stores a type code: 0 track, 1 album,
     * 2 artist, 3 playlist. Example: .../tracks/123-song-title?src=x becomes
     * tracks/123-song-title?src=x; the dash cut gives 123, and parseLong stores 123 as type 0.
     */
    private void Deeplink(String deepLink) {
        if (deepLink.contains("tracks/")) {
            String URL = deepLink.substring(deepLink.indexOf("tracks/"));
            // With a slug, the id sits between the first slash and the first dash. Without one,
            // everything after the slash is kept, and any query string is then cut off.
            if (URL.contains("-")) {
                URL = URL.substring(URL.indexOf("/") + 1, URL.indexOf("-"));
            } else {
                URL = URL.substring(URL.indexOf("/") + 1);
            }
            if (URL.contains("?")) {
                URL = URL.substring(0, URL.indexOf("?"));
            }
            long id = Long.parseLong(URL);
            setDeeplinkPreferences(0, id, null);
        } else if (deepLink.contains("albums")) {
            String URL = deepLink.substring(deepLink.indexOf("albums"));
            if (URL.contains("-")) {
                URL = URL.substring(URL.indexOf("/") + 1, URL.indexOf("-"));
            } else {
                URL = URL.substring(URL.indexOf("/") + 1);
            }
            if (URL.contains("?")) {
                URL = URL.substring(0, URL.indexOf("?"));
            }
            long id = Long.parseLong(URL);
            setDeeplinkPreferences(1, id, null);
        } else if (deepLink.contains("artists")) {
            String URL = deepLink.substring(deepLink.indexOf("artists"));
            if (URL.contains("-")) {
                URL = URL.substring(URL.indexOf("/") + 1, URL.indexOf("-"));
            } else {
                URL = URL.substring(URL.indexOf("/") + 1);
            }
            if (URL.contains("?")) {
                URL = URL.substring(0, URL.indexOf("?"));
            }
            long id = Long.parseLong(URL);
            setDeeplinkPreferences(2, id, null);
        } else if (deepLink.contains("playlists")) {
            // Playlist links carry the owner. Example: profiles/user1/playlists/42?ref=a gives
            // username user1 from the segment after profiles (or after users when profiles is
            // absent), and id 42 from the text after playlists with the query removed.
            String URL;
            if (deepLink.contains("profiles")) {
                URL = deepLink.substring(deepLink.indexOf("profiles"));
            } else {
                URL = deepLink.substring(deepLink.indexOf("users"));
            }
            URL = URL.substring(URL.indexOf("/") + 1);
            String username = URL.substring(0, URL.indexOf("/"));
            URL = deepLink.substring(deepLink.indexOf("playlists"));
            URL = URL.substring(URL.indexOf("/") + 1);
            if (URL.contains("?")) {
                URL = URL.substring(0, URL.indexOf("?"));
            }
            long id = Long.parseLong(URL);
            setDeeplinkPreferences(3, id, username);
        }
    }

    /**
     * Each value is applied in its own edit. A null username leaves any earlier DeeplinkUsername
     * in place. Nothing in this class reads these keys back.
     */
    private void setDeeplinkPreferences(int deeplinkType, long id, String username) {
        sharedPreferences.edit().putBoolean("ShouldDeepLink", true).apply();
        sharedPreferences.edit().putInt("DeeplinkType", deeplinkType).apply();
        sharedPreferences.edit().putLong("DeeplinkId", id).apply();
        if (username != null) {
            sharedPreferences.edit().putString("DeeplinkUsername", username).apply();
        }
    }

    /**
     * Tracks in the old storage location force the migration dialog first, and it needs a network
     * connection; otherwise the flow goes straight to the user check.
     */
    private void initialize() {
        if (storageController.oldLocationContainsTracks()) {
            if (checkConnectivity()) {
                showBatteryCheckAlert();
            } else {
                // Without a network the migration cannot start; the alert's OK finishes the
                // activity.
                showAlert(getString(R.string.network_unavailable));
            }
        } else {
            checkForExistingUserAndLogin();
        }
    }

    private void showBatteryCheckAlert() {
        try {
            // Registering a null receiver for the sticky battery broadcast only returns the last
            // battery intent; nothing is subscribed.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 0;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : 0;

            // Example: level 15 of scale 100 gives 0.15, so battery is 15. With no battery intent
            // both values are 0, 0/0.0 is NaN, and the int cast below gives 0.
            double batteryPct = level / (double) scale;
            int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : 0;
            // Only the CHARGING status counts; a FULL status is treated as not charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            int battery = (int) (batteryPct * 100);
            // Low and unplugged: the dialog offers only OK, which finishes the activity, so the
            // user must plug in and launch again.
            if (checkBatteryStatus(battery, isCharging)) {
                migrationAlert = new AlertDialog.Builder(this)
                        .setTitle("Database Update Required")
                        .setMessage("Please connect your device to a charging point before proceeding.")
                        .setCancelable(false)
                        .setNegativeButton("OK", (dialog, which) -> finish())
                        .create();
            } else {
                // The empty Proceed handler is replaced in the show listener below, so the dialog
                // stays open during the migration.
                migrationAlert = new AlertDialog.Builder(this)
                        .setTitle("Database Update Required")
                        .setMessage("This update may take a little while to complete. Please do not interrupt the update process once it has begun.")
                        .setCancelable(false)
                        .setPositiveButton("Proceed", (dialog, which) -> {
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> finish())
                        .create();
            }
            // Setting the positive button's click listener after show keeps AlertDialog from
            // dismissing itself, so the same dialog can show progress.
            migrationAlert.setOnShowListener(dialogInterface -> {
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(view -> {
                    AlertDialog dialog = (AlertDialog) dialogInterface;
                    // Hiding both buttons prevents a second start or a cancel while the worker
                    // runs.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);

                    migrationAlert.setTitle("Database Update in Progress");
                    migrationAlert.setMessage("");
                    // The migration runs off the main thread and reports progress through
                    // TrackMigrationEvent. When it returns, the dismiss is posted to the UI
                    // thread, and the user check starts from this worker thread.
                    new Thread(() -> {
                        Looper.prepare();
                        storageController.runMigration(context);
                        runOnUiThread(() -> migrationAlert.dismiss());
                        checkForExistingUserAndLogin();
                    }).start();
                });
            });
            migrationAlert.show();
        } catch (Exception e) {

        }
    }

    private void showError() {
        showAlert(getResources().getString(R.string.error_message_general));
    }

    /**
     * Runs on an io thread from checkForExistingUserAndLogin, so each branch either posts its UI
     * work or starts an activity. A user upgrading from guest goes back to onboarding instead of
     * logging in.
     */
    private void checkAppAndProceedAccordingly() {
        User user = userController.getUser();
        if (user != null) {
            // User is logged in
            if (sharedPreferences.getBoolean(Preferences.UPGRADING_FROM_GUEST, false)) {
                launchOnboardingActivity();
            } else {
                login();
            }
        } else {
            // No user logged in or existing
            if (checkConnectivity()) {
                getSupportedCountries();
            } else {
                // This showAlert overload posts to the UI thread, which this io-thread caller
                // needs.
                showAlert(R.string.connectivity_error_title, R.string.network_unavailable);
            }
        }
    }

    /**
     * The request runs on io and delivers on the main thread. onNext keeps a non-error response in
     * the static OnboardingActivity field, and onCompleted moves on only if that field is set. An
     * Error outcome shows an alert whose OK finishes the activity.
     */
    private void getSupportedCountries() {
        Observable<SupportedCountriesResponse> supportedCountriesResponseObservable = apiUrlGenerator.OnboardingAPI().getSupportedCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        supportedCountriesSubscriber = new Subscriber<SupportedCountriesResponse>() {
            @Override
            public void onCompleted() {
                if (OnboardingActivity.supportedCountriesResponse != null) {
                    determineLocation();
                } else {
                    showAlert(R.string.error_title, R.string.error_message_general);
                }
            }

            @Override
            public void onError(Throwable e) {
                showAlert(R.string.error_title, R.string.error_message_general);
                SimfyUtils.logException(TAG, e, Arrays.asList(
                        new Pair<>("Location", "SplashActivity"),
                        new Pair<>("Method", "getSupportedCountries")));

                // After the alert is queued, the activity still moves on to onboarding.
                launchOnboardingActivity();
                finish();
            }

            @Override
            public void onNext(SupportedCountriesResponse supportedCountriesResponse) {
                if (supportedCountriesResponse.getOutcome().equals("Error"))
                    showAlert(R.string.error_title, R.string.error_message_general);
                else {
                    OnboardingActivity.supportedCountriesResponse = supportedCountriesResponse;
                }
            }
        };

        supportedCountriesResponseObservable.subscribe(supportedCountriesSubscriber);
    }

    /**
     * Takes the first three digits of the operator string, which is the mobile country code in
     * MCC+MNC form; the SIM operator is used when the SIM is ready. An empty string throws inside
     * the try, so the method returns null.
     */
    private String getMCCFromOperators() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
                return telephonyManager.getSimOperator().substring(0, 3);
            else
                return telephonyManager.getNetworkOperator().substring(0, 3);
        } catch (Exception e) {
            SimfyUtils.logException(TAG, e, Arrays.asList(
                    new Pair<>("Location", "SplashActivity"),
                    new Pair<>("Method", "getMCCFromOperators")));
        }
        return null;
    }

    /**
     * Reverse-geocodes to at most one address and stores its ISO country code. An empty result
     * list throws IndexOutOfBoundsException, which is not an IOException, so the caller's catch
     * handles it.
     */
    private void getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Address returnedAddress = addresses.get(0);
            OnboardingActivity.countryOrCode = returnedAddress.getCountryCode();
        } catch (IOException e) {
            showAlert(e.getMessage());
        }
    }

    /**
     * These callbacks come with the implemented interfaces; they do nothing here.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * A denied or cancelled request (empty results) skips location entirely; a grant runs the
     * lookup again, which now passes the permission check. Passing true on denial means the user
     * is not prompted again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_COARSE_LOCATION: {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    getIsoFromLastKnownLocation(true);
                } else {
                    getIsoFromLastKnownLocation(false);
                }
                return;
            }
        }
    }

    /**
     * Every path ends in launchOnboardingActivity except the permission request, which continues
     * in onRequestPermissionsResult. countryOrCode is cleared whenever no location-based value is
     * found.
     */
    private void getIsoFromLastKnownLocation(boolean bypassFlag) {
        if (bypassFlag) {
            OnboardingActivity.countryOrCode = null;
            launchOnboardingActivity();
        } else {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = getLastKnownLocation();
                    if (location != null)
                        getAddress(location.getLatitude(), location.getLongitude());
                    else
                        OnboardingActivity.countryOrCode = null;
                    launchOnboardingActivity();
                } else {
                    requestPermissionsFromUser(SplashActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_COARSE_LOCATION);
                }
            } catch (Exception e) {
                OnboardingActivity.countryOrCode = null;
                launchOnboardingActivity();
            }
        }
    }

    private void requestPermissionsFromUser(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Among enabled providers, keeps the fix with the smallest accuracy radius. Returns null when
     * no provider has a last known fix or the lookup throws. The caller checks the permission
     * first, hence the suppressed lint warning.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        try {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Operator data is tried first because it needs no permission; location is used only when that
     * yields nothing.
     */
    private void determineLocation() {
        String countryCode = getMCCFromOperators();
        if (countryCode == null || countryCode.length() == 0) {
            getIsoFromLastKnownLocation(false);
        } else {
            OnboardingActivity.countryOrCode = countryCode;
            launchOnboardingActivity();
        }
    }

    /**
     * finish removes the splash screen from the back stack, so pressing back does not return here.
     */
    private void launchOnboardingActivity() {
        startActivity(new Intent(this, OnboardingActivity.class));
        finish();
    }

    private boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posted with runOnUiThread so background callbacks can call it. OK dismisses the dialog and
     * finishes the activity, which ends startup.
     */
    private void showAlert(final int titleId, final int message) {
        try {
            runOnUiThread(() -> new android.support.v7.app.AlertDialog.Builder(SplashActivity.this)
                    .setTitle(titleId)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    }).create().show());
        } catch (Exception e) {

        }
    }

    /**
     * Builds the dialog on the calling thread, so callers on other threads wrap it in
     * runOnUiThread. OK also finishes the activity.
     */
    private void showAlert(String message) {
        try {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(context.getString(R.string.error_title))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                    }).create().show();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the stored user from the database on io. SQLBrite query observables keep emitting on
     * table changes and never complete by themselves, so onNext calls onCompleted itself; that
     * continues the flow and unsubscribes.
     */
    private void checkForExistingUserAndLogin() {
        entityController.getUser()
                .mapToList(User.MAPPER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<List<User>>() {
                    @Override
                    public void onCompleted() {
                        checkAppAndProceedAccordingly();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                        SimfyUtils.logException(TAG, e, Arrays.asList(
                                new Pair<>("Location", "SplashActivity"),
                                new Pair<>("Method", "checkForExistingUserAndLogin")));
                    }

                    @Override
                    public void onNext(List<User> userList) {
                        if (!userList.isEmpty()) {
                            // Only the first row is used. It is written back and set on the
                            // UserController so that checkAppAndProceedAccordingly can read it.
                            storeUser(userList.get(0));
                        }
                        onCompleted();
                    }
                });
    }

    private void storeUser(User user) {
        // Store the user in the db and save it in the UserController.
        entityController.storeUser(user);
        userController.setUser(user);
    }

    // migration event
    @Subscribe
    public void onMessageEvent(TrackMigrationEvent trackMigrationEvent) {
        updateMigrationAlertUI(trackMigrationEvent);
    }

    /**
     * Example: position 4 of 10 gives 40 percent and the message Updating 5 of 10 files 40%
     * complete, since the shown count adds one to the position. Events can arrive from the
     * migration thread, so the update is posted to the UI thread.
     */
    private void updateMigrationAlertUI(TrackMigrationEvent trackMigrationEvent) {
        int currentPosition = trackMigrationEvent.getCurrentTrackPosition();
        int totalTracks = trackMigrationEvent.getTotalTracks();
        int percentageComplete = (int) (((double) currentPosition / totalTracks) * 100);

        runOnUiThread(() -> migrationAlert.setMessage(("Updating " + (currentPosition + 1) + " of " + totalTracks + " files") + " " + percentageComplete + "% complete"));
    }

    /**
     * Network.isConnected comes from the Urban Airship library. Offline users with a stored
     * account go straight to BaseActivity. Online users first refresh the session user, with the
     * stored access token copied to the controller before the request.
     */
    private void login() {
        if (Network.isConnected()) {
            User user = userController.getUser();
            String accessToken = user.getAccessToken();
            userController.setAccessToken(accessToken);
            showLoadingDialog();
            updateLoadingDialogMessage(getString(R.string.loading_dialog_message));

            // Both subscribe and observe use io, so these callbacks run off the main thread and
            // wrap UI work in runOnUiThread.
            getDeviceOrApplicationObservable = apiUrlGenerator.OnboardingAPI().getDeviceOrApplicationSessionUser()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io());
            getDeviceOrApplicationSubscriber = new Subscriber<User>() {
                @Override
                public void onCompleted() {
                    runOnUiThread(() -> {
                        Intent baseActivityIntent = new Intent(SplashActivity.this, BaseActivity.class);
                        baseActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(baseActivityIntent);
                        dismissLoadingDialog();
                        finish();
                    });

                    // Unsubscribing stops any further callbacks once BaseActivity has been queued.
                    unsubscribe();
                }

                @Override
                public void onError(final Throwable e) {
                    dismissLoadingDialog();
                    // If logging itself fails, that failure is logged instead, with
                    // OnboardingActivity as the location.
                    try {
                        SimfyUtils.logException(TAG, e, Arrays.asList(
                                new Pair<>("Location", "SplashActivity"),
                                new Pair<>("Method", "login")));
                    } catch (Exception e1) {
                        SimfyUtils.logException(TAG, e1, Arrays.asList(
                                new Pair<>("Location", "OnboardingActivity"),
                                new Pair<>("Method", "login")));
                    }
                    runOnUiThread(() -> {
                        showAlert(e.getLocalizedMessage());
                    });
                }

                @Override
                public void onNext(User userProfileFromDeviceReceivedEvent) {
                    storeUser(userProfileFromDeviceReceivedEvent);
                    onCompleted();
                }
            };
            getDeviceOrApplicationObservable.subscribe(getDeviceOrApplicationSubscriber);
        } else {
            runOnUiThread(() -> {
                Intent baseActivityIntent = new Intent(SplashActivity.this, BaseActivity.class);
                baseActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(baseActivityIntent);
                finish();
            });
        }
    }

    /**
     * These public helpers post to the UI thread so that login callbacks on io threads can use
     * them.
     */
    public void showLoadingDialog() {
        runOnUiThread(this::showProgressDialog);
    }

    public void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        });
    }

    /**
     * Dismisses any dialog already showing so only one spinner exists. It is not cancelable, so
     * the back key cannot close it.
     */
    public void showProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_dialog_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void updateLoadingDialogMessage(String text) {
        if (loadingDialog != null && loadingDialog.isShowing())
            runOnUiThread(() -> {
                loadingDialog.setMessage(text);
            });
    }

    /**
     * True means the migration is blocked: below 20 percent and not charging. Example: 19
     * unplugged is true; 19 charging or 20 unplugged is false.
     */
    private boolean checkBatteryStatus(int battery, boolean isCharging) {
        return battery < 20 && !isCharging;
    }
}
