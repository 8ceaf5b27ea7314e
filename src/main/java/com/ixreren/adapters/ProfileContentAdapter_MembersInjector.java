/*
 * Fills the seven @Inject fields of a ProfileContentAdapter from providers given at construction.
 * A caller gets an injector through create or the constructor, then calls injectMembers on each
 * adapter. Every call asks each provider again, so whether adapters share an object depends on how
 * that provider is scoped.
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

public final class ProfileContentAdapter_MembersInjector implements MembersInjector<ProfileContentAdapter> {
  /**
   * One provider per injected field; each is held for the life of this injector and never
   * replaced.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  public ProfileContentAdapter_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ImageController> imageControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {  
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Does the same as the constructor, taking the seven providers in the same order.
   */
  public static MembersInjector<ProfileContentAdapter> create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Context> contextProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ImageController> imageControllerProvider, Provider<AnalyticsController> analyticsControllerProvider) {  
      return new ProfileContentAdapter_MembersInjector(sharedPreferencesProvider, contextProvider, constantsApiProvider, sessionControllerProvider, playerQueueControllerProvider, imageControllerProvider, analyticsControllerProvider);
  }

  @Override
  public void injectMembers(ProfileContentAdapter instance) {  
    // A null adapter is rejected before any provider is asked, so no provider runs in that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order below. If one provider's get throws, the fields before it stay
    // set and the later fields keep their previous values.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    // The context comes from its provider here, so the adapter does not need it passed in
    // separately.
    instance.context = contextProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
