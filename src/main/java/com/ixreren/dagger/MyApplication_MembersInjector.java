/*
 * Dagger members injector for MyApplication. injectMembers rejects a null instance with
 * NullPointerException, then takes a SharedPreferences from the provider on each call. It writes
 * that value straight into the package-private preferences field, which works because this class
 * is in the same package.
 */
package com.ixreren.dagger;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<SharedPreferences> preferencesProvider;

  public MyApplication_MembersInjector(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<SharedPreferences> preferencesProvider) {
    return new MyApplication_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
