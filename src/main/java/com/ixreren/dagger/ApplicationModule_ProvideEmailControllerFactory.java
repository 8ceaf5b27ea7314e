/*
 * Passes through the EmailController that ApplicationModule.provideEmailController gives, calling
 * the module on each get and rejecting null.
 */
package com.ixreren.dagger;

import com.ixreren.controllers.EmailController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEmailControllerFactory implements Factory<EmailController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEmailControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EmailController get() {
    // checkNotNull returns the module's value unchanged, or throws NullPointerException with the
    // message below when it is null.
    return Preconditions.checkNotNull(
        module.provideEmailController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmailController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEmailControllerFactory(module);
  }
}
