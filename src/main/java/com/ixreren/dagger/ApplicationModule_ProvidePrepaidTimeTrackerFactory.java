/*
 * Hands out the PrepaidTimeTracker from ApplicationModule.providePrepaidTimeTracker to code that
 * asks a Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.ixreren.components.PrepaidTimeTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePrepaidTimeTrackerFactory implements Factory<PrepaidTimeTracker> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePrepaidTimeTrackerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PrepaidTimeTracker get() {
    // Each get calls the module afresh, so whether instances are shared is the module's choice;
    // null throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePrepaidTimeTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrepaidTimeTracker> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePrepaidTimeTrackerFactory(module);
  }
}
