/*
 * Coordinates offline device registration with the server: it calls the endpoints from
 * ApiUrlGenerator.DevicesAPI(), mirrors the server's device list into the "device" table and the
 * session's in-memory list, and reports progress and results through an AlertsController. Most
 * dependencies are field-injected in the constructor, but the alerts controller and settings view
 * model come from setters and must be set before any flow that uses them runs. Requests subscribe
 * on Schedulers.io(), so callbacks run on background threads. The registration, reset and delink
 * flows chain into each other and usually end in fetchRegisteredDevices, which refreshes storage
 * and the settings screen. A session flag set after a successful delink blocks automatic
 * re-registration.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.DisablePrepaidDeviceResponse;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.device.DelinkPrepaidDeviceResponse;
import com.ixreren.models.device.Device;
import com.ixreren.models.device.RegisterDeviceResponse;
import com.ixreren.models.device.RegisteredDevicesResponse;
import com.ixreren.models.device.ResetCountResponse;
import com.ixreren.models.device.ResetDeviceResponse;
import com.ixreren.util.AlertType;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyConstants;
import com.ixreren.viewmodels.SettingsViewModel;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Handles registration, reset and delinking of the devices used for offline playback.
 */
public class DeviceManagementController
{

    /**
     * Package-private so the members injector in this package can assign it.
     */
    @Inject
    ApiUrlGenerator apiUrlGenerator;

    @Inject
    SessionController sessionController;

    @Inject
    BriteDatabase briteDatabase;

    @Inject
    UserController userController;

    @Inject
    EntityController entityController;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Context context;

    @Inject
    PrepaidTimeTracker prepaidTimeTracker;

    /**
     * Not injected; it comes from setAlertsController, and nearly every flow calls it, including
     * error callbacks.
     */
    private AlertsController alertsController;
    private SettingsViewModel settingsViewModel;


    public DeviceManagementController()
    {
        // Dagger injection runs here, so constructing the object fills all eight @Inject fields.
        MyApplication.getApplicationComponent().inject(this);
    }

    private QueryObservable getStoredRegisteredDevices(BriteDatabase briteDatabase)
    {
        // This SQLBrite query observable runs the query again and emits a new result whenever the
        // device table changes through this BriteDatabase.
        return briteDatabase.createQuery("device", "SELECT * FROM device");
    }

    public Observable<RegisterDeviceResponse> registerDevice()
    {
        return apiUrlGenerator.DevicesAPI().registerDeviceForOffline();
    }

    private Observable<RegisteredDevicesResponse> getRegisteredDevices()
    {
        return apiUrlGenerator.DevicesAPI().getOfflineDevices();
    }

    public Observable<ResetCountResponse> getAvailableResetCount()
    {
        return apiUrlGenerator.DevicesAPI().getDeviceResetCount();
    }

    private Observable<ResetDeviceResponse> resetRegisteredDevices()
    {
        return apiUrlGenerator.DevicesAPI().resetDevices();
    }

    private Observable<DisablePrepaidDeviceResponse> disablePrepaidDevice()
    {
        return apiUrlGenerator.DevicesAPI().disablePrepaidDevice();
    }

    public Observable<DelinkPrepaidDeviceResponse> delinkPrepaidDevice()
    {
        // Sends the prepaid tracker's purchases with the delink request.
        return apiUrlGenerator.DevicesAPI().delinkPrepaidDevice(prepaidTimeTracker.prepaidPurchases);
    }

    public void updateRegisteredDevices()
    {
        fetchRegisteredDevices();
    }

