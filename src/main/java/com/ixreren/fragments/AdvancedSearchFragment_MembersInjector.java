/*
 * Copies dependencies from twenty-two Dagger providers into the matching fields of an
 * AdvancedSearchFragment. The constructor is usually reached through the static create factory,
 * and it stores each provider once. injectMembers then calls get on every provider and assigns
 * each result straight into the fragment. The injector keeps no per-fragment state, so one
 * instance can fill many fragments, and each call asks the providers again rather than reusing
 * earlier results. The fragment must already exist, and its fields must be reachable from this
 * package, because they are written directly.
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
 * Implements Dagger's MembersInjector contract for AdvancedSearchFragment. This lets a component
 * fill an instance that was built elsewhere, rather than through constructor injection.
 */
public final class AdvancedSearchFragment_MembersInjector implements MembersInjector<AdvancedSearchFragment> {
  /**
   * Holds one provider per injected field. All of them are final and set only in the constructor,
   * so the set of dependencies cannot change after the injector is built.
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
   * The parameter order matches the field order. Every parameter has a distinct generic type, so
   * passing providers in the wrong order fails to compile rather than wiring the wrong fields.
   */
  public AdvancedSearchFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider, Provider<ConstantsApi> constantsApiProvider,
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
    // Only stores the providers and makes no get call, so building the injector does not yet
    // create any dependency.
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
   * Static factory with the same parameters as the constructor. Callers get the injector typed as
   * the MembersInjector interface rather than the concrete class.
   */
  public static MembersInjector<AdvancedSearchFragment> create(
      Provider<Context> contextProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<SimfyApi> simfyApiProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ViewController> viewControllerProvider, Provider<ConstantsApi> constantsApiProvider,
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
    // Forwards all twenty-two providers unchanged, in declaration order.
    return new AdvancedSearchFragment_MembersInjector(contextProvider, entityControllerProvider, analyticsControllerProvider, simfyApiProvider, sharedPreferencesProvider, viewControllerProvider, constantsApiProvider, tickerControllerProvider, userControllerProvider, eventBusProvider, downloadsControllerProvider, likingsControllerProvider, apiUrlGeneratorProvider, sessionControllerProvider, playerQueueControllerProvider, briteDatabaseProvider, playlistControllerProvider, profileControllerProvider, playerControllerProvider, imageControllerProvider, alertsControllerProvider, deviceManagementControllerProvider);
  }

  @Override
  public void injectMembers(AdvancedSearchFragment instance) {
    // Checked before any provider is touched, so a null fragment fails with a fixed message and
    // triggers no dependency lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get decides whether a new or a shared object comes back, according to how
    // that type is bound in the component. The result is assigned as it is, without any check
    // here.
    instance.context = contextProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.viewController = viewControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.tickerController = tickerControllerProvider.get();
    instance.userController = userControllerProvider.get();
    // Assignments run in field declaration order. If a get throws partway, the fields before it
    // keep their new values and the later fields keep whatever they held before.
    instance.eventBus = eventBusProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.likingsController = likingsControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    // The database handle, the event bus and the preferences are fetched exactly like the
    // controllers. The injector treats every dependency the same way and knows nothing about their
    // lifecycles.
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    instance.profileController = profileControllerProvider.get();
    instance.playerController = playerControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    // Last of the twenty-two assignments. A new injected fragment field is only filled if it also
    // gets its own provider field, constructor and factory parameter, and an assignment here.
    instance.deviceManagementController = deviceManagementControllerProvider.get();
  }
}
