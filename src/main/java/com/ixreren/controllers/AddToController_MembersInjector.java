/*
 * Dagger member injector that copies dependencies into the package-visible injected fields of an
 * AddToController, one provider per field. The constructor and create only store the four
 * providers. injectMembers asks each provider for a value at injection time, so every injection
 * receives whatever the providers return at that moment.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToController_MembersInjector implements MembersInjector<AddToController> {
  private final Provider<Context> contextProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SessionController> sessionControllerProvider;

  public AddToController_MembersInjector(
      Provider<Context> contextProvider, 
      Provider<EntityController> entityControllerProvider, 
      Provider<SharedPreferences> sharedPreferencesProvider, 
      Provider<SessionController> sessionControllerProvider) {
    this.contextProvider = contextProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  /**
   * Static factory taking the same providers as the constructor.
   */
  public static MembersInjector<AddToController> create(
      Provider<Context> contextProvider, 
      Provider<EntityController> entityControllerProvider, 
      Provider<SharedPreferences> sharedPreferencesProvider, 
      Provider<SessionController> sessionControllerProvider) {
    return new AddToController_MembersInjector(
        contextProvider, entityControllerProvider, sharedPreferencesProvider, sessionControllerProvider);
  }

  @Override
  public void injectMembers(AddToController instance) {
    // Rejects a null target with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection, and the fields are assigned directly, which is
    // why they are not private in AddToController.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.sessionController = sessionControllerProvider.get();
  }
}
