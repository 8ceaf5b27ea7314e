/*
 * Dagger factory that supplies ConstantsApi objects through ApplicationModule.provideConstantsApi.
 */
package com.ixreren.dagger;

import com.ixreren.constants.ConstantsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideConstantsApiFactory implements Factory<ConstantsApi> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideConstantsApiFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ConstantsApi get() {
    // Each call returns a new ConstantsApi from the module. A null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideConstantsApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConstantsApi> create(ApplicationModule module) {
    return new ApplicationModule_ProvideConstantsApiFactory(module);
  }
}
