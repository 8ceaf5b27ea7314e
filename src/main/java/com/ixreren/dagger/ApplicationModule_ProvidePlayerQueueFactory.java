/*
 * Hands out the PlayerQueueController from ApplicationModule.providePlayerQueue to code that asks
 * a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.components.PlayerQueueController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayerQueueFactory implements Factory<PlayerQueueController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayerQueueFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayerQueueController get() {
    // The module is asked again on every get, so whether instances are shared is up to the module;
    // a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlayerQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerQueueController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayerQueueFactory(module);
  }
}
