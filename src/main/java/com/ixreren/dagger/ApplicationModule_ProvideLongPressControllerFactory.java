/*
 * Supplies the LongPressController that ApplicationModule.provideLongPressController returns, with
 * a new module call on every get.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.LongPressController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLongPressControllerFactory implements Factory<LongPressController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLongPressControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LongPressController get() {
    // Null from the module throws NullPointerException with the message below instead of reaching
    // the caller.
    return Preconditions.checkNotNull(
        module.provideLongPressController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a new factory over the given module.
   */
  public static Factory<LongPressController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideLongPressControllerFactory(module);
  }
}
