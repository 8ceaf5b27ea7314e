/*
 * Hands out the SessionController from ApplicationModule.provideSessionController to code that
 * asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.SessionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSessionControllerFactory implements Factory<SessionController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSessionControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SessionController get() {
    // Each get calls the module afresh, so whether instances are shared is the module's choice;
    // null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSessionController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSessionControllerFactory(module);
  }
}
