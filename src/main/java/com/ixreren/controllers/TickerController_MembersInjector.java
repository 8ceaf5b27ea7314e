/*
 * Dagger members injector that fills the PrepaidTimeTracker, SessionController and UserController
 * fields of a TickerController. create builds it from three providers, and injectMembers rejects a
 * null target before pulling one value from each provider.
 */
package com.ixreren.controllers;

import com.ixreren.components.PrepaidTimeTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TickerController_MembersInjector implements MembersInjector<TickerController> {
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  public TickerController_MembersInjector(
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider) {
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
  }

  public static MembersInjector<TickerController> create(
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider) {
    return new TickerController_MembersInjector(prepaidTimeTrackerProvider, sessionControllerProvider, userControllerProvider);
  }

  @Override
  public void injectMembers(TickerController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tracker is assigned first, but TickerController only uses it after injection as a whole
    // returns, so the assignment order does not matter to it.
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
  }
}
