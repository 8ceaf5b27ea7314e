/*
 * Runs the onboarding flow from country check to a signed-in session, then hands over to
 * BaseActivity. It hosts the onboarding fragments, acts as the listener for each of them, and
 * holds the state they read: the matched country, the selected partner, the phone number, terms
 * and privacy URLs, and the last server responses. Each server step is an RxJava call whose
 * subscriber reads an outcome string and either shows the next fragment or starts the next call. A
 * typical path runs verifyCountry, then the partner list, then signup and login options, then an
 * OTP request and confirmation (or a guest token), then login, then welcome content.
 */
package com.ixreren.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.ApplicationComponent;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.StorageController;
import com.ixreren.events.InvalidOtpErrorEvent;
import com.ixreren.events.SelectedCountryChangedEvent;
import com.ixreren.events.SelectedPartnerChangedEvent;
import com.ixreren.events.SetEnterNumberErrorEvent;
import com.ixreren.fragments.ConfirmOtpFragment;
import com.ixreren.fragments.CountryNotSupportedFragment;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.fragments.EnterNumberFragment;
import com.ixreren.fragments.FillInProfileFieldsFragment;
import com.ixreren.fragments.GiftFragment;
import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.fragments.PermissionRequestFragment;
import com.ixreren.models.appsFlyer.CellNumberRegistrationEvent;
import com.ixreren.models.appsFlyer.CompleteRegistrationEvent;
import com.ixreren.models.appsFlyer.LoginEvent;
import com.ixreren.models.onboarding.ConfirmOtpResponse;
import com.ixreren.models.onboarding.Country;
import com.ixreren.models.onboarding.GetPartnerListForCountryResponse;
import com.ixreren.models.onboarding.GetWelcomeContentResponse;
import com.ixreren.models.onboarding.HeaderEnrichmentResponse;
import com.ixreren.models.onboarding.Partner;
import com.ixreren.models.onboarding.RequestOtpResponse;
import com.ixreren.models.onboarding.SignupAndLoginOptionsResponse;
import com.ixreren.models.onboarding.SupportedCountriesResponse;
import com.ixreren.models.onboarding.UserMessage;
import com.ixreren.models.user.UpdateProfileResponse;
import com.ixreren.models.user.User;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyUtils;
import com.ixreren.viewmodels.LikingsController;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Every fragment interface is implemented here, so fragments call back into this activity for data
 * and navigation instead of holding shared state themselves.
 */
