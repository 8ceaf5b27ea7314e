/*
 * Dagger MembersInjector that sets PlayerController's package-private context field from a
 * Provider. It calls get() on each injectMembers call and throws NullPointerException for a null
 * instance.
 */
package com.ixreren.controllers;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerController_MembersInjector implements MembersInjector<PlayerController> {
  private final Provider<Context> contextProvider;

  public PlayerController_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PlayerController> create(Provider<Context> contextProvider) { 
    return new PlayerController_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(PlayerController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
