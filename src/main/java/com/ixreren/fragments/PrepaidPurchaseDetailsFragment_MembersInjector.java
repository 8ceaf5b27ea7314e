/*
 * Fills the dependency fields of a PrepaidPurchaseDetailsFragment from 23 javax.inject Providers.
 * Twenty-two of them cover fields the fragment inherits, and one covers the PrepaidTimeTracker
 * field it declares itself. The providers come in through the constructor or the static create
 * factory and are kept in final fields. injectMembers rejects a null fragment, then calls get() on
 * every provider in order and writes each result directly into the matching field, with
 * prepaidTimeTracker last. The fragment requests injection in onCreateView and reads these fields
 * from onViewCreated onward.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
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

/**
 * Holds no state apart from its providers, so one instance can serve any number of fragments, and
 * each call reads every provider again.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PrepaidPurchaseDetailsFragment_MembersInjector implements MembersInjector<PrepaidPurchaseDetailsFragment> {
  // Each provider is queried on every injection rather than once here. Whether fragments share an
  // object therefore depends on how the type is bound elsewhere.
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

  // This provider has no counterpart in the playlist search injector. It supplies the tracker
  // whose prepaidPurchases the fragment copies into its adapter.
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  // Stores the providers as given, with no null checks and no get() calls. A null provider only
  // fails later, inside injectMembers, with a NullPointerException.
  public PrepaidPurchaseDetailsFragment_MembersInjector(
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
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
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
    // Set last to match the parameter order; nothing here depends on that order.
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
  }

  // Static factory that builds a new injector from the same 23 providers each time, with no
  // caching. The Provider type arguments all differ, so arguments passed in the wrong order do not
  // compile.
  public static MembersInjector<PrepaidPurchaseDetailsFragment> create(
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
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider) {
    // The arguments are forwarded in exactly the constructor's parameter order.
    return new PrepaidPurchaseDetailsFragment_MembersInjector(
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
        deviceManagementControllerProvider,
        prepaidTimeTrackerProvider);
  }

  // Overwrites every dependency field of the fragment with a freshly fetched value, so a second
  // call replaces all of them again.
  @Override
  public void injectMembers(PrepaidPurchaseDetailsFragment instance) {
    // Rejects a null target before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are not declared in PrepaidPurchaseDetailsFragment itself, so they are
    // inherited and must be visible from this package. If a provider throws here, the fields above
    // keep their new values and the rest keep their old ones.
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
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    // Written after all inherited fields, so an exception from any earlier provider leaves the
    // tracker unset. getPlaylistTags reads it outside its try block.
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
  }
}
