/*
 * Dagger factory that produces a TickerController by calling providesTickerController on the given
 * ApplicationModule on every get. Preconditions.checkNotNull turns a null result into a
 * NullPointerException with the stated message instead of returning null.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.TickerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesTickerControllerFactory implements Factory<TickerController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesTickerControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TickerController get() {
    return Preconditions.checkNotNull(
        module.providesTickerController(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TickerController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesTickerControllerFactory(module);
  }
}
