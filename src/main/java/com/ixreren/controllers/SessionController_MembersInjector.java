/*
 * Dagger members injector that fills the Context, SharedPreferences and AnalyticsController fields
 * of a SessionController. create builds it from three providers, and injectMembers rejects a null
 * target with NullPointerException before assigning anything. SessionController's constructor
 * triggers this through the application component.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionController_MembersInjector implements MembersInjector<SessionController> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  public SessionController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<SessionController> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new SessionController_MembersInjector(contextProvider, sharedPreferencesProvider, analyticsControllerProvider);
  }

  @Override
  public void injectMembers(SessionController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in order, so all three are set by the time the controller's
    // constructor continues; a throwing provider leaves the later fields null.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
