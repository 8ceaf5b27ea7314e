/*
 * Shows one user's profile: a header with avatar, blurred background copy, name, a detail row and
 * a friend control, above a tabbed pager of profile sections. onAttach requires the host to
 * implement ProfileFragmentListener, onCreateView injects dependencies and resolves which username
 * to show, and onViewCreated then runs setupHeader and setupPages. On the signed-in user's own
 * profile the header comes from stored preferences, and tapping the avatar starts selectImage,
 * onActivityResult, resizeBitmap, uploadImage, which posts a base64 PNG and reloads the avatar
 * under a fresh cache key. Other users' headers come from a summary request and a last-playing
 * request. refreshLiveOnly and the two EventBus handlers rebuild the header, and refreshLiveOnly
 * also rebuilds the pages.
 */
package com.ixreren.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.Permissions;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FriendStatusChangedEvent;
import com.ixreren.events.UserUpdatedEvent;
import com.ixreren.models.images.UploadImageResponse;
import com.ixreren.models.playhistory.LastPlayingResponse;
import com.ixreren.models.track.TrackList2;
import com.ixreren.models.user.UserSummary;
import com.ixreren.models.user.UserSummaryResponse;
import com.ixreren.util.BlurBitmap;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.Utility;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.musictime.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * userController, simfyApi, imageController, sharedPreferences and the other controllers are used
 * only after the inject call in onCreateView, so setupHeader, setupPages and the upload path must
 * not run earlier than that.
 */
public class ProfileFragment extends SimfyFragment {
    // region Constants
    static String CHART = "";
    static String FAVOURITE_ALBUMS = "";
    static String FAVOURITE_ARTISTS = "";
    static String FAVOURITE_SONGS = "";
    static String FRIENDS = "";
    static String MESSAGE_BOARD = "";
    static String PLAYLISTS = "";
    static String PLAY_HISTORY = "";

    /**
     * Argument key read in onCreateView. The value "Own" there stands for the signed-in user and
     * is replaced by that user's username.
     */
    public static String strProfileUsername = "profile_username";

    /**
     * Content type of the JSON body that uploadImage builds for the photo upload.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // endregion

    // region Members
    List<String> pages;
    /**
     * Username of the profile on screen. Throughout the class it is compared with the signed-in
     * username to choose own-profile or other-profile behaviour. When the arguments are missing it
     * stays null, and every comparison then takes the other-profile branch.
     */
    private String PROFILE_USERNAME;
    /**
     * Last state seen by onPageScrollStateChanged. Comparing it with the new state detects the
     * dragging-to-settling and settling-to-idle transitions of a user swipe.
     */
    private int previousScrollState;
    /**
     * Together with currentState, a second state pair that is updated only while the pager is on
     * its first or last page. It detects a drag that ends idle without settling, meaning a swipe
     * past the end.
     */
    private int previousState;

    private int currentState;
    /**
     * Set when a drag turns into settling, which means a user swipe is landing on a page. It is
     * cleared once settling reaches idle, so only user swipes post analytics.
     */
    private boolean userScrollChange = false;
    /**
     * Kept so that setupPages can remove the previous listener before adding a new one. Without
     * the removal, each rebuild would add another listener and post every swipe event again.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    // endregion

    // region Bindings
    @BindView(R.id.tvUsername) TextView tvUsername;
    /**
     * Detail row. The own profile shows the subscription name here. Other profiles get the first
     * name, then the age and the city, each appended after a space.
     */
    @BindView(R.id.tvUserRow2) TextView tvUserRow2;
    @BindView(R.id.ivHeadset) ImageView ivHeadset;
    @BindView(R.id.tvLastTrackTitle) TextView tvLastTrackTitle;
    @BindView(R.id.tvLastTrackArtistTitle) TextView tvLastTrackArtistTitle;
    /**
     * Friend control. setupHeader sets its icon and click action from the friend status returned
     * by the summary request.
     */
    @BindView(R.id.ivFriendState) ImageView ivFriendState;
    /**
     * Edit badge over the avatar, shown only on the own profile, where tapping the avatar opens
     * the photo chooser.
     */
    @BindView(R.id.iv_profile_image_edit) ImageView iv_profile_image_edit;
    /**
     * Holds a blurred copy of whatever the avatar shows, including the default drawable when a
     * load fails.
     */
    @BindView(R.id.ivProfileBackground) ImageView ivProfileBackground;
    @BindView(R.id.imgProfile) CircleImageView imgProfile;
    @BindView(R.id.tabs) TabLayout tabs;
    @BindView(R.id.profile_pager) ViewPager profile_pager;
    /**
     * Last-played widgets are hidden on the own profile and filled only from the last-playing
     * request for other profiles.
     */
    @BindView(R.id.ivLastTrack) ImageView ivLastTrack;
    // endregion

    // region Implementation

    private int currentPosition;

