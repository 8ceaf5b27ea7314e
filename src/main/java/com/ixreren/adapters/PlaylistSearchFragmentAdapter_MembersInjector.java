/*
 * Sets PlaylistSearchFragmentAdapter's analyticsController field from the provider given at
 * construction. Each injectMembers call asks the provider again, and a null adapter is rejected
 * with NullPointerException before the provider is used.
 */
package com.ixreren.adapters;

import com.ixreren.controllers.AnalyticsController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistSearchFragmentAdapter_MembersInjector implements MembersInjector<PlaylistSearchFragmentAdapter> {
  private final Provider<AnalyticsController> analyticsControllerProvider;

  public PlaylistSearchFragmentAdapter_MembersInjector(Provider<AnalyticsController> analyticsControllerProvider) {  
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Static factory that does the same as the constructor with the same provider.
   */
  public static MembersInjector<PlaylistSearchFragmentAdapter> create(Provider<AnalyticsController> analyticsControllerProvider) {  
      return new PlaylistSearchFragmentAdapter_MembersInjector(analyticsControllerProvider);
  }

  @Override
  public void injectMembers(PlaylistSearchFragmentAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
