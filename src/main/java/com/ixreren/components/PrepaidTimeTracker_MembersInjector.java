/*
 * Supplies a PrepaidTimeTracker with its twelve collaborators by field injection. The constructor,
 * or the static create factory, stores one javax.inject Provider per field. Later, injectMembers
 * asks each provider for a value and writes it straight into the matching field of a tracker built
 * elsewhere, so those fields stay unset until it runs. Nothing is cached here: each injection
 * pulls values from the providers again, and whether they are shared or new objects depends on how
 * each Provider is bound.
 */
package com.ixreren.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state but its providers, so one instance can inject any number of trackers, and every
 * injection repeats all twelve get calls.
 */
public final class PrepaidTimeTracker_MembersInjector
    implements MembersInjector<PrepaidTimeTracker> {
  /**
   * Each provider pairs with one tracker field by name only. A new field on the tracker therefore
   * needs a provider here, a parameter in both the constructor and create, and an assignment in
   * injectMembers.
   */
  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<PlayReportingController> playReportingControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * Providers are stored without null checks. A null one fails with a NullPointerException only
   * when injectMembers calls get on it.
   */
  public PrepaidTimeTracker_MembersInjector(
      Provider<SimfyApi> simfyApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.simfyApiProvider = simfyApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.playReportingControllerProvider = playReportingControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Every parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile rather than wiring the wrong object into a field.
   */
  public static MembersInjector<PrepaidTimeTracker> create(
      Provider<SimfyApi> simfyApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new PrepaidTimeTracker_MembersInjector(
        simfyApiProvider,
        sessionControllerProvider,
        userControllerProvider,
        briteDatabaseProvider,
        preferencesProvider,
        contextProvider,
        constantsApiProvider,
        deviceManagementControllerProvider,
        apiUrlGeneratorProvider,
        alertsControllerProvider,
        playReportingControllerProvider,
        analyticsControllerProvider);
  }

  @Override
  public void injectMembers(PrepaidTimeTracker instance) {
    // The check runs before any provider is asked, so a null target triggers no get call at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order. If a provider's get throws, the fields assigned before
    // it keep their new values and the later ones stay as they were.
    instance.simfyApi = simfyApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.context = contextProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.playReportingController = playReportingControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
