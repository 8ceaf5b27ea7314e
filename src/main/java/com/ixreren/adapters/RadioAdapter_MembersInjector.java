/*
 * Sets RadioAdapter's analyticsController field from the provider given at construction. Every
 * injectMembers call asks the provider again, and a null adapter throws NullPointerException
 * before the provider is touched.
 */
package com.ixreren.adapters;

import com.ixreren.controllers.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RadioAdapter_MembersInjector implements MembersInjector<RadioAdapter> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  public RadioAdapter_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {  
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<RadioAdapter> create(Provider<AnalyticsController> analyticsControllerProvider) {  
      return new RadioAdapter_MembersInjector(analyticsControllerProvider);
  }

  @Override
  public void injectMembers(RadioAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
