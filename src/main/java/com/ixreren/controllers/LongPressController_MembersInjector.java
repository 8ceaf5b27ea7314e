/*
 * Dagger members injector that fills the twelve @Inject fields of a LongPressController: the
 * context, an EventBus, a LikingsController from the viewmodels package and nine controllers from
 * this package. Providers are captured once, at construction, either directly or through create.
 * injectMembers reads each of them on every call and assigns the results to the target's fields in
 * declaration order.
 */
package com.ixreren.controllers;

import android.content.Context;

import com.ixreren.viewmodels.LikingsController;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Dagger's MembersInjector, so a component can fill a LongPressController that it did
 * not construct.
 */
public final class LongPressController_MembersInjector implements MembersInjector<LongPressController> {
  private final Provider<Context> contextProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  /**
   * EventBus comes from the greenrobot EventBus library rather than from this app's controllers.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<PlaylistController> playlistControllerProvider;

  /**
   * LikingsController is imported from com.ixreren.viewmodels, not from this package.
   */
  private final Provider<LikingsController> likingsControllerProvider;

  private final Provider<CachingController> cachingControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<TickerController> tickerControllerProvider;

  /**
   * Only stores the twelve providers; nothing is resolved until injectMembers runs, so
   * construction has no effect on the providers.
   */
  public LongPressController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<TickerController> tickerControllerProvider) {
    this.contextProvider = contextProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.playlistControllerProvider = playlistControllerProvider;
    this.likingsControllerProvider = likingsControllerProvider;
    this.cachingControllerProvider = cachingControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.tickerControllerProvider = tickerControllerProvider;
  }

  /**
   * Static factory that forwards its twelve providers to the constructor in the same order.
   */
  public static MembersInjector<LongPressController> create(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<TickerController> tickerControllerProvider) {
      return new LongPressController_MembersInjector(contextProvider, entityControllerProvider, sessionControllerProvider, userControllerProvider, imageControllerProvider, downloadsControllerProvider, eventBusProvider, playlistControllerProvider, likingsControllerProvider, cachingControllerProvider, analyticsControllerProvider, tickerControllerProvider);
  }

  @Override
  public void injectMembers(LongPressController instance) {
    // A null instance throws NullPointerException before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may return a new or a shared object, depending on how the component binds that
    // type; the injector keeps none of the results.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    instance.likingsController = likingsControllerProvider.get();
    instance.cachingController = cachingControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    // The direct field writes require each of these fields to be visible within
    // com.ixreren.controllers, so they cannot be made private.
    instance.tickerController = tickerControllerProvider.get();
  }
}
