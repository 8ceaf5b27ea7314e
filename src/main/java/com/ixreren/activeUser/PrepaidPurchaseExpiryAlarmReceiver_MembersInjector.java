/*
 * Supplies a PrepaidPurchaseExpiryAlarmReceiver with its context, preferences and database by
 * reading one value from each Provider per injectMembers call. The static create method merely
 * wraps the three providers. A null receiver causes a NullPointerException and leaves no field
 * changed.
 */
package com.ixreren.activeUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepaidPurchaseExpiryAlarmReceiver_MembersInjector
    implements MembersInjector<PrepaidPurchaseExpiryAlarmReceiver> {
  private final Provider<Context> mainContextProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<BriteDatabase> briteDatabaseProvider;

  public PrepaidPurchaseExpiryAlarmReceiver_MembersInjector(
      Provider<Context> mainContextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    this.mainContextProvider = mainContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
  }

  public static MembersInjector<PrepaidPurchaseExpiryAlarmReceiver> create(
      Provider<Context> mainContextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<BriteDatabase> briteDatabaseProvider) {
    return new PrepaidPurchaseExpiryAlarmReceiver_MembersInjector(
        mainContextProvider, preferencesProvider, briteDatabaseProvider);
  }

  @Override
  public void injectMembers(PrepaidPurchaseExpiryAlarmReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-visible so that this injector in the same package can assign them
    // directly. Whether get returns a shared object depends on the provider's binding.
    instance.mainContext = mainContextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
  }
}
