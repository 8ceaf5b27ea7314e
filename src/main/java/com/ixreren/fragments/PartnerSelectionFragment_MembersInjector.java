/*
 * Fills PartnerSelectionFragment's @Inject fields from two Dagger providers. create and the
 * constructor only store the providers; injectMembers asks each provider for a value at call time,
 * so whether instances are shared is left to the providers. A null instance raises
 * NullPointerException before either provider is queried.
 */
package com.ixreren.fragments;

import com.ixreren.controllers.ViewController;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PartnerSelectionFragment_MembersInjector
    implements MembersInjector<PartnerSelectionFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<ViewController> viewControllerProvider;

  public PartnerSelectionFragment_MembersInjector(
      Provider<EventBus> eventBusProvider, Provider<ViewController> viewControllerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<PartnerSelectionFragment> create(
      Provider<EventBus> eventBusProvider, Provider<ViewController> viewControllerProvider) {
    return new PartnerSelectionFragment_MembersInjector(eventBusProvider, viewControllerProvider);
  }

  @Override
  public void injectMembers(PartnerSelectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.viewController = viewControllerProvider.get();
  }
}
