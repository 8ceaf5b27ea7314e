/*
 * Fills the thirteen injected fields of a DownloadsController from one Provider each. The
 * providers are kept by the constructor or by create, and injectMembers calls get() on each of
 * them once per injection and assigns the result to the matching package-private field. Whether
 * two controllers end up sharing an instance depends on each provider, not on this class.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.db.StorageController;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DownloadsController_MembersInjector implements MembersInjector<DownloadsController> {
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<PlayerQueueController> playerQueueControllerProvider;
  private final Provider<EntityController> entityControllerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<StorageController> storageControllerProvider;
  private final Provider<DeviceManagementController> deviceManagementControllerProvider;
  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
  private final Provider<TickerController> tickerControllerProvider;
  private final Provider<AlertsController> alertsControllerProvider;
  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers runs.
   */
  public DownloadsController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userControllerProvider = userControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor; mixing up two
   * providers of one type here would not be caught by the compiler.
   */
  public static MembersInjector<DownloadsController> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new DownloadsController_MembersInjector(
        contextProvider, sharedPreferencesProvider, userControllerProvider, sessionControllerProvider, playerQueueControllerProvider, entityControllerProvider, eventBusProvider, storageControllerProvider, deviceManagementControllerProvider, apiUrlGeneratorProvider, tickerControllerProvider, alertsControllerProvider, analyticsControllerProvider);
  }

  @Override
  public void injectMembers(DownloadsController instance) {
    // Rejects null before any provider is touched, so a failed call leaves no field half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one by one in a fixed order. If a provider throws, the fields before it
    // are already set and the later ones stay unset.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.userController = userControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.storageController = storageControllerProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
