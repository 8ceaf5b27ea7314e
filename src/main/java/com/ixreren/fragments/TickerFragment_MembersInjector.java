/*
 * Dagger's members injector for TickerFragment. It holds one Provider for each of the fragment's
 * six injected fields. injectMembers calls get on each provider and writes the result straight
 * into the matching package-visible field. TickerFragment.onCreateView triggers this through the
 * application component, so the fields are filled only after the view is inflated.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Stateless apart from the providers, so one instance can inject any number of fragments.
 */
public final class TickerFragment_MembersInjector implements MembersInjector<TickerFragment> {
  private final Provider<SessionController> sessionControllerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<UserController> userControllerProvider;
  private final Provider<PlayerController> playerControllerProvider;
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  public TickerFragment_MembersInjector(
      Provider<SessionController> sessionControllerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    this.sessionControllerProvider = sessionControllerProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userControllerProvider = userControllerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
  }

  /**
   * Static factory that matches the constructor; each provider is stored as given.
   */
  public static MembersInjector<TickerFragment> create(
      Provider<SessionController> sessionControllerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    return new TickerFragment_MembersInjector(
        sessionControllerProvider,
        contextProvider,
        sharedPreferencesProvider,
        userControllerProvider,
        playerControllerProvider,
        prepaidTimeTrackerProvider);
  }

  @Override
  public void injectMembers(TickerFragment instance) {
    // A null fragment fails fast with an explicit message instead of at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to get may return a shared or a new object, depending on how the component scopes
    // that binding.
    instance.sessionController = sessionControllerProvider.get();
    instance.context = contextProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.userController = userControllerProvider.get();
    instance.playerController = playerControllerProvider.get();
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
  }
}