    /**
     * showLoading opens a loading dialog, preventRetry turns off the 403 reset path, and
     * resetFirst lets registration go ahead after a delink in this session. Example: after a
     * successful delinkCurrentDevice, registerCurrentDevice(true, false, false) returns at once,
     * while (true, false, true) clears the flag and registers.
     */
    public void registerCurrentDevice(boolean showLoading, boolean preventRetry, boolean resetFirst)
    {
        if (sessionController.haveDelinkedDeviceThisSession && !resetFirst) return;
        else sessionController.haveDelinkedDeviceThisSession = false;

        if (showLoading) alertsController.showLoadingDialog(false);

        registerDevice()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        et ->
                        {
                            // A response whose success is false only shows the server's error
                            // text. The reset path below handles HTTP errors only.
                            if (!et.getSuccess())
                            {
                                alertsController.dismissLoadingDialog();

                                alertsController.showCustomAlert(context.getString(R.string.error_title),
                                        et.getErrors().getError(),
                                        "", "", null, null, true);
                            }
                            else if (userController.checkSubscription(SubscriptionType.PREPAID))
                            {
                                // For prepaid subscribers, a successful registration is followed
                                // by posting the recorded playings.
                                prepaidTimeTracker.postPlayings(false);
                            }
                        },
                        e ->
                        {
                            if (e instanceof HttpException)
                            {
                                // Device limit reached: reset the devices and register again once
                                if (((HttpException) e).code() == 403 && !preventRetry)
                                {
                                    // Only non-prepaid users get the automatic reset. Passing
                                    // !showLoading opens a dialog only if this call has not
                                    // already opened one. The retry registers with preventRetry
                                    // true, so a second 403 lands in the else branch below.
                                    if (!userController.checkSubscription(SubscriptionType.PREPAID))
                                    {
                                        resetOfflineDevices(!showLoading, true);
                                    }
                                    else
                                    {
                                        alertsController.dismissLoadingDialog();
                                        fetchRegisteredDevices();
                                        alertsController.showAlert(AlertType.GENERAL_ERROR);
                                    }
                                }
                                else
                                {
                                    alertsController.dismissLoadingDialog();
                                    fetchRegisteredDevices();
                                    alertsController.showAlert(AlertType.GENERAL_ERROR);
                                }
                            }
                            else
                            {
                                alertsController.dismissLoadingDialog();
                                fetchRegisteredDevices();
                                alertsController.showAlert(AlertType.GENERAL_ERROR);
                            }
                        },
                        this::fetchRegisteredDevices);

    }

    /**
     * Loads the server's device list, replaces the stored copy and rebuilds the settings device
     * section. Both the error and completion callbacks dismiss the loading dialog, which closes
     * any dialog an earlier step left open.
     */
    public void fetchRegisteredDevices()
    {
        Observable<RegisteredDevicesResponse> registeredDevicesResponseObservable = getRegisteredDevices()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io());

        registeredDevicesResponseObservable.subscribe(
                (RegisteredDevicesResponse requestDevices) ->
                {
                    storeRegisteredDevices(requestDevices.getDevices());
                    // Runs after the store so the settings screen reads the updated devices;
                    // setSettingsViewModel must have been called first.
                    settingsViewModel.setupDeviceManagement(false);
                },
                (Throwable e) -> alertsController.dismissLoadingDialog(),
                alertsController::dismissLoadingDialog);

    }

    public void resetOfflineDevices(boolean showLoadingFlag, boolean registerAfter)
    {
        if (showLoadingFlag) alertsController.showLoadingDialog(false);
        resetRegisteredDevices().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        (ResetDeviceResponse response) ->
                        {
                            alertsController.dismissLoadingDialog();

                            // The server's message is shown for every response, including a failed
                            // one, before success is checked.
                            alertsController.showCustomAlert("Reset", response.getMessage(), "", "", null, null, true);

                            if (!response.getSuccess()) return;

                            // A successful reset empties both the device table and the in-memory
                            // list, so neither keeps devices from before the reset.
                            briteDatabase.delete("device", null, (String[]) null);
                            sessionController.setRegisteredDevicesList(new ArrayList<>());
                            if (userController.checkSubscription(SubscriptionType.PREPAID))
                                prepaidTimeTracker.postPlayings(false);

                            // preventRetry is true here, so a 403 on this registration cannot
                            // start another reset.
                            if (registerAfter) registerCurrentDevice(false, true, false);

                        },
                        (Throwable e) ->
                        {
                            alertsController.dismissLoadingDialog();

                            if (e instanceof HttpException)
                            {
                                if (((HttpException) e).code() == 403)
                                {
                                    alertsController.showCustomAlert("Reset", context.getString(R.string.reset_limit_reached));
                                }
                                else alertsController.showAlert(AlertType.GENERAL_ERROR);
                            }
                            else alertsController.showAlert(AlertType.GENERAL_ERROR);
                        },
                        this::fetchRegisteredDevices);
    }

    /**
     * Replaces the local device records: it clears them through the entity controller, then
     * inserts each device in one transaction, replacing any conflicting row.
     */
    public void storeRegisteredDevices(List<Device> devices)
    {
        entityController.clearRegisteredDevices();

        BriteDatabase.Transaction transaction = briteDatabase.newTransaction();

        try
        {
            for (int i = 0; i < devices.size(); i++)
            {
                Device.ObjectBuilderWithDate builder = new Device.ObjectBuilderWithDate();
                builder.device(devices.get(i));
                briteDatabase.insert("device", builder.build(), SQLiteDatabase.CONFLICT_REPLACE);
            }

            // Reached only when every insert succeeds. After an exception the transaction ends
            // without being marked successful, so its inserts are rolled back.
            transaction.markSuccessful();

        }
        catch (Exception e)
        {
            Log.e("BriteDatabase", "Exception", e);
        }
        finally
        {
            transaction.end();
            // Sits in finally, so the in-memory list is set to the given devices even when the
            // inserts failed. An empty list inserts nothing and leaves an empty session list.
            sessionController.setRegisteredDevicesList(devices);
        }

    }

    public Boolean isDeviceRegisteredInPrefs()
    {
        return sharedPreferences.getBoolean(Preferences.REGISTERED, false);
    }

    /**
     * MEMORY emits the session list, DISK emits the stored rows and again whenever the table
     * changes, and API fetches from the server. Each source is flattened to one Device per
     * emission.
     */
    public Observable<Device> getRegisteredDevices(SimfyConstants.STORAGE_LOCATION_TYPE type)
    {
        switch (type)
        {
            case MEMORY:
                return Observable.from(sessionController.getRegisteredDevicesList());
            case DISK:
                return getStoredRegisteredDevices(briteDatabase).mapToList(Device.MAPPER).flatMap(Observable::from);
            case API:
                return getRegisteredDevices().flatMap(response -> Observable.from(response.getDevices()));
        }
        // Reached only for a type the switch does not match, which falls back to the in-memory
        // list.
        return Observable.from(sessionController.getRegisteredDevicesList());
    }

    /**
     * Delinks only when the first registered device matches this device's ANDROID_ID. A different
     * first device shows the reset-prepaid-devices alert, and an empty list does nothing further.
     */
    public void delinkCurrentDevice(boolean showLoading)
    {

        if (showLoading) alertsController.showLoadingDialog(false);
        String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        if (sessionController.getRegisteredDevicesList().size() > 0)
        {

            if (sessionController.getRegisteredDevicesList().get(0).getDeviceIdentifier().equals(android_id))
            {
                delinkPrepaidDevice()
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<DelinkPrepaidDeviceResponse>()
                        {
                            @Override
                            public void onCompleted()
                            {
                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                alertsController.dismissLoadingDialog();
                                alertsController.showCustomAlert(context.getString(R.string.error_title), context.getString(R.string.error_message_general));
                            }

                            @Override
                            public void onNext(DelinkPrepaidDeviceResponse delinkPrepaidDeviceResponse)
                            {
                                if (delinkPrepaidDeviceResponse.getSuccess())
                                {
                                    // Set before the reset so that registerCurrentDevice skips
                                    // automatic registration for the rest of the session unless it
                                    // is called with resetFirst.
                                    sessionController.haveDelinkedDeviceThisSession = true;

                                    // No new dialog and no re-registration. The reset's response
                                    // dismisses the dialog opened above, and the device stays
                                    // unregistered.
                                    resetOfflineDevices(false, false);
                                }
                                else
                                {
                                    alertsController.dismissLoadingDialog();
                                    alertsController.showCustomAlert(context.getString(R.string.error_title), delinkPrepaidDeviceResponse.getMessage());
                                }
                            }
                        });
            }
            else
            {
                alertsController.showResetPrepaidDevicesAlert();
            }


        }
    }

    /**
     * alertsController is not injected, so this must be called before any flow runs.
     */
    public void setAlertsController(AlertsController alertsController)
    {
        this.alertsController = alertsController;
    }

    public void setSettingsViewModel(SettingsViewModel settingsViewModel)
    {
        this.settingsViewModel = settingsViewModel;
    }

    public void updateAvailableResetCount()
    {

        // There is no observeOn, so onNext runs on the IO thread. The response message is stored
        // as-is under the reset-date preference key, and errors are ignored.
        getAvailableResetCount()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResetCountResponse>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(ResetCountResponse response)
                    {
                        sharedPreferences.edit().putString(context.getString(R.string.preference_reset_date), response.getMessage()).apply();
                    }
                });


    }

    /**
     * Chains two requests: it disables prepaid devices, then resets all devices only if that
     * succeeds. A failed disable closes the dialog and shows an error without resetting.
     */
    public void disablePrepaidDevices()
    {
        disablePrepaidDevice()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DisablePrepaidDeviceResponse>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        alertsController.dismissLoadingDialog();
                        alertsController.showErrorAlert();
                    }

                    @Override
                    public void onNext(DisablePrepaidDeviceResponse disablePrepaidDeviceResponse)
                    {

                        if (disablePrepaidDeviceResponse.getSuccess())
                        {
                            resetRegisteredDevices()
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<ResetDeviceResponse>()
                                    {
                                        @Override
                                        public void onCompleted()
                                        {
                                            // The list is refreshed on both completion and error,
                                            // so the settings list is rebuilt however the reset
                                            // ends.
                                            fetchRegisteredDevices();
                                        }

                                        @Override
                                        public void onError(Throwable e)
                                        {
                                            alertsController.dismissLoadingDialog();
                                            fetchRegisteredDevices();

                                            if (e instanceof HttpException)
                                            {
                                                if (((HttpException) e).code() == 403)
                                                {
                                                    alertsController.showCustomAlert("Reset", context.getString(R.string.reset_limit_reached));
                                                }
                                                else alertsController.showErrorAlert();
                                            }
                                            else
                                                alertsController.showErrorAlert();
                                        }

                                        @Override
                                        public void onNext(ResetDeviceResponse resetDeviceResponse)
                                        {
                                            alertsController.dismissLoadingDialog();

                                            if (resetDeviceResponse.getSuccess())
                                            {
                                                briteDatabase.delete("device", null, (String[]) null);
                                                sessionController.setRegisteredDevicesList(new ArrayList<>());

                                                // Checks for prepaid by comparing the user's
                                                // subscription type string with
                                                // SubscriptionType.PREPAID.getName(context), not
                                                // through checkSubscription as the other flows do.
                                                if (userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context)))
                                                {
                                                    prepaidTimeTracker.postPlayings(false);
                                                }
                                                // The server message is shown whether or not the
                                                // reset succeeded; only the local clearing depends
                                                // on success.
                                                alertsController.showCustomAlert(context.getString(R.string.general_reset), resetDeviceResponse.getMessage());


                                            }
                                            else
                                            {
                                                alertsController.showCustomAlert(context.getString(R.string.general_reset), resetDeviceResponse.getMessage());
                                            }

                                        }
                                    });
                        }
                        else
                        {
                            alertsController.dismissLoadingDialog();
                            alertsController.showErrorAlert();
                        }

                    }
                });
    }
}
