/*
 * Sets the seven @Inject fields of a PlayReportingController from Dagger Provider objects. The
 * constructor, or the create factory, stores one provider per field. Every call to injectMembers
 * asks each provider for a value and assigns it directly to the matching package-private field,
 * which needs this class to sit in the same package.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.SimfyApi;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayReportingController_MembersInjector implements MembersInjector<PlayReportingController> {
  private final Provider<Context> contextProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<BriteDatabase> briteDatabaseProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<SimfyApi> simfyApiProvider;
  private final Provider<ConstantsApi> constantsApiProvider;
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  public PlayReportingController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserController> userControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    this.contextProvider = contextProvider;
    this.userControllerProvider = userControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
  }

  /**
   * Static factory that passes the seven providers to the constructor in the same order.
   */
  public static MembersInjector<PlayReportingController> create(
      Provider<Context> contextProvider,
      Provider<UserController> userControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) { 
    return new PlayReportingController_MembersInjector(
        contextProvider, userControllerProvider, briteDatabaseProvider, preferencesProvider, simfyApiProvider, constantsApiProvider, prepaidTimeTrackerProvider);
  }

  @Override
  public void injectMembers(PlayReportingController instance) {
    // A null instance fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every provider for each injection, so whether instances are shared
    // between controllers depends on how each provider is scoped.
    instance.context = contextProvider.get();
    instance.userController = userControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
  }
}
