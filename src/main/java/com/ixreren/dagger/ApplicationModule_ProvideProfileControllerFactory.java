/*
 * Hands out the ProfileController from ApplicationModule.provideProfileController to code that
 * asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.ProfileController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideProfileControllerFactory implements Factory<ProfileController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideProfileControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ProfileController get() {
    // Each get calls the module afresh, so whether instances are shared is the module's choice;
    // null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideProfileController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideProfileControllerFactory(module);
  }
}