    @Override
    public int getActiveId() {
        return 17;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Every header, refresh and upload step calls back into the host, so a host without
            // the interface is rejected here with a clear message.
            profileFragmentListener = (ProfileFragmentListener) context;
            // FileProvider authority that selectImage needs to build the camera output URI.
            // Resources are reachable once the fragment is attached.
            provider = getResources().getString(R.string.content_provider);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement ProfileFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        this.setHasOptionsMenu(true);
        // Created once per instance. setupPages clears and refills it on every rebuild.
        pages = new ArrayList<>();
        // Titles need an attached context, so they are loaded here, before onViewCreated calls
        // setupPages.
        MESSAGE_BOARD = getString(R.string.profile_message_board);
        PLAY_HISTORY = getString(R.string.profile_play_history);
        CHART = getString(R.string.profile_chart);
        FAVOURITE_ARTISTS = getString(R.string.profile_favourite_artists);
        FAVOURITE_ALBUMS = getString(R.string.profile_favourite_albums);
        FAVOURITE_SONGS = getString(R.string.profile_favourite_tracks);
        PLAYLISTS = getString(R.string.profile_playlists);
        FRIENDS = getString(R.string.profile_friends);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.profile_pager, container, false);
        ButterKnife.bind(this, view);
        // Fills the controller and API fields. It must come before the username lookup below and
        // before any header or page setup.
        MyApplication.getApplicationComponent().inject(this);
        try {
            // onCreateView can run again for the same instance after its view is destroyed, while
            // unregistering happens only in onDestroy, so a second register call can throw.
            eventBus.register(this);
        } catch (EventBusException ebe) {
            // Do nothing; subscriber was already registered
        }

