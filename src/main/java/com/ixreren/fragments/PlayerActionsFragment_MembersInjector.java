/*
 * Fills the injectable fields of a PlayerActionsFragment from Dagger providers. The constructor
 * and the static create factory only store the twenty-two providers, so nothing is resolved at
 * that point. When injectMembers is called with a fragment, get() is called once on each provider
 * and the result goes into the matching field. PlayerActionsFragment does not declare these fields
 * itself, so they come from its superclass chain. Whether each get() returns a shared or a fresh
 * object depends on the binding's scope in the Dagger component.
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

/**
 * Implements Dagger's MembersInjector, the kind of object a component calls for a
 * members-injection method such as the inject(this) call in the fragment's onCreateView.
 */
public final class PlayerActionsFragment_MembersInjector implements MembersInjector<PlayerActionsFragment> {
  /**
   * One final provider per injected field, held for the injector's lifetime and never replaced.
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

  /**
   * Only stores references and calls no provider, so building the injector creates no controller,
   * database or bus.
   */
  public PlayerActionsFragment_MembersInjector(Provider<Context> contextProvider, Provider<EntityController> entityControllerProvider, Provider<AnalyticsController> analyticsControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ViewController> viewControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<TickerController> tickerControllerProvider, Provider<UserController> userControllerProvider, Provider<EventBus> eventBusProvider, Provider<DownloadsController> downloadsControllerProvider, Provider<LikingsController> likingsControllerProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<PlaylistController> playlistControllerProvider, Provider<ProfileController> profileControllerProvider, Provider<PlayerController> playerControllerProvider, Provider<ImageController> imageControllerProvider, Provider<AlertsController> alertsControllerProvider, Provider<DeviceManagementController> deviceManagementControllerProvider) {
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
  }

  /**
   * Static factory that forwards the same twenty-two providers in the same order. Each call
   * returns a new injector.
   */
  public static MembersInjector<PlayerActionsFragment> create(Provider<Context> contextProvider, Provider<EntityController> entityControllerProvider, Provider<AnalyticsController> analyticsControllerProvider, Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ViewController> viewControllerProvider, Provider<ConstantsApi> constantsApiProvider, Provider<TickerController> tickerControllerProvider, Provider<UserController> userControllerProvider, Provider<EventBus> eventBusProvider, Provider<DownloadsController> downloadsControllerProvider, Provider<LikingsController> likingsControllerProvider, Provider<ApiUrlGenerator> apiUrlGeneratorProvider, Provider<SessionController> sessionControllerProvider, Provider<PlayerQueueController> playerQueueControllerProvider, Provider<BriteDatabase> briteDatabaseProvider, Provider<PlaylistController> playlistControllerProvider, Provider<ProfileController> profileControllerProvider, Provider<PlayerController> playerControllerProvider, Provider<ImageController> imageControllerProvider, Provider<AlertsController> alertsControllerProvider, Provider<DeviceManagementController> deviceManagementControllerProvider) {  
      return new PlayerActionsFragment_MembersInjector(contextProvider, entityControllerProvider, analyticsControllerProvider, simfyApiProvider, sharedPreferencesProvider, viewControllerProvider, constantsApiProvider, tickerControllerProvider, userControllerProvider, eventBusProvider, downloadsControllerProvider, likingsControllerProvider, apiUrlGeneratorProvider, sessionControllerProvider, playerQueueControllerProvider, briteDatabaseProvider, playlistControllerProvider, profileControllerProvider, playerControllerProvider, imageControllerProvider, alertsControllerProvider, deviceManagementControllerProvider);
  }

  @Override
  public void injectMembers(PlayerActionsFragment instance) {
    // Rejects null before any provider is touched, so a null call creates no objects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one by one in declaration order, so a provider that throws stops
    // injection partway and leaves the later fields unset. The fragment uses context to resolve
    // the favourite button colours.
    instance.context = contextProvider.get();
    // The fragment's updateUI runs its favourite lookup through entityController.
    instance.entityController = entityControllerProvider.get();
    // analyticsController receives one event for each action tap in the fragment.
    instance.analyticsController = analyticsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.userController = userControllerProvider.get();
    // The fragment registers with this bus in onCreateView right after injection and unregisters
    // in onDestroy, so the bus must be set before registration.
    instance.eventBus = eventBusProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    // The fragment's favourite button calls likingsController to favourite or unfavourite the
    // track.
    instance.likingsController = likingsControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    // playerQueueController supplies the track the fragment shows first in onViewCreated.
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    instance.profileController = profileControllerProvider.get();
    instance.playerController = playerControllerProvider.get();
    // imageController builds the album-art URL that updateUI hands to Glide.
    instance.imageController = imageControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
