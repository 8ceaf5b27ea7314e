/*
 * Hands out the AnalyticsController from ApplicationModule.provideanalytics to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.AnalyticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideanalyticsFactory implements Factory<AnalyticsController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideanalyticsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsController get() {
    // Each get calls the module again with no caching here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideanalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideanalyticsFactory(module);
  }
}