        try {
            // If there are no arguments, the resulting exception is swallowed and the previous
            // value, null on first creation, remains.
            PROFILE_USERNAME = getArguments().getString(strProfileUsername);
            // Turns the "Own" marker into the real username, so later equality checks treat this
            // as the own profile.
            if (PROFILE_USERNAME != null && PROFILE_USERNAME.equals("Own")) {
                PROFILE_USERNAME = userController.getUser().getUsername();
            }
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The host's setupViews runs before the header is filled. A failure in either is
            // swallowed so it cannot block the page setup in the next block.
            profileFragmentListener.setupViews();
            setupHeader(PROFILE_USERNAME);
        } catch (Exception e) {

        }
        try {
            // Starts on the first tab: the message board for the own profile, the chart for
            // others.
            setupPages(0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fills the header for PROFILE_USERNAME. The own-or-other choice compares the field, while the
     * username parameter is used only in the request URLs of the other-profile branch. It runs at
     * view creation, on refreshLiveOnly and on both EventBus events.
     */
    private void setupHeader(final String username) {
        // Cache key that uploadImage stores after each upload, or "Default" before any upload. It
        // becomes the Glide signature below, so a changed key makes Glide fetch the avatar URL
        // again.
        String localValue = sharedPreferences.getString("profilePicCacheKey", "Default");
        if (userController.getUser().getUsername().equals(PROFILE_USERNAME)) {
            iv_profile_image_edit.setVisibility(View.VISIBLE);
            // Records that the own profile was the last one shown.
            sharedPreferences.edit()
                .putString("LastKnownProfile", "Own").apply();
            // The own display name comes from preferences with a fixed fallback, so no network
            // request is made for it.
            tvUsername
                .setText(
                    sharedPreferences.getString(
                        "preference_profile_display_name",
                        "Display Name"
                    )
                );
            tvUserRow2.setText(userController.getUser().getSubscriptionName());
            // The last-played track is shown only for other profiles.
            ivLastTrack.setVisibility(View.GONE);
            tvLastTrackTitle.setVisibility(View.GONE);
            tvLastTrackArtistTitle.setVisibility(View.GONE);
            ivHeadset.setVisibility(View.GONE);
            ivFriendState.setImageResource(R.drawable.ic_find_friends_192px1);
            // The friend control is set up as a search shortcut but stays hidden on the own
            // profile.
            ivFriendState.setVisibility(View.GONE);
            ivFriendState.setColorFilter(ContextCompat.getColor(context, R.color.grey_100));
            ivFriendState.setOnClickListener(view -> profileFragmentListener.showCombinedSearch());
            // Tapping the avatar checks the storage permission first. GRANTED opens the photo
            // chooser, DENIED_APP_OP shows a toast, and any other result does nothing here.
            imgProfile.setOnClickListener(view -> {
                switch (Utility
                    .checkPermission(getActivity(), Permissions.IMAGE_UPLOAD_STORAGE.requestCode())) {
                    case GRANTED:
                        selectImage();
                        break;
                    case DENIED_APP_OP:
                        Toast.makeText(context, "Storage permission required", Toast.LENGTH_SHORT)
                            .show();
                        break;
                    default:
                        break;
                }
            });
            // Avatar URL of the signed-in user at GRID size.
            GlideUrl glideUrl = new GlideUrl(
                imageController.getImageUrl(userController.getUser(), ImageSize.GRID));
            // Both listener callbacks return true, so Glide does not set a result or an error
            // drawable on imgProfile itself. The listener sets the avatar and the blurred
            // background together.
            Glide
                .with(context)
                .load(glideUrl)
                .placeholder(R.drawable.profile_default)
                .error(R.drawable.profile_default)
                .dontAnimate()
                .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                    @Override
                    public boolean onException(final Exception e,
                                               final GlideUrl model,
                                               final Target<GlideDrawable> target,
                                               final boolean isFirstResource) {
                        // On a failed load, the default drawable is blurred for the background and
                        // shown as the avatar. Any exception in this fallback is swallowed,
                        // leaving the views as they were.
                        try {
                            ivProfileBackground.setImageBitmap(
                                BlurBitmap.blurImage(
                                    context,
                                    BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.profile_default
                                    )
                                )
                            );
                            imgProfile
                                .setImageDrawable(
                                    ContextCompat
                                        .getDrawable(
                                            getContext(),
                                            R.drawable.profile_default
                                        )
                                );
                        } catch (Exception ignored) {
                        }
                        // Tells Glide the failure is handled, so it does not apply the error
                        // drawable itself.
                        return true;

                    }

                    @Override
                    public boolean onResourceReady(final GlideDrawable resource,
                                                   final GlideUrl model,
                                                   final Target<GlideDrawable> target,
                                                   final boolean isFromMemoryCache,
                                                   final boolean isFirstResource) {
                        // The cast relies on Glide delivering a bitmap-backed drawable for this
                        // URL. The same bitmap is blurred for the background and shown unblurred
                        // in the avatar.
                        ivProfileBackground.setImageBitmap(
                            BlurBitmap.blurImage(
                                context,
                                ((GlideBitmapDrawable) resource).getBitmap()
                            )
                        );
                        imgProfile.setImageDrawable(resource);
                        // The listener has already set the avatar, so the target is skipped.
                        return true;
                    }
                })
                .error(R.drawable.profile_default)
                .dontAnimate()
                .signature(new StringSignature(localValue))
                .into(imgProfile);

        } else {
            // Another user's photo cannot be edited here.
            iv_profile_image_edit.setVisibility(View.GONE);
            // One-element array so that the lambda below can store the fetched user.
            final UserSummary[] currUser = {null};
            // Summary request for the viewed user. Its results arrive on the main thread. Errors
            // are ignored, so the header keeps whatever it showed before.
            simfyApi
                .getUserSummary(
                    constantsApi.getRailsBaseEndpoint()
                        + "api/users/"
                        + username
                        + ".json?access_token="
                        + userController.getUser().getAccessToken()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    new Subscriber<UserSummaryResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(final UserSummaryResponse userSummaryResponse) {
                            // onNext runs on the main thread because of observeOn, so the views
                            // can be set here.
                            getActivity().runOnUiThread(() -> {
                                // The fetched user supplies the avatar URL below.
                                currUser[0] = userSummaryResponse.getUser();

                                GlideUrl glideUrl = new GlideUrl(
                                    imageController.getImageUrl(currUser[0], ImageSize.GRID)
                                );

                                // Staging images need basic authentication
                                if (constantsApi.getSTAGING()) {
                                    // The LazyHeaders factory produces the basic-auth header value
                                    // when Glide sends the request, not when the URL object is
                                    // built.
                                    glideUrl = new GlideUrl(
                                        imageController.getImageUrl(currUser[0], ImageSize.GRID),
                                        new LazyHeaders
                                            .Builder()
                                            .addHeader("Authorization",
                                                () -> Credentials.basic("STAGING_USER", "STAGING_PASSWORD"))
                                            .build()
                                    );
                                }

                                // Unlike the own avatar, this load skips both the disk and memory
                                // caches, so every header rebuild fetches the image again. That is
                                // why no signature is needed here.
                                Glide.with(context)
                                    .load(glideUrl)
                                    .placeholder(R.drawable.profile_default)
                                    .error(R.drawable.profile_default)
                                    .dontAnimate()
                                    .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                                        @Override
                                        public boolean onException(
                                            final Exception e,
                                            final GlideUrl glideUrl,
                                            final Target<GlideDrawable> target,
                                            final boolean b
                                        ) {
                                            // Same fallback as the own-profile branch: blurred
                                            // default background and default avatar.
                                            try {
                                                ivProfileBackground.setImageBitmap(
                                                    BlurBitmap.blurImage(
                                                        context,
                                                        BitmapFactory.decodeResource(
                                                            context.getResources(),
                                                            R.drawable.profile_default
                                                        )
                                                    )
                                                );
                                                imgProfile.setImageDrawable(
                                                    ContextCompat.getDrawable(
                                                        getContext(),
                                                        R.drawable.profile_default
                                                    )
                                                );
                                            } catch (Exception ignored) {
                                            }
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(
                                            final GlideDrawable glideDrawable,
                                            final GlideUrl glideUrl,
                                            final Target<GlideDrawable> target,
                                            final boolean b,
                                            final boolean b1
                                        ) {
                                            // Same cast as the own-profile branch. The loaded
                                            // bitmap is blurred for the background.
                                            ivProfileBackground.setImageBitmap(
                                                BlurBitmap
                                                    .blurImage(context, ((GlideBitmapDrawable) glideDrawable).getBitmap
                                                        ())
                                            );
                                            imgProfile.setImageDrawable(glideDrawable);
                                            return true;
                                        }
                                    })
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(imgProfile);
                                // Shows the display name from the server, not from preferences.
                                tvUsername.setText(
                                    userSummaryResponse.getUser()
                                        .getDisplayName()
                                );
                                // Stores the viewed user's display name under the preference key
                                // taken from resources.
                                sharedPreferences
                                    .edit()
                                    .putString(
                                        getString(
                                            R.string.preference_last_known_profile
                                        ),
                                        userSummaryResponse.getUser().getDisplayName()
                                    )
                                    .apply();
                                // A null status makes the switch throw, which is swallowed. An
                                // unknown string matches no case, so the icon and click action
                                // from the previous call stay.
                                try {
                                    switch (
                                        userSummaryResponse.getUser().getFriendStatus()
                                        ) {
                                        // "me" gets the same search shortcut as the own profile.
                                        case "me":
                                            ivFriendState
                                                .setImageResource(
                                                    R.drawable.ic_find_friends_192px1
                                                );
                                            ivFriendState
                                                .setColorFilter(
                                                    ContextCompat
                                                        .getColor(
                                                            context,
                                                            R.color.grey_100
                                                        )
                                                );
                                            ivFriendState
                                                .setOnClickListener(
                                                    view -> profileFragmentListener
                                                        .showCombinedSearch()
                                                );
                                            break;
                                        // Pending requests get an empty click action, which
                                        // replaces any action set earlier.
                                        case "pending":
                                            ivFriendState
                                                .setImageResource(
                                                    R.drawable.ic_friend_pending_192px
                                                );
                                            ivFriendState
                                                .setColorFilter(
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.grey_100
                                                    )
                                                );
                                            ivFriendState.setOnClickListener(view -> {
                                            });
                                            break;
                                        // For a friend the control removes the friendship through
                                        // profileController.
                                        case "friend":
                                            ivFriendState
                                                .setImageResource(
                                                    R.drawable.ic_remove_friend_192px
                                                );
                                            ivFriendState
                                                .setColorFilter(
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.grey_100
                                                    )
                                                );
                                            ivFriendState.setOnClickListener(view -> {
                                                profileController
                                                    .removeFriend(
                                                        userSummaryResponse.getUser()
                                                            .getUsername()
                                                    );
                                            });
                                            break;
                                        // For a stranger the control sends a friend request
                                        // through profileController.
                                        case "stranger":
                                            ivFriendState
                                                .setImageResource(
                                                    R.drawable.ic_add_friend_192px1
                                                );
                                            ivFriendState
                                                .setColorFilter(
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.grey_100
                                                    )
                                                );
                                            ivFriendState.setOnClickListener(view -> {
                                                // Add friend
                                                profileController
                                                    .addFriend(
                                                        userSummaryResponse.getUser()
                                                            .getUsername()
                                                    );
                                            });
                                            break;
                                    }
                                } catch (Exception ignored) {
                                }
                            });
                            // Builds the detail row in three steps: the first name replaces the
                            // text, then the age and the city are each appended after a space. For
                            // example, first name F, an age of 29 and city C give "F 29 C". If the
                            // first name is missing, the age and city are appended to whatever
                            // text was already there.
                            try {
                                // The literal string "null" counts as missing, like an empty
                                // string. A real null throws, and the exception is logged.
                                if (!userSummaryResponse.getUser().getFirstname().equals(
                                        "null"
                                    ) && !userSummaryResponse.getUser().getFirstname().equals(
                                    ""
                                )) {
                                    tvUserRow2.setText(
                                        userSummaryResponse.getUser().getFirstname()
                                    );
                                }
                            } catch (Exception e) {
                                SimfyUtils.logExeption("ProfileFragment", e);
                            }

                            // birth stays null when the date is missing. getDiffYears then throws,
                            // and the catch below skips appending an age. A parse failure skips it
                            // the same way.
                            Date birth = null;
                            try {
                                if (!userSummaryResponse.getUser().getDateOfBirth()
                                    .equals(
                                        "null"
                                    ) && !userSummaryResponse.getUser().getDateOfBirth()
                                    .equals(
                                        ""
                                    )) {
                                    String dateString = userSummaryResponse.getUser()
                                        .getDateOfBirth();

                                    // Dates must be in year-month-day form and are parsed in the
                                    // device's default time zone.
                                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    birth = formatter.parse(dateString);
                                }

                                tvUserRow2.setText(
                                    String.format(
                                        "%s %s",
                                        tvUserRow2.getText(),
                                        getDiffYears(birth)
                                    )
                                );
                            } catch (Exception e) {

                            }

                            try {
                                // The city is appended only when it is present and not the string
                                // "null". A null city throws and is silently skipped.
                                if (!userSummaryResponse.getUser().getCity().equals(
                                        "null"
                                    ) && !userSummaryResponse.getUser().getCity().equals(
                                    ""
                                )) {
                                    tvUserRow2.setText(
                                        String.format(
                                            "%s %s",
                                            tvUserRow2.getText(),
                                            userSummaryResponse.getUser().getCity()
                                        )
                                    );
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                );

            // Last-playing request. Both subscription and observation are on the io scheduler, so
            // any view update from it has to be posted to the UI thread.
            simfyApi
                .getLastPlaying(constantsApi.getRailsBaseEndpoint() + "api/users/" + username
                    + "/last_playing.json?access_token="
                    + userController.getUser().getAccessToken())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LastPlayingResponse>() {
                    @Override
                    public void onCompleted() {
                        // Not used
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LastPlayingResponse lastPlayingResponse) {

                        // Nothing is playing when getPlaying is null, and the last-track texts are
                        // then left unchanged.
                        if (lastPlayingResponse.getPlaying() != null) {
                            // Looks up the playing track by its id to get its title and artist
                            // name.
                            simfyApi
                                .getTracksFromIds(
                                    constantsApi.getRailsBaseEndpoint() + "api/tracks.json?"
                                        + "access_token="
                                        + userController.getUser().getAccessToken()
                                        + "&ids="
                                        + lastPlayingResponse.getPlaying().getTrack().getId()
                                        + "&cdn=true&per_page=100")
                                .observeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Subscriber<TrackList2>() {
                                    @Override
                                    public void onCompleted() {
                                        // Not used
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(TrackList2 trackList) {
                                        // Callbacks here are not on the main thread, so the text
                                        // updates are posted to it. Only the first result is used,
                                        // which with a single id in the query is the requested
                                        // track.
                                        getActivity().runOnUiThread(() -> {
                                            tvLastTrackTitle
                                                .setText(
                                                    trackList.getResults().get(0).getTitle()
                                                );
                                            tvLastTrackArtistTitle
                                                .setText(
                                                    trackList.getResults().get(0)
                                                        .getArtistName()
                                                );
                                        });
                                    }
                                });
                        }
                    }
                });
        }
    }

    /**
     * Returns the age in whole years as a string. For example, a year difference of 30 gives "30"
     * once this year's birthday has passed or is today, and "29" while it is still ahead. The
     * calculation uses Date getters in the default time zone.
     */
    public static String getDiffYears(Date first) {
        Date now = new Date();

        // Calendar years are subtracted, minus one if the birthday has not yet come this year.
        // The 1900 offset of getYear cancels out. A null date throws.
        int years = now.getYear() - first.getYear();
        if (now.getMonth() < first.getMonth()
            || (now.getMonth() == first.getMonth() && now.getDate() < first.getDate())) {
            years--;
        }
        return "" + years;
    }

    /**
     * The insertion order fixes the tab positions. The own profile gets eight tabs with the
     * message board at 0, and others get seven starting with the chart. The analytics switches in
     * setupPages depend on this order.
     */
    private void addStandardViewsToPager() {
        if (userController.getUser().getUsername().equals(PROFILE_USERNAME)) {
            // Message board is only visible for own profile
            pages.add(MESSAGE_BOARD);
        }
        pages.add(CHART);
        pages.add(PLAY_HISTORY);
        pages.add(FAVOURITE_ARTISTS);
        pages.add(FAVOURITE_ALBUMS);
        pages.add(FAVOURITE_SONGS);
        pages.add(PLAYLISTS);
        pages.add(FRIENDS);
    }

    /**
     * Rebuilds the tab list, adapter, tabs and page listener, then moves to startPosition.
     * refreshLiveOnly passes the current item so the visible tab is kept.
     */
    private void setupPages(int startPosition) {
        // Clearing first keeps a rebuild from doubling the titles.
        pages.clear();
        addStandardViewsToPager();
        // The adapter reads pages.size() when it is constructed, so the list must be filled before
        // this call.
        profile_pager
            .setAdapter(
                new SampleFragmentPagerAdapter(
                    getChildFragmentManager()
                )
            );
        // The limit is the page count minus one, so every tab stays loaded: eight pages on the own
        // profile give 7, seven pages otherwise give 6.
        if (userController.getUser().getUsername().equals(PROFILE_USERNAME)) {
            profile_pager.setOffscreenPageLimit(7);
        } else {
            profile_pager.setOffscreenPageLimit(6);
        }
        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(profile_pager);

        // Removes the listener from the previous rebuild before adding a new one.
        if (pageChangeListener != null) {
            profile_pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                int position,
                float positionOffset,
                int positionOffsetPixels
            ) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the settle-to-idle step knows which page a swipe landed on.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that turns into settling is a user swipe that will land on a page.
                if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING
                    && state == ViewPager.SCROLL_STATE_SETTLING) {
                    userScrollChange = true;
                } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING
                    && state == ViewPager.SCROLL_STATE_IDLE) {
                    // When the swipe ends, an analytics action is posted for the page it landed
                    // on. Own positions 0 to 7 follow the own tab order from the message board to
                    // friends. Other positions 0 to 6 run from the chart to friends.
                    if (userScrollChange) {
                        if (userController.getUser().getUsername().equals(PROFILE_USERNAME)) {
                            switch (currentPosition) {
                                case 0:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_MESSAGE_BOARD_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 1:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_CHART_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 2:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_PLAY_HISTORY_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 3:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_ARTISTS_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 4:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_ALBUMS_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 5:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_SONGS_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 6:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_PLAYLISTS_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 7:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FRIENDS_OWN,
                                        "Swipe",
                                        0
                                    );
                                    break;
                            }
                        } else {
                            switch (currentPosition) {
                                case 0:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_CHART_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 1:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_PLAY_HISTORY_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 2:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_ARTISTS_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 3:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_ALBUMS_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 4:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FAVOURITE_SONGS_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 5:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_PLAYLISTS_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                                case 6:
                                    analyticsController.postUserActionEvent(
                                        AnalyticsCategory.NAVIGATION,
                                        AnalyticsAction.PROFILE_FRIENDS_OTHER,
                                        "Swipe",
                                        0
                                    );
                                    break;
                            }
                        }
                    }
                    // Cleared after every settle-to-idle step, so settling not started by a drag
                    // posts nothing.
                    userScrollChange = false;
                }
                previousScrollState = state;

                // Pull-to-refresh is enabled only while the pager is idle, so it cannot start
                // during a horizontal swipe.
                profileFragmentListener.setPullToRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                // Wrap-around on the end tabs. On the first or last page, a drag that goes
                // straight to idle is a swipe past the end, and the pager jumps to the other end.
                // For example, on another user's profile with seven pages, such a swipe on
                // position 6 jumps to 0 and logs the chart, while one on position 0 jumps to 6 and
                // logs friends.
                int current_position = profile_pager.getCurrentItem();
                if (current_position == pages.size() - 1
                    || current_position == 0) {
                    previousState = currentState;
                    currentState = state;

                    if (previousState == ViewPager.SCROLL_STATE_DRAGGING
                        && currentState == ViewPager.SCROLL_STATE_IDLE) {
                        int new_position = 0;
                        if (current_position == 0) {
                            new_position = pages.size() - 1;
                        } else {
                            new_position = 0;
                        }

                        // A jump to the last position always lands on the friends tab, so the
                        // friends action is posted, own or other.
                        if (new_position != 0) {
                            switch (new_position) {
                                default:
                                    if (userController.getUser()
                                        .getUsername()
                                        .equals(PROFILE_USERNAME)) {
                                        analyticsController.postUserActionEvent(
                                            AnalyticsCategory.NAVIGATION,
                                            AnalyticsAction.PROFILE_FRIENDS_OWN,
                                            "Swipe",
                                            0
                                        );
                                    } else {
                                        analyticsController.postUserActionEvent(
                                            AnalyticsCategory.NAVIGATION,
                                            AnalyticsAction.PROFILE_FRIENDS_OTHER,
                                            "Swipe",
                                            0
                                        );
                                    }
                                    break;

                            }
                        } else {
                            // A jump to position 0 lands on the message board for the own profile
                            // and on the chart for others.
                            if (userController.getUser()
                                .getUsername()
                                .equals(PROFILE_USERNAME)) {
                                analyticsController.postUserActionEvent(
                                    AnalyticsCategory.NAVIGATION,
                                    AnalyticsAction.PROFILE_MESSAGE_BOARD_OWN,
                                    "Swipe",
                                    0
                                );
                            } else {
                                analyticsController.postUserActionEvent(
                                    AnalyticsCategory.NAVIGATION,
                                    AnalyticsAction.PROFILE_CHART_OTHER,
                                    "Swipe",
                                    0
                                );
                            }
                        }

                        // Jumps to the other end without a smooth scroll.
                        profile_pager.setCurrentItem(new_position, false);
                    }
                }
            }

        };
        profile_pager.addOnPageChangeListener(pageChangeListener);
        // Applies the requested start tab once the listener is in place.
        profile_pager.setCurrentItem(startPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView. Events stop reaching this instance only
        // when it is destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // The menu resource comes from the host, which has to be a BaseActivity for this cast
            // to succeed.
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
        }
        try {
            // The cast button is added only for users without a prepaid subscription. Any
            // exception is swallowed so the rest of the menu still shows.
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory
                    .setUpMediaRouteButton(
                        getActivity().getApplicationContext(), menu, R.id.media_route_menu_item
                    );
            }
        } catch (Exception ex) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    // endregion

    // region Adapters

    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count is fixed when the adapter is created. setupPages builds a new adapter
         * after refilling pages, so the count matches at that point.
         */
        final int PAGE_COUNT = pages.size();

        /**
         * Create a new pager adapter.
         *
         * @param fm Fragment Manager
         */
        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab's content fragment is built from its title and the viewed username.
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet, so fragments made earlier can be reused.
            return ProfileContentFragment.getInstance(pages.get(position), PROFILE_USERNAME);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the same title that selects the page content.
            return pages.get(position);
        }
    }

    // endregion

    // region Callbacks / Listeners
    public interface ProfileFragmentListener {
        /**
         * Called by refreshLiveOnly right after the header and page rebuild have started.
         */
        void finishRefresh();

        /**
         * Receives true only while the pager is idle.
         */
        void setPullToRefreshEnabled(boolean isEnabled);

        /**
         * Called in onViewCreated before the header is filled.
         */
        void setupViews();

        /**
         * Called when the photo upload completes.
         */
        void updateMenu();

        /**
         * Called with an empty message when the camera result cannot be decoded or the upload
         * fails.
         */
        void showAlertUploadPhotoAlert(String error);

        /**
         * Pairs with showUploadImageProgressDialog. It is called when the upload completes and
         * when it fails.
         */
        void dismissUploadImageProgressDialog();

        void showUploadImageProgressDialog();

        /**
         * Reached from the friend control on the own profile and for a "me" status.
         */
        void showCombinedSearch();
    }

    /**
     * Set in onAttach. Every callback into the host goes through it.
     */
    ProfileFragmentListener profileFragmentListener;

    // endregion

    // region Methods

    public void refreshLiveOnly() {
        // Restarts the header requests and rebuilds the pages on the current tab. finishRefresh is
        // called right away rather than when those requests return.
        setupHeader(PROFILE_USERNAME);
        setupPages(profile_pager.getCurrentItem());
        profileFragmentListener.finishRefresh();
    }

    /**
     * Decodes a gallery pick. The URI is first resolved to a file path so the EXIF orientation can
     * be read. If any step of the file route throws, the bitmap is loaded through the content
     * resolver instead.
     */
    private Bitmap rotateImage(Uri uri) throws IOException {

        String res = getPath(uri, getActivity());

        if (res == null || res.isEmpty()) {
            // Invalid URI
        }

        Bitmap bitmap;
        try {
            File original = new File(res);
            // File route: decoded at reduced size and rotated upright.
            bitmap = rotateImage(original);
        } catch (Exception e) {
            // Fallback: full-size bitmap with no rotation applied.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
        }
        return bitmap;
    }

    /**
     * Decodes at one eighth of each side, which is one sixty-fourth of the pixels, so a 4000 by
     * 3000 photo becomes 500 by 375. It then rotates by the EXIF angle, with filtering, into a new
     * bitmap.
     */
    private Bitmap rotateImage(File original) throws IOException {
        Matrix matrix = new Matrix();
        matrix.postRotate(getImageOrientation(original));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap temp = BitmapFactory.decodeFile(original.getAbsolutePath(), options);

        // An undecodable file leaves temp null, and this line then throws. Both callers catch
        // that.
        return Bitmap
            .createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees. A missing tag reads as 1, the normal
     * orientation, and it and every other value, mirrored ones included, give 0.
     */
    private int getImageOrientation(File imageFile) throws IOException {
        ExifInterface exif = new ExifInterface(imageFile.getPath());

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Returns the file path held in the media DATA column of the first row. The cursor comes from
     * managedQuery, so the activity manages its lifetime.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity
            .managedQuery(uri, projection, null, null, null);
        int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Request code 1 is the camera launch and 99 the gallery chooser, both started in selectImage.
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap =
                null;
            // The camera wrote to the file from createImageFile, so the image is read from
            // mCurrentPhoto and not from data.
            if (requestCode == 1) {
                try {
                    bitmap = rotateImage(mCurrentPhoto);
                } catch (Exception e) {
                    // A camera decode failure shows an alert. A gallery failure below is silent.
                    profileFragmentListener.showAlertUploadPhotoAlert("");
                }
            } else if (requestCode == 99) {
                try {
                    bitmap = rotateImage(data.getData());
                } catch (IOException e) {
                }
            }

            // A bitmap is uploaded only if decoding succeeded.
            if (bitmap != null) {
                setPic(bitmap);
            }
        }
    }

    /**
     * Uploads only bitmaps of at most 1,048,576 bytes, counted as row bytes times height. At 4
     * bytes per pixel, 512 by 512 is exactly 1,048,576 and passes, while 512 by 513 is rejected
     * with a toast.
     */
    private void uploadImage(final Bitmap bitmap) {
        if (bitmap != null) {
            int byteCount = bitmap.getRowBytes() * bitmap.getHeight();
            if (byteCount > 1048576) {
                Toast.makeText(getActivity(),
                    R.string.general_upload_image_too_large,
                    Toast.LENGTH_LONG).show();
            } else {
                profileFragmentListener.showUploadImageProgressDialog();
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("access_token", userController.getUser().getAccessToken());
                // The base64 PNG is wrapped in literal quote characters before serialization, and
                // Gson then escapes them inside the JSON string.
                paramMap.put("image_data", "\"" + BitMapToString(bitmap) + "\"");
                // Without HTML escaping disabled, Gson would write the base64 padding character
                // '=' as a unicode escape.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String json = gson.toJson(paramMap, Map.class);
                RequestBody body = okhttp3.RequestBody.create(JSON, json);

                // Posts to the image host. Callbacks are observed on the main thread because they
                // touch the dialogs and views.
                simfyApi
                    .uploadImage(constantsApi.getImageBaseUrl()
                        + "api/users/user_photos.json", body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UploadImageResponse>() {
                        @Override
                        public void onCompleted() {
                            profileFragmentListener.dismissUploadImageProgressDialog();
                            profileFragmentListener.updateMenu();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure closes the progress dialog and shows the upload alert.
                            profileFragmentListener.dismissUploadImageProgressDialog();
                            //Handle Error
                            profileFragmentListener.showAlertUploadPhotoAlert("");
                        }

                        @Override
                        public void onNext(UploadImageResponse uploadImageResponse) {
                            // The reloaded avatar goes into both the blurred background and the
                            // avatar. Exceptions are swallowed.
                            SimpleTarget target = new SimpleTarget<GlideBitmapDrawable>() {
                                @Override
                                public void onResourceReady(
                                    GlideBitmapDrawable glideDrawable,
                                    GlideAnimation anim
                                ) {
                                    try {
                                        ivProfileBackground.setImageBitmap(
                                            BlurBitmap
                                                .blurImage(
                                                    context,
                                                    glideDrawable.getBitmap()
                                                )
                                        );
                                        imgProfile.setImageBitmap(glideDrawable.getBitmap());
                                    } catch (Exception ignored) {
                                    }
                                }
                            };
                            // The cache key is the current time in whole seconds since the epoch,
                            // so each upload stores a new value. Setting it as the Glide
                            // signature here, and reading it back as localValue in setupHeader,
                            // makes Glide treat the image URL as a new resource whenever the key
                            // differs from the stored one.
                            long seconds = Calendar.getInstance().getTimeInMillis() / 1000;
                            sharedPreferences
                                .edit()
                                .putString(
                                    "profilePicCacheKey",
                                    String.valueOf(seconds)
                                )
                                .apply();
                            // Reloads at ROW size, whereas setupHeader loads GRID. The album
                            // placeholder shows until the image arrives.
                            GlideUrl glideUrl = new GlideUrl(
                                imageController
                                    .getImageUrl(userController.getUser(), ImageSize.ROW)
                            );
                            Glide
                                .with(context)
                                .load(glideUrl)
                                .placeholder(R.drawable.placeholder_album)
                                .signature(new StringSignature(String.valueOf(seconds)))
                                .into(target);
                        }
                    });
            }
        }
    }
    // endregion

    public String photoFileName = "photo.jpg";
    /**
     * Set by createImageFile before the camera starts, and read back in onActivityResult for
     * request code 1.
     */
    File mCurrentPhoto;
    String mCurrentPhotoPath;
    /**
     * FileProvider authority read in onAttach.
     */
    private String provider;

    /**
     * PNG is lossless, so the quality value has no effect. NO_WRAP keeps the base64 text on one
     * line, with no line breaks inside the JSON string. The text is about four thirds the size of
     * the PNG bytes.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * Scales by 0.9 per side until the bitmap fits in 1,048,576 bytes. For example, 1000 by 1000
     * at 4 bytes per pixel (4,000,000 bytes) goes through 900, 810, 729, 656, 590 and 531 to 477
     * by 477 (910,116 bytes), which is seven scalings.
     */
    Bitmap resizeBitmap(Bitmap bitmap) {
        try {
            int count = 0;
            while (bitmap.getRowBytes() * bitmap.getHeight() > 1048576) {
                if (count < 10) {
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() * 0.9),
                        (int) (bitmap.getHeight() * 0.9), true);
                } else {
                    // After ten scalings the bitmap is returned even if still too large, and
                    // uploadImage then rejects it with a toast.
                    return bitmap;
                }
                count++;
            }
            return bitmap;
        } catch (Exception e) {
            // A failure returns null, and uploadImage ignores a null bitmap.
            return null;
        }
    }

    /**
     * Every decoded photo is shrunk before it is uploaded.
     */
    private void setPic(Bitmap bitmap) {
        Bitmap resizedBitmap = resizeBitmap(bitmap);
        uploadImage(resizedBitmap);
    }

    /**
     * Offers camera, gallery or cancel. The choice is matched by its label text, so cancel matches
     * neither branch and only closes the dialog.
     */
    public void selectImage() {
        final CharSequence[] options = {
            getString(R.string.general_take_photo),
            getString(R.string.general_choose_photo_from_device),
            getString(R.string.general_cancel)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.general_change_profile_photo);
        builder.setItems(options, (DialogInterface dialog, int item) -> {
            if (options[item].equals(getString(R.string.general_take_photo))) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera path runs only if some app can handle the capture intent.
                if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // If the file cannot be created, the error is logged and no camera is
                        // launched.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        SimfyUtils.logExeption("PhotoTest", ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {

                        // The camera receives a content URI for the new file. Each matching app is
                        // granted access to it, and the capture is written there through
                        // EXTRA_OUTPUT. That is why onActivityResult reads the file rather than
                        // the result intent.
                        Uri photoURI = FileProvider.getUriForFile(context,
                            provider,
                            photoFile);
                        grantPermissions(cameraIntent, photoURI);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, 1);
                    }
                }
            } else if (options[item]
                .equals(getString(R.string.general_choose_photo_from_device))) {
                // Gallery pick of any image type, wrapped in a chooser and started with request
                // code 99.
                Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        getString(R.string.general_file_chooser_header)
                    ), 99
                );
            }
        });
        builder.show();
    }

    /**
     * A friend status change rebuilds only the header. The pages stay as they are.
     */
    @Subscribe
    public void onMessageEvent(FriendStatusChangedEvent event) {
        setupHeader(PROFILE_USERNAME);
    }

    /**
     * A user update rebuilds only the header as well.
     */
    @Subscribe
    public void onMessageEvent(UserUpdatedEvent event) {
        setupHeader(PROFILE_USERNAME);
    }

    /**
     * createTempFile adds generated characters between the prefix and the suffix, so each capture
     * gets a new file in the public DCIM directory. The file is remembered in mCurrentPhoto for
     * onActivityResult.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "photo";
        File storageDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );

        mCurrentPhoto = image;
        mCurrentPhotoPath = "file:" + mCurrentPhoto.getAbsolutePath();
        return image;
    }

    /**
     * The handling camera app is chosen at run time, so read and write access to the URI is
     * granted to every package with a default-category activity matching the intent.
     */
    public void grantPermissions(Intent intent, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : activities) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
            );
        }
    }
    // endregion
}
