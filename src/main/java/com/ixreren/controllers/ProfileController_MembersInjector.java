/*
 * Fills the injected fields of a ProfileController from a set of providers, one provider per
 * field. A caller builds the injector once with create or the constructor, then calls
 * injectMembers for each instance. Each injectMembers call asks every provider for a value anew
 * and writes it straight into the matching field. The fields it assigns are package-private in
 * ProfileController, which is why this type sits in the same package.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProfileController_MembersInjector implements MembersInjector<ProfileController> {
  /**
   * Each provider supplies the value for the ProfileController field of the matching name; whether
   * values are shared or fresh is up to the provider, not this class.
   */
  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ConstantsApi> constantsApiProvider;
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<AlertsController> alertsControllerProvider;

  /**
   * Each parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile rather than injecting the wrong object.
   */
  public ProfileController_MembersInjector(
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AlertsController> alertsControllerProvider) {
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.contextProvider = contextProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.alertsControllerProvider = alertsControllerProvider;
  }

  /**
   * Static factory with the same parameters as the constructor, returning the injector behind the
   * MembersInjector interface.
   */
  public static MembersInjector<ProfileController> create(
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<Context> contextProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AlertsController> alertsControllerProvider) {
    return new ProfileController_MembersInjector(
        apiUrlGeneratorProvider,
        contextProvider,
        constantsApiProvider,
        sessionControllerProvider,
        preferencesProvider,
        eventBusProvider,
        alertsControllerProvider);
  }

  @Override
  public void injectMembers(ProfileController instance) {
    // A null target fails fast, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ProfileController reads none of these fields during injection, so the order of these
    // assignments does not matter to it.
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.context = contextProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.alertsController = alertsControllerProvider.get();
  }
}
