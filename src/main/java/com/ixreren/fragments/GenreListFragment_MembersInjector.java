/*
 * Sets the four injected fields of a GenreListFragment (context, simfyApi, userController,
 * constantsApi), using one Provider for each, all passed in at construction.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreListFragment_MembersInjector implements MembersInjector<GenreListFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public GenreListFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider) {  
    this.contextProvider = contextProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.userControllerProvider = userControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
  }

  /**
   * Does the same as the constructor; the arguments must be given in the same order.
   */
  public static MembersInjector<GenreListFragment> create(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider) {  
      return new GenreListFragment_MembersInjector(contextProvider, simfyApiProvider, userControllerProvider, constantsApiProvider);
  }

  @Override
  public void injectMembers(GenreListFragment instance) {  
    // A null fragment is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes the result of a fresh get() call, so the binding's scope decides whether
    // the objects are shared.
    instance.context = contextProvider.get();  
    instance.simfyApi = simfyApiProvider.get();  
    instance.userController = userControllerProvider.get();  
    instance.constantsApi = constantsApiProvider.get();  
  }
}
