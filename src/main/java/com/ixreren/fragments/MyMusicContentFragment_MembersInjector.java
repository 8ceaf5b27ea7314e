/*
 * Fills the nine @Inject fields of a MyMusicContentFragment from Dagger providers. create and the
 * constructor only store the providers, in the same order; values are fetched only when
 * injectMembers runs. Each call pulls one value from every provider, so repeated injection
 * replaces all nine fields.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MyMusicContentFragment_MembersInjector implements MembersInjector<MyMusicContentFragment> {
  /**
   * Each field type appears once among the providers, so type checking catches arguments passed in
   * the wrong order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * No provider is called here; dependencies are created only during injectMembers.
   */
  public MyMusicContentFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider, Provider<ImageController> imageControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  public static MembersInjector<MyMusicContentFragment> create(Provider<Context> contextProvider,
      Provider<SimfyApi> simfyApiProvider, Provider<ImageController> imageControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new MyMusicContentFragment_MembersInjector(contextProvider, simfyApiProvider, imageControllerProvider, entityControllerProvider, eventBusProvider, sharedPreferencesProvider, downloadsControllerProvider, userControllerProvider, analyticsControllerProvider);
  }

  /**
   * Throws on a null fragment before any provider is touched, then assigns the fields in order; if
   * one get() throws, earlier fields stay assigned and later ones keep their previous values.
   */
  @Override
  public void injectMembers(MyMusicContentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
