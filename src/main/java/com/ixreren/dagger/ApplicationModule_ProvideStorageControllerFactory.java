/*
 * Hands out the StorageController from ApplicationModule.provideStorageController to code that
 * asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.db.StorageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStorageControllerFactory implements Factory<StorageController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStorageControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StorageController get() {
    // Each get calls the module again with no caching here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStorageController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StorageController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStorageControllerFactory(module);
  }
}
