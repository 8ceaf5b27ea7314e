/*
 * Supplies a MediaPlayerController2 from ApplicationModule.provideMediaPlayerController2, calling
 * the module on each get; whichever implementation the module returns is passed through as is.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.MediaPlayerController2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMediaPlayerController2Factory implements Factory<MediaPlayerController2> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMediaPlayerController2Factory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MediaPlayerController2 get() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMediaPlayerController2(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaPlayerController2> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMediaPlayerController2Factory(module);
  }
}
