/*
 * Hands out the SearchController from ApplicationModule.provideSearchController to code that asks
 * a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.SearchController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSearchControllerFactory implements Factory<SearchController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSearchControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SearchController get() {
    // Each get calls the module afresh, so whether instances are shared is the module's choice;
    // null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSearchController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSearchControllerFactory(module);
  }
}
