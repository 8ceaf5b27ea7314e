/*
 * Fills the five injected fields of an AlbumAdapter from the providers given at construction.
 * create is a static factory that calls the constructor with the same providers in the same order.
 * injectMembers asks each provider for a value on every call and writes it straight into the
 * adapter's package-visible fields. A repeated injection therefore replaces whatever setContext or
 * setPreferences stored earlier.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumAdapter_MembersInjector implements MembersInjector<AlbumAdapter> {
  /**
   * Providers are kept rather than their values, so values are fetched anew on every injectMembers
   * call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  public AlbumAdapter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Every parameter has a distinct type, so passing them in the wrong order fails to compile.
   */
  public static MembersInjector<AlbumAdapter> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new AlbumAdapter_MembersInjector(
        contextProvider, preferencesProvider, playerQueueControllerProvider, sessionControllerProvider, analyticsControllerProvider);
  }

  @Override
  public void injectMembers(AlbumAdapter instance) {
    // A null adapter fails fast with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are assigned in the constructor's parameter order; nothing here checks a provided
    // value for null.
    instance.context = contextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
