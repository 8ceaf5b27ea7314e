/*
 * Dagger member injector that sets a LongPressAdapter's controller field from its provider each
 * time injectMembers runs.
 */
package com.ixreren.adapters;

import com.ixreren.controllers.LongPressController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LongPressAdapter_MembersInjector implements MembersInjector<LongPressAdapter> {
  private final Provider<LongPressController> longPressControllerProvider;

  public LongPressAdapter_MembersInjector(Provider<LongPressController> longPressControllerProvider) {
    this.longPressControllerProvider = longPressControllerProvider;
  }

  public static MembersInjector<LongPressAdapter> create(
      Provider<LongPressController> longPressControllerProvider) {
    return new LongPressAdapter_MembersInjector(longPressControllerProvider);
  }

  @Override
  public void injectMembers(LongPressAdapter instance) {
    // Rejects null before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() runs on each call; whether it returns a shared or new controller depends on the
    // provider's scope.
    instance.longPressController = longPressControllerProvider.get();
  }
}
