/*
 * Builds the app's objects by hand. Each provide method constructs a fresh instance, and the
 * larger controllers get their collaborators by calling the other provide methods directly.
 * Nothing here caches a result. One call to provideCachingController therefore creates new
 * StorageController, EntityController, SessionController and UserController instances and new
 * Retrofit services, and StorageController and EntityController each build their own Retrofit
 * client. The only state held is the Application passed to the constructor, which every
 * context-dependent provider reads. The ApplicationModule_*Factory classes call these methods on
 * each get(), so every get() yields a new object from here.
 */
package com.ixreren.dagger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.components.AndroidMediaPlayer;
import com.ixreren.components.AndroidMediaPlayer2;
import com.ixreren.components.DemoPlayerController;
import com.ixreren.components.DemoPlayerController2;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.AddToController;
import com.ixreren.controllers.AirshipController;
import com.ixreren.controllers.AlertsController;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.CachingController;
import com.ixreren.controllers.DeviceManagementController;
import com.ixreren.controllers.DownloadsController;
import com.ixreren.controllers.EmailController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.LongPressController;
import com.ixreren.controllers.MediaPlayerController;
import com.ixreren.controllers.MediaPlayerController2;
import com.ixreren.controllers.PlayReportingController;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.ProfileController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.TickerController;
import com.ixreren.controllers.UserController;
import com.ixreren.controllers.ViewController;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.db.StorageController;
import com.ixreren.models.genres.Results;
import com.ixreren.models.genres.ResultsInstanceCreator;
import com.ixreren.models.onboarding.ForcePartner;
import com.ixreren.models.onboarding.ForcePartnerInstanceCreator;
import com.ixreren.models.onboarding.RedeemedPromoInfo;
import com.ixreren.models.onboarding.RedeemedPromoInfoInstanceCreator;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.prepaid.CheckPrepaidPurchasesResponse;
import com.ixreren.models.prepaid.CheckPrepaidPurchasesResponseInstanceCreator;
import com.ixreren.models.track.ResultSet;
import com.ixreren.models.track.ResultSetInstanceCreator;
import com.ixreren.models.user.Record;
import com.ixreren.models.user.RecordInstanceCreator;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.videocache.HttpProxyCacheServer;
import com.ixreren.viewmodels.LikingsController;
import com.ixreren.viewmodels.PlayerActionsViewModel;
import com.ixreren.viewmodels.PlayerQueueViewModel;
import com.ixreren.viewmodels.PlayerViewModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ApplicationModule {
    /**
     * This is the one Application the module serves. provideanalytics casts it to MyApplication,
     * so passing any other Application class makes that provider throw ClassCastException.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    /**
     * This returns the application-wide context rather than an activity's, so objects that keep it
     * hold nothing tied to a single screen's lifetime.
     */
    Context provideApplicationContext() {
        return this.application.getApplicationContext();
    }

    DownloadsController provideDownloadsController() {
        return new DownloadsController();
    }

    StorageController provideStorageController() {
        // The provider calls in the argument list run on every call, so each StorageController
        // gets its own EntityController, SessionController, API service and ConstantsApi.
        return new StorageController(provideApplicationContext(), provideEntityController(), provideSessionController(), provideEventBus(), providesApiService(), providesSharedPreferences(), provideConstantsApi());
    }

    CachingController provideCachingController() {
        return new CachingController(provideApplicationContext(), provideEntityController(), providesSharedPreferences(), provideSessionController(), provideStorageController(), provideEventBus(), provideUserController());
    }

    ConstantsApi provideConstantsApi() {
        return new ConstantsApi();
    }

    DeviceManagementController provideDeviceManagementController() {
        return new DeviceManagementController();
    }

    PlayerQueueController providePlayerQueue() {
        return new PlayerQueueController();
    }

    EntityController provideEntityController() {
        // Each call creates a new SqlBrite and BriteDatabase, wrapped around whatever
        // DbOpenHelper.getInstance returns, along with its own API service, UserController and
        // AnalyticsController.
        return new EntityController(provideApplicationContext(), provideDatabase(provideSqlBrite()), provideSessionController(), provideConstantsApi(), providesSharedPreferences(), providesApiService(), provideEventBus(), provideUserController(), provideanalytics());
    }

    ImageController provideImageController() {
        return new ImageController();
    }

    SessionController provideSessionController() {
        return new SessionController();
    }

    PlaylistController providePlaylistController() {
        return new PlaylistController();
    }

    UserController provideUserController() {
        return new UserController(provideApplicationContext());
    }

    /**
     * This builds a proxy cache server whose files go to the directory
     * StorageController.getNewTracksExternal returns. It allows at most 9999 cached files and
     * reads the default preferences.
     */
    HttpProxyCacheServer provideHttpProxyCacheServerExternal() {
        return new HttpProxyCacheServer.Builder(this.application.getApplicationContext(), providesSharedPreferences())
                .cacheDirectory(StorageController.getNewTracksExternal(provideApplicationContext()))
                .maxCacheFilesCount(9999)
                .build();
    }

    /**
     * This is the internal-storage twin of the server above. The two differ only in
     * cacheDirectory, so a change to the file limit or preferences applies only to the method it
     * is made in.
     */
    HttpProxyCacheServer provideHttpProxyCacheServerInternal() {
        return new HttpProxyCacheServer.Builder(this.application.getApplicationContext(), providesSharedPreferences())
                .cacheDirectory(StorageController.getNewTracksInternal(provideApplicationContext()))
                .maxCacheFilesCount(9999)
                .build();
    }


    MediaPlayerController provideMediaPlayerController() {
        // The player is chosen by API level at call time. On API 16 or higher, for example a
        // device on 21, a DemoPlayerController is returned; on 15 or lower, an AndroidMediaPlayer
        // is returned.
        return Build.VERSION.SDK_INT >= 16 ?
                new DemoPlayerController()
                :
                new AndroidMediaPlayer();
    }

    MediaPlayerController2 provideMediaPlayerController2() {
        // This uses the same API 16 split as provideMediaPlayerController, but for the second
        // player interface. The two thresholds are separate literals.
        if (Build.VERSION.SDK_INT >= 16) {
            return new DemoPlayerController2();
        } else {
            return new AndroidMediaPlayer2();
        }
    }

    ViewController provideViewController() {
        // The ViewController gets a freshly built EntityController, so this also opens a new
        // database wrapper and Retrofit service.
        return new ViewController(provideanalytics(), provideImageController(), provideEntityController(), provideUserController());
    }

    SharedPreferences providesSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this.application.getApplicationContext());
    }

    /**
     * Every call builds a new OkHttp client, Gson and Retrofit instance. The base URL comes from a
     * new ConstantsApi, and Retrofit rejects a base URL whose path does not end in a slash. The
     * RxJava adapter lets SimfyApi methods return rx Observables, and the Gson converter parses
     * bodies with the rules from buildGson.
     */
    SimfyApi providesApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(provideConstantsApi().getRailsBaseEndpoint())
                .client(buildOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .build();

        return retrofit.create(SimfyApi.class);
    }

    private Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // Java field names map to snake_case JSON keys, so a field named userId reads and writes
        // the key user_id. Model fields must follow that naming to be filled.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // When Gson needs a new object of one of these model types, it calls the registered
        // instance creator for that type instead of the type's own constructor.
        builder.registerTypeAdapter(ForcePartner.class, new ForcePartnerInstanceCreator("", ""));
        builder.registerTypeAdapter(Record.class, new RecordInstanceCreator());
        builder.registerTypeAdapter(Results.class, new ResultsInstanceCreator());
        builder.registerTypeAdapter(ResultSet.class, new ResultSetInstanceCreator());
        builder.registerTypeAdapter(RedeemedPromoInfo.class, new RedeemedPromoInfoInstanceCreator());
        builder.registerTypeAdapter(CheckPrepaidPurchasesResponse.class, new CheckPrepaidPurchasesResponseInstanceCreator());
        // Playlist is handled by whatever adapter SimfyUtils.getPlaylistDeserializer returns,
        // instead of Gson's default reflection.
        builder.registerTypeAdapter(Playlist.class, SimfyUtils.getPlaylistDeserializer());

        return builder.create();
    }

    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request and response bodies may carry credentials and session data, so only the request line is logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpClientBuilder.addInterceptor(loggingInterceptor);
        // Each timeout is separate. A call may spend up to 10 s connecting and then up to 10 s
        // waiting on each read or write, so a whole request can last well over 10 s.
        okHttpClientBuilder.readTimeout(10L, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        // OkHttp retries connection-level failures such as an unreachable route. It does not retry
        // a request that got an error status from the server.
        okHttpClientBuilder.retryOnConnectionFailure(true);

        return okHttpClientBuilder.build();
    }


    TickerController providesTickerController() {
        return new TickerController();
    }

    RadioController providesRadioController() {
        return new RadioController();
    }

    SqlBrite provideSqlBrite() {
        // The logger ignores every message, so SqlBrite itself writes no query log.
        return SqlBrite.create(new SqlBrite.Logger() {
            @Override
            public void log(String message) {
            }
        });
    }

    BriteDatabase provideDatabase(SqlBrite sqlBrite) {
        // Query notifications are delivered on the io scheduler, so subscribers that touch views
        // must switch threads themselves.
        BriteDatabase db = sqlBrite.wrapDatabaseHelper(
                DbOpenHelper.getInstance(application.getApplicationContext()), Schedulers.io());
        db.setLoggingEnabled(false);

        return db;
    }

    AnalyticsController provideanalytics() {
        // A new AnalyticsController is made on each call, including the calls made indirectly
        // through provideEntityController and provideViewController.
        return new AnalyticsController((MyApplication) this.application);
    }

    EventBus provideEventBus() {
        // Unlike the other providers, this returns the process-wide default bus, so every consumer
        // posts to and subscribes on the same EventBus.
        return EventBus.getDefault();
    }

    ApiUrlGenerator provideApiUrlGenerator() {
        return new ApiUrlGenerator();
    }

    EmailController provideEmailController() {
        return new EmailController();
    }

    AlertsController provideAlertsController() {
        // This builds its own EmailController, DeviceManagementController, ViewController,
        // UserController and SessionController. The ViewController in turn builds a fresh
        // EntityController with its own database and API service.
        return new AlertsController(
                provideApplicationContext(),
                provideEmailController(),
                providesSharedPreferences(),
                provideDeviceManagementController(),
                provideViewController(),
                provideUserController(),
                provideSessionController()
        );
    }

    ProfileController provideProfileController() {
        return new ProfileController();
    }

    PlayerViewModel providePlayerViewModel() {
        // This passes only the application context. ApplicationComponent.inject(PlayerViewModel)
        // sets any other members the view model needs.
        return new PlayerViewModel(provideApplicationContext());
    }

    PlayerQueueViewModel providePlayerQueueViewModel() {
        return new PlayerQueueViewModel();
    }

    PlayerActionsViewModel providePlayerActionsViewModel() {
        return new PlayerActionsViewModel();
    }

    LongPressController provideLongPressController() {
        return new LongPressController();
    }

    AddToController provideAddToController() {
        return new AddToController();
    }

    LikingsController provideLikingsController() {
        return new LikingsController();
    }

    PlayerController providePlayerController() {
        return new PlayerController();
    }

    PlayReportingController providePlayReportingController() {
        return new PlayReportingController();
    }

    PrepaidTimeTracker providePrepaidTimeTracker() {
        return new PrepaidTimeTracker();
    }

    SearchController provideSearchController(){
        return new SearchController();
    }

    AirshipController provideAirshipController(){
        return new AirshipController();
    }

}
