/*
 * Lists the entry points that fill dependencies into objects created outside the dependency graph.
 * These are activities, services, fragments and receivers built by the Android framework, and
 * adapters, controllers and view models built by the app's own code. Each inject method takes such
 * an object and sets its injected members in place, returning nothing, so those members can only
 * be used after the call has run. The argument's static Java type decides which overload runs, so
 * an object passed through a supertype reference gets only the supertype's members.
 */
package com.ixreren.dagger;

import com.ixreren.activeUser.BootCompletedReceiver;
import com.ixreren.activeUser.PrepaidPurchaseExpiryAlarmReceiver;
import com.ixreren.activities.AccountManagementWebViewActivity;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.OnboardingActivity;
import com.ixreren.activities.SettingsActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.activities.TermsWebViewActivity;
import com.ixreren.activities.UpsellWebViewActivity;
import com.ixreren.activities.VoucherRedemptionWebViewActivity;
import com.ixreren.adapters.AddToAdapter;
import com.ixreren.adapters.AlbumAdapter;
import com.ixreren.adapters.ArtistAdapter;
import com.ixreren.adapters.CombinedSearchAdapter;
import com.ixreren.adapters.GenreListAdapter;
import com.ixreren.adapters.LongPressAdapter;
import com.ixreren.adapters.MenuAdapter;
import com.ixreren.adapters.MyMusicContentAdapter;
import com.ixreren.adapters.PlayerQueueAdapter;
import com.ixreren.adapters.PlaylistAdapter;
import com.ixreren.adapters.PlaylistSearchFragmentAdapter;
import com.ixreren.adapters.ProfileContentAdapter;
import com.ixreren.adapters.RadioAdapter;
import com.ixreren.adapters.SearchAdapter;
import com.ixreren.adapters.SimfyContentAdapter;
import com.ixreren.adapters.StationSelectionAdapter;
import com.ixreren.adapters.TrendingContentAdapter;
import com.ixreren.adapters.WeRecommendAdapter;
import com.ixreren.api.BaseAPI;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.LoginController;
import com.ixreren.controllers.LongPressController;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.fragments.ChartsAndPopularFragment;
import com.ixreren.fragments.CombinedSearchFragment;
import com.ixreren.fragments.ConfirmOtpFragment;
import com.ixreren.fragments.CountryNotSupportedFragment;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.fragments.DownloadQueueFragment;
import com.ixreren.fragments.EnterNumberFragment;
import com.ixreren.fragments.FillInProfileFieldsFragment;
import com.ixreren.fragments.GenreContentFragment;
import com.ixreren.fragments.GenreListFragment;
import com.ixreren.fragments.GenresFragment;
import com.ixreren.fragments.GiftFragment;
import com.ixreren.fragments.IndividualSearchFragment;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.fragments.MyMusicFragment;
import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.fragments.PermissionRequestFragment;
import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.fragments.PrepaidPurchaseDetailsFragment;
import com.ixreren.fragments.ProfileContentFragment;
import com.ixreren.fragments.ProfileFragment;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.fragments.StationSelectionFragment;
import com.ixreren.fragments.TickerFragment;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.fragments.TrendingFragment;
import com.ixreren.fragments.WeRecommendFragment;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.services.SimfyTrackCacheService;
import com.ixreren.viewmodels.LikingsController;
import com.ixreren.viewmodels.PlayerSliderViewModel;
import com.ixreren.viewmodels.PlayerViewModel;
import com.ixreren.viewmodels.SettingsViewModel;
import com.ixreren.viewmodels.SidebarViewModel;

/**
 * A class that needs injection must appear here under its own type. Without its own overload, a
 * call either fails to compile or binds to one for a supertype such as BaseActivity, and the
 * subclass's own injected members stay null.
 */
public interface ApplicationComponent {

    /**
     * Both services are started by the system through their no-argument constructors, so their
     * dependencies can only arrive through a call such as this one.
     */
    void inject(SimfyMusicService simfyMusicService);

    void inject(SimfyTrackCacheService simfyTrackCacheService);

    /**
     * MyApplication belongs to this package, and ApplicationModule.provideanalytics casts the
     * Application it holds to this same class.
     */
    void inject(MyApplication app);

    /**
     * This sets only members declared on BaseAPI and its supertypes, even when the argument is an
     * instance of a subclass.
     */
    void inject(BaseAPI baseAPI);

    void inject(TickerController tickerController);

    void inject(PlayerQueueController playerQueueController);

    /**
     * ApplicationModule.providePrepaidTimeTracker also builds PrepaidTimeTracker with a
     * no-argument constructor, so anything else it uses comes from this call.
     */
    void inject(PrepaidTimeTracker prepaidTimeTracker);

    void inject(BootCompletedReceiver bootCompletedReceiver);

    /**
     * Both receivers are injected here rather than through constructors, so a receiver's injected
     * fields stay null until this method has run on that instance.
     */
    void inject(PrepaidPurchaseExpiryAlarmReceiver prepaidPurchaseExpiryAlarmReceiver);

    /**
     * ApplicationModule builds EmailController, SessionController, ProfileController and
     * PlayReportingController with no-argument constructors, so any collaborators they use arrive
     * through these calls instead.
     */
    void inject(EmailController emailController);

    void inject(UserController userController);

    void inject(SessionController sessionController);

    void inject(ProfileController profileController);

    void inject(PlayReportingController playReportingController);

    /**
     * This is the fallback for any reference typed as BaseActivity. It sets only BaseActivity's
     * members, so a subclass such as SettingsActivity must be passed as its own type to reach its
     * own overload.
     */
    void inject(BaseActivity baseActivity);

