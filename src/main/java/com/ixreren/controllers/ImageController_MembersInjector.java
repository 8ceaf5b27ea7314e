/*
 * Dagger members injector that sets an ImageController's constantsApi field from the provider it
 * holds, and rejects a null target with a NullPointerException.
 */
package com.ixreren.controllers;

import com.ixreren.constants.ConstantsApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageController_MembersInjector implements MembersInjector<ImageController> {
  private final Provider<ConstantsApi> constantsApiProvider;

  public ImageController_MembersInjector(Provider<ConstantsApi> constantsApiProvider) {
    this.constantsApiProvider = constantsApiProvider;
  }

  public static MembersInjector<ImageController> create(Provider<ConstantsApi> constantsApiProvider) {
      return new ImageController_MembersInjector(constantsApiProvider);
  }

  @Override
  public void injectMembers(ImageController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is reassigned on every injectMembers call with whatever the provider returns at
    // that time.
    instance.constantsApi = constantsApiProvider.get();
  }
}
