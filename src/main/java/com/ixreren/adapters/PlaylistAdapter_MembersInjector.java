/*
 * Fills the eight injected fields of PlaylistAdapter from Dagger providers. The providers are
 * fixed at construction, through the constructor or the equivalent static create. Each
 * injectMembers call asks every provider for a value and assigns it directly to the adapter's
 * package-visible field. Because injection may be repeated for the same adapter, every call reads
 * the providers afresh rather than reusing earlier values.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistAdapter_MembersInjector implements MembersInjector<PlaylistAdapter> {
  /**
   * One provider per injected field; whether get returns a shared or a new object depends on how
   * the provider was built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<PlaylistController> playlistControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<UserController> userControllerProvider;

  /**
   * Stores the providers without calling them, so nothing is obtained until injectMembers runs.
   */
  public PlaylistAdapter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<UserController> userControllerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.playlistControllerProvider = playlistControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.userControllerProvider = userControllerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, keeping the same argument order.
   */
  public static MembersInjector<PlaylistAdapter> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<UserController> userControllerProvider) {
    return new PlaylistAdapter_MembersInjector(
        contextProvider,
        sharedPreferencesProvider,
        sessionControllerProvider,
        playerQueueControllerProvider,
        playlistControllerProvider,
        analyticsControllerProvider,
        entityControllerProvider,
        userControllerProvider);
  }

  @Override
  public void injectMembers(PlaylistAdapter instance) {
    // A null adapter is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns in declaration order; if a provider throws, the fields after it keep their earlier
    // values while those before it are already replaced.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.userController = userControllerProvider.get();
  }
}
