/*
 * Dagger members injector that fills the six @Inject fields of AccountManagementWebViewActivity
 * from their providers. Those fields are package-private and this class is in the same package, so
 * it can assign them directly. The providers are kept for the injector's lifetime and queried
 * again on every injectMembers call. Whether an activity receives a shared object or a new one
 * therefore depends on each provider's binding.
 */
package com.ixreren.activities;

import android.content.Context;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountManagementWebViewActivity_MembersInjector
    implements MembersInjector<AccountManagementWebViewActivity> {
  private final Provider<Context> contextProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<EntityController> entityControllerProvider;

  /**
   * Every parameter has a distinct type, so passing providers in the wrong order fails to compile
   * rather than wiring the wrong field.
   */
  public AccountManagementWebViewActivity_MembersInjector(
      Provider<Context> contextProvider,
      Provider<UserController> userControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<EntityController> entityControllerProvider) {
    this.contextProvider = contextProvider;
    this.userControllerProvider = userControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.entityControllerProvider = entityControllerProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<AccountManagementWebViewActivity> create(
      Provider<Context> contextProvider,
      Provider<UserController> userControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<EntityController> entityControllerProvider) {
    return new AccountManagementWebViewActivity_MembersInjector(
        contextProvider,
        userControllerProvider,
        simfyApiProvider,
        prepaidTimeTrackerProvider,
        constantsApiProvider,
        entityControllerProvider);
  }

  @Override
  public void injectMembers(AccountManagementWebViewActivity instance) {
    // Null is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if one get() throws, earlier fields stay set and later
    // ones keep their old values.
    instance.context = contextProvider.get();
    instance.userController = userControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.entityController = entityControllerProvider.get();
  }

}
