/*
 * Hands out the PlayerViewModel from ApplicationModule.providePlayerViewModel to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.viewmodels.PlayerViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayerViewModelFactory implements Factory<PlayerViewModel> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayerViewModelFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayerViewModel get() {
    // Each get calls the module again with no caching, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlayerViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerViewModel> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayerViewModelFactory(module);
  }
}
