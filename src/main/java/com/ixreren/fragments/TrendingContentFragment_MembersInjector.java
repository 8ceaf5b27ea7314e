/*
 * Fills the dependency fields of a TrendingContentFragment from eight javax.inject providers under
 * Dagger's MembersInjector contract. The constructor or the static create factory stores the
 * providers once. Each injectMembers call then asks every provider for a value and writes it
 * straight into the field of the same name on the given fragment. The injector keeps no other
 * state, so one injector can serve any number of fragment objects.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TrendingContentFragment_MembersInjector implements MembersInjector<TrendingContentFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  /**
   * Only stores the providers and calls none of them, so building the injector resolves no
   * binding.
   */
  public TrendingContentFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider, Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<DownloadsController> downloadsControllerProvider) {
    this.contextProvider = contextProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userControllerProvider = userControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
  }

  /**
   * Static factory that passes its arguments to the constructor unchanged and in the same order. A
   * null provider is not rejected here; it would fail later, at its get call inside injectMembers.
   */
  public static MembersInjector<TrendingContentFragment> create(
      Provider<Context> contextProvider, Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider, Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<DownloadsController> downloadsControllerProvider) {
    return new TrendingContentFragment_MembersInjector(contextProvider, simfyApiProvider, sharedPreferencesProvider, userControllerProvider, entityControllerProvider, eventBusProvider, constantsApiProvider, downloadsControllerProvider);
  }

  /**
   * Each call fetches a value from every provider in field order and overwrites what the fragment
   * held, so injecting one fragment twice replaces all eight references.
   */
  @Override
  public void injectMembers(TrendingContentFragment instance) {
    // A null fragment is rejected before any provider is touched, so no binding is resolved for a
    // call that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.userController = userControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
  }
}
