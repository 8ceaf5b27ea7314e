/*
 * Hands out the RadioController from ApplicationModule.providesRadioController to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.RadioController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesRadioControllerFactory implements Factory<RadioController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesRadioControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RadioController get() {
    // Each get calls the module again with no caching here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providesRadioController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RadioController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesRadioControllerFactory(module);
  }
}
