/*
 * Fills seven dependency fields of a TrendingContentAdapter, one provider per field, each time
 * injectMembers runs. The constructor and create take the providers in one fixed order: context,
 * shared preferences, session, player queue, API constants, images, analytics. injectMembers
 * assigns the fields in that same order. No provider is called until injection, so building this
 * injector never creates any of the objects.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns seven fields of TrendingContentAdapter directly, so they must stay non-private and
 * visible from this package.
 */
public final class TrendingContentAdapter_MembersInjector implements MembersInjector<TrendingContentAdapter> {
    /**
     * Each provider is held for the injector's lifetime, and its get is called once per injected
     * adapter. Whether adapters share one instance depends on the provider, not on this class.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<SessionController> sessionControllerProvider;
    private final Provider<PlayerQueueController> playerQueueControllerProvider;
    private final Provider<ConstantsApi> constantsApiProvider;
    private final Provider<ImageController> imageControllerProvider;
    private final Provider<AnalyticsController> analyticsControllerProvider;

    public TrendingContentAdapter_MembersInjector(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.sessionControllerProvider = sessionControllerProvider;
        this.playerQueueControllerProvider = playerQueueControllerProvider;
        this.constantsApiProvider = constantsApiProvider;
        this.imageControllerProvider = imageControllerProvider;
        this.analyticsControllerProvider = analyticsControllerProvider;
    }

    /**
     * Static factory that is equivalent to the constructor, with the same argument order.
     */
    public static MembersInjector<TrendingContentAdapter> create(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {
        return new TrendingContentAdapter_MembersInjector(contextProvider, sharedPreferencesProvider, sessionControllerProvider, playerQueueControllerProvider, constantsApiProvider, imageControllerProvider, analyticsControllerProvider);
    }

    @Override
    public void injectMembers(TrendingContentAdapter instance) {
        // A null target is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assignments run top to bottom. If a provider's get throws, the fields above it are
            // already set and those below stay as they were.
            instance.context = contextProvider.get();
            instance.sharedPreferences = sharedPreferencesProvider.get();
            instance.sessionController = sessionControllerProvider.get();
            instance.playerQueueController = playerQueueControllerProvider.get();
            instance.constantsApi = constantsApiProvider.get();
            instance.imageController = imageControllerProvider.get();
            instance.analyticsController = analyticsControllerProvider.get();
        }
    }
}
