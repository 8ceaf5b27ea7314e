/*
 * Fills the six @Inject fields of a PlayerQueueAdapter from Dagger providers. create wraps the six
 * providers in an injector, and injectMembers calls get() on each provider and assigns the result
 * to the matching field, every time it is invoked.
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

public final class PlayerQueueAdapter_MembersInjector implements MembersInjector<PlayerQueueAdapter> {
  /**
   * Each provider is kept and queried again on every injectMembers call, not resolved once at
   * construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  /**
   * Stores the providers as given; no provider is called until injectMembers runs.
   */
  public PlayerQueueAdapter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ConstantsApi> constantsApiProvider) {
    this.contextProvider = contextProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
  }

  /**
   * A factory used in place of the constructor; it keeps no state and returns a new injector on
   * each call.
   */
  public static MembersInjector<PlayerQueueAdapter> create(
      Provider<Context> contextProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ConstantsApi> constantsApiProvider) {
    return new PlayerQueueAdapter_MembersInjector(
        contextProvider,
        playerQueueControllerProvider,
        imageControllerProvider,
        sharedPreferencesProvider,
        sessionControllerProvider,
        constantsApiProvider);
  }

  @Override
  public void injectMembers(PlayerQueueAdapter instance) {
    // Null is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field per injection; whether repeated calls yield the same object
    // depends on how each provider is scoped.
    instance.context = contextProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
  }
}
