/*
 * Dagger members injector for DeviceManagementController. create builds it from eight providers,
 * one per @Inject field, and injectMembers assigns each of the target's package-private fields
 * from its provider. Providers are kept rather than their values, so nothing is resolved until
 * injection runs.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PrepaidTimeTracker;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceManagementController_MembersInjector
    implements MembersInjector<DeviceManagementController> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<BriteDatabase> briteDatabaseProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<EntityController> entityControllerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  public DeviceManagementController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    this.contextProvider = contextProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.userControllerProvider = userControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<DeviceManagementController> create(
      Provider<Context> contextProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    return new DeviceManagementController_MembersInjector(contextProvider,
        apiUrlGeneratorProvider,
        sessionControllerProvider,
        briteDatabaseProvider,
        userControllerProvider,
        entityControllerProvider,
        sharedPreferencesProvider,
        prepaidTimeTrackerProvider);
  }

  @Override
  public void injectMembers(DeviceManagementController instance) {
    // A null target fails fast with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider for a value, so whether instances are shared between
    // controllers depends on how each provider is scoped. The fields are independent, so the
    // assignment order does not matter.
    instance.context = contextProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.userController = userControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
  }
}
