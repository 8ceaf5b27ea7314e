/*
 * Sends friend-related and profile-summary requests to the users API and reacts to the single
 * result of each. Every public method builds one observable from apiUrlGenerator.UsersAPI() and
 * subscribes and observes on the RxJava io scheduler. Each call therefore returns at once, and the
 * result arrives later on an io thread in an anonymous Subscriber. Outcomes reach the user as
 * alerts, other components as EventBus events, or SharedPreferences as the pending-request count
 * and the profile-image-rejected flag. The constructor fills in every collaborator, so all fields
 * are set before any method can run.
 */
package com.ixreren.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixreren.api.ApiUrlGenerator;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FriendRequestStateChangedEvent;
import com.ixreren.events.FriendStatusChangedEvent;
import com.ixreren.models.user.AcceptRejectFriendRequest;
import com.ixreren.models.user.FriendshipRequestResponse;
import com.ixreren.models.user.ProfileSummaryResponse;
import com.ixreren.models.user.RemoveFriendResponse;
import com.musictime.android.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ProfileController {

    /**
     * Used to resolve string resources for alert text and for one preference key.
     */
    @Inject
    Context context;

    @Inject
    EventBus eventBus;

    @Inject
    AlertsController alertsController;


    @Inject
    ApiUrlGenerator apiUrlGenerator;

    @Inject
    ConstantsApi constantsApi;

    @Inject
    SessionController sessionController;

    /**
     * Holds the PendingFriendRequests count and the profile-image-rejected flag written by
     * updateProfileFriendRequests.
     */
    @Inject
    SharedPreferences preferences;

    /**
     * Injection runs here, so the injected fields are set as soon as construction returns.
     */
    public ProfileController() {
        MyApplication.getApplicationComponent().inject(this);
    }


    /**
     * Refreshes the stored pending friend request count and profile-image flag from the profile
     * summary endpoint; nothing is returned to the caller.
     */
    public void updateProfileFriendRequests() {
        apiUrlGenerator.UsersAPI().getProfileSummary().
                observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ProfileSummaryResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request stores 0 instead of keeping the old count, so readers of
                // PendingFriendRequests see no pending requests after an error.
                preferences.edit().putInt("PendingFriendRequests", 0).apply();
            }

            @Override
            public void onNext(ProfileSummaryResponse profileSummaryResponse) {
                // persist pending friend request value to be displayed
                preferences.edit().putInt("PendingFriendRequests", profileSummaryResponse.getCount().getPendingFriendRequests()).apply();

                // The rejected flag is stored under a key taken from string resources, unlike the
                // literal PendingFriendRequests key.
                preferences.edit().putBoolean(context.getString(R.string.preference_profile_image_rejected), profileSummaryResponse.getProfileImageRejected()).apply();

            }
        });
    }



    /**
     * Asks the server to remove friendId; only a response whose success flag is true counts as
     * done.
     */
    public void removeFriend(String friendId) {
        apiUrlGenerator.UsersAPI().removeFriend(friendId).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<RemoveFriendResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors and a false success flag end in the same generic
                // error alert.
                alertsController.showErrorAlert();
            }

            @Override
            public void onNext(RemoveFriendResponse removeFriendResponse) {
                if(removeFriendResponse.getSuccess())
                {
                    // pop up that we've removed the friend, and notify friend status has changed
                    alertsController.showCustomAlert(context.getResources().getString(R.string.app_name), context.getString(R.string.friend_removed_success));
                    // Posted only on success, so listeners that refresh friend state never react
                    // to a failed removal.
                    eventBus.post(new FriendStatusChangedEvent());
                } else {
                    alertsController.showErrorAlert();
                }
            }
        });
    }

    /**
     * The request id travels as a string: "" + requestId turns 42 into "42".
     */
    public void rejectFriend(int requestId) {
        apiUrlGenerator.UsersAPI().rejectFriend("" + requestId).
                observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AcceptRejectFriendRequest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                alertsController.showErrorAlert();
            }

            @Override
            public void onNext(AcceptRejectFriendRequest request) {
                if(request.getSuccess())
                {
                    // inform successful
                    alertsController.showCustomAlert(context.getResources().getString(R.string.app_name), context.getString(R.string.friend_request_rejected));
                    // Accept and reject both post FriendRequestStateChangedEvent, so one listener
                    // covers either outcome.
                    eventBus.post(new FriendRequestStateChangedEvent());
                } else {
                    alertsController.showErrorAlert();
                }
            }
        });
    }

    /**
     * Unlike the other friend actions, a successful send posts no event; only the confirmation
     * alert appears.
     */
    public void addFriend(String userId) {
        apiUrlGenerator.UsersAPI().addFriend(userId).
                observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<FriendshipRequestResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                alertsController.showErrorAlert();
            }

            @Override
            public void onNext(FriendshipRequestResponse friendshipRequestResponse) {
                if(friendshipRequestResponse.getSuccess())
                {
                    // inform successful
                    alertsController.showCustomAlert(context.getResources().getString(R.string.app_name), context.getString(R.string.friend_request_sent));
                } else {
                    alertsController.showErrorAlert();
                }

            }
        });
    }

    /**
     * Same flow as rejectFriend, but calls acceptFriend and shows the accepted-confirmation text.
     */
    public void acceptFriendRequest(int requestId) {
        apiUrlGenerator.UsersAPI().acceptFriend("" + requestId).
                observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AcceptRejectFriendRequest>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                alertsController.showErrorAlert();
            }

            @Override
            public void onNext(AcceptRejectFriendRequest request) {
                if(request.getSuccess())
                {
                    // inform successful
                    alertsController.showCustomAlert(context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.confirmation_friend_request_accepted));
                    eventBus.post(new FriendRequestStateChangedEvent());
                } else {
                    alertsController.showErrorAlert();
                }

            }
        });
    }
}
