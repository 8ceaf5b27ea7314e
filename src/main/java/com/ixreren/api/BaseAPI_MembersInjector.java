/*
 * Assigns the six injectable fields of a BaseAPI, or of any subclass, from providers held since
 * construction. The static create method is a factory equivalent to the constructor. injectMembers
 * pulls a value from each provider on every call. Sharing of objects such as the session
 * controller or preferences is therefore decided by the providers, not here.
 */
package com.ixreren.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAPI_MembersInjector implements MembersInjector<BaseAPI> {
  /**
   * The providers are stored, not resolved, at construction. Nothing is fetched until
   * injectMembers runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public BaseAPI_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.userControllerProvider = userControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BaseAPI> create(
      Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new BaseAPI_MembersInjector(
        contextProvider,
        simfyApiProvider,
        constantsApiProvider,
        userControllerProvider,
        sessionControllerProvider,
        preferencesProvider);
  }

  /**
   * A null instance is rejected before any assignment. The fields are set in declaration order, so
   * a provider that throws stops the remaining assignments but leaves the earlier fields filled.
   */
  @Override
  public void injectMembers(BaseAPI instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.userController = userControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
