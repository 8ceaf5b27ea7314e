/*
 * Dagger factory that supplies ApiUrlGenerator objects through
 * ApplicationModule.provideApiUrlGenerator.
 */
package com.ixreren.dagger;

import com.ixreren.api.ApiUrlGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApiUrlGeneratorFactory implements Factory<ApiUrlGenerator> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApiUrlGeneratorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApiUrlGenerator get() {
    // Each call returns a new ApiUrlGenerator from the module. A null return throws
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideApiUrlGenerator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiUrlGenerator> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApiUrlGeneratorFactory(module);
  }
}
