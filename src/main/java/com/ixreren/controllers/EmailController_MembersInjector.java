/*
 * Dagger members injector that sets the three @Inject fields of an EmailController from the
 * providers it was built with: context, then session controller, then user controller.
 */
package com.ixreren.controllers;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailController_MembersInjector implements MembersInjector<EmailController> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  public EmailController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider) {
    this.contextProvider = contextProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
  }

  /**
   * Static factory that passes its providers to the constructor in the same order.
   */
  public static MembersInjector<EmailController> create(
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider) {
      return new EmailController_MembersInjector(contextProvider, sessionControllerProvider, userControllerProvider);
  }

  @Override
  public void injectMembers(EmailController instance) {
    // A null target throws at once, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call reads the providers again, so whether instances are shared depends on how the
    // component scopes them.
    instance.context = contextProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
  }
}
