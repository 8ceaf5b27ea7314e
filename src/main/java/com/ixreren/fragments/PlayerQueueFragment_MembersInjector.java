/*
 * Fills the eight @Inject fields of PlayerQueueFragment from Providers given at construction.
 * create is a static factory that forwards the same providers to the constructor. injectMembers
 * then calls get on each provider once per call and assigns the result to the matching field. The
 * fields stay null until injectMembers has run on the instance. Whether a get returns a shared or
 * a new object depends on each provider.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.MediaPlayerController;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PlayerQueueFragment_MembersInjector implements MembersInjector<PlayerQueueFragment> {
  /**
   * One provider per injected field. Each is held for the injector's lifetime and used again on
   * every injectMembers call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  /**
   * Stores the providers unchanged; nothing is fetched from them until injectMembers is called.
   */
  public PlayerQueueFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
  }

  /**
   * Gives the same result as calling the constructor with these arguments in this order.
   */
  public static MembersInjector<PlayerQueueFragment> create(
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider) {
    return new PlayerQueueFragment_MembersInjector(
        contextProvider,
        eventBusProvider,
        imageControllerProvider,
        sharedPreferencesProvider,
        downloadsControllerProvider,
        playerQueueControllerProvider,
        mediaPlayerControllerProvider,
        analyticsControllerProvider);
  }

  @Override
  public void injectMembers(PlayerQueueFragment instance) {
    // A null instance fails at once with a NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order. Each injection calls get anew, so two fragments
    // receive whatever their providers hand out at that moment.
    instance.context = contextProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.mediaPlayerController = mediaPlayerControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
  }
}
