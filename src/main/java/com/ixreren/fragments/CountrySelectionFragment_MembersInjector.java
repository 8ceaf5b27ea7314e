/*
 * Dagger's members injector for CountrySelectionFragment. It assigns the fragment's eventBus and
 * viewController fields from two providers. A new value is requested from each provider on every
 * injectMembers call, so whether instances are shared depends on how those providers are bound.
 */
package com.ixreren.fragments;

import com.ixreren.controllers.ViewController;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CountrySelectionFragment_MembersInjector
    implements MembersInjector<CountrySelectionFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<ViewController> viewControllerProvider;

  public CountrySelectionFragment_MembersInjector(
      Provider<EventBus> eventBusProvider, Provider<ViewController> viewControllerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<CountrySelectionFragment> create(
      Provider<EventBus> eventBusProvider, Provider<ViewController> viewControllerProvider) {
    return new CountrySelectionFragment_MembersInjector(eventBusProvider, viewControllerProvider);
  }

  @Override
  public void injectMembers(CountrySelectionFragment instance) {
    // Rejects a null fragment before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the injected fields are package-private and this class
    // shares their package.
    instance.eventBus = eventBusProvider.get();
    instance.viewController = viewControllerProvider.get();
  }
}
