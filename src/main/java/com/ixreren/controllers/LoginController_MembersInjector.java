/*
 * Dagger members injector that fills the eight @Inject fields of a LoginController from eight
 * providers held in final fields. It is built through the create factory or the constructor.
 * injectMembers then copies each provider's current value into the matching field of the target.
 */
package com.ixreren.controllers;

import android.content.Context;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.SimfyApi;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginController_MembersInjector implements MembersInjector<LoginController> {
  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<TickerController> tickerControllerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; no value is fetched until injectMembers runs.
   */
  public LoginController_MembersInjector(
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<Context> contextProvider) {
    this.constantsApiProvider = constantsApiProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.viewControllerProvider = viewControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory that forwards its eight providers to the constructor in the same order.
   */
  public static MembersInjector<LoginController> create(
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<Context> contextProvider) {
      return new LoginController_MembersInjector(constantsApiProvider, simfyApiProvider, entityControllerProvider, briteDatabaseProvider, viewControllerProvider, sessionControllerProvider, tickerControllerProvider, contextProvider);
  }

  @Override
  public void injectMembers(LoginController instance) {
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order with one provider get() each. LoginController's
    // callbacks read constantsApi, simfyApi, entityController and context when they fire, so these
    // must be in place by then.
    instance.constantsApi = constantsApiProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    // context is set last, and every field is overwritten if the same instance is injected again.
    instance.context = contextProvider.get();
  }
}
