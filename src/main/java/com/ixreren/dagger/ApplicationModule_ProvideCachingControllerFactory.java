/*
 * Dagger factory that supplies CachingController objects through
 * ApplicationModule.provideCachingController.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.CachingController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCachingControllerFactory implements Factory<CachingController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCachingControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CachingController get() {
    // Each get() builds a whole new caching controller graph, including its StorageController and
    // EntityController. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideCachingController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CachingController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCachingControllerFactory(module);
  }
}
