/*
 * Injects a StationSelectionAdapter by setting its sessionController and then its
 * analyticsController, each from its own provider at call time. Both fields are written directly,
 * so they must stay non-private and visible within com.ixreren.adapters.
 */
package com.ixreren.adapters;

import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two injected fields of a StationSelectionAdapter from their providers.
 */
public final class StationSelectionAdapter_MembersInjector implements MembersInjector<StationSelectionAdapter> {
    /**
     * Providers are stored, not their values, so each injection calls get afresh.
     */
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<AnalyticsController> analyticsControllerProvider;

    public StationSelectionAdapter_MembersInjector(Provider<SessionController> sessionControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {
        this.sessionControllerProvider = sessionControllerProvider;
        this.analyticsControllerProvider = analyticsControllerProvider;
    }

    public static MembersInjector<StationSelectionAdapter> create(Provider<SessionController> sessionControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {
        return new StationSelectionAdapter_MembersInjector(sessionControllerProvider, analyticsControllerProvider);
    }

    @Override
    public void injectMembers(StationSelectionAdapter instance) {
        // A null target is rejected before either provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // If the second get throws, sessionController is already set and analyticsController
            // is not.
            instance.sessionController = sessionControllerProvider.get();
            instance.analyticsController = analyticsControllerProvider.get();
        }
    }
}
