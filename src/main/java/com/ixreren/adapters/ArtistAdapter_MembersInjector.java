/*
 * Fills the seven injected fields of an ArtistAdapter from providers given at construction. create
 * is a static factory that calls the constructor with the same providers in the same order.
 * injectMembers asks each provider for a value on every call and assigns it directly to the
 * matching adapter field. A second injection therefore replaces every value with a freshly
 * provided one.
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

public final class ArtistAdapter_MembersInjector implements MembersInjector<ArtistAdapter> {
  /**
   * Each provider is stored unresolved, and its value is fetched only when injectMembers runs.
   */
  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  public ArtistAdapter_MembersInjector(
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ImageController> imageControllerProvider) {
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.contextProvider = contextProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
  }

  /**
   * All seven parameters have distinct types, so the compiler rejects providers passed in the
   * wrong order.
   */
  public static MembersInjector<ArtistAdapter> create(
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Context> contextProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<ImageController> imageControllerProvider) {
    return new ArtistAdapter_MembersInjector(
        constantsApiProvider, sessionControllerProvider, playerQueueControllerProvider, sharedPreferencesProvider, contextProvider, analyticsControllerProvider, imageControllerProvider);
  }

  @Override
  public void injectMembers(ArtistAdapter instance) {
    // A null adapter fails with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are written directly, so ArtistAdapter must keep them non-private and visible
    // to this package.
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.context = contextProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    // The image controller is fetched last; an exception from any provider leaves the fields
    // assigned before it already set.
    instance.imageController = imageControllerProvider.get();
  }
}
