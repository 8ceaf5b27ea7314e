/*
 * Dagger members injector that fills the twelve injectable fields of a LikingsController. It keeps
 * one Provider per field, fixed at construction; create is the static factory that builds it, and
 * injectMembers asks each provider for a value and assigns it straight to the matching field.
 * Because the fields are written directly, LikingsController must declare them with at least
 * package access in this same package.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LikingsController_MembersInjector implements MembersInjector<LikingsController> {
  /**
   * Each provider is read only in injectMembers, once per injection; whether repeated injections
   * share one object depends on that provider's binding.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<TickerController> tickerControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * The parameter order fixes which provider fills which field, and create passes its arguments
   * through in the same order.
   */
  public LikingsController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    // Providers are only stored here and not called, so nothing is resolved until injectMembers
    // runs.
    this.contextProvider = contextProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that passes the twelve providers unchanged to the constructor and returns the
   * injector typed as MembersInjector.
   */
  public static MembersInjector<LikingsController> create(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new LikingsController_MembersInjector(
        contextProvider,
        entityControllerProvider,
        eventBusProvider,
        sessionControllerProvider,
        simfyApiProvider,
        constantsApiProvider,
        sharedPreferencesProvider,
        alertsControllerProvider,
        userControllerProvider,
        apiUrlGeneratorProvider,
        tickerControllerProvider,
        analyticsControllerProvider);
  }

  @Override
  public void injectMembers(LikingsController instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order with one get per provider; if a get throws, the fields above
    // are already assigned and those below keep their previous values.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
