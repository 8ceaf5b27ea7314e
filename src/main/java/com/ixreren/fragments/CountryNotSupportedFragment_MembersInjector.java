/*
 * Dagger members injector for CountryNotSupportedFragment. It holds a single ViewController
 * provider and, on each injectMembers call, assigns a fresh get() result to the fragment's
 * viewController field.
 */
package com.ixreren.fragments;

import com.ixreren.controllers.ViewController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryNotSupportedFragment_MembersInjector implements MembersInjector<CountryNotSupportedFragment> {
  private final Provider<ViewController> viewControllerProvider;

  public CountryNotSupportedFragment_MembersInjector(
      Provider<ViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<CountryNotSupportedFragment> create(
      Provider<ViewController> viewControllerProvider) {
    return new CountryNotSupportedFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(CountryNotSupportedFragment instance) {
    // A null fragment throws NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewController = viewControllerProvider.get();
  }
}
