/*
 * Fills a ChartsAndPopularFragment's dependency fields from 22 javax.inject providers, including
 * the userController that the fragment reads when building its options menu. The providers are
 * passed once to create, which forwards them to the constructor, and are kept in final fields.
 * injectMembers then calls get on each provider in turn and assigns the result directly to the
 * fragment field of the same name, which requires those fields to be reachable from this package.
 * No value is kept here between calls, so sharing or recreating objects is up to each provider.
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

public final class ChartsAndPopularFragment_MembersInjector
    implements MembersInjector<ChartsAndPopularFragment> {
  /**
   * Providers are kept in the same order as the constructor parameters and the assignments in
   * injectMembers. A new dependency needs an entry in all three places and in create.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<TickerController> tickerControllerProvider;

  /**
   * This is the source for userController, which the fragment uses in onCreateOptionsMenu to
   * decide whether to set up the cast button.
   */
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

  /**
   * This field is final like the others, so a built injector always draws from the same providers
   * and a different source means a new injector.
   */
  private final Provider<DeviceManagementController>
      deviceManagementControllerProvider;

  /**
   * All parameter types are distinct Provider types, so two arguments passed in each other's place
   * cause a compile error rather than a silent miswiring.
   */
  public ChartsAndPopularFragment_MembersInjector(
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
    // Providers are stored as given, without a null check. A null provider only shows up as a
    // NullPointerException from get during injectMembers.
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
    // This wrapped assignment is the last, and after it every provider is in place.
    this.deviceManagementControllerProvider =
        deviceManagementControllerProvider;
  }

  /**
   * Returns the new injector typed as MembersInjector<ChartsAndPopularFragment>, so callers depend
   * on the interface rather than on this class.
   */
  public static MembersInjector<ChartsAndPopularFragment> create(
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
    // Forwards the providers unchanged and in constructor order.
    return new ChartsAndPopularFragment_MembersInjector(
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
   * Runs the 22 provider calls from top to bottom and writes each result into the fragment. Null
   * results are assigned as they are, with no check.
   */
  @Override
  public void injectMembers(ChartsAndPopularFragment instance) {
    // The null fragment check comes first, so no provider is asked for a value when there is
    // nowhere to put it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Should a get throw partway, the fields above it already hold new values and the ones below
    // are untouched, so the fragment ends up partly injected.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    // Until this line runs, the fragment's userController keeps its previous value, and that field
    // is what onCreateOptionsMenu reads.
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
    // A repeated injectMembers call on the same fragment calls every get again and overwrites all
    // 22 fields.
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
