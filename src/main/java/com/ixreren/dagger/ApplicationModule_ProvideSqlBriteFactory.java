/*
 * Hands out the SqlBrite instance from ApplicationModule.provideSqlBrite to code that asks a
 * Factory for one; create wraps a module just as the constructor does.
 */
package com.ixreren.dagger;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSqlBriteFactory implements Factory<SqlBrite> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSqlBriteFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    // Each get calls the module again with no caching; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SqlBrite> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSqlBriteFactory(module);
  }
}
