/*
 * Builds and runs a settings screen in code: it creates every preference object, adds only the
 * ones the partner's settings flags switch on, and acts as the single click and change listener
 * for them. Clicks are routed by preference key to confirmation dialogs and to controllers for
 * device registration, cache clearing, email and logout. Changes to profile and privacy keys go to
 * the user-settings API; other changes update window flags, post event-bus events or start moving
 * tracks between internal and external storage. The device-management sub-screen is filled
 * asynchronously, first with the registered devices and then with the actions that the reset-count
 * reply allows. The host activity must call onCreate first, then setupSimplePreferencesScreen to
 * build the tree, while onStart and onStop bracket event-bus delivery.
 */
package com.ixreren.viewmodels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.ixreren.activities.SettingsActivity;
import com.ixreren.activities.TermsWebViewActivity;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.EmailType;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.events.CacheUsageChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.MobileDownloadsToggledEvent;
import com.ixreren.events.TrackStorageMigrationEvent;
import com.ixreren.models.Partners.PartnerSettings;
import com.ixreren.models.device.DelinkPrepaidDeviceResponse;
import com.ixreren.models.device.Device;
import com.ixreren.models.device.ResetCountResponse;
import com.ixreren.models.user.UserSettings;
import com.ixreren.util.AirshipCustomEvent;
import com.ixreren.util.AirshipTagGroup;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.SliderPreference;
import com.ixreren.util.SwitchPreferenceCompat;
import com.ixreren.util.thirdparty.FacebookPlatformLicense;
import com.ixreren.util.videocache.file.TotalSizeLruDiskUsage;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both listener interfaces so that one instance can be registered on every preference.
 * Each callback switches on the preference key, so the keys set in setupPreferences and the case
 * labels in the two callbacks must stay in step; renaming one side silently drops the behaviour.
 */
