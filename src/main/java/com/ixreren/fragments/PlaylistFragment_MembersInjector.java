/*
 * Fills a PlaylistFragment's dependency fields from a fixed set of twenty-two javax.inject
 * providers. The static create factory and the constructor only store the providers, so nothing is
 * resolved until injectMembers runs. Each injectMembers call asks every provider for a value once
 * and writes it straight into the matching field of the given fragment, which requires those
 * fields to be reachable from this package. Whether two calls receive the same objects depends on
 * how each provider is scoped, which this class does not decide.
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

public final class PlaylistFragment_MembersInjector implements MembersInjector<PlaylistFragment> {
  /**
   * The providers are kept rather than their values, so resolution is deferred to injectMembers
   * and repeated on every call; all of these fields are final and set once in the constructor.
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
   * Takes the providers in the same order as the fields and as create; because every parameter
   * type is distinct, a reordered argument list fails to compile rather than wiring a provider to
   * the wrong field.
   */
  public PlaylistFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<UserController> userControllerProvider, Provider<EventBus> eventBusProvider,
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
    // Stores each provider unchanged with no null check, so a null provider only surfaces as a
    // NullPointerException when injectMembers reaches its get call.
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
   * Static factory that returns the injector typed as the MembersInjector interface; it forwards
   * its arguments to the constructor in the same order and adds no logic, so callers depend only
   * on the interface.
   */
  public static MembersInjector<PlaylistFragment> create(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<TickerController> tickerControllerProvider,
      Provider<UserController> userControllerProvider, Provider<EventBus> eventBusProvider,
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
    return new PlaylistFragment_MembersInjector(contextProvider, entityControllerProvider,
        analyticsControllerProvider, simfyApiProvider, sharedPreferencesProvider,
        viewControllerProvider, constantsApiProvider, tickerControllerProvider,
        userControllerProvider, eventBusProvider, downloadsControllerProvider,
        likingsControllerProvider, apiUrlGeneratorProvider, sessionControllerProvider,
        playerQueueControllerProvider, briteDatabaseProvider, playlistControllerProvider,
        profileControllerProvider, playerControllerProvider, imageControllerProvider,
        alertsControllerProvider, deviceManagementControllerProvider);
  }

  /**
   * Works on a fragment that already exists and never creates one; calling it again on the same
   * fragment overwrites every field with fresh provider results.
   */
  @Override
  public void injectMembers(PlaylistFragment instance) {
    // The null check comes before any provider is consulted, so passing null throws without
    // triggering the creation of any dependency.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written one by one in declaration order; if a get call throws, earlier fields
    // keep their new values and later ones stay as they were. For example, if
    // briteDatabaseProvider.get throws, context through playerQueueController are already set
    // while briteDatabase and the six fields after it are untouched.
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
    // This is the last assignment; once it returns, all twenty-two fields have been set from their
    // providers, and the fragment is changed in no other way.
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
