/*
 * Hands out the EventBus that ApplicationModule.provideEventBus returns, calling the module on
 * every get.
 */
package com.ixreren.dagger;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // Null from the module throws NullPointerException with the message below, so callers never
    // receive a null bus.
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }
}