public class SettingsViewModel implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Owning activity that supplies the PreferenceManager, the window for system UI flags and the
     * context for dialogs and new preference objects. The constructor sets it, so it is available
     * before onCreate, unlike the fields below.
     */
    SettingsActivity hostActivity;

    /**
     * Used for string lookups, toasts and content resolvers. This class never assigns it, the
     * controllers or the preferences store itself, so they stay null until onCreate's component
     * injection has run; calling other methods earlier fails on them.
     */
    Context context;
    DeviceManagementController deviceManagementController;
    PlayReportingController playReportingController;
    CachingController cachingController;
    AnalyticsController analyticsController;
    SessionController sessionController;
    EntityController entityController;
    StorageController storageController;
    PlayerQueueController playerQueueController;
    EmailController emailController;
    ConstantsApi constantsApi;
    ApiUrlGenerator apiUrlGenerator;
    UserController userController;
    SimfyApi simfyApi;
    AlertsController alertsController;

    EventBus eventBus;

    BriteDatabase briteDatabase;

    Observable updateProfileDetailsObservable;
    Subscriber updateProfileDetailsSubscriber;

    /**
     * Partner feature flags loaded in setupPreferences. Every visibility decision and most switch
     * defaults read it, so it is null until that method has run, and deviceManagementScreenClick
     * depends on it too.
     */
    PartnerSettings settings;

    PreferenceCategory categoryGeneralSettings;
    PreferenceCategory categoryCacheUsage;
    PreferenceCategory categoryStorageSettings;
    PreferenceCategory categoryCacheSettings;
    PreferenceCategory categoryAudioSettings;
    PreferenceCategory categoryAbout;
    PreferenceCategory categoryDeviceManagement;
    PreferenceCategory categoryRegisteredDevices;
    PreferenceCategory categoryUser;
    PreferenceCategory categoryConfigureProfile;
    PreferenceCategory categoryMyPrivacy;
    PreferenceCategory categoryProfileSettings;
    PreferenceCategory categoryMyProfile;
    PreferenceScreen screenSettings;
    PreferenceScreen screenProfileSettings;
    PreferenceScreen screenMyProfile;
    PreferenceScreen screenMyPrivacy;
    PreferenceScreen screenCacheManagement;
    Preference preferenceExtraData;
    Preference preferenceResetDate;
    Preference preferenceDeRegisterDevice;

    EditTextPreference preferenceDisplayName;
    Preference preferenceFirstName;
    Preference preferenceSurname;
    Preference preferenceCity;
    Preference preferenceCountry;
    Preference preferenceBirthday;
    ListPreference preferenceGender;
    Preference preferenceProfileMessage;
    ListPreference preferenceOnlineStatus;
    ListPreference preferencePersonalData;
    ListPreference preferenceComments;
    ListPreference preferenceFavourites;
    ListPreference preferencePlaylists;
    ListPreference preferenceCharts;
    ListPreference preferencePlayHistory;
    ListPreference preferenceCurrentTrack;

    PreferenceScreen screenDeviceManagement;
    Preference preferenceContentRequest;
    Preference preferenceTerms;
    Preference preferenceLicenses;
    Preference preferenceLogout;
    Preference preferenceResetDevice;
    Preference preferenceNoRegisteredDevices;
    Preference preferenceLoading;
    Preference preferenceUsername;
    Preference preferenceRegisterDevice;
    Preference preferenceVersion;
    Preference preferenceContactSupport;
    Preference preferenceClearCache;
    Preference preferenceDeleteOffline;
    Preference preferenceValidUntil;
    SwitchPreferenceCompat preferenceHqStreaming;
    SwitchPreferenceCompat preferenceHqDownloading;
    SwitchPreferenceCompat preferenceGapless;
    SwitchPreferenceCompat preferenceExplicitLyrics;
    SwitchPreferenceCompat preferenceExternalStorage;
    SwitchPreferenceCompat preferenceAutoCaching;
    SwitchPreferenceCompat preferenceRadioCaching;
    /**
     * Static so that the CacheUsageChangedEvent handler and the static summary binder can reach
     * it. Each run of setupPreferences replaces it, and it is null before the first run.
     */
    public static Preference preferenceCurrentCacheUsage;
    SliderPreference preferenceMaxUsage;
    SwitchPreferenceCompat preferenceSocialMode;
    SwitchPreferenceCompat preferenceSidebarPlaylists;
    SwitchPreferenceCompat preferenceFullscreen;
    SwitchPreferenceCompat preferenceDisableConnectivity;
    SwitchPreferenceCompat preferenceMobileData;
    SwitchPreferenceCompat preferenceBackgroundDownloads;
    /**
     * Keys that onPreferenceChange sends to the server through updateProfileSetting instead of its
     * local switch. Matching uses List.contains, so it is exact and case-sensitive; Arrays.asList
     * gives a fixed-size list, so entries cannot be added at runtime.
     */
    private static List<String> profileSettingsKeys = Arrays.asList("preference_profile_email",
            "preference_profile_display_name",
            "preference_profile_firstname",
            "preference_profile_surname",
            "preference_profile_city",
            "preference_profile_country",
            "preference_profile_birthday",
            "preference_profile_gender",
            "preference_profile_message",
            "preference_profile_relationship_status",
            "preference_profile_hobbies",
            "preference_profile_quotations",
            "preference_profile_about",
            "privacy_show_profile",
            "privacy_show_online_status",
            "privacy_show_current_track",
            "privacy_show_personal_data",
            "privacy_show_comments",
            "privacy_show_favourites",
            "privacy_show_playlists",
            "privacy_show_charts",
            "privacy_show_playing_history",
            "privacy_show_last_playing",
            "privacy_findable",
            "privacy_receive_personal_messages",
            "privacy_receive_simfy_messages",
            "receive_newsletter"
    );


    /**
     * Shared store read for stored summaries, the fullscreen state and the reset date, and written
     * by profile updates, cache-limit changes and reset-count replies.
     */
    SharedPreferences preferences;
    SwitchPreferenceCompat preferenceDisplayNotifications;

    /**
     * Keeps only the activity; every other field waits for onCreate and
     * setupSimplePreferencesScreen.
     */
    public SettingsViewModel(SettingsActivity hostActivity) {
        this.hostActivity = hostActivity;
    }


    public void onStart() {
        eventBus.register(this);
    }

    /**
     * Runs on every return to the activity. It re-evaluates whether the external-storage switch
     * may be used and reapplies the stored fullscreen flags. Both helpers check for preferences
     * that are not built yet, so this is harmless before setupSimplePreferencesScreen.
     */
    public void onResume() {
        setupExternalStorage();
        setupFullscreenMode();
        // Hands the alert controller this activity again on each resume, before any dialog from
        // this class is shown.
        alertsController.setActivity(hostActivity);
    }

    /**
     * Injection must come first: setupFullscreenMode reads preferences and the next call uses
     * deviceManagementController, and this class never assigns either of them itself.
     */
    public void onCreate() {
        MyApplication.getApplicationComponent().inject(this);
        setupFullscreenMode();
        // Gives the controller a back-reference to this view model, so the controller can call
        // back into it.
        deviceManagementController.setSettingsViewModel(this);
    }

    public void onStop() {
        eventBus.unregister(this);
    }

    public void onDestroy() {
        if (updateProfileDetailsObservable != null) {
            updateProfileDetailsSubscriber.unsubscribe();
        }
    }

    /**
     * Builds the tree only in simple-preferences mode, as SettingsActivity decides; otherwise
     * nothing is created and the preference fields stay null. checkSettings runs afterwards
     * because it enables or disables the external-storage and fullscreen switches, which exist
     * only once setupPreferences has created them. The back flag becomes showDevice, which decides
     * whether the device-management screen opens itself once loaded.
     */
    public void setupSimplePreferencesScreen(boolean back) {
        if (!SettingsActivity.isSimplePreferences(hostActivity)) {
            return;
        }
        setupSimplePreferencesScreenLogic(back);
        checkSettings();
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // A switch on a String throws NullPointerException for a null key, so only preferences
        // given a key in setupPreferences should get this listener. Keys with no case, such as
        // preference_reset_date, fall through, and the method still returns true, which marks the
        // click as handled.
        switch (preference.getKey()) {
            case "preference_screen_device_management":
                showDeviceManagement();
                break;
            case "preference_register_devices":
                // Registration runs only from the dialog's proceed button. Every confirmation
                // dialog in this switch has the same shape: proceed runs the action and cancel
                // only dismisses.
                DialogInterface.OnClickListener registerDevicesOk = (dialog, which) ->
                        deviceManagementController.registerCurrentDevice(true, false, true);

                DialogInterface.OnClickListener registerDevicesCancel = (dialog, which) ->
                        dialog.dismiss();

                alertsController.showCustomAlert(context.getResources().getString(R.string.app_name),
                        context.getString(R.string.settings_register_device_for_offline_confirmation),
                        context.getString(R.string.proceed), "CANCEL", registerDevicesOk, registerDevicesCancel,
                        false);

                break;
            case "preference_reset_devices":
                // Holds the warning text in a one-element array. The default reset warning is
                // swapped for the prepaid wording when the user has a prepaid subscription.
                String[] message = {context.getString(R.string.reset_devices_warning)};

                if (userController.checkSubscription(SubscriptionType.PREPAID))
                    message[0] = context.getString(R.string.disable_prepaid_devices_warning);

                // The subscription is checked again when the button is pressed. Prepaid users get
                // their devices disabled; everyone else gets an offline-device reset.
                DialogInterface.OnClickListener resetDevicesOk = (dialog, which) -> {
                    if (userController.checkSubscription(SubscriptionType.PREPAID)) {
                        deviceManagementController.disablePrepaidDevices();
                    } else {
                        deviceManagementController.resetOfflineDevices(true, false);
                    }
                };

                DialogInterface.OnClickListener resetDevicesCancel = (dialog, which) ->
                        dialog.dismiss();

                alertsController.showCustomAlert(context.getString(R.string.important),
                        message[0], context.getString(R.string.proceed), "CANCEL",
                        resetDevicesOk, resetDevicesCancel, false);

                break;
            case "preference_content_request":
                // Both email entries only compose a message of the given type. Contact support,
                // terms and licenses also post a user-action analytics event after their action
                // has started.
                emailController.composeEmail(EmailType.CONTENT_REQUEST);
                break;
            case "preference_contact_support":
                emailController.composeEmail(EmailType.CONTACT_SUPPORT);
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION,
                        AnalyticsAction.SETTINGS_CONTACT_SUPPORT, null, 0);
                break;
            case "preference_terms":
                showTerms();
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION,
                        AnalyticsAction.SETTINGS_TERMS, null, 0);
                break;
            case "preference_licenses":
                showOpenSourceLicenses();
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION,
                        AnalyticsAction.SETTINGS_LICENSES, null, 0);
                break;
            case "preference_logout":
                logout();
                break;
            case "preference_de_register_device":
                DialogInterface.OnClickListener deregisterDevicesOk = (dialog, which) -> {
                    // Stored play reports are flushed before the delink, with results and errors
                    // ignored. The delink starts right after subscribing, not from the flush's
                    // completion callback.
                    playReportingController.sendAllStoredReports().subscribe(sent -> {}, error -> {});
                    deviceManagementController.delinkCurrentDevice(true);
                };

                DialogInterface.OnClickListener deregisterDevicesCancel = (dialog, which) ->
                        dialog.dismiss();

                alertsController.showCustomAlert(context.getResources().getString(R.string.app_name),
                        context.getString(R.string.settings_delink_device_confirmation),
                        context.getString(R.string.proceed), "CANCEL", deregisterDevicesOk, deregisterDevicesCancel,
                        false);

                break;
            case "preference_clear_cache":
                // Clearing the cache removes cached tracks only. The clear-all case below calls
                // ClearAllOfflineTracks behind its own confirmation text.
                DialogInterface.OnClickListener clearCacheOk = (dialog, which) ->
                        cachingController.ClearCachedTracks();

                DialogInterface.OnClickListener clearCacheCancel = (dialog, which) ->
                        dialog.dismiss();

                alertsController.showCustomAlert(context.getResources().getString(R.string.app_name),
                        context.getString(R.string.settings_clear_cache_confirmation),
                        context.getString(R.string.proceed), "CANCEL", clearCacheOk, clearCacheCancel,
                        false);

                break;
            case "preference_clear_all":

                DialogInterface.OnClickListener clearAllOk = (dialog, which) ->
                        cachingController.ClearAllOfflineTracks();

                DialogInterface.OnClickListener clearAllCancel = (dialog, which) ->
                        dialog.dismiss();

                alertsController.showCustomAlert(context.getResources().getString(R.string.app_name),
                        context.getString(R.string.settings_clear_offline_confirmation),
                        context.getString(R.string.proceed), "CANCEL", clearAllOk, clearAllCancel,
                        false);

                break;
        }
        return true;
    }

    /**
     * Simulates a tap on screenDeviceManagement's row of the root screen's flattened list. Every
     * category counts as one row, because the items are added to screenSettings, not to the
     * categories. categoryConfigureProfile is row 0 (device management is on when this runs), and
     * screenProfileSettings is row 1 only with configure_profile on, so screenDeviceManagement is
     * row 2 or row 1. The null parent skips the header-count adjustment, so the index is used
     * unchanged.
     */
    public void deviceManagementScreenClick() {
        int itemNr = settings.isConfigure_profile() ? 2 : 1;
        screenSettings.onItemClick(null, null, itemNr, 0);
    }

    /**
     * Opens the device-management sub-screen through the activity's nested-screen support.
     * Clicking the sub-screen's row reaches this method.
     */
    public void showDeviceManagement() {
        hostActivity.setUpNestedScreen(screenDeviceManagement);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Profile and privacy keys are handled before the switch, so they never reach a case
        // below. updateProfileSetting always returns true, so the framework keeps the new value at
        // once, whatever the server replies later.
        if (isProfileSetting(preference.getKey()))
            return updateProfileSetting(preference.getKey(), value);
        switch (preference.getKey()) {
            case "preference_fullscreen_mode":
                // Switch preferences deliver a Boolean. Turning the switch on sets the fullscreen,
                // hidden-navigation and sticky-immersive flags together; turning it off clears all
                // visibility flags by passing 0.
                boolean checked = ((Boolean) value).booleanValue();
                if (checked) {
                    // Hide current window full-screen
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // 11
                    {
                        hostActivity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) // 11
                    {
                        hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);

                    }
                }
                return true;
            case "preference_mobile_data":
                // Other components learn of the mobile-downloads change only through this event.
                // The value itself is stored by the preference framework because this case returns
                // true.
                eventBus.post(new MobileDownloadsToggledEvent((Boolean) value));
                return true;
            case "preference_general_explicit_lyrics":
                // Concatenating the Boolean gives the tag explicit_lyrics_state_true or
                // explicit_lyrics_state_false. The toggle event is posted before the matching on
                // or off analytics event.
                analyticsController.setAirshipTag(AirshipTagGroup.PREFERENCES, "explicit_lyrics_state_" + value);
                eventBus.post(new ExplicitLyricsToggledEvent());
                if ((Boolean) value) {
                    analyticsController.postAirshipEvent(AirshipCustomEvent.TOGGLED_EXPLICIT_LYRICS_ON);
                } else {
                    analyticsController.postAirshipEvent(AirshipCustomEvent.TOGGLED_EXPLICIT_LYRICS_OFF);
                }
                return true;
            case "preference_external_storage":
                // value is the new switch state, so !external is the location where the tracks
                // live now. Example: switching external on gives external=true, the internal
                // location's files are counted, and doExternalChangeCheck gets
                // changeToInternal=false with that count. Returning true flips the switch at once;
                // the dialog's dismiss button can set it back.
                Boolean external = (Boolean) value;
                int trackCount = getStoredTrackCount(!external);
                doExternalChangeCheck(!external, trackCount);
                return true;
            case "preference_max_storage":
                // The slider delivers a Float fraction. updateMaxCacheUsage turns it into the
                // stored cache limit.
                updateMaxCacheUsage((Float) value);
                return true;
            case "DisplayNotifications":
                if ((Boolean) value) {
                    // The extra warning appears only when the switch is turned on and the
                    // manufacturer string matches. The change is accepted either way.
                    if (Build.MANUFACTURER.toUpperCase().equals("HUAWEI")) {
                        showHuaweiWarning();
                    }
                }
                return true;
        }
        // Returning false for unhandled keys tells the framework to reject the change, so the new
        // value is not stored.
        return false;
    }


    private void showHuaweiWarning() {
        alertsController.showHuaweiWarning();
    }

    /**
     * Turns the slider fraction into a limit for the storage currently chosen, using the stored
     * external-storage flag (false when none is stored). It persists the limit under the
     * cache-limit key and also writes the static maxSize, so code that reads
     * TotalSizeLruDiskUsage.maxSize sees the new limit without reading preferences again.
     */
    private void updateMaxCacheUsage(float value) {
        long newMaxSize = StorageController.getMaxCacheLimit(preferences.getBoolean("preference_external_storage", false), value);
        preferences.edit().putLong(context.getString(R.string.preference_cache_limit), newMaxSize).apply();
        TotalSizeLruDiskUsage.maxSize = newMaxSize;
    }

    /**
     * Order matters. The objects must exist before setupPreferenceVisibility adds them and before
     * listeners are attached. The listeners attach to the objects themselves, so they work whether
     * or not the UI-thread block that adds the objects has run yet.
     */
    private void setupSimplePreferencesScreenLogic(boolean showDevice) {
        setupPreferences();
        setupPreferenceVisibility(showDevice);
        setupPreferenceListeners();
    }

    private void setupPreferences() {
        // Partner flags are looked up on each build from the current user's partner, so getUser()
        // must not return null at this point.
        settings = sessionController.getPartnerSettingsForPartner(userController.getUser().getPartner());
        // create the container for the preference
        screenSettings = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenSettings.setKey("preference_screen_settings");

        // Configure Profile
        categoryConfigureProfile = new PreferenceCategory(hostActivity);
        categoryConfigureProfile.setTitle(context.getString(R.string.preference_category_account_settings_title));

        // Profile Settings
        screenProfileSettings = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenProfileSettings.setTitle(context.getString(R.string.preference_screen_profile_settings_title));
        screenProfileSettings.setSummary(context.getString(R.string.preference_screen_profile_settings_summary));
        categoryProfileSettings = new PreferenceCategory(hostActivity);
        categoryProfileSettings.setTitle(context.getString(R.string.preference_category_profile_settings_title));

        screenMyProfile = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenMyProfile.setTitle(context.getString(R.string.preference_screen_my_profile_title));
        categoryMyProfile = new PreferenceCategory(hostActivity);
        categoryMyProfile.setTitle(context.getString(R.string.preference_category_my_profile_title));

        preferenceUsername = new EditTextPreference(hostActivity);
        preferenceUsername.setKey(hostActivity.getResources().getString(R.string.preference_username));
        preferenceUsername.setTitle(hostActivity.getResources().getString(R.string.preference_username_title));
        // Each text field shows its locally stored value as the summary, or the shared default
        // summary text when nothing is stored under that key. The same pattern repeats for the
        // other profile text fields below.
        preferenceUsername.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_username),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceDisplayName = new EditTextPreference(hostActivity);
        preferenceDisplayName.setKey(hostActivity.getResources().getString(R.string.preference_display_name));
        preferenceDisplayName.setTitle(hostActivity.getResources().getString(R.string.preference_display_name_title));
        preferenceDisplayName.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_display_name),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceFirstName = new EditTextPreference(hostActivity);
        preferenceFirstName.setKey(hostActivity.getResources().getString(R.string.preference_first_name));
        preferenceFirstName.setTitle(hostActivity.getResources().getString(R.string.preference_firstname_title));
        preferenceFirstName.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_first_name),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceSurname = new EditTextPreference(hostActivity);
        preferenceSurname.setKey(hostActivity.getResources().getString(R.string.preference_surname));
        preferenceSurname.setTitle(hostActivity.getResources().getString(R.string.preference_surname_title));
        preferenceSurname.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_surname),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceCity = new EditTextPreference(hostActivity);
        preferenceCity.setKey(hostActivity.getResources().getString(R.string.preference_city));
        preferenceCity.setTitle(hostActivity.getResources().getString(R.string.preference_city_title));
        preferenceCity.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_city),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceCountry = new EditTextPreference(hostActivity);
        preferenceCountry.setKey(hostActivity.getResources().getString(R.string.preference_country));
        preferenceCountry.setTitle(hostActivity.getResources().getString(R.string.preference_country_title));
        preferenceCountry.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_country),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceBirthday = new EditTextPreference(hostActivity);
        preferenceBirthday.setKey(hostActivity.getResources().getString(R.string.preference_birthday));
        preferenceBirthday.setTitle(hostActivity.getResources().getString(R.string.preference_birthday_title));
        preferenceBirthday.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_birthday),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        preferenceGender = new ListPreference(hostActivity);
        // The default value and the first summary both come from index 0 of the gender arrays. The
        // summary shows the first title until updateProfileSetting changes it.
        preferenceGender.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceGender.setEntries(hostActivity.getResources().getStringArray(R.array.pref_gender_titles));
        preferenceGender.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_gender_values));
        preferenceGender.setKey(hostActivity.getResources().getString(R.string.preference_gender));
        preferenceGender.setTitle(hostActivity.getResources().getString(R.string.preference_gender_title));
        preferenceGender.setSummary(hostActivity.getResources().getStringArray(R.array.pref_gender_titles)[0]);

        preferenceProfileMessage = new EditTextPreference(hostActivity);
        preferenceProfileMessage.setKey(hostActivity.getResources().getString(R.string.preference_profile_message));
        preferenceProfileMessage.setTitle(hostActivity.getResources().getString(R.string.preference_profile_message_title));
        preferenceProfileMessage.setSummary(preferences.getString(hostActivity.getResources().getString(R.string.preference_profile_message),
                hostActivity.getResources().getString(R.string.preference_default_summary)));

        screenMyPrivacy = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenMyPrivacy.setTitle(context.getString(R.string.preference_screen_my_privacy_title));
        categoryMyPrivacy = new PreferenceCategory(hostActivity);
        categoryMyPrivacy.setTitle(context.getString(R.string.preference_category_my_privacy_title));

        preferenceOnlineStatus = new ListPreference(hostActivity);
        preferenceOnlineStatus.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceOnlineStatus.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferenceOnlineStatus.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferenceOnlineStatus.setKey("privacy_show_online_status");
        preferenceOnlineStatus.setTitle(context.getString(R.string.preference_privacy_online_status_title));
        // Privacy summaries come from the cached server user-settings response. If that response
        // or its personal settings is missing, the exception is only logged and the summary stays
        // unset. Each privacy list below repeats this pattern.
        try {
            preferenceOnlineStatus.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowOnlinestatus());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferenceCurrentTrack = new ListPreference(hostActivity);
        preferenceCurrentTrack.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceCurrentTrack.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferenceCurrentTrack.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferenceCurrentTrack.setKey("privacy_show_current_track");
        preferenceCurrentTrack.setTitle(context.getString(R.string.preference_privacy_current_track_title));
        try {
            preferenceCurrentTrack.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowCurrentTrack());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferencePersonalData = new ListPreference(hostActivity);
        preferencePersonalData.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferencePersonalData.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferencePersonalData.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferencePersonalData.setKey("privacy_show_personal_data");
        preferencePersonalData.setTitle(context.getString(R.string.preference_privacy_personal_data_title));
        try {
            preferencePersonalData.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowPersonalData());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferenceComments = new ListPreference(hostActivity);
        preferenceComments.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceComments.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferenceComments.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferenceComments.setKey("privacy_show_comments");
        preferenceComments.setTitle(context.getString(R.string.preference_privacy_comments_title));
        try {
            preferenceComments.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowComments());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferenceFavourites = new ListPreference(hostActivity);
        preferenceFavourites.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceFavourites.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferenceFavourites.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferenceFavourites.setKey("privacy_show_favourites");
        preferenceFavourites.setTitle(context.getString(R.string.preference_privacy_favourites_title));
        try {
            preferenceFavourites.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowFavorite());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferencePlaylists = new ListPreference(hostActivity);
        preferencePlaylists.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferencePlaylists.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferencePlaylists.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferencePlaylists.setKey("privacy_show_playlists");
        preferencePlaylists.setTitle(context.getString(R.string.preference_privacy_playlists_title));
        try {
            preferencePlaylists.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowPlaylists());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferenceCharts = new ListPreference(hostActivity);
        preferenceCharts.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferenceCharts.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferenceCharts.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferenceCharts.setKey("privacy_show_charts");
        preferenceCharts.setTitle(context.getString(R.string.preference_privacy_charts_title));
        try {
            preferenceCharts.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowCharts());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        preferencePlayHistory = new ListPreference(hostActivity);
        preferencePlayHistory.setDefaultValue(hostActivity.getResources().getStringArray(R.array.pref_gender_values)[0]);
        preferencePlayHistory.setEntries(hostActivity.getResources().getStringArray(R.array.pref_privacy_titles));
        preferencePlayHistory.setEntryValues(hostActivity.getResources().getStringArray(R.array.pref_privacy_values));
        preferencePlayHistory.setKey("privacy_show_playing_history");
        preferencePlayHistory.setTitle(context.getString(R.string.preference_privacy_play_history_title));
        try {
            preferencePlayHistory.setSummary(sessionController.getUserSettingsResponse().getPersonalSettings().getPrivacyShowPlayingHistory());
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        categoryUser = new PreferenceCategory(hostActivity);
        categoryUser.setTitle(context.getString(R.string.preference_category_user_title));

        preferenceLogout = new Preference(hostActivity);
        preferenceLogout.setKey("preference_logout");
        preferenceLogout.setTitle(context.getString(R.string.preference_logout_title));

        // Device Management
        screenDeviceManagement = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenDeviceManagement.setTitle(context.getString(R.string.preference_screen_device_management_title));
        screenDeviceManagement.setSummary(context.getString(R.string.preference_screen_device_management_summary));
        // onPreferenceClick matches this key to open the nested screen.
        screenDeviceManagement.setKey("preference_screen_device_management");
        categoryDeviceManagement = new PreferenceCategory(hostActivity);
        categoryDeviceManagement.setTitle(context.getString(R.string.preference_category_device_management_title));
        categoryRegisteredDevices = new PreferenceCategory(hostActivity);
        categoryRegisteredDevices.setTitle(context.getString(R.string.preference_category_registered_devices_title));

        preferenceRegisterDevice = new Preference(hostActivity);
        preferenceRegisterDevice.setTitle(context.getString(R.string.preference_register_devices_title));
        preferenceRegisterDevice.setKey("preference_register_devices");

        preferenceDeRegisterDevice = new Preference(hostActivity);
        preferenceDeRegisterDevice.setTitle(context.getString(R.string.preference_de_register_device_title));
        preferenceDeRegisterDevice.setKey("preference_de_register_device");

        preferenceResetDevice = new Preference(hostActivity);
        preferenceResetDevice.setTitle(context.getString(R.string.preference_reset_devices_title));
        preferenceResetDevice.setKey("preference_reset_devices");

        preferenceResetDate = new Preference(hostActivity);
        // Shows the stored reset date, or an empty summary when none is stored. setupActions
        // decides later whether this row or the reset button is shown.
        preferenceResetDate.setSummary(preferences.getString("preference_reset_date", ""));
        preferenceResetDate.setKey("preference_reset_date");

        preferenceValidUntil = new Preference(hostActivity);
        preferenceValidUntil.setKey("preference_valid_until");
        preferenceValidUntil.setTitle(context.getString(R.string.preference_valid_until_title));
        // Keeps the text before the first 'T', which is the date part of a timestamp written that
        // way. A value with no 'T' makes indexOf return -1 and substring throw, and a null value
        // also throws, which stops the whole build.
        preferenceValidUntil.setSummary(userController.getUser().getSubscriptionValidUntil()
                .substring(0, userController.getUser().getSubscriptionValidUntil().indexOf("T")));

        // Audio Settings
        categoryAudioSettings = new PreferenceCategory(hostActivity);
        categoryAudioSettings.setTitle(context.getString(R.string.preference_category_audio_settings_title));

        preferenceHqStreaming = new SwitchPreferenceCompat(hostActivity);
        // Switch defaults come from the partner settings. The framework applies a default only
        // when nothing is stored under the key yet, so earlier user choices are kept.
        preferenceHqStreaming.setDefaultValue(settings.isHq_streaming_enabled());
        preferenceHqStreaming.setKey("preference_audio_quality");
        preferenceHqStreaming.setTitle(context.getString(R.string.preference_hq_streaming_title));

        preferenceHqDownloading = new SwitchPreferenceCompat(hostActivity);
        preferenceHqDownloading.setDefaultValue(settings.isHq_downloading_enabled());
        preferenceHqDownloading.setKey("preference_download_quality");
        preferenceHqDownloading.setTitle(context.getString(R.string.preference_hq_downloading_title));

        preferenceGapless = new SwitchPreferenceCompat(hostActivity);
        preferenceGapless.setDefaultValue(settings.isGapless_enabled());
        preferenceGapless.setKey("preference_gapless");
        preferenceGapless.setTitle(context.getString(R.string.preference_gapless_title));

        preferenceExplicitLyrics = new SwitchPreferenceCompat(hostActivity);
        preferenceExplicitLyrics.setDefaultValue(settings.isExplicit_lyrics_enabled());
        preferenceExplicitLyrics.setKey("preference_general_explicit_lyrics");
        preferenceExplicitLyrics.setTitle(context.getString(R.string.preference_explicit_lyrics_title));

        // Storage Settings
        categoryStorageSettings = new PreferenceCategory(hostActivity);
        categoryStorageSettings.setTitle(context.getString(R.string.preference_category_storage_settings_title));

        preferenceExternalStorage = new SwitchPreferenceCompat(hostActivity);
        preferenceExternalStorage.setDefaultValue(settings.isExternal_storage_enabled());
        preferenceExternalStorage.setKey("preference_external_storage");
        preferenceExternalStorage.setTitle(context.getString(R.string.preference_external_storage_title));

        // Cache Management
        screenCacheManagement = hostActivity.getPreferenceManager().createPreferenceScreen(hostActivity);
        screenCacheManagement.setTitle(context.getString(R.string.preference_screen_cache_management_title));

        categoryCacheSettings = new PreferenceCategory(hostActivity);
        categoryCacheSettings.setTitle(context.getString(R.string.preference_category_cache_settings_title));
        preferenceAutoCaching = new SwitchPreferenceCompat(hostActivity);
        preferenceAutoCaching.setDefaultValue(settings.isAuto_caching_enabled());
        preferenceAutoCaching.setKey("preference_auto_caching");
        preferenceAutoCaching.setTitle(context.getString(R.string.preference_auto_caching_title));

        preferenceRadioCaching = new SwitchPreferenceCompat(hostActivity);
        preferenceRadioCaching.setDefaultValue(settings.isRadio_caching_enabled());
        preferenceRadioCaching.setKey("preference_radio_caching");
        preferenceRadioCaching.setTitle(context.getString(R.string.preference_radio_caching_title));


        categoryCacheUsage = new PreferenceCategory(hostActivity);
        categoryCacheUsage.setTitle(context.getString(R.string.preference_category_cache_usage_title));
        preferenceMaxUsage = new SliderPreference(hostActivity, null);
        // 0.25f is the fraction the slider uses when no value is stored.
        preferenceMaxUsage.setDefaultValue(0.25f);
        preferenceMaxUsage.setKey("preference_max_storage");
        preferenceMaxUsage.setTitle(context.getString(R.string.preference_max_usage_title));
        // Tells the slider whether its limit is for external storage, based on the switch's
        // checked state at build time.
        preferenceMaxUsage.setIsExternal(preferenceExternalStorage.isChecked());

        preferenceCurrentCacheUsage = new Preference(hostActivity);
        preferenceCurrentCacheUsage.setTitle(context.getString(R.string.preference_current_cache_usage_title));
        preferenceCurrentCacheUsage.setKey("preference_current_cache_usage");
        // Binding replaces this preference's change listener with the static summary binder. It
        // also sets the summary once from the string stored under preference_current_cache_usage;
        // the CacheUsageChangedEvent handler binds again to refresh it.
        bindPreferenceSummaryToValue(preferenceCurrentCacheUsage);
        preferenceClearCache = new Preference(hostActivity);
        preferenceClearCache.setTitle(context.getString(R.string.preference_clear_cache_title));
        preferenceClearCache.setKey("preference_clear_cache");

        preferenceDeleteOffline = new Preference(hostActivity);
        preferenceDeleteOffline.setTitle(context.getString(R.string.preference_delete_offline_title));
        preferenceDeleteOffline.setKey("preference_clear_all");

        // General Setttings
        categoryGeneralSettings = new PreferenceCategory(hostActivity);
        categoryGeneralSettings.setTitle(context.getString(R.string.preference_category_general_settings_title));

        preferenceFullscreen = new SwitchPreferenceCompat(hostActivity);
        preferenceFullscreen.setDefaultValue(settings.isFullscreen_enabled());
        preferenceFullscreen.setKey("preference_fullscreen_mode");
        preferenceFullscreen.setTitle(context.getString(R.string.preference_fullscreen_title));

        preferenceDisableConnectivity = new SwitchPreferenceCompat(hostActivity);
        preferenceDisableConnectivity.setDefaultValue(settings.isDisable_connectivity_enabled());
        preferenceDisableConnectivity.setKey("preference_disable_connectivity");
        preferenceDisableConnectivity.setTitle(context.getString(R.string.preference_disable_connectivity_title));
        preferenceDisableConnectivity.setSummary(context.getString(R.string.preference_disable_connectivity_summary));

        preferenceMobileData = new SwitchPreferenceCompat(hostActivity);
        preferenceMobileData.setDefaultValue(settings.isMobile_downloads_enabled());
        preferenceMobileData.setKey("preference_mobile_data");
        preferenceMobileData.setTitle(context.getString(R.string.preference_mobile_data_title));

        preferenceBackgroundDownloads = new SwitchPreferenceCompat(hostActivity);
        preferenceBackgroundDownloads.setDefaultValue(settings.isMobile_downloads_enabled());
        preferenceBackgroundDownloads.setKey("preference_background_downloads");
        preferenceBackgroundDownloads.setTitle(context.getString(R.string.preference_background_downloads_title));
        preferenceBackgroundDownloads.setSummary(context.getString(R.string.preference_background_downloads_summary));

        preferenceSocialMode = new SwitchPreferenceCompat(hostActivity);
        preferenceSocialMode.setDefaultValue(settings.isSocial_mode_enabled());
        preferenceSocialMode.setKey("preference_social_mode");
        preferenceSocialMode.setTitle(context.getString(R.string.preference_social_mode_title));
        preferenceSocialMode.setSummary(context.getString(R.string.preference_social_mode_summary));

        preferenceSidebarPlaylists = new SwitchPreferenceCompat(hostActivity);
        preferenceSidebarPlaylists.setDefaultValue(settings.isSidebar_playlists_enabled());
        preferenceSidebarPlaylists.setKey("preference_menu_playlists");
        preferenceSidebarPlaylists.setTitle(context.getString(R.string.preference_sidebar_playlists_title));
        preferenceSidebarPlaylists.setSummary(context.getString(R.string.preference_sidebar_playlists_summary));


        preferenceDisplayNotifications = new SwitchPreferenceCompat(hostActivity);
        preferenceDisplayNotifications.setDefaultValue(settings.isDisplay_notifications_enabled());
        // The key comes from a string resource, while onPreferenceChange matches the literal
        // DisplayNotifications. The warning case runs only when the resource holds that exact
        // text.
        preferenceDisplayNotifications.setKey(context.getString(R.string.preference_display_notifications));
        preferenceDisplayNotifications.setTitle(context.getString(R.string.preference_display_mediastyle_notifications_title));
        preferenceDisplayNotifications.setSummary(context.getString(R.string.preference_display_mediastyle_notifications_summary));

        //About
        categoryAbout = new PreferenceCategory(hostActivity);
        categoryAbout.setTitle(context.getString(R.string.preference_category_about_title));

        preferenceContactSupport = new Preference(hostActivity);
        preferenceContactSupport.setTitle(context.getString(R.string.preference_contact_support_title));
        preferenceContactSupport.setKey("preference_contact_support");

        preferenceContentRequest = new Preference(hostActivity);
        preferenceContentRequest.setTitle(R.string.settings_content_request_title);
        // The key comes from a resource, while onPreferenceClick matches the literal
        // preference_content_request, so the two must agree for the email to be composed.
        preferenceContentRequest.setKey(hostActivity.getString(R.string.preference_content_request));

        preferenceTerms = new Preference(hostActivity);
        preferenceTerms.setTitle(context.getString(R.string.preference_terms_title));
        preferenceTerms.setKey("preference_terms");

        preferenceLicenses = new Preference(hostActivity);
        preferenceLicenses.setTitle(context.getString(R.string.preference_licenses_title));
        preferenceLicenses.setKey("preference_licenses");

        preferenceVersion = new Preference(hostActivity);
        preferenceVersion.setTitle(context.getString(R.string.preference_version_title));
        preferenceVersion.setKey("preference_app_version");
        // The version summary is filled through the static binder from the string stored under
        // preference_app_version.
        bindPreferenceSummaryToValue(preferenceVersion);

        //No Preferences
        preferenceNoRegisteredDevices = new Preference(hostActivity);
        // The no-devices, loading and extra-data rows get no key and no listener. They only
        // display text in the device-management screen.
        preferenceNoRegisteredDevices.setTitle(R.string.settings_no_registered_devices_title);

        preferenceLoading = new Preference(hostActivity);
        preferenceLoading.setTitle(R.string.loading);
        //Extra Data
        preferenceExtraData = new Preference(hostActivity);
    }

    private void setupPreferenceVisibility(boolean showDevice) {
        // The additions run on the UI thread because this tree feeds the visible list. Rows appear
        // in the order of the addPreference calls, and each category is a header followed by rows
        // added to the same parent.
        AndroidOperation.runOnUiThread(() -> {

            //ConfigureProfile
            if (settings.isConfigure_profile() || settings.isDevice_management() || settings.isValid_until())
                screenSettings.addPreference(categoryConfigureProfile);

            //DeviceManagement
            if (settings.isDevice_management()) {
                // Starts the asynchronous device load. The sub-screen itself is added to the root
                // further down, after the profile settings.
                setupDeviceManagement(showDevice);
            }


            //ProfileSettings
            if (settings.isConfigure_profile()) {
                screenProfileSettings.addPreference(categoryProfileSettings);

                if (settings.isMy_profile()) {
                    screenMyProfile.addPreference(categoryMyProfile);

                    if (settings.isUsername()) {
                        // Users whose subscription type string equals the prepaid name never see
                        // the username row.
                        if (!userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(hostActivity)))
                            screenMyProfile.addPreference(preferenceUsername);
                    }

                    if (settings.isDisplay_name())
                        screenMyProfile.addPreference(preferenceDisplayName);

                    if (settings.isFirst_name())
                        screenMyProfile.addPreference(preferenceFirstName);

                    if (settings.isSurname())
                        screenMyProfile.addPreference(preferenceSurname);

                    if (settings.isCity())
                        screenMyProfile.addPreference(preferenceCity);

                    if (settings.isCountry())
                        screenMyProfile.addPreference(preferenceCountry);

                    if (settings.isBirthday())
                        screenMyProfile.addPreference(preferenceBirthday);

                    if (settings.isGender())
                        screenMyProfile.addPreference(preferenceGender);

                    if (settings.isProfile_message())
                        screenMyProfile.addPreference(preferenceProfileMessage);
                    // Each nested screen is attached to its parent only after its own rows, and
                    // only when its flag is set.
                    screenProfileSettings.addPreference(screenMyProfile);
                }
                if (settings.isMy_privacy()) {
                    screenMyPrivacy.addPreference(categoryMyPrivacy);
                    if (settings.isOnline_status())
                        screenMyPrivacy.addPreference(preferenceOnlineStatus);

                    if (settings.isCurrent_track())
                        screenMyPrivacy.addPreference(preferenceCurrentTrack);

                    if (settings.isPersonal_data())
                        screenMyPrivacy.addPreference(preferencePersonalData);

                    if (settings.isComments())
                        screenMyPrivacy.addPreference(preferenceComments);

                    if (settings.isFavourites())
                        screenMyPrivacy.addPreference(preferenceFavourites);

                    if (settings.isPlaylists())
                        screenMyPrivacy.addPreference(preferencePlaylists);

                    if (settings.isCharts())
                        screenMyPrivacy.addPreference(preferenceCharts);

                    if (settings.isPlay_history()) {
                        screenMyPrivacy.addPreference(preferencePlayHistory);
                    }
                    screenProfileSettings.addPreference(screenMyPrivacy);
                }

                // The user header appears when any of three flags is set, but only the logout row
                // follows it here.
                if (settings.isChange_password() || settings.isForgot_password() || settings.isLogout())
                    screenProfileSettings.addPreference(categoryUser);

                if (settings.isLogout())
                    screenProfileSettings.addPreference(preferenceLogout);

                screenSettings.addPreference(screenProfileSettings);
            }

            // Added whatever the device-management flag says. With the flag off,
            // setupDeviceManagement is not called from here, so the nested screen has no rows.
            screenSettings.addPreference(screenDeviceManagement);
            if (settings.isValid_until()) {
                // Prepaid users never see the valid-until row, even with the flag on.
                if(!userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(hostActivity)))
                screenSettings.addPreference(preferenceValidUntil);
            }

            //AudioSettings
            if (settings.isHq_streaming() || settings.isHq_downloading() || settings.isGapless() || settings.isExplicit_lyrics())
                screenSettings.addPreference(categoryAudioSettings);

            if (settings.isHq_streaming())
                screenSettings.addPreference(preferenceHqStreaming);

            if (settings.isHq_downloading()) {
                screenSettings.addPreference(preferenceHqDownloading);
            }
            if (settings.isGapless()) {
                screenSettings.addPreference(preferenceGapless);
                // Preview-restricted users still see the gapless switch, but it is disabled.
                if (userController.isUserPreviewRestricted()) {
                    preferenceGapless.setEnabled(false);
                }

            }

            if (settings.isExplicit_lyrics()) {
                screenSettings.addPreference(preferenceExplicitLyrics);
            }


            //StorageSettings
            if (settings.isExternal_storage() || settings.isCache_management()
                    || settings.isDelete_offline_music())
                screenSettings.addPreference(categoryStorageSettings);

            if (settings.isExternal_storage())
                screenSettings.addPreference(preferenceExternalStorage);

            //CacheManagement
            if (settings.isCache_management()) {
                // Inside cache management, each header is added only when at least one of its rows
                // follows.
                if (settings.isAuto_caching() || settings.isRadio_caching()) {
                    screenCacheManagement.addPreference(categoryCacheSettings);
                }
                if (settings.isAuto_caching())
                    screenCacheManagement.addPreference(preferenceAutoCaching);
                if (settings.isRadio_caching()) {
                    screenCacheManagement.addPreference(preferenceRadioCaching);
                }
                if (settings.isMax_storage() || settings.isCurrent_cache_usage() || settings.isClear_cache()) {
                    screenCacheManagement.addPreference(categoryCacheUsage);
                }
                if (settings.isMax_storage()) {
                    // A failure while adding the slider is only logged; the rest of the cache
                    // screen is still built.
                    try {
                        screenCacheManagement.addPreference(preferenceMaxUsage);
                    } catch (Exception e) {
                        SimfyUtils.logExeption("SettingsViewModel", e);
                    }
                }
                if (settings.isCurrent_cache_usage()) {
                    screenCacheManagement.addPreference(preferenceCurrentCacheUsage);
                }
                if (settings.isClear_cache()) {
                    screenCacheManagement.addPreference(preferenceClearCache);
                }
                screenSettings.addPreference(screenCacheManagement);
            }

            if (settings.isDelete_offline_music()) {
                screenSettings.addPreference(preferenceDeleteOffline);
            }
            // The general header appears when any of these six flags is set. Display notifications
            // is not among them, so that row can appear under whichever header was added before
            // it.
            if (settings.isFullscreen() || settings.isDisable_connectivity() ||
                    settings.isMobile_downloads() || settings.isBackground_downloads() || settings.isSocial_mode() ||
                    settings.isSidebar_playlists()) {
                screenSettings.addPreference(categoryGeneralSettings);
            }

            if (settings.isFullscreen()) {
                screenSettings.addPreference(preferenceFullscreen);
            }
            if (settings.isDisable_connectivity())
                screenSettings.addPreference(preferenceDisableConnectivity);
            if (settings.isMobile_downloads())
                screenSettings.addPreference(preferenceMobileData);

            if (settings.isBackground_downloads()) {
                screenSettings.addPreference(preferenceBackgroundDownloads);
            }
            if (settings.isSocial_mode()) {
                screenSettings.addPreference(preferenceSocialMode);
            }

            if (settings.isSidebar_playlists()) {
                screenSettings.addPreference(preferenceSidebarPlaylists);
            }

            if (settings.isDisplay_notifications()) {
                screenSettings.addPreference(preferenceDisplayNotifications);
            }
            // The about header appears when at least one of its five rows will.
            if (settings.isContact_support() || settings.isContent_request() || settings.isTerms() ||
                    settings.isLicences() || settings.isVersion()) {
                screenSettings.addPreference(categoryAbout);
            }

            if (settings.isContact_support()) {
                screenSettings.addPreference(preferenceContactSupport);
            }

            if (settings.isContent_request()) {
                screenSettings.addPreference(preferenceContentRequest);
            }

            if (settings.isTerms())
                screenSettings.addPreference(preferenceTerms);

            if (settings.isLicences())
                screenSettings.addPreference(preferenceLicenses);

            if (settings.isVersion()) {
                screenSettings.addPreference(preferenceVersion);
            }
            // The root screen is set after all synchronous additions. Device rows added later by
            // setupRegisteredDevices go into the nested screen after the root is already shown.
            hostActivity.setPreferenceScreen(screenSettings);
        });
    }

    private void setupPreferenceListeners() {

        // One instance handles every click and change, routed by key. Switches that get no
        // listener here, such as quality, gapless and caching, are stored by the framework with no
        // extra handling.
        preferenceLogout.setOnPreferenceClickListener(this);

        preferenceRegisterDevice.setOnPreferenceClickListener(this);
        preferenceDeRegisterDevice.setOnPreferenceClickListener(this);

        preferenceResetDevice.setOnPreferenceClickListener(this);
        // The reset-date row gets a click listener, but no case matches its key, so clicking it
        // only consumes the click.
        preferenceResetDate.setOnPreferenceClickListener(this);

        preferenceContactSupport.setOnPreferenceClickListener(this);
        preferenceContentRequest.setOnPreferenceClickListener(this);
        preferenceTerms.setOnPreferenceClickListener(this);
        preferenceLicenses.setOnPreferenceClickListener(this);

        preferenceClearCache.setOnPreferenceClickListener(this);
        preferenceDeleteOffline.setOnPreferenceClickListener(this);

        preferenceExplicitLyrics.setOnPreferenceChangeListener(this);

        preferenceFullscreen.setOnPreferenceChangeListener(this);
        preferenceMobileData.setOnPreferenceChangeListener(this);

        preferenceDisplayName.setOnPreferenceChangeListener(this);
        preferenceFirstName.setOnPreferenceChangeListener(this);
        preferenceSurname.setOnPreferenceChangeListener(this);
        preferenceCity.setOnPreferenceChangeListener(this);
        preferenceCountry.setOnPreferenceChangeListener(this);
        preferenceBirthday.setOnPreferenceChangeListener(this);
        preferenceGender.setOnPreferenceChangeListener(this);
        preferenceProfileMessage.setOnPreferenceChangeListener(this);

        preferenceOnlineStatus.setOnPreferenceChangeListener(this);
        preferenceCurrentTrack.setOnPreferenceChangeListener(this);

        preferencePersonalData.setOnPreferenceChangeListener(this);
        preferenceComments.setOnPreferenceChangeListener(this);
        preferenceFavourites.setOnPreferenceChangeListener(this);
        preferencePlaylists.setOnPreferenceChangeListener(this);
        preferenceCharts.setOnPreferenceChangeListener(this);
        preferencePlayHistory.setOnPreferenceChangeListener(this);

        preferenceExternalStorage.setOnPreferenceChangeListener(this);
        preferenceMaxUsage.setOnPreferenceChangeListener(this);

        preferenceDisplayNotifications.setOnPreferenceChangeListener(this);

        // Clicking the sub-screen reaches onPreferenceClick under
        // preference_screen_device_management, which calls showDeviceManagement.
        screenDeviceManagement.setOnPreferenceClickListener(this);
    }


    private void setupExternalStorage() {
        // The switch is null until setupPreferences runs, so a resume before the screen is built
        // skips the check.
        if (preferenceExternalStorage != null) {
            preferenceExternalStorage.setEnabled(StorageController.externalStorageAvailable(context));
        }
    }

    /**
     * Called from onCreate and onResume. The switch is enabled only on API 21 and later. The
     * stored preference_fullscreen_mode value (false when absent) is then applied to the window in
     * every case, so the window follows the stored choice even before the preference tree exists.
     */
    public void setupFullscreenMode() {

        if (hostActivity == null) return;
        if (preferenceFullscreen != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                preferenceFullscreen.setEnabled(true);
            } else {
                preferenceFullscreen.setEnabled(false);
            }
        }

        boolean fullscreen = preferences.getBoolean("preference_fullscreen_mode", false);
        if (fullscreen) {
            // Hide current window full-screen
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // 11
            {
                hostActivity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // 11
            {
                hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }


    /**
     * Clears the rows before a reload, so repeated setupDeviceManagement calls do not duplicate
     * them. Each removal is wrapped on its own: if one fails, for example on a null category
     * before setupPreferences has run, the failure is logged and the other removals still run.
     */
    public void clearDeviceManagementPrefs() {
        try {
            categoryDeviceManagement.removeAll();
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }

        try {
            categoryRegisteredDevices.removeAll();
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }
        try {
            screenDeviceManagement.removeAll();
        } catch (Exception ex) {
            SimfyUtils.logExeption("SettingsViewModel", ex);
        }
    }


    /**
     * Errors are ignored, so both the success path and the error path of the device load can call
     * this without checks.
     */
    public void removeLoadingPreference() {
        try {
            screenDeviceManagement.removePreference(preferenceLoading);
        } catch (Exception ex) {
        }
    }

    /**
     * First stage of the device-management load. showDevice is passed through to setupActions,
     * where it decides whether the sub-screen opens itself.
     */
    public void setupRegisteredDevices(boolean showDevice) {
        // Devices are collected here as they arrive and used only once the stream completes.
        final Vector<Device> devices = new Vector<Device>();
        // The request runs on an IO thread and its callbacks run on the main thread, so onNext,
        // onCompleted and their preference changes all happen on the UI thread.
        deviceManagementController.getRegisteredDevices(SimfyConstants.STORAGE_LOCATION_TYPE.API)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Device>() {

                    @Override
                    public void onCompleted() {

                        removeLoadingPreference();

                        screenDeviceManagement.addPreference(categoryRegisteredDevices);
                        if (devices.isEmpty()) {
                            // An empty result shows the placeholder row instead of device rows.
                            categoryRegisteredDevices.addPreference(preferenceNoRegisteredDevices);
                        } else {
                            for (Device device : devices) {
                                Preference pref = new Preference(hostActivity);
                                pref.setTitle(device.getDeviceName());
                                // Shows the date part of the update timestamp, the text before its
                                // first 'T'.
                                pref.setSummary(device.getUpdatedAt().substring(0, device.getUpdatedAt().indexOf("T")));
                                categoryRegisteredDevices.addPreference(pref);
                            }
                        }
                        // The devices are stored and the action rows built only after the list is
                        // complete, so setupActions sees the same list the user sees.
                        deviceManagementController.storeRegisteredDevices(devices);
                        setupActions(devices, showDevice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading row is removed; no device list or action rows
                        // are added.
                        removeLoadingPreference();
                    }

                    @Override
                    public void onNext(Device device) {
                        devices.add(device);
                    }

                });
    }

    /**
     * Second stage of the device-management load, called with the fetched devices. It fetches the
     * available reset count, then adds the action rows once that stream completes.
     */
    void setupActions(final Vector<Device> devices, boolean showDevice) {
        deviceManagementController.getAvailableResetCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResetCountResponse>() {
                    @Override
                    public void onCompleted() {

                        screenDeviceManagement.addPreference(categoryDeviceManagement);

                        if (devices.isEmpty()) {
                            // With no registered devices, the only action offered is registering
                            // this one, and no auto-open follows.
                            categoryDeviceManagement.addPreference(preferenceRegisterDevice);
                        } else {
                            Vector<String> deviceIds = new Vector<>();
                            for (Device device : devices) {
                                deviceIds.add(device.getDeviceIdentifier());
                            }

                            // This device's Android ID is compared with the registered
                            // identifiers. Both the de-register row and the extra-data text depend
                            // on whether the ID is in the list.
                            String android_id = Settings.Secure.getString(hostActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

                            if (deviceIds.contains(android_id))
                                categoryDeviceManagement.addPreference(preferenceDeRegisterDevice);
                            // An empty stored reset date shows the reset button; any stored text
                            // shows the reset-date row instead.
                            if (preferences.getString("preference_reset_date", "").equals(""))
                                categoryDeviceManagement.addPreference(preferenceResetDevice);
                            else categoryDeviceManagement.addPreference(preferenceResetDate);

                            if (deviceIds.contains(android_id)) {
                                preferenceExtraData.setSummary(context.getString(R.string.linked_device_desc));
                            } else {
                                preferenceExtraData.setSummary(context.getString(R.string.other_linked_device_desc));
                            }
                            categoryDeviceManagement.addPreference(preferenceExtraData);
                            // The sub-screen opens itself only in this non-empty branch.
                            if (showDevice)
                                deviceManagementScreenClick();
                        }
                    }

                    // Errors are ignored, which leaves the sub-screen with the device list but no
                    // action rows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResetCountResponse resetCountResponse) {
                        // onNext runs before onCompleted, and apply() updates the in-memory
                        // preferences at once. So when the keys match, the reset-date check in
                        // onCompleted sees the message stored here.
                        preferences.edit()
                                .putString(
                                        context.getString(R.string.preference_reset_date),
                                        resetCountResponse.getMessage())
                                .apply();
                    }
                });
    }

    /**
     * Public entry point that reloads the sub-screen. It does nothing when getUser() returns null.
     * The loading row stays until setupRegisteredDevices finishes or fails.
     */
    public void setupDeviceManagement(boolean showDevice) {

        AndroidOperation.runOnUiThread(() -> {
            if (userController.getUser() == null) {
                return;
            }
            clearDeviceManagementPrefs();
            screenDeviceManagement.addPreference(preferenceLoading);
            setupRegisteredDevices(showDevice);
        });
    }

    /**
     * Attaches the shared summary listener and calls it once with the string stored under the
     * preference's key, or an empty string when none is stored. Any exception is swallowed and the
     * summary is left as it was; for example, getString throws ClassCastException when the stored
     * value is not a String.
     */
    public static void bindPreferenceSummaryToValue(Preference preference) {
        try {
            preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
            sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
        } catch (Exception ex) {
        }
    }

    /**
     * Shared listener with no state that copies a value into the summary. For a ListPreference the
     * value is mapped to its entry title. Example: with values {"a","b"} and entries {"A","B"},
     * value "b" gives index 1 and summary B, while a value not in the list gives -1 and a null
     * summary. Other preference types show the value's string form. It always returns true, so the
     * change is accepted.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // A null value throws here, before any summary is set.
            String stringValue = value.toString();
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else {
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    /**
     * Returns false for a null key, since List.contains accepts null.
     */
    private boolean isProfileSetting(String key) {
        return profileSettingsKeys.contains(key);
    }

    /**
     * Sends one changed key and value to the user-settings API, running the request on an IO
     * thread and the callbacks on the main thread. Only a reply whose success is Boolean.FALSE
     * counts as a failure, so a null success is treated as success. On success the summary is set
     * to the raw value, the value is stored locally, and the summary listener then replaces it
     * with the entry title for list preferences. Network errors show the general error alert.
     */
    private boolean updateProfileSetting(String key, Object value) {
        Toast.makeText(context, "Updating, Please wait...", Toast.LENGTH_SHORT).show();
        UserSettings userSettings = new UserSettings();
        userSettings.updateValue(key, value.toString());

        apiUrlGenerator.UserSettingsAPI().updateUserSettings(userSettings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userSettingsResponse -> {
                    if (userSettingsResponse.getSuccess() == Boolean.FALSE) {
                        Toast.makeText(context, context.getString(R.string.update_profile_failed), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.general_updated), Toast.LENGTH_SHORT).show();
                        hostActivity.findPreference(key).setSummary(value.toString());
                        preferences.edit().putString(key, value.toString()).apply();
                        sBindPreferenceSummaryToValueListener.onPreferenceChange(hostActivity.findPreference(key), value);
                    }
                }, throwable -> {
                    alertsController.showErrorAlert();
                }, () -> {

                });
        return true;
    }

    /**
     * Touches the please-wait dialog only when it exists and is showing. The moving_file text is
     * formatted with the current position and the total, for example 3 and 10.
     */
    private void updateStorageMigrationAlertUI(final TrackStorageMigrationEvent trackMigrationEvent) {
        AndroidOperation.runOnUiThread(() -> {
            if (hostActivity.pleaseWaitProgressDialog != null && hostActivity.pleaseWaitProgressDialog.isShowing()) {
                hostActivity.pleaseWaitProgressDialog.setMessage(
                        String.format(context.getString(R.string.moving_file),
                                trackMigrationEvent.getCurrentTrackPosition(),
                                trackMigrationEvent.getTotalTracks()));
            }
        });
    }

    /**
     * Opens the terms page in its own activity; the caller posts the analytics event.
     */
    private void showTerms() {
        Intent intent = new Intent(hostActivity, TermsWebViewActivity.class);
        hostActivity.startActivity(intent);
    }

    /**
     * Builds the logout confirmation. Prepaid users get different warning text and an extra
     * de-register button. The cancel button has no listener, which only dismisses the dialog, and
     * setCancelable lets the back key close it too.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle(context.getString(R.string.general_logout));
        builder.setMessage(hostActivity.getString(R.string.logout_warning));
        if (userController.checkSubscription(SubscriptionType.PREPAID))
            builder.setMessage(hostActivity.getString(R.string.logout_warning_prepaid));
        builder.setNeutralButton(context.getString(R.string.general_logout), (dialog, which) -> doLogout());

        builder.setNegativeButton(context.getString(R.string.general_cancel), null);
        if (userController.checkSubscription(SubscriptionType.PREPAID)) {
            // The de-register path flushes stored play reports, ignoring results and errors, then
            // calls this class's delinkCurrentDevice, which logs out afterwards.
            builder.setPositiveButton(context.getString(R.string.general_de_register), (dialog, which) -> {

                playReportingController.sendAllStoredReports().subscribe(sent -> {}, error -> {});
                delinkCurrentDevice(true);

            });
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sets the session's logout flag and finishes the settings activity; code outside this class
     * acts on the flag.
     */
    private void doLogout() {
        sessionController.logoutFlag = true;
        hostActivity.finish();
    }

    /**
     * Shows a licenses dialog built from a fixed list of notices; the first notice carries the
     * app's own terms text as its name. setIncludeOwnLicense(true) adds the dialog library's own
     * notice to the list.
     */
    private void showOpenSourceLicenses() {
        final Notices notices = new Notices();
        String apache2_0 = "The service Acme Audio, as well as any content it offers, are provided to you under the terms and conditions on our partners website, https://www.partner.example.  Under these terms we are granting you a limited, non exclusive and revocable license to use our service in a personal and non commercial manner.  Our applications, including this one, remain our property.  This copy of our application also remains our property despite being housed on your device.\n\nThis application is protected under copyright law â€“ Acme Holdings and Acme Audio [Pty] Ltd 2016  www.vendor.example\n\nThis application makes use of the following third party licenses: ";
        notices.addNotice(new Notice(apache2_0, "www.apache.org/licenses/", "Apache License, Version 2.0, January 2004", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.google.dagger", "http://google.github.io/dagger/", "Copyright 2014 Google, Inc.\nCopyright 2012 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.crashlytics.sdk.android:crashlytics", "http://try.crashlytics.com/", "Copyright © 2015 Crashlytics. All Rights Reserved.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.jakewharton:butterknife", "https://github.com/JakeWharton/butterknife", "Copyright 2013 Jake Wharton", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.android.support", "https://developer.android.com/license.html", "Copyright (C) 2011 The Android Open Source Project", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.github.bumptech.glide", "https://github.com/bumptech/glide/blob/master/LICENSE", "Copyright 2014 Google, Inc. All rights reserved.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.squareup.retrofit2", "https://github.com/square/retrofit", "Copyright 2015 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("io.reactivex:rxandroid", "https://github.com/ReactiveX/RxAndroid", "Copyright 2015 The RxAndroid authors", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("io.reactivex:rxjava", "https://github.com/ReactiveX/RxJava", "Copyright 2013 Netflix, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.squareup.okhttp3", "https://github.com/square/okhttp", "Copyright 2015 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.squareup.sqlbrite", "https://github.com/square/sqlbrite", "Copyright 2015 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.google.android.exoplayer", "https://github.com/google/ExoPlayer/blob/master/LICENSE", "Copyright 2014 Google, Inc. All rights reserved.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.sothree.slidinguppanel", "https://github.com/umano/AndroidSlidingUpPanel", "Copyright 2015 Anton Lopyrev", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("me.tankery.lib:circularSeekBar", "https://github.com/tankery/CircularSeekBar/blob/master/LICENSE", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("com.facebook.android", "https://github.com/facebook/facebook-android-sdk/blob/master/LICENSE.txt", "Copyright (c) 2014-present, Facebook, Inc. All rights reserved.", new FacebookPlatformLicense()));
        notices.addNotice(new Notice("org.greenrobot:eventbus", "https://github.com/greenrobot/EventBus", "Copyright (C) 2012-2016 Markus Junginger, greenrobot", new ApacheSoftwareLicense20()));

        new LicensesDialog.Builder(hostActivity)
                .setNotices(notices)
                .setIncludeOwnLicense(true)
                .build()
                .show();
    }

    /**
     * Counts directory entries in the chosen storage location. Any failure, including a null
     * directory or listFiles returning null, is logged and gives 0, which makes
     * doExternalChangeCheck skip its dialog.
     */
    private int getStoredTrackCount(boolean external) {
        int toReturn = 0;
        try {
            toReturn = StorageController.getCurrentStorageLocation(external).listFiles().length;
        } catch (Exception e) {
            SimfyUtils.logExeption("SettingsViewModel", e);
        }
        return toReturn;
    }

    /**
     * availableSpace carries the file count from getStoredTrackCount. A count above 1 uses the
     * plural text formatted with the number, 1 uses the singular text, and 0 or less shows no
     * dialog, so the switch change stands and nothing is moved. Example: 3 files when switching to
     * external gives the internal_to_external_multiple text with 3.
     */
    private void doExternalChangeCheck(boolean changeToInternal, int availableSpace) {
        String warningText = null;
        if (changeToInternal) {
            if (availableSpace > 1) {
                warningText = String.format(context.getString(R.string.track_transfer_external_to_internal_multiple), availableSpace);
            } else if (availableSpace > 0) {
                warningText = context.getString(R.string.track_transfer_external_to_internal);
            }
        } else {
            if (availableSpace > 1) {
                warningText = String.format(context.getString(R.string.track_transfer_internal_to_external_multiple), availableSpace);
            } else if (availableSpace > 0) {
                warningText = context.getString(R.string.track_transfer_internal_to_external);
            }
        }
        if (warningText != null) {
            // The dialog cannot be cancelled, so one of its buttons must be chosen. Dismiss sets
            // the switch back to changeToInternal, its state before the change. OK moves the
            // tracks to the newly chosen location, which is external when changeToInternal is
            // false.
            new android.support.v7.app.AlertDialog.Builder(hostActivity)
                    .setTitle(hostActivity.getResources().getString(R.string.app_name))
                    .setMessage(warningText)
                    .setCancelable(false)
                    .setNegativeButton(context.getString(R.string.general_dismiss), (dialog, which) -> preferenceExternalStorage.setChecked(changeToInternal))
                    .setPositiveButton("OK", (dialog, which) -> migrateTracks(!changeToInternal))
                    .create().show();
        }
    }


    /**
     * Runs the migration on a new thread so the UI thread is not blocked. The loading dialog is
     * shown and later dismissed through UI-thread posts placed around the synchronous
     * migrateTracks call. Looper.prepare gives this thread a message queue, which Android requires
     * before code on the thread creates a Handler. Each call uses a fresh thread, so prepare never
     * runs twice on one thread.
     */
    private void migrateTracks(boolean external) {
        Thread thread = new Thread(() -> {
            Looper.prepare();
            AndroidOperation.runOnUiThread(() -> hostActivity.showLoadingDialog());
            storageController.migrateTracks(external);
            AndroidOperation.runOnUiThread(() -> hostActivity.dismissLoadingDialog());
        });

        thread.start();
    }

    /**
     * Migration progress events arrive only while the bus registration from onStart is active. The
     * update is posted to the UI thread before the dialog is touched.
     */
    @Subscribe
    public void onMessageEvent(TrackStorageMigrationEvent event) {
        AndroidOperation.runOnUiThread(() -> updateStorageMigrationAlertUI(event));
    }

    /**
     * Refreshes the cache-usage summary from its stored string. The preference field is static, so
     * this acts on whichever tree setupPreferences built last.
     */
    @Subscribe
    public void onMessageEvent(CacheUsageChangedEvent event) {
        AndroidOperation.runOnUiThread(() -> {
            bindPreferenceSummaryToValue(preferenceCurrentCacheUsage);
        });
    }


    /**
     * External storage can be chosen only on API 11 and above, and only when at least one of the
     * two external directories is available. The fullscreen switch follows the same API 21 rule as
     * setupFullscreenMode, and the window flags come from the value stored under the
     * preference_full_screen resource key.
     */
    private void checkSettings() {
        try {
            final File externalFile = StorageController.getExternalDirectory(context);
            final File externalFileNew = StorageController.getExternalDirectoryNew(context);
            if (Build.VERSION.SDK_INT < 11) {
                preferenceExternalStorage.setEnabled(false);
            } else if (externalFile == null && externalFileNew == null) {
                preferenceExternalStorage.setEnabled(false);
            } else {
                preferenceExternalStorage.setEnabled(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                preferenceFullscreen.setEnabled(true);
            } else {
                preferenceFullscreen.setEnabled(false);
            }
            if (preferences.getBoolean(hostActivity.getString(R.string.preference_full_screen), false)) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // 11
                {
                    hostActivity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // 11
                {
                    hostActivity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        } catch (Exception e) {
            // Also reached when the fullscreen switch or a window call throws, so any failure in
            // this block leaves external storage disabled.
            preferenceExternalStorage.setEnabled(false);
        }
    }

    /**
     * Delinks through the server only when the first stored registered device has this device's
     * Android ID. With an empty list or a different first device it logs out at once. Only index 0
     * is checked.
     */
    public void delinkCurrentDevice(boolean showAlert) {
        if (showAlert)
            alertsController.showLoadingDialog(false);

        final String deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (sessionController.getRegisteredDevicesList().size() > 0) {
            Device device = sessionController.getRegisteredDevicesList().get(0);
            if (device.getDeviceIdentifier().equals(deviceID)) {
                // Because of observeOn(Schedulers.io()), the callbacks, including doLogout and the
                // alert calls, run on an IO thread, not the main thread.
                deviceManagementController.delinkPrepaidDevice().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<DelinkPrepaidDeviceResponse>() {
                    @Override
                    public void onCompleted() {
                        this.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading dialog is dismissed before the general error alert
                        // is shown.
                        alertsController.dismissLoadingDialog();
                        alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.error_message_general));
                    }

                    @Override
                    public void onNext(DelinkPrepaidDeviceResponse delinkPrepaidDeviceResponse) {
                        // A successful reply marks the delink for this session, resets the offline
                        // devices and logs out; an unsuccessful one shows the server's message.
                        if (delinkPrepaidDeviceResponse.getSuccess()) {
                            sessionController.haveDelinkedDeviceThisSession = true;
                            deviceManagementController.resetOfflineDevices(false, false);
                            doLogout();
                        } else
                            alertsController.showCustomAlert(context.getString(R.string.error_title),
                                    delinkPrepaidDeviceResponse.getMessage());
                    }
                });
            } else {
                doLogout();
            }
        } else {
            doLogout();
        }
    }
}
