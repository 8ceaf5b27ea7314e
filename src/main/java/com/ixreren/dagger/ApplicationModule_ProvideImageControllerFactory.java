/*
 * Hands out the ImageController from ApplicationModule.provideImageController, calling the module
 * on every get and keeping nothing between calls.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.ImageController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideImageControllerFactory implements Factory<ImageController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideImageControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ImageController get() {
    // A null result throws NullPointerException with the message below rather than being returned.
    return Preconditions.checkNotNull(
        module.provideImageController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideImageControllerFactory(module);
  }
}
