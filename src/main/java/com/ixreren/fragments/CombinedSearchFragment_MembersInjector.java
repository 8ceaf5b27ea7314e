/*
 * Dagger members injector for CombinedSearchFragment. It keeps one Provider per injected
 * dependency, and each injectMembers call pulls a value from every provider and writes it straight
 * into the fragment's fields. The constructor and the static create factory take the same 23
 * providers in the same order, and each parameter is matched to its field by position. Nothing is
 * fetched at construction. Values are fetched only during each injectMembers call, so a call may
 * see new or reused objects, depending on how each provider is scoped.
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
import com.ixreren.controllers.SearchController;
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

/**
 * It is final and only implements MembersInjector, so callers use it through that interface. It
 * writes the fragment's fields directly, so those fields must be non-private and visible from this
 * package.
 */
public final class CombinedSearchFragment_MembersInjector implements MembersInjector<CombinedSearchFragment> {
  /**
   * The providers themselves are held, not their values. Each get() happens later inside
   * injectMembers, so this object can be built before any dependency exists.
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

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<PlaylistController> playlistControllerProvider;

  private final Provider<ProfileController> profileControllerProvider;

  private final Provider<PlayerController> playerControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  private final Provider<SearchController> searchControllerProvider;

  /**
   * Stores each provider in the field of the same name without checking it, so a null provider
   * only fails later, when injectMembers calls get() on it.
   */
  public CombinedSearchFragment_MembersInjector(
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
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<SearchController> searchControllerProvider) {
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
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
    this.searchControllerProvider = searchControllerProvider;
  }

  /**
   * Static factory that forwards its 23 arguments unchanged and in the same order to the
   * constructor. It adds no caching, so each call yields a new injector.
   */
  public static MembersInjector<CombinedSearchFragment> create(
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
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<SearchController> searchControllerProvider) {
    return new CombinedSearchFragment_MembersInjector(contextProvider, entityControllerProvider, analyticsControllerProvider, simfyApiProvider, sharedPreferencesProvider, viewControllerProvider, constantsApiProvider, tickerControllerProvider, userControllerProvider, eventBusProvider, downloadsControllerProvider, likingsControllerProvider, apiUrlGeneratorProvider, sessionControllerProvider, playerQueueControllerProvider, briteDatabaseProvider, playlistControllerProvider, profileControllerProvider, playerControllerProvider, imageControllerProvider, alertsControllerProvider, deviceManagementControllerProvider, searchControllerProvider);
  }

  /**
   * Works on a fragment that is already constructed and does not create one. Calling it again
   * overwrites every field with new get() results.
   */
  @Override
  public void injectMembers(CombinedSearchFragment instance) {
    // A null fragment is rejected before any provider is touched, so a failed call runs no get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in a fixed order, with one get() per assignment. If a provider throws, the
    // fields before it keep their new values and the fields after it stay unset.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    ((SimfyFragment) instance).sharedPreferences = sharedPreferencesProvider.get();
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
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    // sharedPreferences is written twice. The earlier assignment casts to SimfyFragment, so it
    // lands on the field as SimfyFragment declares it, while this one resolves the name from
    // CombinedSearchFragment. If that class declares its own sharedPreferences, these are two
    // separate fields and both end up set. Each assignment calls get() separately, so whether they
    // hold the same object depends on the provider.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.searchController = searchControllerProvider.get();
  }
}
