/*
 * Hands out the PlayReportingController that ApplicationModule.providePlayReportingController
 * returns, calling the module on every get and rejecting null.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.PlayReportingController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayReportingControllerFactory implements Factory<PlayReportingController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayReportingControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayReportingController get() {
    // checkNotNull returns the module's value unchanged, or throws NullPointerException with the
    // message below when it is null.
    return Preconditions.checkNotNull(
        module.providePlayReportingController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new factory over the given module.
   */
  public static Factory<PlayReportingController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayReportingControllerFactory(module);
  }
}
