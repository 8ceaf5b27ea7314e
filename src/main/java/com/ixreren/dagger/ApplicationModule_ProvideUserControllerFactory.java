/*
 * Hands out the UserController from ApplicationModule.provideUserController to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.UserController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUserControllerFactory implements Factory<UserController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUserControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserController get() {
    // Each get calls the module again with no caching here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUserControllerFactory(module);
  }
}
