/*
 * Fills the sixteen dependency fields of a SimfyTrackCacheService from javax.inject providers,
 * following the same pattern as the music service injector. Its set is smaller: it adds an
 * AlertsController and leaves out the media player, database, reporting, image, analytics and
 * prepaid time pieces. Providers are supplied once through create or the constructor and held in
 * final fields. injectMembers then takes a built service, rejects null, and writes each provider's
 * get result straight into the service's package-visible fields.
 */
package com.ixreren.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.util.videocache.HttpProxyCacheServer;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only the providers, fixed at construction, so one injector can be reused across service
 * instances.
 */
public final class SimfyTrackCacheService_MembersInjector implements MembersInjector<SimfyTrackCacheService> {
  private final Provider<EntityController> entityControllerProvider;

  /**
   * This provider and the next share the HttpProxyCacheServer type and are told apart only by
   * their position in the argument lists.
   */
  private final Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider;

  private final Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<UserController> userControllerProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<CachingController> cachingControllerProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  /**
   * Stores the providers without calling get, so building the injector creates no dependencies; a
   * null provider would fail only later, inside injectMembers.
   */
  public SimfyTrackCacheService_MembersInjector(
      Provider<EntityController> entityControllerProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider) {
    // Parameter order here differs from the music service injector, so code that wires both must
    // follow each constructor's own order rather than reuse one list.
    this.entityControllerProvider = entityControllerProvider;
    this.httpProxyCacheServerExternalProvider = httpProxyCacheServerExternalProvider;
    this.httpProxyCacheServerInternalProvider = httpProxyCacheServerInternalProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.userControllerProvider = userControllerProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.cachingControllerProvider = cachingControllerProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
  }

  /**
   * Static factory that passes all sixteen providers unchanged and in order to the constructor,
   * returning the result typed as the MembersInjector interface.
   */
  public static MembersInjector<SimfyTrackCacheService> create(
      Provider<EntityController> entityControllerProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerExternalProvider,
      Provider<HttpProxyCacheServer> httpProxyCacheServerInternalProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<UserController> userControllerProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<CachingController> cachingControllerProvider,
      Provider<DownloadsController> downloadsControllerProvider) {
    return new SimfyTrackCacheService_MembersInjector(
        entityControllerProvider,
        httpProxyCacheServerExternalProvider,
        httpProxyCacheServerInternalProvider,
        simfyApiProvider,
        apiUrlGeneratorProvider,
        eventBusProvider,
        contextProvider,
        sessionControllerProvider,
        userControllerProvider,
        playerQueueControllerProvider,
        constantsApiProvider,
        sharedPreferencesProvider,
        storageControllerProvider,
        alertsControllerProvider,
        cachingControllerProvider,
        downloadsControllerProvider);
  }

  /**
   * Expected to run once per service after the service is created. A second call pulls from every
   * provider again and replaces the fields.
   */
  @Override
  public void injectMembers(SimfyTrackCacheService instance) {
    // Rejects a null service before touching any provider, so no get call is spent on a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments follow the provider declaration order, and each get decides on its own whether
    // it returns a new or a shared object.
    instance.entityController = entityControllerProvider.get();
    instance.httpProxyCacheServerExternal = httpProxyCacheServerExternalProvider.get();
    instance.httpProxyCacheServerInternal = httpProxyCacheServerInternalProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.context = contextProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.userController = userControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.storageController = storageControllerProvider.get();
    // AlertsController is the one dependency this service takes that the music service injector
    // does not supply.
    instance.alertsController = alertsControllerProvider.get();
    instance.cachingController = cachingControllerProvider.get();
    // A throw from any get leaves the earlier fields set and this one and any later ones
    // unchanged, so the service would be only partly wired.
    instance.downloadsController = downloadsControllerProvider.get();
  }
}
