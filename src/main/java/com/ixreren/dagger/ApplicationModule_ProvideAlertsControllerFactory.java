/*
 * Dagger factory that supplies AlertsController objects through
 * ApplicationModule.provideAlertsController.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.AlertsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAlertsControllerFactory implements Factory<AlertsController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAlertsControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AlertsController get() {
    // Every get() rebuilds the alerts controller and its collaborators, including a ViewController
    // and EntityController. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAlertsController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlertsController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAlertsControllerFactory(module);
  }
}
