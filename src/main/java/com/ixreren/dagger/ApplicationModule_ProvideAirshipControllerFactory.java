/*
 * Dagger factory that supplies AirshipController objects through
 * ApplicationModule.provideAirshipController.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.AirshipController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAirshipControllerFactory implements Factory<AirshipController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAirshipControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AirshipController get() {
    // Each get() calls the module again, so every caller gets a new AirshipController. A null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAirshipController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AirshipController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAirshipControllerFactory(module);
  }
}
