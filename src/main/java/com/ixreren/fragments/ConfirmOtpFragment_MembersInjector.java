/*
 * Dagger members injector for ConfirmOtpFragment. It holds providers for the view controller, the
 * SimfyApi, the context and the event bus. Each injectMembers call copies one get() result from
 * each provider into the matching fragment field. The constructor and create take the four
 * providers in the same order.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ConfirmOtpFragment_MembersInjector implements MembersInjector<ConfirmOtpFragment> {
  private final Provider<ViewController> viewControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  public ConfirmOtpFragment_MembersInjector(
      Provider<ViewController> viewControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    this.viewControllerProvider = viewControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ConfirmOtpFragment> create(
      Provider<ViewController> viewControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    return new ConfirmOtpFragment_MembersInjector(viewControllerProvider, simfyApiProvider, contextProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(ConfirmOtpFragment instance) {
    // A null fragment is rejected before any provider is called, so no field is written on that
    // path.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewController = viewControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.context = contextProvider.get();
    instance.eventBus = eventBusProvider.get();
  }
}
