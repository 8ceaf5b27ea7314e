/*
 * Fills the three injected fields of a PermissionRequestFragment from the providers it was built
 * with. Built through create or the constructor, it is then applied to each fragment instance via
 * injectMembers, which must run before the fragment reads viewController, simfyApi or eventBus.
 */
package com.ixreren.fragments;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PermissionRequestFragment_MembersInjector
    implements MembersInjector<PermissionRequestFragment> {
  private final Provider<ViewController> viewControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<EventBus> eventBusProvider;

  public PermissionRequestFragment_MembersInjector(
      Provider<ViewController> viewControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EventBus> eventBusProvider) {
    this.viewControllerProvider = viewControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<PermissionRequestFragment> create(
      Provider<ViewController> viewControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EventBus> eventBusProvider) {
    return new PermissionRequestFragment_MembersInjector(
        viewControllerProvider, simfyApiProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(PermissionRequestFragment instance) {
    // A null fragment fails at once with a message, instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether fragments share an instance depends on the
    // provider's scope.
    instance.viewController = viewControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
