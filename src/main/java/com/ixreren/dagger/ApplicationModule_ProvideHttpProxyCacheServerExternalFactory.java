/*
 * Supplies an HttpProxyCacheServer from ApplicationModule.provideHttpProxyCacheServerExternal; it
 * differs from the Internal factory only in that module method, and calls it on each get.
 */
package com.ixreren.dagger;

import com.ixreren.util.videocache.HttpProxyCacheServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHttpProxyCacheServerExternalFactory implements Factory<HttpProxyCacheServer> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHttpProxyCacheServerExternalFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public HttpProxyCacheServer get() {
    // A null server from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideHttpProxyCacheServerExternal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds a new factory over the given module.
   */
  public static Factory<HttpProxyCacheServer> create(ApplicationModule module) {
    return new ApplicationModule_ProvideHttpProxyCacheServerExternalFactory(module);
  }
}
