/*
 * Abstract base fragment that declares 22 injected dependencies for its subclasses and makes each
 * subclass report an integer identifier through getActiveId.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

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

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the support-library Fragment, so subclasses are managed by the support FragmentManager.
 */
public abstract class SimfyFragment extends Fragment {

    /**
     * None of these fields is private or final, because the MembersInjector classes in this
     * package assign them directly after the fragment is constructed. Until that injection runs,
     * each field is null.
     */
    @Inject
    Context context;

    @Inject
    EntityController entityController;

    @Inject
    AnalyticsController analyticsController;

    @Inject
    SimfyApi simfyApi;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    ViewController viewController;

    @Inject
    ConstantsApi constantsApi;

    @Inject
    TickerController tickerController;

    @Inject
    UserController userController;

    @Inject
    EventBus eventBus;

    @Inject
    DownloadsController downloadsController;

    @Inject
    LikingsController likingsController;

    @Inject
    ApiUrlGenerator apiUrlGenerator;

    @Inject
    SessionController sessionController;

    @Inject
    PlayerQueueController playerQueueController;

    /**
     * The database handle, EventBus and controllers all arrive from outside; this class neither
     * creates nor releases any of them.
     */
    @Inject
    BriteDatabase briteDatabase;

    @Inject
    PlaylistController playlistController;

    @Inject
    ProfileController profileController;

    @Inject
    PlayerController playerController;

    @Inject
    ImageController imageController;

    @Inject
    AlertsController alertsController;

    @Inject
    DeviceManagementController deviceManagementController;


    /**
     * Takes no arguments, so each subclass returns a fixed value; StationSelectionFragment returns
     * 19.
     */
    public abstract int getActiveId();

}
