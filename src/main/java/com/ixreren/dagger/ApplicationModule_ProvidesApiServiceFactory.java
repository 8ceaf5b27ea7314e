/*
 * Hands out the SimfyApi from ApplicationModule.providesApiService to code that asks a Factory for
 * one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApiServiceFactory implements Factory<SimfyApi> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApiServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SimfyApi get() {
    // Each get calls the module again with no caching; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimfyApi> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApiServiceFactory(module);
  }
}
