/*
 * Fills the injectable fields of an existing CombinedSearchAdapter from seven Dagger providers.
 * The providers are captured once, either through the constructor or through the static create
 * factory. Each call to injectMembers then asks every provider for a value and writes it straight
 * into the matching field of the given adapter. Because those fields are assigned directly from
 * this class, the adapter must keep them non-private, with these names and types. Whether repeated
 * injections receive the same objects depends on each provider's scope, not on this class.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CombinedSearchAdapter_MembersInjector
    implements MembersInjector<CombinedSearchAdapter> {
  /**
   * Providers are held instead of values, so nothing is resolved until injectMembers runs, and
   * each injection calls get again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<SearchController> searchControllerProvider;

  /**
   * Stores the providers in parameter order without checking them, so a null provider only fails
   * later, when injectMembers calls get on it.
   */
  public CombinedSearchAdapter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SearchController> searchControllerProvider) {  
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.searchControllerProvider = searchControllerProvider;
  }

  /**
   * Wraps the constructor so callers obtain the injector typed as the MembersInjector interface
   * rather than this concrete class.
   */
  public static MembersInjector<CombinedSearchAdapter> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SearchController> searchControllerProvider) {  
    return new CombinedSearchAdapter_MembersInjector(
        contextProvider,
        sharedPreferencesProvider,
        constantsApiProvider,
        sessionControllerProvider,
        playerQueueControllerProvider,
        imageControllerProvider,
        searchControllerProvider);
  }

  @Override
  public void injectMembers(CombinedSearchAdapter instance) {
    // Rejects a null target before any provider is touched, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order; if a provider throws, fields assigned before it
    // keep their new values and later ones stay as they were.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.searchController = searchControllerProvider.get();
  }
}
