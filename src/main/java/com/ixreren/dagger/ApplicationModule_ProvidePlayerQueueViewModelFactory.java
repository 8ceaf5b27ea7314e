/*
 * Hands out the PlayerQueueViewModel from ApplicationModule.providePlayerQueueViewModel to code
 * that asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.viewmodels.PlayerQueueViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayerQueueViewModelFactory implements Factory<PlayerQueueViewModel> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayerQueueViewModelFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayerQueueViewModel get() {
    // Nothing is cached here: each get calls the module again, and a null result from it throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlayerQueueViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerQueueViewModel> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayerQueueViewModelFactory(module);
  }
}
