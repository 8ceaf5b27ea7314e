/*
 * Fills the six injectable fields of an UpsellWebViewActivity from matching providers. The
 * constructor and the static create factory only store the providers. injectMembers rejects a null
 * activity, then asks each provider once per call and assigns the result directly to the
 * same-named package-visible field. The activity relies on these fields before it builds its
 * microsite URL and when its close button is clicked.
 */
package com.ixreren.activities;

import android.content.Context;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpsellWebViewActivity_MembersInjector implements MembersInjector<UpsellWebViewActivity> {
    private final Provider<Context> contextProvider;
    private final Provider<UserController> userControllerProvider;
    private final Provider<SimfyApi> simfyApiProvider;
    private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<EntityController> entityControllerProvider;

    /**
     * Stores the providers without null checks; a null provider fails only when its get is called.
     */
    public UpsellWebViewActivity_MembersInjector(Provider<Context> contextProvider, Provider<UserController> userControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        this.contextProvider = contextProvider;
        this.userControllerProvider = userControllerProvider;
        this.simfyApiProvider = simfyApiProvider;
        this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.entityControllerProvider = entityControllerProvider;
    }

    public static MembersInjector<UpsellWebViewActivity> create(Provider<Context> contextProvider, Provider<UserController> userControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<EntityController> entityControllerProvider) {
        return new UpsellWebViewActivity_MembersInjector(contextProvider, userControllerProvider, simfyApiProvider, prepaidTimeTrackerProvider, constantsApiProvider, entityControllerProvider);
    }

    @Override
    public void injectMembers(UpsellWebViewActivity instance) {
        // A null activity is refused before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled in this order. If one get throws, the fields after it stay null.
            instance.context = contextProvider.get();
            instance.userController = userControllerProvider.get();
            instance.simfyApi = simfyApiProvider.get();
            instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.entityController = entityControllerProvider.get();
        }
    }
}
