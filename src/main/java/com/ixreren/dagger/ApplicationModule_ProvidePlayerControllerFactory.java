/*
 * Hands out the PlayerController that ApplicationModule.providePlayerController returns, asking
 * the module again on every get.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.PlayerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayerControllerFactory implements Factory<PlayerController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayerControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayerController get() {
    // A null from the module throws NullPointerException with the message below, so get never
    // returns null.
    return Preconditions.checkNotNull(
        module.providePlayerController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerController> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayerControllerFactory(module);
  }
}
