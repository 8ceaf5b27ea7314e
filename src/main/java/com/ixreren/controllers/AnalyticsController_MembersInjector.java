/*
 * Dagger member injector that sets the userController field of an AnalyticsController from its
 * provider, rejecting a null target and asking the provider again on each injection.
 */
package com.ixreren.controllers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsController_MembersInjector
    implements MembersInjector<AnalyticsController> {
  private final Provider<UserController> userControllerProvider;

  public AnalyticsController_MembersInjector(Provider<UserController> userControllerProvider) {
    this.userControllerProvider = userControllerProvider;
  }

  public static MembersInjector<AnalyticsController> create(
      Provider<UserController> userControllerProvider) {
    return new AnalyticsController_MembersInjector(userControllerProvider);
  }

  @Override
  public void injectMembers(AnalyticsController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible so this class, in the same package, can assign it.
    instance.userController = userControllerProvider.get();
  }
}
