/*
 * Fills the three @Inject fields of FillInProfileFieldsFragment from Dagger providers. The
 * constructor, or the static create factory that wraps it, stores one Provider per dependency.
 * injectMembers asks each provider for a value and writes it straight into the fragment's
 * package-private fields, which is why this class shares the fragment's package.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FillInProfileFieldsFragment_MembersInjector implements MembersInjector<FillInProfileFieldsFragment> {
  private final Provider<ViewController> viewControllerProvider;
  private final Provider<SimfyApi> simfyApiProvider;
  private final Provider<Context> contextProvider;

  public FillInProfileFieldsFragment_MembersInjector(Provider<ViewController> viewControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<Context> contextProvider) {  
    this.viewControllerProvider = viewControllerProvider;  
    this.simfyApiProvider = simfyApiProvider;  
    this.contextProvider = contextProvider;  
  }

  public static MembersInjector<FillInProfileFieldsFragment> create(Provider<ViewController> viewControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<Context> contextProvider) {  
      return new FillInProfileFieldsFragment_MembersInjector(viewControllerProvider, simfyApiProvider, contextProvider);
  }

  @Override
  public void injectMembers(FillInProfileFieldsFragment instance) {  
    // Fails fast on a null fragment with a clear message, rather than with a bare
    // NullPointerException at the first field write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    instance.viewController = viewControllerProvider.get();    
    instance.simfyApi = simfyApiProvider.get();    
    instance.context = contextProvider.get();  
  }
}
