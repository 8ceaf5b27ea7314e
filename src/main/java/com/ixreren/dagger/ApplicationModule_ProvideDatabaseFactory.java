/*
 * Builds a BriteDatabase by taking a SqlBrite from the injected provider and passing it to
 * ApplicationModule.provideDatabase, repeating both calls on each get.
 */
package com.ixreren.dagger;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseFactory implements Factory<BriteDatabase> {
  private final ApplicationModule module;

  /**
   * Read only inside get, never when the factory is built.
   */
  private final Provider<SqlBrite> sqlBriteProvider;

  public ApplicationModule_ProvideDatabaseFactory(ApplicationModule module, Provider<SqlBrite> sqlBriteProvider) {
    this.module = module;
    this.sqlBriteProvider = sqlBriteProvider;
  }

  @Override
  public BriteDatabase get() {
    // The provider is called first, then the module; a null database ends in NullPointerException
    // with the message below instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideDatabase(sqlBriteProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BriteDatabase> create(ApplicationModule module, Provider<SqlBrite> sqlBriteProvider) {
    return new ApplicationModule_ProvideDatabaseFactory(module, sqlBriteProvider);
  }
}
