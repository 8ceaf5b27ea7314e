/*
 * Dagger member injector that sets five fields of a MyMusicContentAdapter: the session, player
 * queue, radio and analytics controllers and the api constants. It receives one Provider per field
 * through the constructor or create and resolves them only when injectMembers runs, asking every
 * provider again on each call.
 */
package com.ixreren.adapters;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SessionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMusicContentAdapter_MembersInjector
    implements MembersInjector<MyMusicContentAdapter> {
  /**
   * Providers are kept unresolved until injection.
   */
  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<RadioController> radioControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  public MyMusicContentAdapter_MembersInjector(
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<RadioController> radioControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.radioControllerProvider = radioControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that passes the five providers to the constructor in the same order.
   */
  public static MembersInjector<MyMusicContentAdapter> create(
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<RadioController> radioControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new MyMusicContentAdapter_MembersInjector(
        sessionControllerProvider,
        playerQueueControllerProvider,
        radioControllerProvider,
        constantsApiProvider,
        analyticsControllerProvider);
  }

  @Override
  public void injectMembers(MyMusicContentAdapter instance) {
    // Throws before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in declaration order straight into package-visible fields; a failing get() leaves
    // the later fields untouched.
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.radioController = radioControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
