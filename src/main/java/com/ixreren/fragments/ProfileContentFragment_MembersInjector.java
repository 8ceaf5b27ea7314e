/*
 * Copies eight dependencies from their providers into the fields of a ProfileContentFragment. The
 * providers are captured once, through the constructor or the static create factory. Each
 * injectMembers call then asks every provider for a value and assigns it straight to the matching
 * field. Nothing is cached here, so whether two injections share an object depends on how each
 * provider is scoped.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProfileContentFragment_MembersInjector implements MembersInjector<ProfileContentFragment> {
  /**
   * One provider per injected field. All are final and set once by the constructor, and get() is
   * only called when a fragment is injected.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  public ProfileContentFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider) {
    this.contextProvider = contextProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.userControllerProvider = userControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.constantsApiProvider = constantsApiProvider;
  }

  /**
   * Static factory that does no more than the constructor. It returns the interface type, so
   * callers depend only on MembersInjector.
   */
  public static MembersInjector<ProfileContentFragment> create(
      Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<UserController> userControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ConstantsApi> constantsApiProvider) {
    return new ProfileContentFragment_MembersInjector(contextProvider,
        simfyApiProvider,
        userControllerProvider,
        entityControllerProvider,
        imageControllerProvider,
        preferencesProvider,
        eventBusProvider,
        constantsApiProvider);
  }

  @Override
  public void injectMembers(ProfileContentFragment instance) {
    // Fails fast on a null fragment before any provider is asked for a value, so no provider runs
    // for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order, with one get() per field. If a provider throws, the
    // fields assigned before it keep their new values and the rest keep their old ones.
    instance.context = contextProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.userController = userControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.constantsApi = constantsApiProvider.get();
  }
}
