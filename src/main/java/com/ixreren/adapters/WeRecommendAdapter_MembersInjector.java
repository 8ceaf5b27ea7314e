/*
 * Fills the four injectable fields of a WeRecommendAdapter from providers handed in at
 * construction. The static create method is a factory equivalent to the constructor. injectMembers
 * is then called with an already built adapter, and it asks every provider for a value on each
 * call. Whether the adapter shares controller instances with other objects therefore depends on
 * how each provider is scoped, not on this class.
 */
package com.ixreren.adapters;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeRecommendAdapter_MembersInjector implements MembersInjector<WeRecommendAdapter> {
  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  public WeRecommendAdapter_MembersInjector(
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.userControllerProvider = userControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<WeRecommendAdapter> create(
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new WeRecommendAdapter_MembersInjector(
        userControllerProvider,
        constantsApiProvider,
        imageControllerProvider,
        analyticsControllerProvider);
  }

  /**
   * A null adapter is rejected before any field is written, so the error names the cause instead
   * of failing on the first assignment. The direct writes need the adapter's fields to be
   * non-private and visible from this package.
   */
  @Override
  public void injectMembers(WeRecommendAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userController = userControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
