/*
 * Dagger factory that supplies AddToController objects by delegating to
 * ApplicationModule.provideAddToController.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.AddToController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAddToControllerFactory implements Factory<AddToController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAddToControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AddToController get() {
    // Each call returns what the module returns, a new AddToController. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAddToController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddToController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAddToControllerFactory(module);
  }
}
