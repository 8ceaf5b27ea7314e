/*
 * Supplies the EntityController from ApplicationModule.provideEntityController, with a fresh
 * module call on each get and no stored instance.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.EntityController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEntityControllerFactory implements Factory<EntityController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEntityControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EntityController get() {
    // If the module returns null, NullPointerException with the message below is thrown instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideEntityController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EntityController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEntityControllerFactory(module);
  }
}
