/*
 * Fills the six @Inject fields of a SearchAdapter from providers given at construction. A caller
 * gets an injector through create or the constructor, then calls injectMembers on each adapter.
 * Each call asks every provider again, so sharing between adapters depends on each provider's
 * scoping.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchAdapter_MembersInjector implements MembersInjector<SearchAdapter> {
  /**
   * One provider per injected field, held unchanged for this injector's lifetime.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  public SearchAdapter_MembersInjector(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ImageController> imageControllerProvider) {  
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
  }

  /**
   * Does the same as the constructor, taking the six providers in the same order.
   */
  public static MembersInjector<SearchAdapter> create(Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ConstantsApi> constantsApiProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<ImageController> imageControllerProvider) {  
      return new SearchAdapter_MembersInjector(contextProvider, sharedPreferencesProvider, constantsApiProvider, sessionControllerProvider, playerQueueControllerProvider, imageControllerProvider);
  }

  @Override
  public void injectMembers(SearchAdapter instance) {  
    // A null adapter is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in the order below. If one provider throws, the earlier fields stay set and
    // the later fields keep their previous values.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
  }
}
