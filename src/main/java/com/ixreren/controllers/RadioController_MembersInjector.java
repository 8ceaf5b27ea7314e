/*
 * Fills the twelve injected fields of a RadioController from matching providers. The constructor
 * or the static create stores one provider per field. injectMembers then asks each provider for a
 * value and writes it into the package-private field of the same name on the given instance.
 * Fields without @Inject in RadioController, such as baseActivity and progressDialog, are not
 * touched.
 */
package com.ixreren.controllers;

import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class RadioController_MembersInjector implements MembersInjector<RadioController> {
  /**
   * The provider order here differs from the field order in RadioController; only the names tie
   * each provider to its field.
   */
  private final Provider<PlayerQueueController> playerQueueControllerProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<ViewController> viewControllerProvider;
  private final Provider<EntityController> entityControllerProvider;
  private final Provider<SimfyApi> simfyApiProvider;
  private final Provider<ConstantsApi> constantsApiProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<TickerController> tickerControllerProvider;
  private final Provider<AlertsController> alertsControllerProvider;
  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  /**
   * Each parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile rather than injecting the wrong object.
   */
  public RadioController_MembersInjector(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.viewControllerProvider = viewControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
  }

  /**
   * Static factory that forwards to the constructor and exposes the result only as a
   * MembersInjector.
   */
  public static MembersInjector<RadioController> create(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    return new RadioController_MembersInjector(
        playerQueueControllerProvider,
        userControllerProvider,
        sessionControllerProvider,
        viewControllerProvider,
        entityControllerProvider,
        simfyApiProvider,
        constantsApiProvider,
        sharedPreferencesProvider,
        eventBusProvider,
        tickerControllerProvider,
        alertsControllerProvider,
        deviceManagementControllerProvider);
  }

  @Override
  public void injectMembers(RadioController instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call is made once per injection, so whether two RadioController instances share a
    // collaborator depends on the provider.
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    // RadioController needs this field set before it registers itself on the event bus.
    instance.eventBus = eventBusProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
