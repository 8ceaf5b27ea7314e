/*
 * Copies dependencies into the fields of an existing OnboardingActivity. The constructor, or the
 * static create factory that only wraps it, stores one Provider per dependency, and injectMembers
 * later asks each provider for a value and assigns it to the matching field of the given activity.
 * Providers are kept rather than values, so every injectMembers call fetches again; whether that
 * yields a shared or a new object depends on how each provider was bound. The activity's injected
 * fields hold nothing until injectMembers has run on it.
 */
package com.ixreren.activities;

import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.db.StorageController;
import com.ixreren.viewmodels.LikingsController;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of an OnboardingActivity from fourteen providers. Its second
 * SharedPreferences field, sharedPreferences, is not set here; preferences is.
 */
public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
    /**
     * Each provider is final and set once by the constructor, then read only in injectMembers,
     * where it fills the activity field of the same stem name.
     */
    private final Provider<ViewController> viewControllerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<EntityController> entityControllerProvider;
    private final Provider<BriteDatabase> briteDatabaseProvider;
    private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
    /**
     * This provider feeds the activity field named preferences.
     */
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<UserController> userControllerProvider;
    private final Provider<AnalyticsController> analyticsControllerProvider;
    private final Provider<LikingsController> likingsControllerProvider;
    private final Provider<DeviceManagementController> deviceManagementControllerProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<StorageController> storageControllerProvider;
    private final Provider<AlertsController> alertsControllerProvider;

    /**
     * Providers are stored as given, with no null checks; a null provider only fails later, with a
     * NullPointerException, when injectMembers calls get on it. All fourteen parameter types
     * differ, so passing them in the wrong order does not compile.
     */
    public OnboardingActivity_MembersInjector(Provider<ViewController> viewControllerProvider, Provider<EventBus> eventBusProvider, Provider<EntityController> entityControllerProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<SharedPreferences> preferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<UserController> userControllerProvider, Provider<AnalyticsController> analyticsControllerProvider, Provider<LikingsController> likingsControllerProvider, Provider<DeviceManagementController> deviceManagementControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<StorageController> storageControllerProvider, Provider<AlertsController> alertsControllerProvider) {
        this.viewControllerProvider = viewControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.entityControllerProvider = entityControllerProvider;
        this.briteDatabaseProvider = briteDatabaseProvider;
        this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
        this.preferencesProvider = preferencesProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.userControllerProvider = userControllerProvider;
        this.analyticsControllerProvider = analyticsControllerProvider;
        this.likingsControllerProvider = likingsControllerProvider;
        this.deviceManagementControllerProvider = deviceManagementControllerProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.storageControllerProvider = storageControllerProvider;
        this.alertsControllerProvider = alertsControllerProvider;
    }

    /**
     * Builds a new injector on every call, with nothing cached, and returns it as the
     * MembersInjector interface so callers see only injectMembers.
     */
    public static MembersInjector<OnboardingActivity> create(Provider<ViewController> viewControllerProvider, Provider<EventBus> eventBusProvider, Provider<EntityController> entityControllerProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<SharedPreferences> preferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<UserController> userControllerProvider, Provider<AnalyticsController> analyticsControllerProvider, Provider<LikingsController> likingsControllerProvider, Provider<DeviceManagementController> deviceManagementControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<StorageController> storageControllerProvider, Provider<AlertsController> alertsControllerProvider) {
        return new OnboardingActivity_MembersInjector(viewControllerProvider, eventBusProvider, entityControllerProvider, briteDatabaseProvider, apiUrlGeneratorProvider, preferencesProvider, sessionControllerProvider, userControllerProvider, analyticsControllerProvider, likingsControllerProvider, deviceManagementControllerProvider, constantsApiProvider, storageControllerProvider, alertsControllerProvider);
    }

    @Override
    public void injectMembers(OnboardingActivity instance) {
        // The null target is rejected before any provider is asked for a value, so a failed call
        // has no provider side effects.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are assigned in this fixed order. If a provider's get throws, the fields
            // before it keep their new values and the rest keep whatever they held, so the
            // activity may be left partly injected.
            instance.viewController = viewControllerProvider.get();
            instance.eventBus = eventBusProvider.get();
            instance.entityController = entityControllerProvider.get();
            instance.briteDatabase = briteDatabaseProvider.get();
            instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
            // The SharedPreferences from preferencesProvider goes only into the field named
            // preferences.
            instance.preferences = preferencesProvider.get();
            instance.sessionController = sessionControllerProvider.get();
            instance.userController = userControllerProvider.get();
            instance.analyticsController = analyticsControllerProvider.get();
            instance.likingsController = likingsControllerProvider.get();
            instance.deviceManagementController = deviceManagementControllerProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.storageController = storageControllerProvider.get();
            // The alerts controller is fetched and assigned last. Adding a new injected field to
            // the activity means adding a provider field, a constructor and create parameter, and
            // an assignment here.
            instance.alertsController = alertsControllerProvider.get();
        }
    }
}
