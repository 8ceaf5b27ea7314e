/*
 * Hands out the ViewController from ApplicationModule.provideViewController to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.ViewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideViewControllerFactory implements Factory<ViewController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideViewControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ViewController get() {
    // Each get calls the module again with no caching here; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideViewController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ViewController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideViewControllerFactory(module);
  }
}
