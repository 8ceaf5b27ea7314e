/*
 * Fills the dependency fields of a SimfyMusicService with objects taken from twenty-two
 * javax.inject providers. The providers are handed in once, through create or the constructor, and
 * kept in final fields, so one injector can serve many service instances. injectMembers is then
 * called with a service that already exists. It rejects null, and for each field it calls that
 * field's provider's get and writes the result straight into the service. Because another class
 * writes these fields directly, the service must keep them visible within the com.ixreren.services
 * package.
 */
package com.ixreren.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.controllers.MediaPlayerController2;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.util.videocache.HttpProxyCacheServer;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Dagger's MembersInjector contract for SimfyMusicService. Its only state is the set of
 * providers, and they never change after construction.
 */
public final class SimfyMusicService_MembersInjector implements MembersInjector<SimfyMusicService> {
  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<MediaPlayerController2> mediaPlayerController2Provider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Two providers share the HttpProxyCacheServer type, so only their position in the argument
   * lists tells the external one from the internal one.
   */
  private final Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider;

  private final Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<CachingController> cachingControllerProvider;

  private final Provider<PlayReportingController> playReportingControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  /**
   * Only stores the providers and calls no get here, so nothing is built until injectMembers runs;
   * a null provider would surface only then, as a NullPointerException.
   */
  public SimfyMusicService_MembersInjector(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<MediaPlayerController2> mediaPlayerController2Provider,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    // Each assignment pairs a parameter with the field of the same name. The two cache server
    // parameters have the same type, so swapping them at a call site still compiles but wires the
    // external and internal caches backwards.
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.mediaPlayerController2Provider = mediaPlayerController2Provider;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.httpProxyCacheServerExternalProvider = httpProxyCacheServerExternalProvider;
    this.httpProxyCacheServerInternalProvider = httpProxyCacheServerInternalProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.cachingControllerProvider = cachingControllerProvider;
    this.playReportingControllerProvider = playReportingControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
  }

  /**
   * Static factory that forwards its twenty-two arguments, in the same order, to the constructor
   * and returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<SimfyMusicService> create(
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<MediaPlayerController2> mediaPlayerController2Provider,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    // Argument order here must match the constructor exactly, because the two cache server
    // providers cannot be told apart by type.
    return new SimfyMusicService_MembersInjector(
        playerQueueControllerProvider,
        mediaPlayerControllerProvider,
        mediaPlayerController2Provider,
        contextProvider,
        eventBusProvider,
        storageControllerProvider,
        downloadsControllerProvider,
        simfyApiProvider,
        entityControllerProvider,
        sharedPreferencesProvider,
        httpProxyCacheServerExternalProvider,
        httpProxyCacheServerInternalProvider,
        sessionControllerProvider,
        userControllerProvider,
        constantsApiProvider,
        briteDatabaseProvider,
        apiUrlGeneratorProvider,
        cachingControllerProvider,
        playReportingControllerProvider,
        imageControllerProvider,
        analyticsControllerProvider,
        prepaidTimeTrackerProvider);
  }

  /**
   * Runs once per service instance after the instance is created. Calling it again on the same
   * instance asks every provider for a value again and overwrites the earlier fields.
   */
  @Override
  public void injectMembers(SimfyMusicService instance) {
    // Fails fast with a descriptive NullPointerException before any provider is asked for a value,
    // so a null call makes no get calls at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the declaration order of the providers. Whether each get hands back a
    // fresh object or a shared one is decided by the provider, not here.
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.mediaPlayerController = mediaPlayerControllerProvider.get();
    instance.mediaPlayerController2 = mediaPlayerController2Provider.get();
    // Context arrives as an ordinary field, so the service can use it only after this method
    // returns, not inside its own constructor.
    instance.context = contextProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.storageController = storageControllerProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    // External and then internal cache servers are fetched from separate providers, so the two
    // fields may hold different servers even though they share a type.
    instance.httpProxyCacheServerExternal = httpProxyCacheServerExternalProvider.get();
    instance.httpProxyCacheServerInternal = httpProxyCacheServerInternalProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.cachingController = cachingControllerProvider.get();
    instance.playReportingController = playReportingControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    // If any get throws, the fields assigned above keep their new values, while this one and any
    // later ones keep whatever they held, leaving the service partly injected.
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
  }
}
