/*
 * Builds and holds the app-wide object graph, then fills the injectable members of activities,
 * fragments, adapters, controllers, view models, services and receivers on request. A caller gets
 * a Builder from builder(), hands it an ApplicationModule, and calls build(), which runs the
 * constructor. The constructor then wires every Provider and MembersInjector field in two passes,
 * initialize followed by initialize2. Each inject overload passes its target to the matching
 * injector, which pulls values from the shared providers at that moment. Providers wrapped in
 * DoubleCheck hand out one cached instance per component, so every target injected by the same
 * component sees the same objects.
 */
package com.ixreren.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.activeUser.BootCompletedReceiver;
import com.ixreren.activeUser.BootCompletedReceiver_MembersInjector;
import com.ixreren.activeUser.PrepaidPurchaseExpiryAlarmReceiver;
import com.ixreren.activeUser.PrepaidPurchaseExpiryAlarmReceiver_MembersInjector;
import com.ixreren.activities.AccountManagementWebViewActivity;
import com.ixreren.activities.AccountManagementWebViewActivity_MembersInjector;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.BaseActivity_MembersInjector;
import com.ixreren.activities.OnboardingActivity;
import com.ixreren.activities.OnboardingActivity_MembersInjector;
import com.ixreren.activities.SettingsActivity;
import com.ixreren.activities.SettingsActivity_MembersInjector;
import com.ixreren.activities.SplashActivity;
import com.ixreren.activities.SplashActivity_MembersInjector;
import com.ixreren.activities.TermsWebViewActivity;
import com.ixreren.activities.TermsWebViewActivity_MembersInjector;
import com.ixreren.activities.UpsellWebViewActivity;
import com.ixreren.activities.UpsellWebViewActivity_MembersInjector;
import com.ixreren.activities.VoucherRedemptionWebViewActivity;
import com.ixreren.activities.VoucherRedemptionWebViewActivity_MembersInjector;
import com.ixreren.adapters.AddToAdapter;
import com.ixreren.adapters.AddToAdapter_MembersInjector;
import com.ixreren.adapters.AlbumAdapter;
import com.ixreren.adapters.AlbumAdapter_MembersInjector;
import com.ixreren.adapters.ArtistAdapter;
import com.ixreren.adapters.ArtistAdapter_MembersInjector;
import com.ixreren.adapters.CombinedSearchAdapter;
import com.ixreren.adapters.CombinedSearchAdapter_MembersInjector;
import com.ixreren.adapters.GenreListAdapter;
import com.ixreren.adapters.GenreListAdapter_MembersInjector;
import com.ixreren.adapters.LongPressAdapter;
import com.ixreren.adapters.LongPressAdapter_MembersInjector;
import com.ixreren.adapters.MenuAdapter;
import com.ixreren.adapters.MenuAdapter_MembersInjector;
import com.ixreren.adapters.MyMusicContentAdapter;
import com.ixreren.adapters.MyMusicContentAdapter_MembersInjector;
import com.ixreren.adapters.PlayerQueueAdapter;
import com.ixreren.adapters.PlayerQueueAdapter_MembersInjector;
import com.ixreren.adapters.PlaylistAdapter;
import com.ixreren.adapters.PlaylistAdapter_MembersInjector;
import com.ixreren.adapters.PlaylistSearchFragmentAdapter;
import com.ixreren.adapters.PlaylistSearchFragmentAdapter_MembersInjector;
import com.ixreren.adapters.ProfileContentAdapter;
import com.ixreren.adapters.ProfileContentAdapter_MembersInjector;
import com.ixreren.adapters.RadioAdapter;
import com.ixreren.adapters.RadioAdapter_MembersInjector;
import com.ixreren.adapters.SearchAdapter;
import com.ixreren.adapters.SearchAdapter_MembersInjector;
import com.ixreren.adapters.SimfyContentAdapter;
import com.ixreren.adapters.SimfyContentAdapter_MembersInjector;
import com.ixreren.adapters.StationSelectionAdapter;
import com.ixreren.adapters.StationSelectionAdapter_MembersInjector;
import com.ixreren.adapters.TrendingContentAdapter;
import com.ixreren.adapters.TrendingContentAdapter_MembersInjector;
import com.ixreren.adapters.WeRecommendAdapter;
import com.ixreren.adapters.WeRecommendAdapter_MembersInjector;
import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.api.BaseAPI;
import com.ixreren.api.BaseAPI_MembersInjector;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PlayerQueueController_MembersInjector;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.components.PrepaidTimeTracker_MembersInjector;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AddToController_MembersInjector;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.AnalyticsController_MembersInjector;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DeviceManagementController_MembersInjector;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.DownloadsController_MembersInjector;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EmailController_MembersInjector;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.ImageController_MembersInjector;
import com.ixreren.controllers.LoginController;
import com.ixreren.controllers.LoginController_MembersInjector;
import com.ixreren.controllers.LongPressController;
import com.ixreren.controllers.LongPressController_MembersInjector;
import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.controllers.MediaPlayerController2;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.PlayReportingController_MembersInjector;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlayerController_MembersInjector;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.PlaylistController_MembersInjector;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.ProfileController_MembersInjector;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.RadioController_MembersInjector;
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SearchController_MembersInjector;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.SessionController_MembersInjector;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.TickerController_MembersInjector;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.UserController_MembersInjector;
import com.ixreren.controllers.ViewController;
import com.ixreren.db.StorageController;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.AdvancedSearchFragment_MembersInjector;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.AlbumFragment_MembersInjector;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.ArtistFragment_MembersInjector;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.ChartsAndPopularFragment_MembersInjector;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.fragments.CombinedSearchFragment_MembersInjector;
import com.ixreren.fragments.ConfirmOtpFragment;
import com.ixreren.fragments.ConfirmOtpFragment_MembersInjector;
import com.ixreren.fragments.CountryNotSupportedFragment;
import com.ixreren.fragments.CountryNotSupportedFragment_MembersInjector;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.fragments.CountrySelectionFragment_MembersInjector;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.DownloadQueueFragment_MembersInjector;
import com.ixreren.fragments.EnterNumberFragment;
import com.ixreren.fragments.EnterNumberFragment_MembersInjector;
import com.ixreren.fragments.FillInProfileFieldsFragment;
import com.ixreren.fragments.FillInProfileFieldsFragment_MembersInjector;
import com.ixreren.fragments.GenreContentFragment;
import com.ixreren.fragments.GenreContentFragment_MembersInjector;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.fragments.GenreListFragment_MembersInjector;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.GenresFragment_MembersInjector;
import com.ixreren.fragments.GiftFragment;
import com.ixreren.fragments.GiftFragment_MembersInjector;
import com.ixreren.fragments.IndividualSearchFragment;
import com.ixreren.fragments.IndividualSearchFragment_MembersInjector;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.fragments.MyMusicContentFragment_MembersInjector;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.MyMusicFragment_MembersInjector;
import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.fragments.PartnerSelectionFragment_MembersInjector;
import com.ixreren.fragments.PermissionRequestFragment;
import com.ixreren.fragments.PermissionRequestFragment_MembersInjector;
import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.fragments.PlayerActionsFragment_MembersInjector;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerFragment_MembersInjector;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.fragments.PlayerQueueFragment_MembersInjector;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.PlaylistFragment_MembersInjector;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.PlaylistSearchFragment_MembersInjector;
import com.ixreren.fragments.PrepaidPurchaseDetailsFragment;
import com.ixreren.fragments.PrepaidPurchaseDetailsFragment_MembersInjector;
import com.ixreren.fragments.ProfileContentFragment;
import com.ixreren.fragments.ProfileContentFragment_MembersInjector;
import com.ixreren.fragments.ProfileFragment;
import com.ixreren.fragments.ProfileFragment_MembersInjector;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.fragments.RadioFragment_MembersInjector;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.fragments.SimfyContentFragment_MembersInjector;
import com.ixreren.fragments.StationSelectionFragment;
import com.ixreren.fragments.StationSelectionFragment_MembersInjector;
import com.ixreren.fragments.TickerFragment;
import com.ixreren.fragments.TickerFragment_MembersInjector;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingContentFragment_MembersInjector;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.TrendingFragment_MembersInjector;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.fragments.WeRecommendFragment_MembersInjector;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.services.SimfyMusicService_MembersInjector;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.services.SimfyTrackCacheService_MembersInjector;
import com.ixreren.util.videocache.HttpProxyCacheServer;
import com.ixreren.viewmodels.LikingsController;
import com.ixreren.viewmodels.LikingsController_MembersInjector;
import com.ixreren.viewmodels.PlayerActionsViewModel;
import com.ixreren.viewmodels.PlayerQueueViewModel;
import com.ixreren.viewmodels.PlayerSliderViewModel;
import com.ixreren.viewmodels.PlayerSliderViewModel_MembersInjector;
import com.ixreren.viewmodels.PlayerViewModel;
import com.ixreren.viewmodels.SettingsViewModel;
import com.ixreren.viewmodels.SettingsViewModel_MembersInjector;
import com.ixreren.viewmodels.SidebarViewModel;
import com.ixreren.viewmodels.SidebarViewModel_MembersInjector;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ApplicationComponent by storing one Provider per binding and one MembersInjector per
 * injectable class. All fields are written once, during construction, and only read afterwards.
 * Nothing is created while the fields are assigned: objects come into being on a provider's first
 * get(), which normally happens inside an injectMembers call. Building a second component gives a
 * second, independent set of cached instances, so code that needs shared state must keep using one
 * component object.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached SharedPreferences binding. DoubleCheck makes the first get() call the module factory
   * and return that same object on every later call. It is read by most injectors below, so all of
   * them share one preferences instance.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Injector for MyApplication, whose only dependency is the SharedPreferences provider above.
   */
  private MembersInjector<MyApplication> myApplicationMembersInjector;

  /**
   * Cached application Context from the module. Long-lived controllers and services receive it in
   * place of an activity context, so it outlives any single screen.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Cached SessionController binding. The module factory builds it, so whatever
   * inject(SessionController) would fill is not filled by this provider itself.
   */
  private Provider<SessionController> provideSessionControllerProvider;

  /**
   * Not wrapped in DoubleCheck, unlike most bindings here. Every get() calls the module's
   * ConstantsApi method again. For example, injecting two fragments that both take ConstantsApi
   * runs that method twice, and the fragments may end up holding different objects.
   */
  private Provider<ConstantsApi> provideConstantsApiProvider;

  /**
   * Cached API service binding whose type is SimfyApi. Nearly every screen and controller reads it
   * through this one provider.
   */
  private Provider<SimfyApi> providesApiServiceProvider;

  private Provider<EntityController> provideEntityControllerProvider;

  /**
   * Cached ApiUrlGenerator binding, shared by the screens, controllers and services that build
   * request addresses.
   */
  private Provider<ApiUrlGenerator> provideApiUrlGeneratorProvider;

  /**
   * Also not cached: each get() asks the module for a StorageController again. Anything that needs
   * shared state inside StorageController depends on what the module method returns, not on this
   * component.
   */
  private Provider<StorageController> provideStorageControllerProvider;

  /**
   * Cached EventBus binding. Because it is cached, every target that posts or subscribes through
   * an injected bus uses the same bus instance and can reach every other target.
   */
  private Provider<EventBus> provideEventBusProvider;

  /**
   * Cached BriteDatabase. It is declared before the SqlBrite field, but it is assigned after it in
   * initialize, because its factory needs the SqlBrite provider.
   */
  private Provider<BriteDatabase> provideDatabaseProvider;

  /**
   * Cached SqlBrite instance that the database factory is built from.
   */
  private Provider<SqlBrite> provideSqlBriteProvider;

  /**
   * Cached UserController binding. UserController also has its own injector further down, which
   * supplies it with the PrepaidTimeTracker provider.
   */
  private Provider<UserController> provideUserControllerProvider;

  /**
   * Injector for SplashActivity, built from the eleven providers passed to it in initialize.
   */
  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Injector for DownloadQueueFragment. It shares the common fragment dependency list that many
   * fragment injectors below repeat.
   */
  private MembersInjector<DownloadQueueFragment> downloadQueueFragmentMembersInjector;

  /**
   * Cached analytics controller, named provideanalytics to match the module factory
   * ApplicationModule_ProvideanalyticsFactory.
   */
  private Provider<AnalyticsController> provideanalyticsProvider;

  private Provider<ViewController> provideViewControllerProvider;

  private Provider<TickerController> providesTickerControllerProvider;

  private MembersInjector<WeRecommendFragment> weRecommendFragmentMembersInjector;

  private Provider<DownloadsController> provideDownloadsControllerProvider;

  private Provider<LikingsController> provideLikingsControllerProvider;

  private Provider<PlayerQueueController> providePlayerQueueProvider;

  private Provider<PlaylistController> providePlaylistControllerProvider;

  private Provider<ProfileController> provideProfileControllerProvider;

  private Provider<PlayerController> providePlayerControllerProvider;

  private Provider<ImageController> provideImageControllerProvider;

  private Provider<AlertsController> provideAlertsControllerProvider;

  private Provider<DeviceManagementController> provideDeviceManagementControllerProvider;

  private MembersInjector<RadioFragment> radioFragmentMembersInjector;

  /**
   * Cached PlayerViewModel binding. The activity and player slider injectors receive it, while
   * inject(PlayerViewModel) itself does nothing.
   */
  private Provider<PlayerViewModel> providePlayerViewModelProvider;

  private Provider<PlayerActionsViewModel> providePlayerActionsViewModelProvider;

  private Provider<LongPressController> provideLongPressControllerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private MembersInjector<PlaylistFragment> playlistFragmentMembersInjector;

  private MembersInjector<AlbumFragment> albumFragmentMembersInjector;

  private MembersInjector<ArtistFragment> artistFragmentMembersInjector;

  private Provider<SearchController> provideSearchControllerProvider;

  private MembersInjector<CombinedSearchFragment> combinedSearchFragmentMembersInjector;

  private MembersInjector<IndividualSearchFragment> individualSearchFragmentMembersInjector;

  private MembersInjector<AdvancedSearchFragment> advancedSearchFragmentMembersInjector;

  private MembersInjector<GenreListFragment> genreListFragmentMembersInjector;

  private MembersInjector<PlayerFragment> playerFragmentMembersInjector;

  /**
   * Cached MediaPlayerController binding. The player queue fragment and the playback service
   * receive it.
   */
  private Provider<MediaPlayerController> provideMediaPlayerControllerProvider;

  private MembersInjector<PlayerQueueFragment> playerQueueFragmentMembersInjector;

  /**
   * A second, separate cached player controller of type MediaPlayerController2. It is passed
   * alongside the first one to the playback service injector.
   */
  private Provider<MediaPlayerController2> provideMediaPlayerController2Provider;

  /**
   * One of two HttpProxyCacheServer bindings of the same type. They come from separate module
   * methods and are cached separately, so the component may hold two distinct server objects at
   * once.
   */
  private Provider<HttpProxyCacheServer> provideHttpProxyCacheServerExternalProvider;

  /**
   * Second HttpProxyCacheServer binding, kept apart from the external one. Swapping the two
   * providers where they are passed would change which server each consumer receives.
   */
  private Provider<HttpProxyCacheServer> provideHttpProxyCacheServerInternalProvider;

  private Provider<CachingController> provideCachingControllerProvider;

  private MembersInjector<SimfyMusicService> simfyMusicServiceMembersInjector;

  private MembersInjector<PlayerActionsFragment> playerActionsFragmentMembersInjector;

  private MembersInjector<SimfyTrackCacheService> simfyTrackCacheServiceMembersInjector;

  private MembersInjector<StationSelectionFragment> stationSelectionFragmentMembersInjector;

  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;

  private MembersInjector<ProfileContentFragment> profileContentFragmentMembersInjector;

  private MembersInjector<PermissionRequestFragment> permissionRequestFragmentMembersInjector;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<TermsWebViewActivity> termsWebViewActivityMembersInjector;

  private MembersInjector<RadioAdapter> radioAdapterMembersInjector;

  private Provider<EmailController> provideEmailControllerProvider;

  private MembersInjector<MenuAdapter> menuAdapterMembersInjector;

  private MembersInjector<PlaylistAdapter> playlistAdapterMembersInjector;

  private MembersInjector<TrendingContentAdapter> trendingContentAdapterMembersInjector;

  private MembersInjector<PlayerQueueAdapter> playerQueueAdapterMembersInjector;

  private Provider<RadioController> providesRadioControllerProvider;

  private MembersInjector<MyMusicContentAdapter> myMusicContentAdapterMembersInjector;

  private MembersInjector<AlbumAdapter> albumAdapterMembersInjector;

  private MembersInjector<AddToAdapter> addToAdapterMembersInjector;

  private MembersInjector<SearchAdapter> searchAdapterMembersInjector;

  private MembersInjector<CombinedSearchAdapter> combinedSearchAdapterMembersInjector;

  private MembersInjector<ArtistAdapter> artistAdapterMembersInjector;

  private MembersInjector<StationSelectionAdapter> stationSelectionAdapterMembersInjector;

  private MembersInjector<ProfileContentAdapter> profileContentAdapterMembersInjector;

  private MembersInjector<SimfyContentAdapter> simfyContentAdapterMembersInjector;

  private MembersInjector<LongPressAdapter> longPressAdapterMembersInjector;

  private MembersInjector<WeRecommendAdapter> weRecommendAdapterMembersInjector;

  private MembersInjector<GenreListAdapter> genreListAdapterMembersInjector;

  private MembersInjector<PlaylistSearchFragmentAdapter> playlistSearchFragmentAdapterMembersInjector;

  private MembersInjector<DownloadsController> downloadsControllerMembersInjector;

  private MembersInjector<RadioController> radioControllerMembersInjector;

  private MembersInjector<LoginController> loginControllerMembersInjector;

  /**
   * Cached PlayerQueueViewModel, created in initialize but read by both the PlayerQueueController
   * injector and, in initialize2, the player slider injector.
   */
  private Provider<PlayerQueueViewModel> providePlayerQueueViewModelProvider;

  private MembersInjector<PlayerQueueController> playerQueueControllerMembersInjector;

  private MembersInjector<SearchController> searchControllerMembersInjector;

  private MembersInjector<PrepaidTimeTracker> prepaidTimeTrackerMembersInjector;

  private MembersInjector<ProfileController> profileControllerMembersInjector;

  private MembersInjector<DeviceManagementController> deviceManagementControllerMembersInjector;

  private MembersInjector<UserController> userControllerMembersInjector;

  private MembersInjector<LongPressController> longPressControllerMembersInjector;

  private Provider<AddToController> provideAddToControllerProvider;

  private MembersInjector<AddToController> addToControllerMembersInjector;

  private MembersInjector<PlaylistController> playlistControllerMembersInjector;

  private MembersInjector<PlayerController> playerControllerMembersInjector;

  private MembersInjector<SessionController> sessionControllerMembersInjector;

  private MembersInjector<EmailController> emailControllerMembersInjector;

  private Provider<PlayReportingController> providePlayReportingControllerProvider;

  private MembersInjector<PlayReportingController> playReportingControllerMembersInjector;

  /**
   * Cached PrepaidTimeTracker. Several controllers, receivers and web view activities read it, and
   * the tracker itself is injected with other controllers' providers.
   */
  private Provider<PrepaidTimeTracker> providePrepaidTimeTrackerProvider;

  private MembersInjector<ImageController> imageControllerMembersInjector;

  private Provider<AirshipController> provideAirshipControllerProvider;

  private MembersInjector<AnalyticsController> analyticsControllerMembersInjector;

  private MembersInjector<BaseAPI> baseAPIMembersInjector;

  private MembersInjector<SidebarViewModel> sidebarViewModelMembersInjector;

  private MembersInjector<SettingsViewModel> settingsViewModelMembersInjector;

  private MembersInjector<PlayerSliderViewModel> playerSliderViewModelMembersInjector;

  private MembersInjector<LikingsController> likingsControllerMembersInjector;

  private MembersInjector<TickerFragment> tickerFragmentMembersInjector;

  private MembersInjector<TrendingFragment> trendingFragmentMembersInjector;

  private MembersInjector<TrendingContentFragment> trendingContentFragmentMembersInjector;

  private MembersInjector<GenresFragment> genresFragmentMembersInjector;

  private MembersInjector<GenreContentFragment> genreContentFragmentMembersInjector;

  private MembersInjector<ChartsAndPopularFragment> chartsAndPopularFragmentMembersInjector;

  private MembersInjector<PlaylistSearchFragment> playlistSearchFragmentMembersInjector;

  private MembersInjector<MyMusicFragment> myMusicFragmentMembersInjector;

  private MembersInjector<MyMusicContentFragment> myMusicContentFragmentMembersInjector;

  private MembersInjector<OnboardingActivity> onboardingActivityMembersInjector;

  private MembersInjector<GiftFragment> giftFragmentMembersInjector;

  private MembersInjector<CountrySelectionFragment> countrySelectionFragmentMembersInjector;

  private MembersInjector<PartnerSelectionFragment> partnerSelectionFragmentMembersInjector;

  private MembersInjector<EnterNumberFragment> enterNumberFragmentMembersInjector;

  private MembersInjector<ConfirmOtpFragment> confirmOtpFragmentMembersInjector;

  private MembersInjector<FillInProfileFieldsFragment> fillInProfileFieldsFragmentMembersInjector;

  private MembersInjector<CountryNotSupportedFragment> countryNotSupportedFragmentMembersInjector;

  private MembersInjector<PrepaidPurchaseDetailsFragment> prepaidPurchaseDetailsFragmentMembersInjector;

  private MembersInjector<UpsellWebViewActivity> upsellWebViewActivityMembersInjector;

  private MembersInjector<AccountManagementWebViewActivity> accountManagementWebViewActivityMembersInjector;

  private MembersInjector<VoucherRedemptionWebViewActivity> voucherRedemptionWebViewActivityMembersInjector;

  private MembersInjector<SimfyContentFragment> simfyContentFragmentMembersInjector;

  private MembersInjector<PrepaidPurchaseExpiryAlarmReceiver> prepaidPurchaseExpiryAlarmReceiverMembersInjector;

  private MembersInjector<BootCompletedReceiver> bootCompletedReceiverMembersInjector;

  private MembersInjector<TickerController> tickerControllerMembersInjector;

  /**
   * Private, so a component can only be made through Builder.build(), which checks the module
   * first.
   */
  private DaggerApplicationComponent(Builder builder) {
    // Must run first: it assigns every provider, and initialize2 reads many of them.
    initialize(builder);
    // Runs second. If the two calls were swapped, the injectors built here would capture provider
    // fields that are still null, and the first inject call using them would fail with a
    // NullPointerException.
    initialize2(builder);
  }

  /**
   * Entry point for building the component. Each call returns a new, empty Builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked warning is suppressed for the generic provider and factory assignments below.
   * The order of assignment matters: each create() call copies the current value of the fields it
   * receives, so a field must already be assigned before any injector or factory that takes it.
   * Fields that are still null at that point would stay null inside the injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the MyApplication injector on the next statement takes it.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesSharedPreferencesFactory.create(
                builder.applicationModule));

    // Ties MyApplication only to SharedPreferences, so injecting the application object does not
    // construct any of the controllers.
    this.myApplicationMembersInjector =
        MyApplication_MembersInjector.create(this.providesSharedPreferencesProvider);

    // The Context provider is created here, before the many injectors that take it. Like the
    // others, it does not touch the module until its first get().
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));

    // Caching the SessionController means login state read through it is one shared object across
    // all screens injected by this component.
    this.provideSessionControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSessionControllerFactory.create(
                builder.applicationModule));

    // Assigned without DoubleCheck. See the field comment: no instance is kept between calls.
    this.provideConstantsApiProvider =
        ApplicationModule_ProvideConstantsApiFactory.create(builder.applicationModule);

    // The API service factory receives only the module, so anything it needs has to come from
    // ApplicationModule itself rather than from the other providers here.
    this.providesApiServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApiServiceFactory.create(builder.applicationModule));

    // Cached EntityController. Nearly every injector from here on takes it, so the first target
    // injected is the one that triggers its creation.
    this.provideEntityControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEntityControllerFactory.create(
                builder.applicationModule));

    this.provideApiUrlGeneratorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApiUrlGeneratorFactory.create(builder.applicationModule));

    // Second binding left uncached. Storage lookups made through different injected targets may
    // therefore reach different StorageController objects.
    this.provideStorageControllerProvider =
        ApplicationModule_ProvideStorageControllerFactory.create(builder.applicationModule);

    this.provideEventBusProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));

    // SqlBrite has to be assigned before the database provider on the next statement, because that
    // factory captures this field's value when it is created.
    this.provideSqlBriteProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSqlBriteFactory.create(builder.applicationModule));

    // The database factory receives the SqlBrite provider, so on the first database get() the
    // SqlBrite instance is created through it. Because both are cached, later database calls reuse
    // one BriteDatabase built on one SqlBrite.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDatabaseFactory.create(
                builder.applicationModule, provideSqlBriteProvider));

    // Cached UserController, created by the module factory alone. The component never runs the
    // UserController injector on this instance by itself.
    this.provideUserControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserControllerFactory.create(builder.applicationModule));

    // Every provider listed must already be assigned above. Calling inject(SplashActivity) calls
    // get() on each of them, which may construct these singletons for the first time.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            provideConstantsApiProvider,
            providesApiServiceProvider,
            provideEntityControllerProvider,
            provideApiUrlGeneratorProvider,
            provideStorageControllerProvider,
            provideEventBusProvider,
            provideDatabaseProvider,
            provideUserControllerProvider);

    // Analytics binding, assigned before the fragment injectors that follow, because every one of
    // them takes it.
    this.provideanalyticsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideanalyticsFactory.create(builder.applicationModule));

    this.provideViewControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideViewControllerFactory.create(builder.applicationModule));

    // Cached TickerController, shared by fragments, activities and controllers. TickerController
    // has its own injector, built at the end of initialize2.
    this.providesTickerControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesTickerControllerFactory.create(builder.applicationModule));

    // Cached DownloadsController. The injector assigned later for DownloadsController fills in its
    // dependencies, which include the device management and ticker providers.
    this.provideDownloadsControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDownloadsControllerFactory.create(
                builder.applicationModule));

    this.provideLikingsControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLikingsControllerFactory.create(builder.applicationModule));

    // Field is named providePlayerQueueProvider but holds the PlayerQueueController binding. It is
    // the single queue instance shared by adapters, fragments and the playback service.
    this.providePlayerQueueProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayerQueueFactory.create(builder.applicationModule));

    this.providePlaylistControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlaylistControllerFactory.create(builder.applicationModule));

    this.provideProfileControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideProfileControllerFactory.create(builder.applicationModule));

    this.providePlayerControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayerControllerFactory.create(builder.applicationModule));

    this.provideImageControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideImageControllerFactory.create(builder.applicationModule));

    this.provideAlertsControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAlertsControllerFactory.create(builder.applicationModule));

    // Last of the providers that the repeated fragment dependency list needs. It has to be
    // assigned before the first fragment injector on the next statement.
    this.provideDeviceManagementControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDeviceManagementControllerFactory.create(
                builder.applicationModule));

    // Uses the common fragment argument order, which starts with Context, EntityController and
    // analytics and ends with alerts and device management. The order must match the create
    // signature of each fragment's injector, because the parameters are positional.
    this.downloadQueueFragmentMembersInjector =
        DownloadQueueFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Same provider list and order as the download queue fragment injector, so this fragment
    // receives the same shared instances.
    this.weRecommendFragmentMembersInjector =
        WeRecommendFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Radio fragment injector, again with the common fragment list. It does not receive the
    // RadioController provider, which is only assigned further down.
    this.radioFragmentMembersInjector =
        RadioFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // View model providers are created here because the BaseActivity injector below needs them.
    this.providePlayerViewModelProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayerViewModelFactory.create(builder.applicationModule));

    this.providePlayerActionsViewModelProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayerActionsViewModelFactory.create(
                builder.applicationModule));

    this.provideLongPressControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideLongPressControllerFactory.create(builder.applicationModule));

    // AddToController is cached here. The BaseActivity injector needs it now, and the
    // PlayerQueueController injector needs it later.
    this.provideAddToControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAddToControllerFactory.create(builder.applicationModule));

    // Play reporting and prepaid tracking providers are created early because BaseActivity, the
    // playback service and several controllers all depend on them.
    this.providePlayReportingControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayReportingControllerFactory.create(
                builder.applicationModule));

    this.providePrepaidTimeTrackerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePrepaidTimeTrackerFactory.create(builder.applicationModule));

    this.provideAirshipControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAirshipControllerFactory.create(builder.applicationModule));

    // BaseActivity takes a longer list in its own order, different from the fragment list. An
    // activity injected through this overload receives the view models, long-press, add-to, play
    // reporting, prepaid tracker and push-related controllers as well as the common ones.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            providesTickerControllerProvider,
            provideDatabaseProvider,
            provideEventBusProvider,
            providesApiServiceProvider,
            provideStorageControllerProvider,
            provideDeviceManagementControllerProvider,
            provideanalyticsProvider,
            provideEntityControllerProvider,
            provideSessionControllerProvider,
            providePlaylistControllerProvider,
            provideViewControllerProvider,
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideUserControllerProvider,
            provideConstantsApiProvider,
            providePlayerQueueProvider,
            provideAlertsControllerProvider,
            provideProfileControllerProvider,
            providePlayerViewModelProvider,
            providePlayerActionsViewModelProvider,
            provideLongPressControllerProvider,
            provideLikingsControllerProvider,
            provideAddToControllerProvider,
            provideApiUrlGeneratorProvider,
            provideDownloadsControllerProvider,
            providePlayerControllerProvider,
            providePlayReportingControllerProvider,
            provideImageControllerProvider,
            providePrepaidTimeTrackerProvider,
            provideAirshipControllerProvider);

    // Playlist fragment injector with the common fragment list.
    this.playlistFragmentMembersInjector =
        PlaylistFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Album fragment injector with the common fragment list.
    this.albumFragmentMembersInjector =
        AlbumFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Artist fragment injector with the common fragment list.
    this.artistFragmentMembersInjector =
        ArtistFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // SearchController is cached here, just before the only fragment that needs it in addition to
    // the common list.
    this.provideSearchControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSearchControllerFactory.create(builder.applicationModule));

    // Common fragment list plus the search controller as a final argument. Dropping or moving that
    // argument would break the match with the create signature.
    this.combinedSearchFragmentMembersInjector =
        CombinedSearchFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider,
            provideSearchControllerProvider);

    // Individual search fragment injector. Unlike the combined search fragment, it does not
    // receive the search controller.
    this.individualSearchFragmentMembersInjector =
        IndividualSearchFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Advanced search fragment injector with the common fragment list.
    this.advancedSearchFragmentMembersInjector =
        AdvancedSearchFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Short list of four providers: injecting this fragment does not create the entity, database
    // or player objects.
    this.genreListFragmentMembersInjector =
        GenreListFragment_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            provideUserControllerProvider,
            provideConstantsApiProvider);

    // Player fragment injector with the common fragment list. It does not take
    // MediaPlayerController, which is assigned on a later statement.
    this.playerFragmentMembersInjector =
        PlayerFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Assigned before the queue fragment and service injectors that take it.
    this.provideMediaPlayerControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMediaPlayerControllerFactory.create(
                builder.applicationModule));

    // The queue fragment reads the player queue and media player controller from the same cached
    // providers that the playback service receives, so both see one queue and one player.
    this.playerQueueFragmentMembersInjector =
        PlayerQueueFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEventBusProvider,
            provideImageControllerProvider,
            providesSharedPreferencesProvider,
            provideDownloadsControllerProvider,
            providePlayerQueueProvider,
            provideMediaPlayerControllerProvider,
            provideanalyticsProvider);

    // The second media player controller is cached apart from the first. A consumer that needs
    // both gets two different objects unless the module returns the same one.
    this.provideMediaPlayerController2Provider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMediaPlayerController2Factory.create(
                builder.applicationModule));

    // External cache server binding. It has to be assigned before the two service injectors that
    // take it.
    this.provideHttpProxyCacheServerExternalProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHttpProxyCacheServerExternalFactory.create(
                builder.applicationModule));

    this.provideHttpProxyCacheServerInternalProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHttpProxyCacheServerInternalFactory.create(
                builder.applicationModule));

    // Cached CachingController shared by the services, the long-press controller and the settings
    // view model.
    this.provideCachingControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCachingControllerFactory.create(builder.applicationModule));

    // The playback service injector takes the widest set of playback dependencies: the queue, both
    // player controllers, both cache servers, caching, play reporting and prepaid tracking.
    // Injecting the service is often the first point at which these singletons are created.
    this.simfyMusicServiceMembersInjector =
        SimfyMusicService_MembersInjector.create(
            providePlayerQueueProvider,
            provideMediaPlayerControllerProvider,
            provideMediaPlayerController2Provider,
            provideApplicationContextProvider,
            provideEventBusProvider,
            provideStorageControllerProvider,
            provideDownloadsControllerProvider,
            providesApiServiceProvider,
            provideEntityControllerProvider,
            providesSharedPreferencesProvider,
            provideHttpProxyCacheServerExternalProvider,
            provideHttpProxyCacheServerInternalProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideConstantsApiProvider,
            provideDatabaseProvider,
            provideApiUrlGeneratorProvider,
            provideCachingControllerProvider,
            providePlayReportingControllerProvider,
            provideImageControllerProvider,
            provideanalyticsProvider,
            providePrepaidTimeTrackerProvider);

    // Player actions fragment injector with the common fragment list.
    this.playerActionsFragmentMembersInjector =
        PlayerActionsFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Track cache service injector. It shares the same cache servers and CachingController as the
    // playback service, so cached tracks go through one set of objects.
    this.simfyTrackCacheServiceMembersInjector =
        SimfyTrackCacheService_MembersInjector.create(
            provideEntityControllerProvider,
            provideHttpProxyCacheServerExternalProvider,
            provideHttpProxyCacheServerInternalProvider,
            providesApiServiceProvider,
            provideApiUrlGeneratorProvider,
            provideEventBusProvider,
            provideApplicationContextProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            providePlayerQueueProvider,
            provideConstantsApiProvider,
            providesSharedPreferencesProvider,
            provideStorageControllerProvider,
            provideAlertsControllerProvider,
            provideCachingControllerProvider,
            provideDownloadsControllerProvider);

    // Station selection fragment injector with the common fragment list.
    this.stationSelectionFragmentMembersInjector =
        StationSelectionFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Profile fragment injector with the common fragment list.
    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Profile content fragment uses its own shorter list, without the view, ticker or player
    // controllers.
    this.profileContentFragmentMembersInjector =
        ProfileContentFragment_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            provideUserControllerProvider,
            provideEntityControllerProvider,
            provideImageControllerProvider,
            providesSharedPreferencesProvider,
            provideEventBusProvider,
            provideConstantsApiProvider);

    // Three dependencies only. Injecting the permission request fragment creates at most the view
    // controller, API service and event bus.
    this.permissionRequestFragmentMembersInjector =
        PermissionRequestFragment_MembersInjector.create(
            provideViewControllerProvider, providesApiServiceProvider, provideEventBusProvider);

    // The settings activity receives analytics only, so any other collaborators it uses are not
    // supplied by this component.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(provideanalyticsProvider);

    // Terms web view activity injector with its own six-provider list.
    this.termsWebViewActivityMembersInjector =
        TermsWebViewActivity_MembersInjector.create(
            provideApplicationContextProvider,
            provideSessionControllerProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideConstantsApiProvider,
            provideEntityControllerProvider);

    // Radio adapter receives only analytics and nothing tied to the player.
    this.radioAdapterMembersInjector = RadioAdapter_MembersInjector.create(provideanalyticsProvider);

    // The email controller is cached here, before the menu adapter that needs it; the settings
    // view model reuses the same provider in initialize2.
    this.provideEmailControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideEmailControllerFactory.create(builder.applicationModule));

    // The menu adapter draws on session, user, image, email and push-related providers, so menus
    // built from different screens share those instances.
    this.menuAdapterMembersInjector =
        MenuAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideConstantsApiProvider,
            provideImageControllerProvider,
            provideanalyticsProvider,
            provideEntityControllerProvider,
            provideEmailControllerProvider,
            provideAirshipControllerProvider);

    // Playlist adapter injector. It shares the queue and playlist controller instances with the
    // fragments.
    this.playlistAdapterMembersInjector =
        PlaylistAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            providePlaylistControllerProvider,
            provideanalyticsProvider,
            provideEntityControllerProvider,
            provideUserControllerProvider);

    this.trendingContentAdapterMembersInjector =
        TrendingContentAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideConstantsApiProvider,
            provideImageControllerProvider,
            provideanalyticsProvider);

    this.playerQueueAdapterMembersInjector =
        PlayerQueueAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providePlayerQueueProvider,
            provideImageControllerProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            provideConstantsApiProvider);

    // RadioController is created here because the my-music adapter on the next statement needs it.
    // It is the only adapter that takes it.
    this.providesRadioControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesRadioControllerFactory.create(builder.applicationModule));

    // My-music content adapter injector. Its list includes the RadioController provider assigned
    // just above.
    this.myMusicContentAdapterMembersInjector =
        MyMusicContentAdapter_MembersInjector.create(
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            providesRadioControllerProvider,
            provideConstantsApiProvider,
            provideanalyticsProvider);

    this.albumAdapterMembersInjector =
        AlbumAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            providePlayerQueueProvider,
            provideSessionControllerProvider,
            provideanalyticsProvider);

    // Add-to adapter needs only the queue and image controller providers.
    this.addToAdapterMembersInjector =
        AddToAdapter_MembersInjector.create(providePlayerQueueProvider, provideImageControllerProvider);

    // Search adapter injector. It does not take the search controller, unlike the combined search
    // adapter that follows.
    this.searchAdapterMembersInjector =
        SearchAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideImageControllerProvider);

    // Combined search adapter reuses the cached search controller, so it shares search state with
    // CombinedSearchFragment.
    this.combinedSearchAdapterMembersInjector =
        CombinedSearchAdapter_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideImageControllerProvider,
            provideSearchControllerProvider);

    this.artistAdapterMembersInjector =
        ArtistAdapter_MembersInjector.create(
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            providesSharedPreferencesProvider,
            provideApplicationContextProvider,
            provideanalyticsProvider,
            provideImageControllerProvider);

    this.stationSelectionAdapterMembersInjector =
        StationSelectionAdapter_MembersInjector.create(
            provideSessionControllerProvider, provideanalyticsProvider);

    this.profileContentAdapterMembersInjector =
        ProfileContentAdapter_MembersInjector.create(
            providesSharedPreferencesProvider,
            provideApplicationContextProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideImageControllerProvider,
            provideanalyticsProvider);

    this.simfyContentAdapterMembersInjector =
        SimfyContentAdapter_MembersInjector.create(
            provideSessionControllerProvider,
            providesSharedPreferencesProvider,
            providePlayerQueueProvider,
            provideConstantsApiProvider,
            provideImageControllerProvider);

    // Long-press adapter takes only the cached long-press controller, which also has its own
    // injector assigned further down.
    this.longPressAdapterMembersInjector =
        LongPressAdapter_MembersInjector.create(provideLongPressControllerProvider);

    this.weRecommendAdapterMembersInjector =
        WeRecommendAdapter_MembersInjector.create(
            provideUserControllerProvider,
            provideConstantsApiProvider,
            provideImageControllerProvider,
            provideanalyticsProvider);

    this.genreListAdapterMembersInjector =
        GenreListAdapter_MembersInjector.create(
            provideConstantsApiProvider, provideImageControllerProvider);

    this.playlistSearchFragmentAdapterMembersInjector =
        PlaylistSearchFragmentAdapter_MembersInjector.create(provideanalyticsProvider);

    // Injector for DownloadsController instances. It runs only when inject(DownloadsController) is
    // called; the cached downloads provider does not call it by itself.
    this.downloadsControllerMembersInjector =
        DownloadsController_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideUserControllerProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideEntityControllerProvider,
            provideEventBusProvider,
            provideStorageControllerProvider,
            provideDeviceManagementControllerProvider,
            provideApiUrlGeneratorProvider,
            providesTickerControllerProvider,
            provideAlertsControllerProvider,
            provideanalyticsProvider);

    // RadioController injector. Note that it does not take the RadioController provider itself,
    // only the controllers it works with.
    this.radioControllerMembersInjector =
        RadioController_MembersInjector.create(
            providePlayerQueueProvider,
            provideUserControllerProvider,
            provideSessionControllerProvider,
            provideViewControllerProvider,
            provideEntityControllerProvider,
            providesApiServiceProvider,
            provideConstantsApiProvider,
            providesSharedPreferencesProvider,
            provideEventBusProvider,
            providesTickerControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // LoginController injector. There is no cached LoginController provider in this component, so
    // this only fills instances passed to inject(LoginController).
    this.loginControllerMembersInjector =
        LoginController_MembersInjector.create(
            provideConstantsApiProvider,
            providesApiServiceProvider,
            provideEntityControllerProvider,
            provideDatabaseProvider,
            provideViewControllerProvider,
            provideSessionControllerProvider,
            providesTickerControllerProvider,
            provideApplicationContextProvider);

    // Assigned just before the queue controller injector, which is its first consumer.
    this.providePlayerQueueViewModelProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePlayerQueueViewModelFactory.create(
                builder.applicationModule));

    // PlayerQueueController injector. It links the queue controller to its view model, the add-to
    // and alerts controllers, and device management.
    this.playerQueueControllerMembersInjector =
        PlayerQueueController_MembersInjector.create(
            provideEventBusProvider,
            providesSharedPreferencesProvider,
            providesApiServiceProvider,
            provideApplicationContextProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            providesTickerControllerProvider,
            providePlayerQueueViewModelProvider,
            provideAddToControllerProvider,
            provideAlertsControllerProvider,
            provideEntityControllerProvider,
            provideDeviceManagementControllerProvider);

    // SearchController injector with two providers: analytics and preferences.
    this.searchControllerMembersInjector =
        SearchController_MembersInjector.create(
            provideanalyticsProvider, providesSharedPreferencesProvider);

    // PrepaidTimeTracker injector. Its dependencies include the user controller, and the user
    // controller's injector below takes the tracker, so each can be filled with the other's cached
    // instance.
    this.prepaidTimeTrackerMembersInjector =
        PrepaidTimeTracker_MembersInjector.create(
            providesApiServiceProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideDatabaseProvider,
            providesSharedPreferencesProvider,
            provideApplicationContextProvider,
            provideConstantsApiProvider,
            provideDeviceManagementControllerProvider,
            provideApiUrlGeneratorProvider,
            provideAlertsControllerProvider,
            providePlayReportingControllerProvider,
            provideanalyticsProvider);

    this.profileControllerMembersInjector =
        ProfileController_MembersInjector.create(
            provideApiUrlGeneratorProvider,
            provideApplicationContextProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            providesSharedPreferencesProvider,
            provideEventBusProvider,
            provideAlertsControllerProvider);

    // Device management injector. It includes the prepaid tracker, whose own injector in turn
    // takes device management.
    this.deviceManagementControllerMembersInjector =
        DeviceManagementController_MembersInjector.create(
            provideApplicationContextProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            provideDatabaseProvider,
            provideUserControllerProvider,
            provideEntityControllerProvider,
            providesSharedPreferencesProvider,
            providePrepaidTimeTrackerProvider);

    // The only dependency filled into a UserController is the PrepaidTimeTracker provider.
    this.userControllerMembersInjector =
        UserController_MembersInjector.create(providePrepaidTimeTrackerProvider);

    // Long-press controller injector. It reaches the downloads, playlist, likings and caching
    // singletons.
    this.longPressControllerMembersInjector =
        LongPressController_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideImageControllerProvider,
            provideDownloadsControllerProvider,
            provideEventBusProvider,
            providePlaylistControllerProvider,
            provideLikingsControllerProvider,
            provideCachingControllerProvider,
            provideanalyticsProvider,
            providesTickerControllerProvider);

    // AddToController injector with four providers.
    this.addToControllerMembersInjector =
        AddToController_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider);

    // PlaylistController injector.
    this.playlistControllerMembersInjector =
        PlaylistController_MembersInjector.create(
            providesApiServiceProvider,
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideEventBusProvider,
            provideConstantsApiProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideEntityControllerProvider,
            provideApiUrlGeneratorProvider,
            providesTickerControllerProvider);

    // PlayerController injector. It supplies only the application Context.
    this.playerControllerMembersInjector =
        PlayerController_MembersInjector.create(provideApplicationContextProvider);

    // SessionController injector. It takes Context, preferences and analytics, but not the session
    // provider itself.
    this.sessionControllerMembersInjector =
        SessionController_MembersInjector.create(
            provideApplicationContextProvider, providesSharedPreferencesProvider, provideanalyticsProvider);

    // EmailController injector. It takes Context, session and user controller providers.
    this.emailControllerMembersInjector =
        EmailController_MembersInjector.create(
            provideApplicationContextProvider, provideSessionControllerProvider, provideUserControllerProvider);

    // PlayReportingController injector. Through the prepaid tracker provider it shares the same
    // tracker with the playback service.
    this.playReportingControllerMembersInjector =
        PlayReportingController_MembersInjector.create(
            provideApplicationContextProvider,
            provideUserControllerProvider,
            provideDatabaseProvider,
            providesSharedPreferencesProvider,
            providesApiServiceProvider,
            provideConstantsApiProvider,
            providePrepaidTimeTrackerProvider);

    // ImageController injector. It needs only the uncached ConstantsApi provider, so each
    // injection may receive a newly obtained ConstantsApi.
    this.imageControllerMembersInjector =
        ImageController_MembersInjector.create(provideConstantsApiProvider);

    // AnalyticsController injector. It depends only on the user controller.
    this.analyticsControllerMembersInjector =
        AnalyticsController_MembersInjector.create(provideUserControllerProvider);
  }

  /**
   * Second half of the wiring. It reads provider fields that initialize has already assigned, so
   * it has to run after it. The remaining provider assigned here is the ticker controller's
   * injector input; everything else in this method is an injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // BaseAPI injector. It pulls the API service, constants, user, session and preferences
    // providers.
    this.baseAPIMembersInjector =
        BaseAPI_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            provideConstantsApiProvider,
            provideUserControllerProvider,
            provideSessionControllerProvider,
            providesSharedPreferencesProvider);

    // Sidebar view model injector. It shares the profile, alerts and ticker controllers with the
    // activities.
    this.sidebarViewModelMembersInjector =
        SidebarViewModel_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            providesApiServiceProvider,
            provideSessionControllerProvider,
            provideViewControllerProvider,
            providePlayerQueueProvider,
            provideEntityControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideAlertsControllerProvider,
            provideProfileControllerProvider,
            provideUserControllerProvider,
            provideanalyticsProvider);

    // Settings view model injector with one of the longest lists. It reaches storage, caching,
    // play reporting and email, so injecting it may create many of these singletons at once.
    this.settingsViewModelMembersInjector =
        SettingsViewModel_MembersInjector.create(
            providesSharedPreferencesProvider,
            providesApiServiceProvider,
            provideStorageControllerProvider,
            provideEntityControllerProvider,
            provideEventBusProvider,
            provideDeviceManagementControllerProvider,
            provideDatabaseProvider,
            provideConstantsApiProvider,
            provideApiUrlGeneratorProvider,
            provideEmailControllerProvider,
            provideUserControllerProvider,
            provideAlertsControllerProvider,
            provideApplicationContextProvider,
            provideSessionControllerProvider,
            provideCachingControllerProvider,
            providePlayReportingControllerProvider,
            providePlayerQueueProvider,
            provideanalyticsProvider);

    // Player slider view model injector. It takes all three cached view model providers, so it
    // holds the same PlayerViewModel, queue view model and actions view model that BaseActivity
    // receives.
    this.playerSliderViewModelMembersInjector =
        PlayerSliderViewModel_MembersInjector.create(
            providePlayerQueueViewModelProvider,
            providePlayerActionsViewModelProvider,
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            providePlayerQueueProvider,
            provideEntityControllerProvider,
            providePlayerViewModelProvider);

    // LikingsController injector. The cached likings provider alone does not run it.
    this.likingsControllerMembersInjector =
        LikingsController_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideEventBusProvider,
            provideSessionControllerProvider,
            providesApiServiceProvider,
            provideConstantsApiProvider,
            providesSharedPreferencesProvider,
            provideAlertsControllerProvider,
            provideUserControllerProvider,
            provideApiUrlGeneratorProvider,
            providesTickerControllerProvider,
            provideanalyticsProvider);

    // Ticker fragment injector. It mixes session, user, player controller and prepaid tracker
    // providers.
    this.tickerFragmentMembersInjector =
        TickerFragment_MembersInjector.create(
            provideSessionControllerProvider,
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideUserControllerProvider,
            providePlayerControllerProvider,
            providePrepaidTimeTrackerProvider);

    // Trending fragment injector with the common fragment list.
    this.trendingFragmentMembersInjector =
        TrendingFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Trending content fragment uses its own eight-provider list, which includes downloads.
    this.trendingContentFragmentMembersInjector =
        TrendingContentFragment_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideUserControllerProvider,
            provideEntityControllerProvider,
            provideEventBusProvider,
            provideConstantsApiProvider,
            provideDownloadsControllerProvider);

    // Genres fragment injector with the common fragment list.
    this.genresFragmentMembersInjector =
        GenresFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Genre content fragment injector with its own seven-provider list.
    this.genreContentFragmentMembersInjector =
        GenreContentFragment_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            provideImageControllerProvider,
            provideUserControllerProvider,
            provideConstantsApiProvider,
            provideEntityControllerProvider,
            provideEventBusProvider);

    // Charts and popular fragment injector with the common fragment list.
    this.chartsAndPopularFragmentMembersInjector =
        ChartsAndPopularFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Playlist search fragment injector with the common fragment list.
    this.playlistSearchFragmentMembersInjector =
        PlaylistSearchFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // My-music fragment injector with the common fragment list.
    this.myMusicFragmentMembersInjector =
        MyMusicFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // My-music content fragment injector with a shorter list that includes downloads and
    // analytics.
    this.myMusicContentFragmentMembersInjector =
        MyMusicContentFragment_MembersInjector.create(
            provideApplicationContextProvider,
            providesApiServiceProvider,
            provideImageControllerProvider,
            provideEntityControllerProvider,
            provideEventBusProvider,
            providesSharedPreferencesProvider,
            provideDownloadsControllerProvider,
            provideUserControllerProvider,
            provideanalyticsProvider);

    // Onboarding activity injector. It takes the database, storage and likings providers along
    // with the session and user controllers.
    this.onboardingActivityMembersInjector =
        OnboardingActivity_MembersInjector.create(
            provideViewControllerProvider,
            provideEventBusProvider,
            provideEntityControllerProvider,
            provideDatabaseProvider,
            provideApiUrlGeneratorProvider,
            providesSharedPreferencesProvider,
            provideSessionControllerProvider,
            provideUserControllerProvider,
            provideanalyticsProvider,
            provideLikingsControllerProvider,
            provideDeviceManagementControllerProvider,
            provideConstantsApiProvider,
            provideStorageControllerProvider,
            provideAlertsControllerProvider);

    // Gift fragment needs only the view controller and the Context.
    this.giftFragmentMembersInjector =
        GiftFragment_MembersInjector.create(
            provideViewControllerProvider, provideApplicationContextProvider);

    // Country and partner selection fragments below share the same two providers in the same
    // order.
    this.countrySelectionFragmentMembersInjector =
        CountrySelectionFragment_MembersInjector.create(
            provideEventBusProvider, provideViewControllerProvider);

    this.partnerSelectionFragmentMembersInjector =
        PartnerSelectionFragment_MembersInjector.create(
            provideEventBusProvider, provideViewControllerProvider);

    // Enter-number fragment injector. It takes the view controller, API service, bus and Context.
    this.enterNumberFragmentMembersInjector =
        EnterNumberFragment_MembersInjector.create(
            provideViewControllerProvider,
            providesApiServiceProvider,
            provideEventBusProvider,
            provideApplicationContextProvider);

    // Confirm-OTP fragment injector. It has the same four providers as the enter-number fragment,
    // but with Context before the bus.
    this.confirmOtpFragmentMembersInjector =
        ConfirmOtpFragment_MembersInjector.create(
            provideViewControllerProvider,
            providesApiServiceProvider,
            provideApplicationContextProvider,
            provideEventBusProvider);

    // Profile field entry fragment injector with three providers.
    this.fillInProfileFieldsFragmentMembersInjector =
        FillInProfileFieldsFragment_MembersInjector.create(
            provideViewControllerProvider,
            providesApiServiceProvider,
            provideApplicationContextProvider);

    // Country-not-supported fragment needs only the view controller.
    this.countryNotSupportedFragmentMembersInjector =
        CountryNotSupportedFragment_MembersInjector.create(provideViewControllerProvider);

    // Common fragment list plus the prepaid tracker as a final argument. This fragment therefore
    // shares the same tracker as the activities and receivers.
    this.prepaidPurchaseDetailsFragmentMembersInjector =
        PrepaidPurchaseDetailsFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider,
            providePrepaidTimeTrackerProvider);

    // The three web view activity injectors that follow take identical provider lists in identical
    // order.
    this.upsellWebViewActivityMembersInjector =
        UpsellWebViewActivity_MembersInjector.create(
            provideApplicationContextProvider,
            provideUserControllerProvider,
            providesApiServiceProvider,
            providePrepaidTimeTrackerProvider,
            provideConstantsApiProvider,
            provideEntityControllerProvider);

    this.accountManagementWebViewActivityMembersInjector =
        AccountManagementWebViewActivity_MembersInjector.create(
            provideApplicationContextProvider,
            provideUserControllerProvider,
            providesApiServiceProvider,
            providePrepaidTimeTrackerProvider,
            provideConstantsApiProvider,
            provideEntityControllerProvider);

    this.voucherRedemptionWebViewActivityMembersInjector =
        VoucherRedemptionWebViewActivity_MembersInjector.create(
            provideApplicationContextProvider,
            provideUserControllerProvider,
            providesApiServiceProvider,
            providePrepaidTimeTrackerProvider,
            provideConstantsApiProvider,
            provideEntityControllerProvider);

    // SimfyContentFragment injector with the common fragment list.
    this.simfyContentFragmentMembersInjector =
        SimfyContentFragment_MembersInjector.create(
            provideApplicationContextProvider,
            provideEntityControllerProvider,
            provideanalyticsProvider,
            providesApiServiceProvider,
            providesSharedPreferencesProvider,
            provideViewControllerProvider,
            provideConstantsApiProvider,
            providesTickerControllerProvider,
            provideUserControllerProvider,
            provideEventBusProvider,
            provideDownloadsControllerProvider,
            provideLikingsControllerProvider,
            provideApiUrlGeneratorProvider,
            provideSessionControllerProvider,
            providePlayerQueueProvider,
            provideDatabaseProvider,
            providePlaylistControllerProvider,
            provideProfileControllerProvider,
            providePlayerControllerProvider,
            provideImageControllerProvider,
            provideAlertsControllerProvider,
            provideDeviceManagementControllerProvider);

    // Receiver injector with three providers: Context, preferences and database.
    this.prepaidPurchaseExpiryAlarmReceiverMembersInjector =
        PrepaidPurchaseExpiryAlarmReceiver_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideDatabaseProvider);

    // Boot receiver injector with the same three providers as the expiry alarm receiver.
    this.bootCompletedReceiverMembersInjector =
        BootCompletedReceiver_MembersInjector.create(
            provideApplicationContextProvider,
            providesSharedPreferencesProvider,
            provideDatabaseProvider);

    // Ticker controller injector, assigned last. It links the ticker to the prepaid tracker,
    // session and user controllers.
    this.tickerControllerMembersInjector =
        TickerController_MembersInjector.create(
            providePrepaidTimeTrackerProvider, provideSessionControllerProvider, provideUserControllerProvider);
  }

  /**
   * Each inject overload below passes its target to one prepared injector. Java picks the overload
   * from the argument's declared type at compile time, so a target passed through a supertype
   * reference, for example as BaseActivity, only gets that supertype's members filled.
   */
  @Override
  public void inject(MyApplication target) {
    // Fills the application's injectable members from the cached preferences provider.
    myApplicationMembersInjector.injectMembers(target);
  }

  /**
   * Calling inject again on the same activity reinjects it. Cached providers return the same
   * objects, while the uncached ConstantsApi and StorageController providers may return new ones.
   */
  @Override
  public void inject(SplashActivity target) {
    splashActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DownloadQueueFragment target) {
    downloadQueueFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(WeRecommendFragment target) {
    weRecommendFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RadioFragment target) {
    radioFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Fills the members declared for BaseActivity, using the long activity provider list built in
   * initialize.
   */
  @Override
  public void inject(BaseActivity target) {
    baseActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaylistFragment target) {
    playlistFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AlbumFragment target) {
    albumFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ArtistFragment target) {
    artistFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CombinedSearchFragment target) {
    combinedSearchFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(IndividualSearchFragment target) {
    individualSearchFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AdvancedSearchFragment target) {
    advancedSearchFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GenreListFragment target) {
    genreListFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerFragment target) {
    playerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerQueueFragment target) {
    playerQueueFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Service injection. This is where the queue, player, cache and reporting singletons are pulled
   * from their providers.
   */
  @Override
  public void inject(SimfyMusicService target) {
    simfyMusicServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerActionsFragment target) {
    playerActionsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SimfyTrackCacheService target) {
    simfyTrackCacheServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StationSelectionFragment target) {
    stationSelectionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileFragment target) {
    profileFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileContentFragment target) {
    profileContentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PermissionRequestFragment target) {
    permissionRequestFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SettingsActivity target) {
    settingsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TermsWebViewActivity target) {
    termsWebViewActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RadioAdapter target) {
    radioAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MenuAdapter target) {
    menuAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaylistAdapter target) {
    playlistAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrendingContentAdapter target) {
    trendingContentAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerQueueAdapter target) {
    playerQueueAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MyMusicContentAdapter target) {
    myMusicContentAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AlbumAdapter target) {
    albumAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AddToAdapter target) {
    addToAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SearchAdapter target) {
    searchAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CombinedSearchAdapter target) {
    combinedSearchAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ArtistAdapter target) {
    artistAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(StationSelectionAdapter target) {
    stationSelectionAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileContentAdapter target) {
    profileContentAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SimfyContentAdapter target) {
    simfyContentAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LongPressAdapter target) {
    longPressAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(WeRecommendAdapter target) {
    weRecommendAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GenreListAdapter target) {
    genreListAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaylistSearchFragmentAdapter target) {
    playlistSearchFragmentAdapterMembersInjector.injectMembers(target);
  }

  /**
   * This and the following controller overloads fill in an already existing controller. Whether
   * that instance is the cached one depends on what the caller passes in.
   */
  @Override
  public void inject(DownloadsController target) {
    downloadsControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RadioController target) {
    radioControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoginController target) {
    loginControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerQueueController target) {
    playerQueueControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SearchController target) {
    searchControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrepaidTimeTracker target) {
    prepaidTimeTrackerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileController target) {
    profileControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DeviceManagementController target) {
    deviceManagementControllerMembersInjector.injectMembers(target);
  }

  /**
   * Gives a UserController its PrepaidTimeTracker through the cached tracker provider.
   */
  @Override
  public void inject(UserController target) {
    userControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LongPressController target) {
    longPressControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AddToController target) {
    addToControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaylistController target) {
    playlistControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerController target) {
    playerControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SessionController target) {
    sessionControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EmailController target) {
    emailControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayReportingController target) {
    playReportingControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ImageController target) {
    imageControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AnalyticsController target) {
    analyticsControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BaseAPI target) {
    baseAPIMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SidebarViewModel target) {
    sidebarViewModelMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SettingsViewModel target) {
    settingsViewModelMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlayerSliderViewModel target) {
    playerSliderViewModelMembersInjector.injectMembers(target);
  }

  /**
   * PlayerViewModel has no stored injector in this component.
   */
  @Override
  public void inject(PlayerViewModel target) {
    // noOp leaves the target untouched, so calling this overload changes nothing on the view
    // model.
    MembersInjectors.<PlayerViewModel>noOp().injectMembers(target);
  }

  /**
   * Fills a LikingsController from the injector built in initialize2.
   */
  @Override
  public void inject(LikingsController target) {
    likingsControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TickerFragment target) {
    tickerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrendingFragment target) {
    trendingFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrendingContentFragment target) {
    trendingContentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GenresFragment target) {
    genresFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GenreContentFragment target) {
    genreContentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ChartsAndPopularFragment target) {
    chartsAndPopularFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PlaylistSearchFragment target) {
    playlistSearchFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MyMusicFragment target) {
    myMusicFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MyMusicContentFragment target) {
    myMusicContentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OnboardingActivity target) {
    onboardingActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(GiftFragment target) {
    giftFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CountrySelectionFragment target) {
    countrySelectionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PartnerSelectionFragment target) {
    partnerSelectionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(EnterNumberFragment target) {
    enterNumberFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConfirmOtpFragment target) {
    confirmOtpFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FillInProfileFieldsFragment target) {
    fillInProfileFieldsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CountryNotSupportedFragment target) {
    countryNotSupportedFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrepaidPurchaseDetailsFragment target) {
    prepaidPurchaseDetailsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UpsellWebViewActivity target) {
    upsellWebViewActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AccountManagementWebViewActivity target) {
    accountManagementWebViewActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(VoucherRedemptionWebViewActivity target) {
    voucherRedemptionWebViewActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SimfyContentFragment target) {
    simfyContentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PrepaidPurchaseExpiryAlarmReceiver target) {
    prepaidPurchaseExpiryAlarmReceiverMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(BootCompletedReceiver target) {
    bootCompletedReceiverMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TickerController target) {
    // Last overload. It fills a TickerController with the prepaid tracker, session and user
    // controllers.
    tickerControllerMembersInjector.injectMembers(target);
  }

  /**
   * Collects the one required module before a component can be built.
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule(...) is called, and build() refuses to continue while it
     * is null.
     */
    private ApplicationModule applicationModule;

    /**
     * Private, so Builder instances only come from DaggerApplicationComponent.builder().
     */
    private Builder() {}

    /**
     * Returns the interface type. A new component, with its own fresh set of cached singletons, is
     * created on every call.
     */
    public ApplicationComponent build() {
      // Checks that a module has been set, because every provider factory in initialize reads
      // builder.applicationModule.
      if (applicationModule == null) {
        // The message names the module class, for example "com.ixreren.dagger.ApplicationModule
        // must be set", if the dagger package holds it.
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Passes this builder, so the constructor can read its module in both wiring passes.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Sets the module that every factory will use. Calling it again replaces the earlier module
     * before build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException on a null module, so a null can never reach
      // build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      // Returns the same builder so calls can be chained, as in
      // builder().applicationModule(m).build().
      return this;
    }
  }
}
