/*
 * Fills the injectable fields of a SplashActivity from eleven dependency providers, one provider
 * per field. The constructor and the static create factory only store the providers. Later a
 * caller passes an activity to injectMembers, which rejects null and then calls get on each
 * provider in a fixed order. Each result is written straight into the activity's matching field,
 * so those fields must stay visible to this package. Whether each get returns a shared object or a
 * fresh one is decided by the provider, not by this class.
 */
package com.ixreren.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state besides the providers, so one injector can fill any number of SplashActivity
 * instances.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    /**
     * Each provider is final and set once by the constructor. None is null-checked here, so a null
     * provider only fails when injectMembers calls get on it.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<SimfyApi> simfyApiProvider;
    private final Provider<EntityController> entityControllerProvider;
    private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
    private final Provider<StorageController> storageControllerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<BriteDatabase> briteDatabaseProvider;
    private final Provider<UserController> userControllerProvider;

    public SplashActivity_MembersInjector(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SimfyApi> simfyApiProvider, Provider<EntityController> entityControllerProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<StorageController> storageControllerProvider, Provider<EventBus> eventBusProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<UserController> userControllerProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.simfyApiProvider = simfyApiProvider;
        this.entityControllerProvider = entityControllerProvider;
        this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
        this.storageControllerProvider = storageControllerProvider;
        this.eventBusProvider = eventBusProvider;
        this.briteDatabaseProvider = briteDatabaseProvider;
        this.userControllerProvider = userControllerProvider;
    }

    /**
     * Static factory that returns the injector typed as the MembersInjector interface and passes
     * its arguments to the constructor in the same order.
     */
    public static MembersInjector<SplashActivity> create(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SimfyApi> simfyApiProvider, Provider<EntityController> entityControllerProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<StorageController> storageControllerProvider, Provider<EventBus> eventBusProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<UserController> userControllerProvider) {
        return new SplashActivity_MembersInjector(contextProvider, sharedPreferencesProvider, sessionControllerProvider, constantsApiProvider, simfyApiProvider, entityControllerProvider, apiUrlGeneratorProvider, storageControllerProvider, eventBusProvider, briteDatabaseProvider, userControllerProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // A null activity is refused with a NullPointerException before any provider is asked for
        // a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Providers are asked one at a time. If a get call throws, the fields assigned before
            // it stay filled and the remaining ones stay unset.
            instance.context = contextProvider.get();
            instance.sharedPreferences = sharedPreferencesProvider.get();
            instance.sessionController = sessionControllerProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.simfyApi = simfyApiProvider.get();
            instance.entityController = entityControllerProvider.get();
            instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
            instance.storageController = storageControllerProvider.get();
            instance.eventBus = eventBusProvider.get();
            instance.briteDatabase = briteDatabaseProvider.get();
            instance.userController = userControllerProvider.get();
        }
    }
}
