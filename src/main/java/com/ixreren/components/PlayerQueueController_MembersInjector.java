/*
 * Fills the package-visible fields of a PlayerQueueController from thirteen providers held by one
 * injector instance. A caller builds the injector through create or the constructor, passing the
 * providers in a fixed order, and then calls injectMembers on a controller that already exists.
 * Each call asks every provider anew, so whether two controllers share an object depends on how
 * that provider is scoped. No field is set until the null check has passed.
 */
package com.ixreren.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.viewmodels.PlayerQueueViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements dagger's MembersInjector so a controller can receive its dependencies after it has
 * been constructed; the injector holds only providers, never the injected values themselves.
 */
public final class PlayerQueueController_MembersInjector implements MembersInjector<PlayerQueueController> {
  /**
   * Providers are stored rather than resolved, so no dependency is created until injectMembers
   * runs.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<TickerController> tickerControllerProvider;

  private final Provider<PlayerQueueViewModel> playerQueueViewModelProvider;

  private final Provider<AddToController> addToControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  /**
   * Each provider is kept exactly as given, with no null check, so a null provider only fails when
   * injectMembers calls get on it.
   */
  public PlayerQueueController_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<PlayerQueueViewModel> playerQueueViewModelProvider,
      Provider<AddToController> addToControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.contextProvider = contextProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.playerQueueViewModelProvider = playerQueueViewModelProvider;
    this.addToControllerProvider = addToControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
  }

  /**
   * Static factory that returns the interface type, letting callers depend on MembersInjector
   * rather than this class; it forwards all thirteen providers to the constructor in the same
   * order.
   */
  public static MembersInjector<PlayerQueueController> create(
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<PlayerQueueViewModel> playerQueueViewModelProvider,
      Provider<AddToController> addToControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    return new PlayerQueueController_MembersInjector(eventBusProvider, sharedPreferencesProvider, simfyApiProvider, contextProvider, constantsApiProvider, sessionControllerProvider, userControllerProvider, tickerControllerProvider, playerQueueViewModelProvider, addToControllerProvider, alertsControllerProvider, entityControllerProvider, deviceManagementControllerProvider);
  }

  @Override
  public void injectMembers(PlayerQueueController instance) {
    // Rejects a null target before any provider is asked, so no dependency is created for a call
    // that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one by one in this order; if a provider's get throws partway, the fields
    // already set keep their new values and the later ones keep whatever they held before.
    instance.eventBus = eventBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    // These assignments write the controller's fields directly, so those fields must stay
    // non-private and visible from this package for the injector to compile.
    instance.context = contextProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.playerQueueViewModel = playerQueueViewModelProvider.get();
    instance.addToController = addToControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    // Last assignment; after it returns, every listed field holds whatever its provider returned,
    // which may be null if a provider yields null.
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
