/*
 * Hands out the PlaylistController from ApplicationModule.providePlaylistController to code that
 * asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.PlaylistController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlaylistControllerFactory implements Factory<PlaylistController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlaylistControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlaylistController get() {
    // Each get calls the module afresh, so whether instances are shared is the module's choice;
    // null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePlaylistController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlaylistController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlaylistControllerFactory(module);
  }
}
