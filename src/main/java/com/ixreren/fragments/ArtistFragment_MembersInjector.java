/*
 * Copies dependencies into an ArtistFragment's fields from 22 javax.inject providers. The
 * providers arrive once, through create or the constructor, and are kept in final fields. Each
 * injectMembers call then asks every provider for a value with get and assigns it straight to the
 * fragment field of the same name, so those fragment fields must be reachable from this package.
 * Nothing is cached here, so whether get hands back a shared object or a fresh one is decided by
 * each provider.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.viewmodels.LikingsController;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ArtistFragment_MembersInjector
    implements MembersInjector<ArtistFragment> {
  /**
   * There is one final provider per injected fragment field. They are listed in the same order as
   * the constructor parameters and the assignments in injectMembers, and keeping the three lists
   * aligned makes a missing dependency easy to spot when one is added or removed.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<TickerController> tickerControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  private final Provider<LikingsController> likingsControllerProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  /**
   * Like every provider here, this one is only read after construction and never replaced, so
   * changing where briteDatabase comes from means building a new injector.
   */
  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<PlaylistController> playlistControllerProvider;

  private final Provider<ProfileController> profileControllerProvider;

  private final Provider<PlayerController> playerControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  /**
   * This is the last provider. Adding a dependency needs a field, a constructor parameter, a
   * create parameter and a line in injectMembers, and create must pass the new argument in the
   * matching position.
   */
  private final Provider<DeviceManagementController>
      deviceManagementControllerProvider;

  /**
   * Each parameter has its own Provider type, so passing two providers in swapped positions fails
   * to compile instead of wiring the wrong object into a field.
   */
  public ArtistFragment_MembersInjector(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    // Providers are stored without a null check. A null one is only noticed when injectMembers
    // calls get on it and a NullPointerException is thrown.
    this.contextProvider = contextProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.viewControllerProvider = viewControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.tickerControllerProvider = tickerControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.eventBusProvider = eventBusProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.likingsControllerProvider = likingsControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.playlistControllerProvider = playlistControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    // This wrapped assignment is the last one; once it runs, the injector holds every source and
    // is ready for injectMembers.
    this.deviceManagementControllerProvider =
        deviceManagementControllerProvider;
  }

  /**
   * Static factory that forwards all 22 providers, unchanged and in order, to the constructor and
   * returns the result as MembersInjector<ArtistFragment>, so callers need only that interface.
   */
  public static MembersInjector<ArtistFragment> create(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider) {
    // The argument order here must mirror the constructor's. Because every type is distinct, the
    // compiler rejects a mismatch.
    return new ArtistFragment_MembersInjector(
        contextProvider,
        entityControllerProvider,
        analyticsControllerProvider,
        simfyApiProvider,
        sharedPreferencesProvider,
        viewControllerProvider,
        constantsApiProvider,
        tickerControllerProvider,
        userControllerProvider,
        eventBusProvider,
        downloadsControllerProvider,
        likingsControllerProvider,
        apiUrlGeneratorProvider,
        sessionControllerProvider,
        playerQueueControllerProvider,
        briteDatabaseProvider,
        playlistControllerProvider,
        profileControllerProvider,
        playerControllerProvider,
        imageControllerProvider,
        alertsControllerProvider,
        deviceManagementControllerProvider);
  }

  /**
   * Fills the fragment's 22 dependency fields with one provider call per field, from top to
   * bottom. Values are not checked, so a provider that returns null leaves that field null.
   */
  @Override
  public void injectMembers(ArtistFragment instance) {
    // A null fragment is rejected before any provider is called, so no provider does work for an
    // injection that cannot happen.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If any get throws, the fields assigned above it keep their new values and those below keep
    // whatever they held, leaving the fragment partly injected.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.likingsController = likingsControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    instance.profileController = profileControllerProvider.get();
    instance.playerController = playerControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    // Calling injectMembers again on the same fragment repeats every get and overwrites all 22
    // fields. Whether they receive the same objects as before depends on the providers.
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
