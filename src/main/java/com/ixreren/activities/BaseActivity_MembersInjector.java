/*
 * Dagger members injector for BaseActivity. It holds one provider per @Inject field, thirty in
 * all, and copies a value from each into a given activity when injectMembers runs. The constructor
 * and create only store the providers, so nothing is requested until injection, and each get()
 * then decides through its binding whether the activity receives a shared object or a new one. The
 * fields written here are package-private in BaseActivity, which is why this class sits in the
 * same package. It and BaseActivity_ViewBinding write disjoint fields: this one the controllers,
 * that one the views.
 */
package com.ixreren.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.LongPressController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.db.StorageController;
import com.ixreren.viewmodels.LikingsController;
import com.ixreren.viewmodels.PlayerActionsViewModel;
import com.ixreren.viewmodels.PlayerViewModel;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider is final and set once in the constructor, so the same providers serve every
   * activity this injector fills.
   */
  private final Provider<TickerController> tickerControllerProvider;

  /**
   * Only the provider is held, so the SQLBrite database wrapper is first requested when an
   * activity is injected, not when this injector is built.
   */
  private final Provider<BriteDatabase> briteDatabaseProvider;

  /**
   * Provider for the greenrobot EventBus; whether every activity posts to one shared bus depends
   * on how the component binds it.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<StorageController> storageControllerProvider;

  private final Provider<DeviceManagementController> deviceManagementControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PlaylistController> playlistControllerProvider;

  private final Provider<ViewController> viewControllerProvider;

  /**
   * Provider for an injected Context, distinct from the activity itself, which is also a Context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * AccountManagementWebViewActivity extends Activity rather than BaseActivity, so it gets its
   * UserController and other fields from its own injector, not from these providers.
   */
  private final Provider<UserController> userControllerProvider;

  private final Provider<ConstantsApi> constantsApiProvider;

  private final Provider<PlayerQueueController> playerQueueControllerProvider;

  private final Provider<AlertsController> alertsControllerProvider;

  private final Provider<ProfileController> profileControllerProvider;

  private final Provider<PlayerViewModel> playerViewModelProvider;

  private final Provider<PlayerActionsViewModel> playerActionsViewModelProvider;

  private final Provider<LongPressController> longPressControllerProvider;

  private final Provider<LikingsController> likingsControllerProvider;

  private final Provider<AddToController> addToControllerProvider;

  private final Provider<ApiUrlGenerator> apiUrlGeneratorProvider;

  private final Provider<DownloadsController> downloadsControllerProvider;

  private final Provider<PlayerController> playerControllerProvider;

  private final Provider<PlayReportingController> playReportingControllerProvider;

  private final Provider<ImageController> imageControllerProvider;

  /**
   * PrepaidTimeTracker, ConstantsApi, EntityController, UserController, SimfyApi and Context are
   * also injected into AccountManagementWebViewActivity; any of these bound as a single instance
   * reaches both activities as the same object.
   */
  private final Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider;

  /**
   * A new dependency needs a field, a constructor parameter and assignment, a create parameter and
   * an injectMembers line; without the last line that activity field stays null.
   */
  private final Provider<AirshipController> airshipControllerProvider;

  /**
   * Every parameter has a distinct type, so a provider passed in the wrong position fails to
   * compile instead of filling the wrong field; the parameters follow the order of the fields
   * above.
   */
  public BaseActivity_MembersInjector(
      Provider<TickerController> tickerControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<PlayerViewModel> playerViewModelProvider,
      Provider<PlayerActionsViewModel> playerActionsViewModelProvider,
      Provider<LongPressController> longPressControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<AddToController> addToControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<AirshipController> airshipControllerProvider) {
    // Assignments mirror the parameter list one to one; no provider is checked for null, so a null
    // provider only shows up as a NullPointerException when injectMembers calls get() on it.
    this.tickerControllerProvider = tickerControllerProvider;
    this.briteDatabaseProvider = briteDatabaseProvider;
    this.eventBusProvider = eventBusProvider;
    this.simfyApiProvider = simfyApiProvider;
    this.storageControllerProvider = storageControllerProvider;
    this.deviceManagementControllerProvider = deviceManagementControllerProvider;
    this.analyticsControllerProvider = analyticsControllerProvider;
    this.entityControllerProvider = entityControllerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.playlistControllerProvider = playlistControllerProvider;
    this.viewControllerProvider = viewControllerProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userControllerProvider = userControllerProvider;
    this.constantsApiProvider = constantsApiProvider;
    this.playerQueueControllerProvider = playerQueueControllerProvider;
    this.alertsControllerProvider = alertsControllerProvider;
    this.profileControllerProvider = profileControllerProvider;
    this.playerViewModelProvider = playerViewModelProvider;
    this.playerActionsViewModelProvider = playerActionsViewModelProvider;
    this.longPressControllerProvider = longPressControllerProvider;
    this.likingsControllerProvider = likingsControllerProvider;
    this.addToControllerProvider = addToControllerProvider;
    this.apiUrlGeneratorProvider = apiUrlGeneratorProvider;
    this.downloadsControllerProvider = downloadsControllerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.playReportingControllerProvider = playReportingControllerProvider;
    this.imageControllerProvider = imageControllerProvider;
    this.prepaidTimeTrackerProvider = prepaidTimeTrackerProvider;
    this.airshipControllerProvider = airshipControllerProvider;
  }

  /**
   * Static factory that forwards its thirty providers unchanged and in the same order to the
   * constructor.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<TickerController> tickerControllerProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SimfyApi> simfyApiProvider,
      Provider<StorageController> storageControllerProvider,
      Provider<DeviceManagementController> deviceManagementControllerProvider,
      Provider<AnalyticsController> analyticsControllerProvider,
      Provider<EntityController> entityControllerProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PlaylistController> playlistControllerProvider,
      Provider<ViewController> viewControllerProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserController> userControllerProvider,
      Provider<ConstantsApi> constantsApiProvider,
      Provider<PlayerQueueController> playerQueueControllerProvider,
      Provider<AlertsController> alertsControllerProvider,
      Provider<ProfileController> profileControllerProvider,
      Provider<PlayerViewModel> playerViewModelProvider,
      Provider<PlayerActionsViewModel> playerActionsViewModelProvider,
      Provider<LongPressController> longPressControllerProvider,
      Provider<LikingsController> likingsControllerProvider,
      Provider<AddToController> addToControllerProvider,
      Provider<ApiUrlGenerator> apiUrlGeneratorProvider,
      Provider<DownloadsController> downloadsControllerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<PlayReportingController> playReportingControllerProvider,
      Provider<ImageController> imageControllerProvider,
      Provider<PrepaidTimeTracker> prepaidTimeTrackerProvider,
      Provider<AirshipController> airshipControllerProvider) {
    // Passes the arguments straight through; no provider is called here.
    return new BaseActivity_MembersInjector(
        tickerControllerProvider,
        briteDatabaseProvider,
        eventBusProvider,
        simfyApiProvider,
        storageControllerProvider,
        deviceManagementControllerProvider,
        analyticsControllerProvider,
        entityControllerProvider,
        sessionControllerProvider,
        playlistControllerProvider,
        viewControllerProvider,
        contextProvider,
        sharedPreferencesProvider,
        userControllerProvider,
        constantsApiProvider,
        playerQueueControllerProvider,
        alertsControllerProvider,
        profileControllerProvider,
        playerViewModelProvider,
        playerActionsViewModelProvider,
        longPressControllerProvider,
        likingsControllerProvider,
        addToControllerProvider,
        apiUrlGeneratorProvider,
        downloadsControllerProvider,
        playerControllerProvider,
        playReportingControllerProvider,
        imageControllerProvider,
        prepaidTimeTrackerProvider,
        airshipControllerProvider);
  }

  /**
   * Fills every injected field of the given activity in one pass, calling get() on each provider
   * in declaration order.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    // Null is rejected up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If any get() throws, fields assigned before it stay set while later ones keep whatever they
    // held, normally null, so the activity is left partly injected.
    instance.tickerController = tickerControllerProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.simfyApi = simfyApiProvider.get();
    instance.storageController = storageControllerProvider.get();
    instance.deviceManagementController = deviceManagementControllerProvider.get();
    instance.analyticsController = analyticsControllerProvider.get();
    instance.entityController = entityControllerProvider.get();
    instance.sessionController = sessionControllerProvider.get();
    instance.playlistController = playlistControllerProvider.get();
    // viewController is the injected ViewController, unrelated to the Android views that
    // BaseActivity_ViewBinding assigns.
    instance.viewController = viewControllerProvider.get();
    // This Context comes from the component, not from the activity instance being filled.
    instance.context = contextProvider.get();
    // Activities filled by this injector share one SharedPreferences object only if its binding
    // returns the same instance each time.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.userController = userControllerProvider.get();
    instance.constantsApi = constantsApiProvider.get();
    instance.playerQueueController = playerQueueControllerProvider.get();
    instance.alertsController = alertsControllerProvider.get();
    instance.profileController = profileControllerProvider.get();
    instance.playerViewModel = playerViewModelProvider.get();
    instance.playerActionsViewModel = playerActionsViewModelProvider.get();
    instance.longPressController = longPressControllerProvider.get();
    instance.likingsController = likingsControllerProvider.get();
    instance.addToController = addToControllerProvider.get();
    instance.apiUrlGenerator = apiUrlGeneratorProvider.get();
    instance.downloadsController = downloadsControllerProvider.get();
    instance.playerController = playerControllerProvider.get();
    instance.playReportingController = playReportingControllerProvider.get();
    instance.imageController = imageControllerProvider.get();
    instance.prepaidTimeTracker = prepaidTimeTrackerProvider.get();
    // After the last assignment all thirty fields hold provider values; the injector keeps no
    // reference to the activity.
    instance.airshipController = airshipControllerProvider.get();
  }

}
