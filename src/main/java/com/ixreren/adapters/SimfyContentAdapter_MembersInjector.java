/*
 * Fills the five @Inject fields of a SimfyContentAdapter from providers given at construction. A
 * caller gets an injector through create or the constructor, then calls injectMembers on each
 * adapter. Every call asks each provider again, so whether adapters share objects depends on each
 * provider's scoping.
 */
package com.ixreren.adapters;

import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimfyContentAdapter_MembersInjector implements MembersInjector<SimfyContentAdapter> {
  /**
   * One provider per injected field, never replaced after construction.
   */
  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<ImageController> imageControllerProvider;

  public SimfyContentAdapter_MembersInjector(Provider<SessionController> sessionControllerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider) {  
    this.sessionControllerProvider = sessionControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.imageControllerProvider = imageControllerProvider;
  }

  /**
   * Does the same as the constructor, taking the five providers in the same order.
   */
  public static MembersInjector<SimfyContentAdapter> create(Provider<SessionController> sessionControllerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<ImageController> imageControllerProvider) {  
      return new SimfyContentAdapter_MembersInjector(sessionControllerProvider, sharedPreferencesProvider, playerQueueControllerProvider, constantsApiProvider, imageControllerProvider);
  }

  @Override
  public void injectMembers(SimfyContentAdapter instance) {  
    // A null adapter is rejected before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order below. A provider that throws leaves the earlier fields set and
    // the later fields unchanged.
    instance.sessionController = sessionControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.imageController = imageControllerProvider.get();
  }
}
