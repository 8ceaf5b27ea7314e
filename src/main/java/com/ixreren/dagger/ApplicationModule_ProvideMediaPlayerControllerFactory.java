/*
 * Supplies a MediaPlayerController from ApplicationModule.provideMediaPlayerController, a separate
 * module method from the one behind MediaPlayerController2, called anew on each get.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.MediaPlayerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMediaPlayerControllerFactory implements Factory<MediaPlayerController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMediaPlayerControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MediaPlayerController get() {
    // A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMediaPlayerController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaPlayerController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMediaPlayerControllerFactory(module);
  }
}
