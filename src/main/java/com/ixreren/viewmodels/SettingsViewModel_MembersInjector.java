/*
 * Fills the eighteen injectable fields of a SettingsViewModel from eighteen matching javax.inject
 * Providers, as a Dagger MembersInjector. The Providers are handed in once, through the
 * constructor or the static create factory, and kept in final fields. Each later call to
 * injectMembers asks every Provider for a value and writes it straight into the view model's field
 * of the same name. The only state is the set of Providers, so one injector can serve any number
 * of instances. The fields must stay reachable from this package because they are assigned
 * directly.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Warnings are turned off for the whole class, so unchecked or unused-member warnings in this file
 * are never reported.
 */
@SuppressWarnings("all")
public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  /**
   * Each Provider field is set once in the constructor and only read in injectMembers, and each
   * one maps to exactly one view model field.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<EmailController> emailControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<CachingController> cachingControllerProvider;

  private final Provider<PlayReportingController> playReportingControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * The parameter order matters: create passes its arguments in this same order, and swapping two
   * Providers of compatible types would put the wrong object into a field without any compile
   * error.
   */
  public SettingsViewModel_MembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<EmailController> emailControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    // Only references to the Providers are stored here; none is asked for a value until
    // injectMembers runs.
    this.preferencesProvider = preferencesProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.emailControllerProvider = emailControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.contextProvider = contextProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.cachingControllerProvider = cachingControllerProvider;
    this.playReportingControllerProvider = playReportingControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, returning the result typed as the
   * MembersInjector interface so callers don't depend on this concrete class.
   */
  public static MembersInjector<SettingsViewModel> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<EmailController> emailControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new SettingsViewModel_MembersInjector(preferencesProvider, simfyApiProvider, storageControllerProvider, entityControllerProvider, eventBusProvider, deviceManagementControllerProvider, briteDatabaseProvider, constantsApiProvider, apiUrlGeneratorProvider, emailControllerProvider, userControllerProvider, alertsControllerProvider, contextProvider, sessionControllerProvider, cachingControllerProvider, playReportingControllerProvider, playerQueueControllerProvider, analyticsControllerProvider);
  }

  /**
   * Assigns the fields in declaration order, one get() call per field on every invocation. Whether
   * a call yields a shared object or a fresh one depends on how that Provider is bound, not on
   * this class.
   */
  @Override
  public void injectMembers(SettingsViewModel instance) {
    // Fails fast with a clear message, so no Provider is called and no field is touched when the
    // target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If any Provider's get() throws, the fields after it keep their old values, leaving the
    // instance partly injected.
    instance.preferences = preferencesProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.storageController = storageControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.emailController = emailControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    // The Context comes from the Provider like every other dependency, so the view model never
    // looks it up on its own.
    instance.context = contextProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.cachingController = cachingControllerProvider.get();
    instance.playReportingController = playReportingControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    // After this last assignment every listed field holds a value, so the view model may rely on
    // them only once this method has returned.
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
