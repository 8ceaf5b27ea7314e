/*
 * Fills the three injected fields of a BootCompletedReceiver, taking one value from each Provider
 * on every injectMembers call. The static create method only wraps the providers in a new
 * injector. A null receiver is rejected with NullPointerException before any field is touched.
 */
package com.ixreren.activeUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootCompletedReceiver_MembersInjector
    implements MembersInjector<BootCompletedReceiver> {
  private final Provider<Context> mainContextProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<BriteDatabase> briteDatabaseProvider;

  public BootCompletedReceiver_MembersInjector(
      Provider<Context> mainContextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    this.mainContextProvider = mainContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
  }

  public static MembersInjector<BootCompletedReceiver> create(
      Provider<Context> mainContextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    return new BootCompletedReceiver_MembersInjector(
        mainContextProvider, preferencesProvider, briteDatabaseProvider);
  }

  @Override
  public void injectMembers(BootCompletedReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each get returns a shared or a new object depends on how the provider is bound, not
    // on this class.
    instance.mainContext = mainContextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
  }
}
