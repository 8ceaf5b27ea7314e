/*
 * Fills the seven @Inject fields of GenreContentFragment from Dagger providers. The constructor,
 * or the static create factory that wraps it, keeps one Provider per dependency. injectMembers
 * then calls get() on each provider and writes the result straight into the fragment's
 * package-private fields, which is why this class lives in the fragment's package.
 */
package com.ixreren.fragments;

import android.content.Context;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class GenreContentFragment_MembersInjector implements MembersInjector<GenreContentFragment> {
  /**
   * One provider per injected field, in the same order as the assignments in injectMembers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  public GenreContentFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider) {  
    this.contextProvider = contextProvider;  
    this.simfyApiProvider = simfyApiProvider;  
    this.imageControllerProvider = imageControllerProvider;  
    this.userControllerProvider = userControllerProvider;  
    this.constantsApiProvider = constantsApiProvider;  
    this.entityControllerProvider = entityControllerProvider;  
    this.eventBusProvider = eventBusProvider;  
  }

  public static MembersInjector<GenreContentFragment> create(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider) {  
      return new GenreContentFragment_MembersInjector(contextProvider, simfyApiProvider, imageControllerProvider, userControllerProvider, constantsApiProvider, entityControllerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(GenreContentFragment instance) {  
    // A null fragment is rejected with a clear message before any provider is asked for a value.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Each field gets whatever its provider returns on this call; whether that is a shared
    // instance or a new one depends on how the provider is bound.
    instance.context = contextProvider.get();    
    instance.simfyApi = simfyApiProvider.get();    
    instance.imageController = imageControllerProvider.get();    
    instance.userController = userControllerProvider.get();    
    instance.constantsApi = constantsApiProvider.get();    
    instance.entityController = entityControllerProvider.get();    
    instance.eventBus = eventBusProvider.get();  
  }
}