    void inject(AccountManagementWebViewActivity activity);

    void inject(OnboardingActivity onboardingActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(TermsWebViewActivity webViewActivity);

    void inject(UpsellWebViewActivity upsellWebViewActivity);

    void inject(VoucherRedemptionWebViewActivity voucherRedemptionWebViewActivity);

    /**
     * SplashActivity has its own overload like the other activities, and passing it as
     * BaseActivity would skip any members it declares itself.
     */
    void inject(SplashActivity splashActivity);

    /**
     * Adapters are made by app code with ordinary constructors, so their injected members stay
     * unset until one of these overloads is called on them.
     */
    void inject(AddToAdapter addToAdapter);

    void inject(MenuAdapter menuAdapter);

    void inject(SimfyContentAdapter simfyContentAdapter);

    void inject(TrendingContentAdapter trendingContentAdapter);

    void inject(ProfileContentAdapter profileContentAdapter);

    void inject(RadioAdapter radioAdapter);

    /**
     * The framework can create new fragment instances, for example on recreation, so each new
     * instance needs its own call; injecting an earlier instance does nothing for a later one.
     */
    void inject(TrendingFragment trendingFragment);

    void inject(ProfileFragment profileFragment);

    void inject(RadioFragment radioFragment);

    void inject(EnterNumberFragment enterNumberFragment);

    void inject(TickerFragment tickerFragment);

    void inject(PrepaidPurchaseDetailsFragment prepaidPurchaseDetailsFragment);

    void inject(CountrySelectionFragment countrySelectionFragment);

    void inject(MyMusicFragment myMusicFragment);

    /**
     * ApplicationModule.providePlayerViewModel also builds PlayerViewModel with only a Context,
     * and this call sets any other members it needs.
     */
    void inject(PlayerViewModel playerViewModel);

    void inject(SidebarViewModel sidebarViewModel);

    void inject(ConfirmOtpFragment confirmOtpFragment);

    void inject(CountryNotSupportedFragment countryNotSupportedFragment);

    void inject(SearchAdapter searchAdapter);

    void inject(WeRecommendAdapter weRecommendAdapter);

    void inject(ArtistAdapter artistAdapter);

    void inject(AlbumAdapter albumAdapter);

    void inject(PlaylistAdapter playlistAdapter);

    void inject(PlaylistSearchFragmentAdapter playlistSearchFragmentAdapter);

    void inject(LongPressAdapter longPressAdapter);

    /**
     * ApplicationModule likewise builds LongPressController, AddToController, PlayerController and
     * SearchController with no-argument constructors, and these controllers get their injected
     * members here.
     */
    void inject(LongPressController longPressController);

    void inject(AddToController addToController);

    void inject(AnalyticsController analyticsController);

    /**
     * LikingsController lives in the viewmodels package yet is injected with the controllers.
     * ApplicationModule.provideLikingsController creates it with no arguments.
     */
    void inject(LikingsController likingsController);

    void inject(PlayerController playerController);

    void inject(CombinedSearchAdapter combinedSearchAdapter);

    void inject(PlayerQueueAdapter playerQueueAdapter);

    void inject(SimfyContentFragment simfyContentFragment);

    void inject(TrendingContentFragment trendingContentFragment);

    void inject(ProfileContentFragment profileContentFragment);

    void inject(IndividualSearchFragment individualSearchFragment);

    void inject(CombinedSearchFragment combinedSearchFragment);

    void inject(WeRecommendFragment weRecommendFragment);

    void inject(MyMusicContentAdapter musicContentAdapter);

    void inject(StationSelectionAdapter stationSelectionAdapter);

    void inject(GenreListAdapter genreListAdapter);

    void inject(PartnerSelectionFragment partnerSelectionFragment);

    void inject(StationSelectionFragment stationSelectionFragment);

    void inject(GenresFragment genresFragment);

    void inject(GenreListFragment genreListFragment);

    void inject(GiftFragment giftFragment);

    void inject(FillInProfileFieldsFragment fillInProfileFieldsFragment);

    void inject(LoginController loginController);

    void inject(DownloadsController downloadsController);

    /**
     * PlayerFragment, PlayerActionsFragment and PlayerQueueFragment each have a separate overload,
     * so each gets the members of its own class only when passed as that class.
     */
    void inject(PlayerFragment playerFragment);

    void inject(PlaylistFragment playerQueueFragment);

    void inject(RadioController radioController);

    void inject(DeviceManagementController deviceManagementController);

    void inject(MyMusicContentFragment myMusicContentFragment);

    void inject(ImageController imageController);

    void inject(SearchController searchController);

    void inject(PlaylistController playlistController);

    void inject(PlayerActionsFragment playerActionsFragment);

    void inject(PlayerSliderViewModel playerSliderViewModel);

    void inject(PlayerQueueFragment playerQueueFragment);

    void inject(GenreContentFragment genreContentFragment);

    void inject(PlaylistSearchFragment playlistSearchFragment);

    /**
     * The advanced, individual and combined search fragments each have their own overload.
     * Injecting one through a supertype reference would leave the members it declares itself
     * unset.
     */
    void inject(AdvancedSearchFragment searchFragment);

    void inject(AlbumFragment albumFragment);

    void inject(ArtistFragment artistFragment);

    void inject(ChartsAndPopularFragment chartsAndPopularFragment);

    void inject(PermissionRequestFragment permissionRequestFragment);

    void inject(SettingsViewModel settingsViewModel);

    /**
     * Overloads are matched by parameter type, not by their order, so new entries can go anywhere
     * in this interface.
     */
    void inject(DownloadQueueFragment downloadQueueFragment);
}
