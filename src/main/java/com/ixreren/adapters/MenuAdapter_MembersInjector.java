/*
 * Dagger member injector that fills ten fields of a MenuAdapter, from the context and shared
 * preferences to several controllers. It receives one Provider per field through the constructor
 * or create and resolves none of them until injectMembers runs. Each injectMembers call asks every
 * provider again, so whether the adapter gets shared or new objects depends on each provider's
 * scope, not on this class.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuAdapter_MembersInjector implements MembersInjector<MenuAdapter> {
  /**
   * Each provider is held unresolved; nothing is fetched at construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EmailController> emailControllerProvider;

  private final Provider<AirshipController> airshipControllerProvider;

  /**
   * All ten parameter types differ, so passing providers in the wrong order fails to compile
   * instead of wiring the wrong object.
   */
  public MenuAdapter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EmailController> emailControllerProvider,
      Provider<AirshipController> airshipControllerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.emailControllerProvider = emailControllerProvider;
    this.airshipControllerProvider = airshipControllerProvider;
  }

  /**
   * Static factory that passes the ten providers to the constructor unchanged and in the same
   * order.
   */
  public static MembersInjector<MenuAdapter> create(
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EmailController> emailControllerProvider,
      Provider<AirshipController> airshipControllerProvider) {
    return new MenuAdapter_MembersInjector(
        contextProvider,
        preferencesProvider,
        sessionControllerProvider,
        userControllerProvider,
        constantsApiProvider,
        imageControllerProvider,
        analyticsControllerProvider,
        entityControllerProvider,
        emailControllerProvider,
        airshipControllerProvider);
  }

  @Override
  public void injectMembers(MenuAdapter instance) {
    // Throws before any get() runs, so a null instance triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned straight from this class, so the MenuAdapter fields must be visible
    // within the package and cannot be private. If one get() throws, the fields assigned before it
    // stay set and the rest keep their old values.
    instance.context = contextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.emailController = emailControllerProvider.get();
    instance.airshipController = airshipControllerProvider.get();
  }
}
