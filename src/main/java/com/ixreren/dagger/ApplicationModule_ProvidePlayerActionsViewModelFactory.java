/*
 * Supplies the PlayerActionsViewModel from ApplicationModule.providePlayerActionsViewModel, with a
 * fresh module call on each get and no stored instance.
 */
package com.ixreren.dagger;

import com.ixreren.viewmodels.PlayerActionsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePlayerActionsViewModelFactory implements Factory<PlayerActionsViewModel> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePlayerActionsViewModelFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PlayerActionsViewModel get() {
    // If the module returns null, NullPointerException with the message below is thrown instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(
        module.providePlayerActionsViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayerActionsViewModel> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePlayerActionsViewModelFactory(module);
  }
}
