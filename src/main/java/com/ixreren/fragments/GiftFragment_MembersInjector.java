/*
 * Fills the two @Inject fields of a GiftFragment, viewController and context, from Dagger
 * providers; GiftFragment.onCreate reaches it through the application component.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.controllers.ViewController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftFragment_MembersInjector implements MembersInjector<GiftFragment> {
  private final Provider<ViewController> viewControllerProvider;

  private final Provider<Context> contextProvider;

  public GiftFragment_MembersInjector(
      Provider<ViewController> viewControllerProvider, Provider<Context> contextProvider) {
    this.viewControllerProvider = viewControllerProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<GiftFragment> create(
      Provider<ViewController> viewControllerProvider, Provider<Context> contextProvider) {
    return new GiftFragment_MembersInjector(viewControllerProvider, contextProvider);
  }

  /**
   * A null instance throws before any field is set; otherwise each field gets one fresh get() from
   * its provider per call, and whether that is a shared instance depends on the provider's
   * binding.
   */
  @Override
  public void injectMembers(GiftFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewController = viewControllerProvider.get();
    instance.context = contextProvider.get();
  }
}
