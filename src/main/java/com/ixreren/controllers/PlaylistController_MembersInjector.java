/*
 * Fills the ten @Inject fields of PlaylistController from Dagger providers. The create method
 * builds the injector from one provider per dependency, and injectMembers copies a value from each
 * provider into the matching field. The fields are package-private, so this class shares their
 * package and assigns them directly.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PlaylistController_MembersInjector implements MembersInjector<PlaylistController> {
  private final Provider<SimfyApi> simfyApiProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<ConstantsApi> constantsApiProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<EntityController> entityControllerProvider;
  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
  private final Provider<TickerController> tickerControllerProvider;

  /**
   * Only keeps the providers; no dependency is fetched until injectMembers runs.
   */
  public PlaylistController_MembersInjector(Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider) {
    this.simfyApiProvider = simfyApiProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.tickerControllerProvider = tickerControllerProvider;
  }

  /**
   * Builds the same injector as the constructor, taking the providers in the same order.
   */
  public static MembersInjector<PlaylistController> create(Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider) {
    return new PlaylistController_MembersInjector(simfyApiProvider, contextProvider, sharedPreferencesProvider, eventBusProvider, constantsApiProvider, sessionControllerProvider, userControllerProvider, entityControllerProvider, apiUrlGeneratorProvider, tickerControllerProvider);
  }

  @Override
  public void injectMembers(PlaylistController instance) {
    // Fails fast on null before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs at injection time. Whether instances are shared with other classes
    // depends on how each provider is scoped, not on this code.
    instance.simfyApi = simfyApiProvider.get();
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.tickerController = tickerControllerProvider.get();
  }
}