public class OnboardingActivity extends AppCompatActivity implements ConfirmOtpFragment.ConfirmOtpFragmentListener,
        CountryNotSupportedFragment.CountryNotSupportedFragmentListener,
        CountrySelectionFragment.CountrySelectionFragmentListener,
        EnterNumberFragment.EnterNumberFragmentListener, FillInProfileFieldsFragment.FillInProfileFieldsFragmentListener,
        GiftFragment.GiftFragmentListener, PartnerSelectionFragment.PartnerSelectionFragmentListener, PermissionRequestFragment.PermissionRequestFragmentListener{


    private String TAG = "OnboardingActivity";
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    EntityController entityController;
    @Inject
    AlertsController alertsController;
    @Inject
    UserController userController;
    @Inject
    ViewController viewController;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    DeviceManagementController deviceManagementController;
    @Inject
    SessionController sessionController;
    @Inject
    LikingsController likingsController;
    @Inject
    EventBus eventBus;
    @Inject
    ApiUrlGenerator apiUrlGenerator;
    @Inject
    StorageController storageController;
    /**
     * Each observable field is assigned just before its subscriber field, so a non-null observable
     * means its subscriber exists; onDestroy relies on this pairing to unsubscribe.
     */
    Observable updateProfileDetailsObservable;
    Subscriber updateProfileDetailsSubscriber;
    Observable getPartnerListForCountryObservable;
    Subscriber getPartnerListForCountrySubscriber;
    Observable doHeaderEnrichmentObservable;
    Subscriber doHeaderEnrichmentSubscriber;
    Observable getWelcomeContentObservable;
    Subscriber getWelcomeContentSubscriber;
    Observable getDeviceOrApplicationObservable;
    Subscriber getDeviceOrApplicationSubscriber;
    Observable confirmOtpObservable;
    Subscriber confirmOtpSubscriber;
    Observable getSignupAndLoginOptionsObservable;
    Observable requestOtpObservable;
    Subscriber getSignupAndLoginOptionsSubscriber;
    Subscriber requestOtpSubscriber;
    /**
     * Hold the last OTP confirmation and login options responses; fragments read them through the
     * getters, and login falls back to the OTP response's access token when no user is stored yet.
     */
    ConfirmOtpResponse confirmOtpResponseHolder;
    SignupAndLoginOptionsResponse signupAndLoginOptionsResponseHolder;
    /**
     * Static, so the partner list and supported countries outlive this activity instance and are
     * shared by any later instance in the same process; getPartners reads the list without a null
     * check.
     */
    static GetPartnerListForCountryResponse PartnerListForCountryResponse;
    static SupportedCountriesResponse supportedCountriesResponse;
    /**
     * Replaced on each showProgressDialog call; create, show and dismiss run on the UI thread
     * through runOnUiThread.
     */
    ProgressDialog loadingDialog;
    /**
     * Filled from the login options response and also saved to preferences under "TermsUrl" and
     * "PrivacyUrl".
     */
    String terms;
    String privacy;
    /**
     * Set by the number entry screen, replaced by the server's sanitized number on "ConfirmOTP",
     * and replaced by a non-empty override passed to confirmOtp.
     */
    String msisdn;
    /**
     * Set only on the "InvalidLocation" outcome; loadFlag uses it for the unsupported flag and as
     * a fallback.
     */
    String notSupportedFlagUrl;
    @Inject
    SharedPreferences preferences;
    SharedPreferences sharedPreferences;
    @Inject
    ConstantsApi constantsApi;
    /**
     * Null until verifyCountry matches a country; while null, getIsoCode returns an empty string
     * for every request that uses it.
     */
    Country supportedCountry;
    int mode = -1;
    /**
     * Static and passed to verifyCountry in onCreate when no user is stored.
     */
    static String countryOrCode;
    /**
     * Read once in onCreate from preferences; it decides between permission or header checks,
     * partner selection, and the gift or number screens versus a direct guest login.
     */
    boolean upgradingFromGuest = false;
    /**
     * In-memory copy of the partner string; getSelectedPartner falls back to preferences when this
     * is null.
     */
    String selectedPartner;

    /**
     * Both start at -1, meaning nothing is selected yet.
     */
    int SelectedPosition = -1;
    int SelectedPartnerPosition = -1;

    public int getSelectedPosition() {
        return SelectedPosition;
    }

    /**
     * Posts SelectedCountryChangedEvent after storing the position, so subscribers on the bus see
     * the new value when they handle the event.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.SelectedPosition = selectedPosition;
        eventBus.post(new SelectedCountryChangedEvent());
    }

    public int getSelectedPartnerPosition() {
        return SelectedPartnerPosition;
    }

    /**
     * A null partner string is ignored, so an earlier choice is kept. A non-null one is also
     * persisted under "SelectedPartner" so a later instance can recover it.
     */
    @Override
    public void setSelectedPartner(String partnerString){
        if (partnerString != null) {
            selectedPartner = partnerString;
            preferences.edit().putString("SelectedPartner", selectedPartner).apply();
        }
    }

    /**
     * Like setSelectedPosition, it stores first and then posts SelectedPartnerChangedEvent so
     * listeners read the updated position.
     */
    public void setSelectedPartnerPosition(int selectedPartnerPosition) {
        SelectedPartnerPosition = selectedPartnerPosition;
        eventBus.post(new SelectedPartnerChangedEvent());
    }

    /**
     * On the gift, country-not-supported and profile-fields screens, back asks before closing the
     * whole app. On any other screen it only finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Fragment viewController = getSupportFragmentManager().findFragmentById(fragment_container.getId());
        if(viewController instanceof GiftFragment || viewController instanceof  CountryNotSupportedFragment || viewController instanceof FillInProfileFieldsFragment ){
            showCloseAppAlert();
        }else{
            finish();
        }
    }


    /**
     * Bound by ButterKnife.bind in onCreate; used as the container id when looking up the current
     * fragment.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        getApplicationComponent().inject(this);
        ButterKnife.bind(this);

        // The device management controller is given this screen's alerts controller before any
        // server call starts.
        deviceManagementController.setAlertsController(alertsController);

        // The upgrade flag is read and then cleared at once, so it applies to this launch only; a
        // later launch sees false unless the flag is written again.
        upgradingFromGuest = preferences.getBoolean(Preferences.UPGRADING_FROM_GUEST, false);
        preferences.edit().putBoolean(Preferences.UPGRADING_FROM_GUEST, false).apply();

        // With no stored user the flow starts from country verification. Otherwise it logs in
        // straight away with the stored user's access token, since login(false, "") takes the
        // token from the stored user.
        if(userController.getUser() == null) {
            verifyCountry(countryOrCode);
        } else {
            showLoadingDialog();
            login(false,"");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only requests with code 911 are handled here. In both outcomes an OTP is requested and the
     * OTP view is shown; the second argument reports whether the permission was refused. An empty
     * result array, from a cancelled request, counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 911) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestOtp(true, false);
            } else {
                requestOtp(true, true);
            }
        }
    }

    /**
     * Unsubscribes each pending server call that was started, so its callbacks do not touch this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(updateProfileDetailsObservable != null){
            updateProfileDetailsSubscriber.unsubscribe();
        }

        if(requestOtpObservable != null){
            requestOtpSubscriber.unsubscribe();
        }

        if(confirmOtpObservable != null){
            confirmOtpSubscriber.unsubscribe();
        }

        if(getDeviceOrApplicationObservable != null){
            getDeviceOrApplicationSubscriber.unsubscribe();
        }
        if(getSignupAndLoginOptionsObservable != null){
            getSignupAndLoginOptionsSubscriber.unsubscribe();
        }
        if(getPartnerListForCountryObservable != null){
            getPartnerListForCountrySubscriber.unsubscribe();
        }
        if(doHeaderEnrichmentObservable != null){
            doHeaderEnrichmentSubscriber.unsubscribe();
        }
        if(getWelcomeContentObservable != null){
            getWelcomeContentSubscriber.unsubscribe();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public ApplicationComponent getApplicationComponent() {
        return MyApplication.getApplicationComponent();
    }

    /**
     * Both partner getters read the static partner list response, so they need
     * getPartnerListForCountry to have delivered a response first.
     */
    @Override
    public List<Partner> getPartners() {
        return PartnerListForCountryResponse.getPartners();
    }

    @Override
    public List<UserMessage> getPartnerListForCountryResponseUserMessages() {
        return PartnerListForCountryResponse.getUserMessages();
    }

    @Override
    public Country getSupportedCountry() {
        return supportedCountry;
    }

    /**
     * Returns the in-memory partner, else the one saved in preferences, else an empty string;
     * every partner-based request uses this value.
     */
    public String getSelectedPartner() {
        return selectedPartner != null ? selectedPartner : preferences.getString("SelectedPartner", "");
    }

    @Override
    public SignupAndLoginOptionsResponse getSignupAndLoginOptionsResponse() {
        return signupAndLoginOptionsResponseHolder;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * An empty list rather than null comes back when no countries response is held;
     * showCountrySelectionFragment treats empty as "service unavailable".
     */
    @Override
    public List<Country> getSupportedCountries() {
        if(supportedCountriesResponse != null){
            return supportedCountriesResponse.getCountries();
        }else{
            return new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Safe to call from the IO-thread subscribers because the dialog is built inside
     * runOnUiThread. The dialog can only be closed with OK, and any exception is logged with the
     * title and message.
     */
    @Override
    public void showAlert(String title, String message) {
        try {
            runOnUiThread(() -> {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OnboardingActivity.this);
                builder.setTitle(title)
                        .setMessage(message)
                        .setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                    dialog.dismiss();
                });

                builder.create().show();
            });
        } catch (Exception e) {
            SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                    new Pair<>("Method", "showAlert"),
                    new Pair<>("AlertTitle", title),
                    new Pair<>("AlertMessage", message)
            ));
        }
    }


    @Override
    public void updateUserDetails(String firstName, String lastName, Boolean optIn) {
        updateProfileDetails(firstName, lastName, optIn);
    }

    /**
     * Like showAlert, but OK also finishes the activity; used when onboarding cannot continue.
     */
    @Override
    public void showAlertThenCloseApp(String title, String message){
        runOnUiThread(() -> {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OnboardingActivity.this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                dialog.dismiss();
                finish();
            });

            builder.create().show();
        });
    }

    /**
     * Sends the profile fields. On success it logs in with login(false, ""), which takes the token
     * from the stored user or, if none, from the OTP confirmation response. A failed response and
     * an error both show the general error and close the loading dialog.
     */
    public void updateProfileDetails(String firstName, String lastName, Boolean optIn){
        showLoadingDialog();
        // Both observeOn and subscribeOn use the IO scheduler, so every subscriber callback runs
        // off the UI thread; this is why UI work in the callbacks goes through runOnUiThread.
        updateProfileDetailsObservable = apiUrlGenerator.OnboardingAPI()
                .updateProfileDetails(firstName, lastName, optIn)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        updateProfileDetailsSubscriber = new Subscriber<UpdateProfileResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(() -> showAlert(getString(R.string.error_title), getString(R.string.error_message_general)));
                OnboardingActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onNext(UpdateProfileResponse updateProfileResponse) {
                if(updateProfileResponse.getSuccess()){
                    login(false,"");
                }else{
                    runOnUiThread(() -> showAlert(getString(R.string.error_title), getString(R.string.error_message_general)));
                    OnboardingActivity.this.dismissLoadingDialog();
                }
            }
        };

        updateProfileDetailsObservable.subscribe(updateProfileDetailsSubscriber);
    }

    @Override
    public ConfirmOtpResponse getConfirmOtpResponse() {
        return confirmOtpResponseHolder;
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        this.msisdn = mobileNumber;
    }

    /**
     * Requests an OTP for the selected partner, ISO code and current number, without a loading
     * dialog of its own. Error outcomes are reported to the number screen over the event bus or as
     * an alert, and each outcome sends a registration analytics event.
     */
    @Override
    public void requestOtp(boolean shouldShowOtpView, boolean permissionDenied) {
        requestOtpObservable = apiUrlGenerator.OnboardingAPI()
                .requestOtp(getSelectedPartner(), getIsoCode(), msisdn)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        requestOtpSubscriber = new Subscriber<RequestOtpResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OnboardingActivity.this.dismissLoadingDialog();
                OnboardingActivity.this.showAlert(getString(R.string.error_title), e.getLocalizedMessage());
                analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, e.getLocalizedMessage()));
            }

            @Override
            public void onNext(RequestOtpResponse requestOtpResponse) {
                // Outcome strings outside the four cases are ignored: no screen change and no
                // analytics event.
                switch (requestOtpResponse.getOutcome()){
                    case "ConfirmOTP":
                        msisdn = requestOtpResponse.getSanitizedMsisdn();
                        if(shouldShowOtpView){
                            viewController.showConfirmOtpFragment(getSupportFragmentManager());
                        }
                        analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(true, "None"));
                        break;
                    case "MsisdnInvalid":
                        // These branches read only the first user message. When it names the
                        // "msisdn" field, its text goes to the number screen over the bus;
                        // otherwise only a fixed analytics reason is recorded.
                        if(requestOtpResponse.getUserMessages().get(0).getField().equals("msisdn")){
                            eventBus.post(new SetEnterNumberErrorEvent(requestOtpResponse.getUserMessages().get(0).getMessage()));
                            analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, requestOtpResponse.getUserMessages().get(0).getMessage()));
                        } else {
                            analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, "MSISDN INVALID"));
                        }
                        break;
                    case "MsisdnNotEligible":
                        if(requestOtpResponse.getUserMessages().get(0).getField().equals("msisdn")){
                            eventBus.post(new SetEnterNumberErrorEvent(requestOtpResponse.getUserMessages().get(0).getMessage()));
                            analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, requestOtpResponse.getUserMessages().get(0).getMessage()));
                        } else {
                            analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, "MSISDN NOT ELIGIBLE"));
                        }
                        break;
                    case "Error":
                        showAlert(getString(R.string.error_title), getString(R.string.error_message_general));
                        analyticsController.sendJellyfishEvent(new CellNumberRegistrationEvent(false, "General Error"));
                        break;
                }
            }
        };

        requestOtpObservable.subscribe(requestOtpSubscriber);
    }

    @Override
    public String getTermsUrl() {
        return terms;
    }

    @Override
    public String getPrivacyUrl() {
        return privacy;
    }

    /**
     * Confirms an OTP or a header-enrichment token. A non-null, non-empty override replaces the
     * stored number before the request, so a later requestOtp also uses it.
     */
    @Override
    public void confirmOtp(String otp, String msisdnOverride) {
        showLoadingDialog();
        if(msisdnOverride != null && !msisdnOverride.isEmpty()){
            this.msisdn = msisdnOverride;
        }
        confirmOtpObservable = apiUrlGenerator.OnboardingAPI()
                .confirmOtp(getSelectedPartner(), getIsoCode(), msisdn, otp)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        confirmOtpSubscriber = new Subscriber<ConfirmOtpResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OnboardingActivity.this.dismissLoadingDialog();
                OnboardingActivity.this.showAlert(getString(R.string.error_title), e.getLocalizedMessage());
            }

            @Override
            public void onNext(ConfirmOtpResponse confirmOtpResponse) {
                // Stored before the switch, so every outcome, including errors, is readable
                // through getConfirmOtpResponse.
                OnboardingActivity.this.confirmOtpResponseHolder = confirmOtpResponse;
                switch (confirmOtpResponse.getOutcome()){
                    // The access token is set before the profile screen is shown, so the profile
                    // update call that follows is sent with it.
                    case "FillInProfileFields":
                        OnboardingActivity.this.dismissLoadingDialog();
                        userController.setAccessToken(confirmOtpResponse.getAccessToken());
                        viewController.showFillInProfileFieldsFragment(getSupportFragmentManager());
                        break;
                    case "OtpIncorrect":
                        OnboardingActivity.this.dismissLoadingDialog();
                        // Only the first user message is read. A message for the "otp" field goes
                        // to the OTP screen over the bus; otherwise it is shown as an alert, or
                        // the general error when its text is null or empty.
                        if(confirmOtpResponse.getUserMessages().get(0).getField().equals("otp")){
                            eventBus.post(new InvalidOtpErrorEvent(confirmOtpResponse.getUserMessages().get(0).getMessage()));
                        } else {
                            if(confirmOtpResponse.getUserMessages().get(0).getMessage() != null &&
                                         !confirmOtpResponse.getUserMessages().get(0).getMessage().equals("")){
                                showAlert(getString(R.string.error_title), confirmOtpResponse.getUserMessages().get(0).getMessage());
                            } else {
                                showAlert(getString(R.string.error_title), OnboardingActivity.this.getResources().getString(R.string.error_message_general));
                            }
                        }
                        break;
                    // The loading dialog stays up here; login takes the token from this stored
                    // response when no user is stored, and later closes the dialog.
                    case "Welcome":
                        OnboardingActivity.this.confirmOtpResponseHolder = confirmOtpResponse;
                        login(false, "");
                        break;
                    default:
                        OnboardingActivity.this.dismissLoadingDialog();
                        OnboardingActivity.this.showAlert(getString(R.string.error_title), getString(R.string.error_message_general));
                        break;
                }
            }
        };

        confirmOtpObservable.subscribe(confirmOtpSubscriber);
    }

    /**
     * Counts a network that is still connecting as connected; no active network gives false.
     */
    private boolean isConnected(){
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    enum NetworkTypeEnum {
        WIFI,
        MOBILE_DATA,
        OTHER_OR_NONE
    };

    /**
     * Any exception, such as a null active network when offline, gives OTHER_OR_NONE; header
     * enrichment and the permission screen are only tried on MOBILE_DATA.
     */
    private NetworkTypeEnum getNetworkType() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetworkTypeEnum.WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkTypeEnum.MOBILE_DATA;
                default:
                    return NetworkTypeEnum.OTHER_OR_NONE;
            }
        } catch (Exception exp){
            return NetworkTypeEnum.OTHER_OR_NONE;
        }
    }

    /**
     * With forced true the given token is used as is (the guest login path). Otherwise the token
     * comes from the stored user, else from the OTP confirmation response. Offline, no request is
     * made and the user goes straight to BaseActivity.
     */
    private void login(boolean forced, String forcedAccessToken){

        if(isConnected()){
            String accessToken = null;
            if(forced) {
                accessToken = forcedAccessToken;
                updateLoadingDialogMessage(getBaseContext().getString(R.string.loading_dialog_message));
            } else {
                updateLoadingDialogMessage(getString(R.string.login_loading));

                if (userController.getUser() != null) {
                    accessToken = userController.getUser().getAccessToken();
                } else {
                    accessToken = confirmOtpResponseHolder.getAccessToken();
                }
            }
            // The token is set before the session-user call so that call is made with it.
            userController.setAccessToken(accessToken);

            getDeviceOrApplicationObservable = apiUrlGenerator.OnboardingAPI()
                    .getDeviceOrApplicationSessionUser()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io());

            getDeviceOrApplicationSubscriber = new Subscriber<User>() {
                // Runs after onNext has stored the user, so getUser() here returns the user just
                // fetched and its uuid is used for the welcome content call.
                @Override
                public void onCompleted() {
                    analyticsController.sendJellyfishEvent(new LoginEvent());
                    getWelcomeContent(userController.getUser().getUuid());
                }

                @Override
                public void onError(Throwable e) {
                    OnboardingActivity.this.dismissLoadingDialog();
                    try {
                        SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                                new Pair<>("Method", "login"),
                                new Pair<>("Forced", String.valueOf(forced))
                        ));
                    } catch (Exception exception){
                        SimfyUtils.logException(TAG, exception, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                                new Pair<>("Method", "login")
                        ));
                    }
                    runOnUiThread(() -> showAlert(getString(R.string.error_title), e.getLocalizedMessage()));
                }

                @Override
                public void onNext(User user) {
                    OnboardingActivity.this.storeUser(user);
                    if(!forced) {
                        MyApplication.setUANamedUser(user.getUuid());
                    }
                }
            };
            getDeviceOrApplicationObservable.subscribe(getDeviceOrApplicationSubscriber);
        } else {
            // The offline branch reorders an existing BaseActivity to the front or starts one,
            // then closes onboarding.
            runOnUiThread(() -> {
                dismissLoadingDialog();
                Intent intent = new Intent(OnboardingActivity.this, BaseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            });
        }
    }

    private void storeUser(User user) {
        entityController.storeUser(user);
        userController.setUser(user);
    }

    /**
     * Looks for a supported country whose MCC or ISO code equals the argument; the first match
     * wins and its default partner is selected. Unmatched input goes to the partner list call with
     * the raw string, which can lead to the country-not-supported screen.
     */
    @Override
    public void verifyCountry(String countryString) {
        try {
            // Any exception while scanning, including a null countries response, shows the general
            // error, logs, and stops the flow here.
            for (Country country : supportedCountriesResponse.getCountries()) {
                if ((country.getMccCode() != null && country.getMccCode().equals(countryString)) || (country.getIsoCode() != null && country.getIsoCode().equals(countryString))) {
                    supportedCountry = country;
                    setSelectedPartner(supportedCountry.getDefaultPartnerString());
                    break;
                }
            }
        } catch (Exception e) {
            showAlert(getString(R.string.error_title), getString(R.string.error_message_general));
            SimfyUtils.logException(TAG, e,
                    Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                            new Pair<>("Method", "verifyCountry"),
                            new Pair<>("Extra", "Trying to set supported Country")
                    ));
            return;
        }
        if (supportedCountry == null) {//country not supported
            getPartnerListForCountry(countryString, true);
            return;
        }

        // upgrading a guest: try permission request or header enrichment first
        if (upgradingFromGuest) {
            try{
                // if the user's country requires permission for header, we must request permission
                if (supportedCountry.getRequiresPermissionForMsisdnDetection() &&
                        supportedCountry.getSupportsMsisdnDetection() &&
                        getNetworkType() == NetworkTypeEnum.MOBILE_DATA) {
                    viewController.showPermissionRequestFragment(getSupportFragmentManager());
                    return;
                } else if (supportedCountry.getSupportsMsisdnDetection() && getNetworkType() == NetworkTypeEnum.MOBILE_DATA) {
                    // For ISO code "XX" and detection URL U the request goes to U?CountryCode=XX,
                    // and on staging to U?CountryCode=XX&iAmStage=Yup. A failure in these checks
                    // is only logged, and the flow falls through to the partner list.
                    String headerEnrichmentUrl = supportedCountry.getMsisdnDetectionUrl() + "?CountryCode=" + getIsoCode();
                    doHeaderEnrichment(constantsApi.getSTAGING() ? headerEnrichmentUrl + "&iAmStage=Yup" : headerEnrichmentUrl);
                    return;
                }
            } catch (Exception e){
                    SimfyUtils.logException(TAG, e,
                            Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                                    new Pair<>("Method", "verifyCountry"),
                                    new Pair<>("Extra", "Header Enrichment check")
                            ));
            }
        }
        // otherwise get the partner list for the country so the user can log in
        getPartnerListForCountry(getIsoCode(), true);
    }

    /**
     * Fetches terms, privacy and login options for the selected partner and country. The loading
     * argument only decides whether a dialog is shown first; the dialog is closed at the end of
     * every outcome except a guest login.
     */
    @Override
    public void getSignupAndLoginOptions(boolean loading){
        if(loading){
            showLoadingDialog();
        }

        getSignupAndLoginOptionsObservable = apiUrlGenerator.OnboardingAPI()
                .getSignupAndLoginOptionsResponse(getSelectedPartner(), getIsoCode())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
        getSignupAndLoginOptionsSubscriber = new Subscriber<SignupAndLoginOptionsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OnboardingActivity.this.dismissLoadingDialog();
                OnboardingActivity.this.showAlert(getString(R.string.error_title), e.getLocalizedMessage());
                SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                        new Pair<>("Method", "getSignupAndLoginOptions"),
                        new Pair<>("Partner", getSelectedPartner()),
                        new Pair<>("CountryOrCode", getIsoCode())
                ));
            }

            @Override
            public void onNext(SignupAndLoginOptionsResponse signupAndLoginOptionsResponse) {
                // Outcome strings outside these cases change nothing apart from closing the
                // loading dialog.
                switch (signupAndLoginOptionsResponse.getOutcome()){
                    case "ShowSignupAndLoginOptions":
                        OnboardingActivity.this.signupAndLoginOptionsResponseHolder = signupAndLoginOptionsResponse;
                        OnboardingActivity.this.terms = signupAndLoginOptionsResponse.getUrlTerms();
                        OnboardingActivity.this.privacy = signupAndLoginOptionsResponse.getUrlDataProtection();
                        preferences.edit().putString("TermsUrl", terms).apply();
                        preferences.edit().putString("PrivacyUrl", privacy).apply();
                        if(!upgradingFromGuest){
                            // the loading dialog stays up while logging in
                            loginAsGuest();
                            return;
                        } else if (MyApplication.onboardingBranch == OnboardingBranch.NONE) {
                            // no branch chosen before the upgrade: the gift screen offers sign-up and login
                            viewController.showGiftFragment(getSupportFragmentManager());
                        } else {
                            viewController.showEnterNumberFragment(getSupportFragmentManager());
                        }
                        break;
                    case "Error":
                        showAlert(getString(R.string.error_title), getString(R.string.error_message_general));
                        break;
                    case "StartOver":
                        closeApp();
                        break;
                    default:
                        break;
                }
                // Skipped by the guest-login branch, which returns early so login can update and
                // later close the same dialog.
                dismissLoadingDialog();
            }
        };

        getSignupAndLoginOptionsObservable.subscribe(getSignupAndLoginOptionsSubscriber);
    }

    /**
     * The header response can supply a number and a confirm token. A token with outcome
     * "ConfirmViaToken" is confirmed directly as if it were an OTP; otherwise the flow falls back
     * to the partner list without a loading dialog.
     */
    public void doHeaderEnrichment(String headerEnrichmentUrl){

        doHeaderEnrichmentObservable = apiUrlGenerator.OnboardingAPI()
                .doHeaderEnrichment(headerEnrichmentUrl)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        doHeaderEnrichmentSubscriber = new Subscriber<HeaderEnrichmentResponse>() {
            @Override
            public void onCompleted() {

            }

            // A failed lookup closes the dialog without an alert and goes on to the partner list,
            // so the user can still enter a number by hand.
            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                getPartnerListForCountry(getIsoCode(), false);
            }

            @Override
            public void onNext(HeaderEnrichmentResponse headerEnrichmentResponse) {
                // A number returned with status "OK" is kept in MyApplication for pre-filling the
                // number screen, even when no token follows.
                if(headerEnrichmentResponse.getStatus().equals("OK") && !headerEnrichmentResponse.getMSISDN().isEmpty()){
                    MyApplication.msisdnForPrePopulation = headerEnrichmentResponse.getMSISDN();
                }
                if("ConfirmViaToken".equals(headerEnrichmentResponse.getOutcome()) && headerEnrichmentResponse.getConfirmToken() != null &&!headerEnrichmentResponse.getConfirmToken().isEmpty() ){
                    confirmOtp(headerEnrichmentResponse.getConfirmToken(), headerEnrichmentResponse.getMSISDN());
                } else {
                    getPartnerListForCountry(getIsoCode(), false);
                }
            }
        };

        doHeaderEnrichmentObservable.subscribe(doHeaderEnrichmentSubscriber);

    }

    /**
     * An empty string when no country has matched; requests sent before verifyCountry succeeds
     * carry that empty code.
     */
    String getIsoCode() {
        return supportedCountry != null ? supportedCountry.getIsoCode() : "";
    }

    /**
     * Last step of login. Redeemed promo info sets preference flags for a promo message and sends
     * both completion events; with or without a promo, onboarding then ends by opening
     * BaseActivity.
     */
    public void getWelcomeContent(String uuid){

        getWelcomeContentObservable = apiUrlGenerator.OnboardingAPI()
                .getWelcomeContent(uuid)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        getWelcomeContentSubscriber = new Subscriber<GetWelcomeContentResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OnboardingActivity.this.dismissLoadingDialog();
                OnboardingActivity.this.showAlert(getString(R.string.error_title), e.getLocalizedMessage());
                SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                        new Pair<>("Method", "getWelcomeContent"),
                        new Pair<>("uuid", uuid)
                ));
            }

            @Override
            public void onNext(GetWelcomeContentResponse getWelcomeContentResponse) {
                if(getWelcomeContentResponse.getRedeemedPromoInfo() != null){
                    preferences.edit().putBoolean("ShouldShowPromoMessage", true).apply();
                    preferences.edit().putString("PromoMessage", getWelcomeContentResponse.getRedeemedPromoInfo().getPromoWelcomeMessage()).apply();

                    analyticsController.sendJellyfishEvent(new CompleteRegistrationEvent("MSISDN"));
                    logAirshipCompleteRegistrationEvent();
                }

                // Closes the dialog, reorders an existing BaseActivity to the front or starts one,
                // and finishes this activity, so back does not return to onboarding.
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Intent intent = new Intent(OnboardingActivity.this, BaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                });

            }
        };

        getWelcomeContentObservable.subscribe(getWelcomeContentSubscriber);
    }

    public void logAirshipCompleteRegistrationEvent(){
        analyticsController.postAirshipEvent(AirshipCustomEvent.COMPLETED_REGISTRATION);
    }

    /**
     * The country or code is saved to preferences before the request, so it is stored even if the
     * call fails. The response is kept in the static field and its default partner, if any, is
     * selected before the outcome is handled.
     */
    public void getPartnerListForCountry(String countryOrCode, boolean showLoading){

        preferences.edit().putString(Preferences.COUNTRY, countryOrCode).apply();

        if(showLoading){
            showLoadingDialog();
        }

        getPartnerListForCountryObservable = apiUrlGenerator.OnboardingAPI()
                .getPartnerListForCountry(countryOrCode)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());

        getPartnerListForCountrySubscriber = new Subscriber<GetPartnerListForCountryResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OnboardingActivity.this.dismissLoadingDialog();
                OnboardingActivity.this.showAlert(getString(R.string.error_title), e.getLocalizedMessage());
                SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                        new Pair<>("Method", "getPartnerListForCountry"),
                        new Pair<>("Country_or_code", countryOrCode)
                ));
            }

            @Override
            public void onNext(GetPartnerListForCountryResponse getPartnerListForCountryResponse) {
                // Assigned before the switch so partner fragments can read the list for every
                // outcome.
                PartnerListForCountryResponse = getPartnerListForCountryResponse;
                com.ixreren.models.onboarding.DefaultPartner defaultPartner = PartnerListForCountryResponse.getDefaultPartner();
                if(defaultPartner != null) {
                    setSelectedPartner(defaultPartner.getPartnerString());
                }

                switch (getPartnerListForCountryResponse.getOutcome()){
                    case "SelectPartner":
                        // During a guest upgrade, or when no partner is forced, the user picks a
                        // partner. Otherwise the forced partner is saved and the options call
                        // starts without its own dialog, while this dialog is closed.
                        if(upgradingFromGuest || getPartnerListForCountryResponse.getForcePartner() == null) {
                            dismissLoadingDialog();
                            viewController.showPartnerSelectionFragment(getSupportFragmentManager());
                        } else {
                            // push guest users with a forced partner onward
                            preferences.edit().putString(Preferences.PARTNER, getPartnerListForCountryResponse.getForcePartner().getPartnerString()).apply();
                            setSelectedPartner(getPartnerListForCountryResponse.getForcePartner().getPartnerString());
                            getSignupAndLoginOptions(false);
                            dismissLoadingDialog();
                        }
                        break;
                    case "UseThisPartner":
                        // the forced partner is used and the user moves on to the next stage
                        preferences.edit().putString(Preferences.PARTNER, getPartnerListForCountryResponse.getForcePartner().getPartnerString()).apply();
                        setSelectedPartner(getPartnerListForCountryResponse.getForcePartner().getPartnerString());
                        getSignupAndLoginOptions(false);
                        break;
                    // The flag URL is stored before the screen is shown, because that screen's
                    // loadFlag(…, false) reads it.
                    case "InvalidLocation":
                        dismissLoadingDialog();
                        notSupportedFlagUrl = getPartnerListForCountryResponse.getCountryFlagUrl();
                        viewController.showCountryNotSupportedFragment(getSupportFragmentManager());
                        break;
                    case "Error":
                        dismissLoadingDialog();
                        runOnUiThread(() -> showAlert(getString(R.string.error_title), getString(R.string.error_message_general)));
                        break;
                }
            }
        };

        getPartnerListForCountryObservable.subscribe(getPartnerListForCountrySubscriber);
    }


    /**
     * With no countries it ends onboarding with an alert. With exactly one it skips the picker and
     * verifies that country by its MCC code. With two or more it shows the picker.
     */
    @Override
    public void showCountrySelectionFragment() {

        if (getSupportedCountries().isEmpty()) {
            showAlertThenCloseApp(getString(R.string.country_selection_service_unavailable_title), getString(R.string.country_selection_service_unavailable_desc));
            return;
        }

        if(getSupportedCountries().size() == 1){
            verifyCountry(getSupportedCountries().get(0).getMccCode());
        } else {
            viewController.showCountrySelectionFragment(getSupportFragmentManager());
        }

    }

    public String getNotSupportedFlagUrl(){
        return notSupportedFlagUrl;
    }

    /**
     * Posts dialog creation to the UI thread, so it can be called from the IO-thread subscribers.
     */
    public void showLoadingDialog(){
        runOnUiThread(OnboardingActivity.this::showProgressDialog);
    }

    public void dismissLoadingDialog(){

        // Dismissing is skipped when no dialog is showing. Both the check and the dismiss are
        // posted to the UI thread.
        runOnUiThread(() -> {
            if(loadingDialog == null || !loadingDialog.isShowing()){
                return;
            }
            loadingDialog.dismiss();
        });
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces it, so only one spinner is
     * visible. The dialog cannot be cancelled by the user and must be dismissed in code.
     */
    public void showProgressDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(OnboardingActivity.this);
        loadingDialog.setMessage(getString(R.string.loading_dialog_message));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Changes the text only when a dialog is showing; otherwise the message is dropped and no
     * dialog is created.
     */
    public void updateLoadingDialogMessage(String message){
        if(loadingDialog == null || !loadingDialog.isShowing()){
            return;
        }
        runOnUiThread(() -> loadingDialog.setMessage(message));
    }

    /**
     * Yes ends the whole process through closeApp; No only closes the prompt.
     */
    public void showCloseAppAlert(){
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(OnboardingActivity.this);
        builder.setTitle(getString(R.string.general_close));
        builder.setMessage(getString(R.string.close_app_confirmation));
        builder.setPositiveButton("Yes", (dialog, which) -> {
            closeApp();
        });

        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * Finishes the activity and then ends the process, so nothing after this runs in the app.
     */
    private void closeApp() {
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Each image loader ignores a null view. DiskCacheStrategy.NONE keeps these images out of
     * Glide's disk cache, and dontAnimate shows them without a fade.
     */
    @Override
    public void loadLogo(ImageView imageView) {
        if (imageView == null){
            return;
        }

        Glide.with(this)
                .load(R.drawable.splash_image_music_time)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void loadBackground(ImageView imageView) {
        if (imageView == null){
            return;
        }

        Glide.with(this)
                .load(R.drawable.background_blur)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void loadBackgroundMan(ImageView imageView) {
        if (imageView == null){
            return;
        }

        Glide.with(this)
                .load(R.drawable.background_man)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Unsupported countries show the flag URL from "InvalidLocation". Supported ones use the
     * matched country's flag URL. If that throws, for example because no country matched, the
     * not-supported flag is tried instead.
     */
    @Override
    public void loadFlag(ImageView imageView, boolean supported) {
        if (imageView == null){
            return;
        }

        if(!supported){
            Glide.with(this)
                    .load(getNotSupportedFlagUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(imageView);
        } else {
            try {
                Glide.with(this)
                        .load(getSupportedCountry().getFlagImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(imageView);

            } catch (Exception e) {
                // The first fallback records the country as a Crashlytics key and logs the
                // exception before loading the not-supported flag.
                try {
                    Crashlytics.setString("country", getSupportedCountry().toString());
                    SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                            new Pair<>("Method", "loadFlag")
                    ));

                    Glide.with(this)
                            .load(getNotSupportedFlagUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(imageView);
                } catch(Exception exception) {
                    // If the fallback also throws, the flag URL is recorded and the first
                    // exception is logged; the image view is left unchanged.
                    Crashlytics.setString("flag", getNotSupportedFlagUrl());
                    SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "OnboardingActivity"),
                            new Pair<>("Method", "loadFlag")
                    ));
                }
            }
        }

    }

    public void loginAsGuest(){
        // PARTNERS and GUEST_TOKENS are read as parallel lists: the guest token sits at the same
        // index as the selected partner string (forced or chosen). It must be in PARTNERS, since -1
        // is not a valid index.
        login(true, ConstantsApi.GUEST_TOKENS.elementAt(ConstantsApi.PARTNERS.indexOf(getSelectedPartner())));
    }

}
