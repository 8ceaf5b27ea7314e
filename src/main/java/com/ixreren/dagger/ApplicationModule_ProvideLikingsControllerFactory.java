/*
 * Supplies the LikingsController that ApplicationModule.provideLikingsController returns, asking
 * the module on each get and refusing null.
 */
package com.ixreren.dagger;

import com.ixreren.viewmodels.LikingsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLikingsControllerFactory implements Factory<LikingsController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLikingsControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LikingsController get() {
    // checkNotNull passes the module's value through, or throws NullPointerException with the
    // message below when it is null.
    return Preconditions.checkNotNull(
        module.provideLikingsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LikingsController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideLikingsControllerFactory(module);
  }
}
