/*
 * Supplies the DownloadsController from ApplicationModule.provideDownloadsController; get asks the
 * module on every call and keeps no result between calls.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.DownloadsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDownloadsControllerFactory implements Factory<DownloadsController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDownloadsControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DownloadsController get() {
    // A null from the module is turned into a NullPointerException with the message below rather
    // than returned.
    return Preconditions.checkNotNull(
        module.provideDownloadsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadsController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDownloadsControllerFactory(module);
  }
}
