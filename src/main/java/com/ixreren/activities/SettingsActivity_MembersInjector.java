/*
 * Injects SettingsActivity by setting its analyticsController field to a value taken from the
 * provider. The field is written directly, so it must stay non-private and visible from
 * com.ixreren.activities.
 */
package com.ixreren.activities;

import com.ixreren.controllers.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of a SettingsActivity from its provider.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
    /**
     * The provider is kept rather than its value, so get runs again for each injected activity.
     */
    private final Provider<AnalyticsController> analyticsControllerProvider;

    public SettingsActivity_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {
        this.analyticsControllerProvider = analyticsControllerProvider;
    }

    /**
     * Static factory that does the same as calling the constructor.
     */
    public static MembersInjector<SettingsActivity> create(Provider<AnalyticsController> analyticsControllerProvider) {
        return new SettingsActivity_MembersInjector(analyticsControllerProvider);
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        // A null target is rejected before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.analyticsController = analyticsControllerProvider.get();
        }
    }
}
