/*
 * Fills the thirteen injectable fields of a SidebarViewModel from thirteen matching javax.inject
 * Providers, as a Dagger MembersInjector. The Providers are stored once, through the constructor
 * or the static create factory. Each injectMembers call asks every Provider for a value and
 * assigns it directly to the view model field of the same name. SidebarViewModel's constructor
 * runs this injection, so all of these fields are set before any of its other methods are called.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Warnings are turned off for the whole class, so nothing in this file reports unchecked or
 * unused-member warnings.
 */
@SuppressWarnings("all")
public final class SidebarViewModel_MembersInjector implements MembersInjector<SidebarViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<TickerController> tickerControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<ProfileController> profileControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * create passes its arguments in this same order; swapping two Providers of compatible types
   * would inject the wrong objects without any compile error.
   */
  public SidebarViewModel_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    // Only the Provider references are kept; no dependency is made until injectMembers calls
    // get().
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.viewControllerProvider = viewControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that forwards to the constructor and returns the result as the MembersInjector
   * interface.
   */
  public static MembersInjector<SidebarViewModel> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new SidebarViewModel_MembersInjector(contextProvider, sharedPreferencesProvider, simfyApiProvider, sessionControllerProvider, viewControllerProvider, playerQueueControllerProvider, entityControllerProvider, constantsApiProvider, tickerControllerProvider, alertsControllerProvider, profileControllerProvider, userControllerProvider, analyticsControllerProvider);
  }

  /**
   * Assigns the fields in declaration order with one get() call each time it is invoked; whether
   * that call gives a shared or a new object depends on the Provider's binding.
   */
  @Override
  public void injectMembers(SidebarViewModel instance) {
    // Rejects a null target before any Provider is called, so no dependency is made for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context is set first, and SidebarViewModel reads it for resource strings in its toolbar and
    // menu code.
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    // The ticker controller set here is what the drawer-open callback collapses after its
    // half-second delay.
    instance.tickerController = tickerControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.profileController = profileControllerProvider.get();
    instance.userController = userControllerProvider.get();
    // If any earlier get() throws, the fields after it stay unset and the instance is only partly
    // injected.
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
