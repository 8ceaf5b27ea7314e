/*
 * Supplies the DeviceManagementController that ApplicationModule.provideDeviceManagementController
 * returns, calling the module anew on each get and refusing a null result.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.DeviceManagementController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceManagementControllerFactory implements Factory<DeviceManagementController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeviceManagementControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DeviceManagementController get() {
    // A null from the module throws NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideDeviceManagementController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call returns a new factory over the given module.
   */
  public static Factory<DeviceManagementController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeviceManagementControllerFactory(module);
  }
}
