/*
 * Dagger members injector that fills the two @Inject fields of a SearchController from providers.
 * create builds it, and injectMembers rejects a null target before pulling one value from each
 * provider.
 */
package com.ixreren.controllers;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchController_MembersInjector implements MembersInjector<SearchController> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SearchController_MembersInjector(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<SearchController> create(
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SearchController_MembersInjector(analyticsControllerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SearchController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers afresh, so whether two controllers share an instance depends on
    // how each provider is scoped.
    instance.analyticsController = analyticsControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
