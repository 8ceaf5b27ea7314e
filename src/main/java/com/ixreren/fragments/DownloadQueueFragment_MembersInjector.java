/*
 * Copies one dependency into each of the 22 injectable fields of a DownloadQueueFragment. The
 * constructor or the static create factory stores one Provider per dependency, and injectMembers
 * later pulls a value from every Provider and assigns it straight onto the fragment. Nothing is
 * resolved until injectMembers runs. The same injector can fill any number of fragment instances,
 * and each call asks every Provider again. The target fields are assigned directly, so they must
 * stay non-private and keep the names used here. Renaming, removing or changing the type of one of
 * them means changing this class as well.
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
 * Holds only final Provider references. No per-fragment state is kept, so one injector can be
 * reused across fragment instances.
 */
public final class DownloadQueueFragment_MembersInjector implements MembersInjector<DownloadQueueFragment> {

  private final Provider<EntityController> entityControllerProvider;

  private final Provider<AnalyticsController> analyticsControllerProvider;

  private final Provider<SimfyApi> simfyApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ViewController> viewControllerProvider;

  private final Provider<Context> contextProvider;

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
   * The parameter order is not the field declaration order: p1 is the Context provider, while
   * contextProvider is declared sixth. A caller must pass providers in this parameter order,
   * because each parameter is matched to its field by position. Swapping two providers of the same
   * type would compile but inject the wrong object.
   */
  public DownloadQueueFragment_MembersInjector(Provider<Context> p1,
      Provider<EntityController> p2, Provider<AnalyticsController> p3, Provider<SimfyApi> p4,
      Provider<SharedPreferences> p5, Provider<ViewController> p6, Provider<ConstantsApi> p7,
      Provider<TickerController> p8, Provider<UserController> p9, Provider<EventBus> p10,
      Provider<DownloadsController> p11, Provider<LikingsController> p12,
      Provider<ApiUrlGenerator> p13, Provider<SessionController> p14,
      Provider<PlayerQueueController> p15, Provider<BriteDatabase> p16,
      Provider<PlaylistController> p17, Provider<ProfileController> p18,
      Provider<PlayerController> p19, Provider<ImageController> p20,
      Provider<AlertsController> p21, Provider<DeviceManagementController> p22) {
    this.contextProvider = p1;
    this.entityControllerProvider = p2;
    this.analyticsControllerProvider = p3;
    this.simfyApiProvider = p4;
    this.sharedPreferencesProvider = p5;
    this.viewControllerProvider = p6;
    this.constantsApiProvider = p7;
    this.tickerControllerProvider = p8;
    this.userControllerProvider = p9;
    this.eventBusProvider = p10;
    this.downloadsControllerProvider = p11;
    this.likingsControllerProvider = p12;
    this.apiUrlGeneratorProvider = p13;
    this.sessionControllerProvider = p14;
    this.playerQueueControllerProvider = p15;
    this.briteDatabaseProvider = p16;
    this.playlistControllerProvider = p17;
    this.profileControllerProvider = p18;
    this.playerControllerProvider = p19;
    this.imageControllerProvider = p20;
    this.alertsControllerProvider = p21;
    this.deviceManagementControllerProvider = p22;
  }

  /**
   * Static factory that only forwards its 22 providers, in the same order, to the constructor. It
   * exists so callers can obtain the injector through the MembersInjector interface type.
   */
  public static MembersInjector<DownloadQueueFragment> create(Provider<Context> p1,
      Provider<EntityController> p2, Provider<AnalyticsController> p3, Provider<SimfyApi> p4,
      Provider<SharedPreferences> p5, Provider<ViewController> p6, Provider<ConstantsApi> p7,
      Provider<TickerController> p8, Provider<UserController> p9, Provider<EventBus> p10,
      Provider<DownloadsController> p11, Provider<LikingsController> p12,
      Provider<ApiUrlGenerator> p13, Provider<SessionController> p14,
      Provider<PlayerQueueController> p15, Provider<BriteDatabase> p16,
      Provider<PlaylistController> p17, Provider<ProfileController> p18,
      Provider<PlayerController> p19, Provider<ImageController> p20,
      Provider<AlertsController> p21, Provider<DeviceManagementController> p22) {
    return new DownloadQueueFragment_MembersInjector(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22);
  }

  /**
   * Each get() is called once per injection, so whether two fragments share an instance depends on
   * how each Provider is scoped, not on this method.
   */
  @Override
  public void injectMembers(DownloadQueueFragment instance) {
    // Rejects null before any Provider is touched, so no provider work happens for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in constructor-parameter order. If a Provider throws partway through, the
    // fields before it are already set and the later ones keep their previous values.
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
  }
}
