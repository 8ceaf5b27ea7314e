/*
 * Fills the four injected fields of an EnterNumberFragment from Providers passed to the
 * constructor or to create. injectMembers rejects a null target, then calls get() on each Provider
 * once per injection and writes the result straight into the fragment's package-visible fields.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EnterNumberFragment_MembersInjector implements MembersInjector<EnterNumberFragment> {

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameter order differs from field declaration order: p1 is the ViewController provider and p4
   * the Context provider.
   */
  public EnterNumberFragment_MembersInjector(Provider<ViewController> p1, Provider<SimfyApi> p2,
      Provider<EventBus> p3, Provider<Context> p4) {
    this.viewControllerProvider = p1;
    this.simfyApiProvider = p2;
    this.eventBusProvider = p3;
    this.contextProvider = p4;
  }

  public static MembersInjector<EnterNumberFragment> create(Provider<ViewController> p1,
      Provider<SimfyApi> p2, Provider<EventBus> p3, Provider<Context> p4) {
    return new EnterNumberFragment_MembersInjector(p1, p2, p3, p4);
  }

  @Override
  public void injectMembers(EnterNumberFragment instance) {
    // Throws before any Provider is called, so a null target triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewController = viewControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.context = contextProvider.get();
  }
}
