/*
 * Shows one section of a user's profile (message board, chart, play history, liked artists, albums
 * or tracks, playlists, friends) as rows of one RecyclerView. The section and username travel in
 * the fragment arguments. onCreateView injects dependencies and registers on the event bus, then
 * onViewCreated wires the adapter and an endless-scroll listener and requests page 1.
 * getProfileContent runs the request for the section, fills a per-section buffer from io-thread
 * callbacks, and posts that buffer or a marker string ("LOADING", "EMPTY_...", "RESTRICTED_...")
 * to the adapter on the UI thread. Event-bus subscribers refresh single rows or the whole list
 * when entity state changes.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.ProfileContentAdapter;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.AlbumStatesUpdatedEvent;
import com.ixreren.events.AlbumStatesUpdatedEventTest;
import com.ixreren.events.EntityOfflineStateChangedEvent;
import com.ixreren.events.ExplicitLyricsToggledEvent;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.events.FavouriteTracksRetrievedEvent;
import com.ixreren.events.FriendRequestStateChangedEvent;
import com.ixreren.events.PlaylistStatesSyncedEvent;
import com.ixreren.events.TrackChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.album.AlbumListAsAlbums;
import com.ixreren.models.album.ContainerTracks;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.artist.ArtistList2;
import com.ixreren.models.friend.FriendsResponse;
import com.ixreren.models.likings.LikingResponse;
import com.ixreren.models.likings.Result;
import com.ixreren.models.playhistory.Playings;
import com.ixreren.models.playhistory.PlayingsResponse;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.playlist.PlaylistList;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.models.track.TrackList2;
import com.ixreren.models.user.FriendRequestsResponse;
import com.ixreren.models.user.MessageBoardFeedResponse;
import com.ixreren.util.Converter;
import com.ixreren.util.EndlessRecyclerViewScrollListener;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.QualityFromBoolean;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimpleDividerItemDecoration;
import com.ixreren.util.SpacesItemDecorationRadio;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The host activity must implement ProfileContentFragmentListener, or onAttach throws. The adapter
 * holds plain Object rows: entities, ShufflePlay markers, header strings from resources, and fixed
 * marker strings that stand for loading, empty and restricted states.
 */
public class ProfileContentFragment extends Fragment {

    @Inject
    SharedPreferences preferences;

    @Inject
    Context context;

    @Inject
    EventBus eventBus;

    /**
     * Each call takes a complete URL, built from the rails base endpoint plus a path and the
     * current user's access token as a query parameter. The call returns an Observable that the
     * callers run on io threads.
     */
    @Inject
    SimfyApi simfyApi;

    @Inject
    ConstantsApi constantsApi;

    /**
     * Supplies the access token placed in every request URL, and the logged-in username used when
     * a friend request event reloads the message board.
     */
    @Inject
    UserController userController;

    /**
     * Each fetched batch of tracks, artists, albums or playlists is handed to storeEntity with the
     * ENTITY storage type before or alongside being shown.
     */
    @Inject
    EntityController entityController;

    @Inject
    ImageController imageController;

    /**
     * ButterKnife binds this in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.rvProfileContent)
    RecyclerView rvProfileContent;

    /**
     * Created once per fragment instance in onCreate, and attached to the RecyclerView in
     * onViewCreated. Every change to it is posted through runOnUiThread because the network
     * callbacks run on io threads.
     */
    ProfileContentAdapter profileContentAdapter;
    /**
     * Set in onAttach from the host context. It is passed to the adapter, and the fragment queries
     * it for the streamable-track count that decides whether a ShufflePlay row is added.
     */
    ProfileContentFragmentListener profileContentFragmentListener;
    /**
     * Built in onViewCreated. getProfileContent calls setIsComplete on it before sending any
     * request, so loading can only start after the view has been set up.
     */
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Must be a LinearLayoutManager, because the endless-scroll listener's constructor receives it
     * cast to that type.
     */
    RecyclerView.LayoutManager profileContentLayoutManager;

    /**
     * Set to true when a load starts, and set back to false by the paged sections' callbacks.
     * onLoadMore ignores scroll triggers while it is true, which keeps page requests from
     * overlapping.
     */
    private boolean isLoading;

    /**
     * Read from ARG_SECTION in onCreate and compared with ProfileFragment's section constants to
     * choose which request to run.
     */
    private String SECTION = null;
    /**
     * The profile owner whose name is placed in the request paths. The message board ignores it
     * and uses only the token.
     */
    private String USERNAME = null;


    /**
     * One buffer per section. getProfileContent clears all of them at the start of every request,
     * and the subscribers fill them from io threads. For paged sections a buffer therefore holds
     * only the page just fetched, and onCompleted copies it into the adapter.
     */
    List<Object> profileContentListMessageBoard;
    List<Object> profileContentListChart;
    List<Object> profileContentListPlayHistory;
    List<Object> profileContentListFriends;
    List<Object> profileContentListFavouriteArtists;
    List<Object> profileContentListFavouriteTracks;
    List<Object> profileContentListFavouriteAlbums;
    List<Object> profileContentListPlaylists;


    // Factory
    public static ProfileContentFragment getInstance(String section, String username) {

        // Section and username go into the arguments bundle, not into fields, so they survive when
        // the system recreates the fragment through its no-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putString("ARG_SECTION", section);
        bundle.putString("ARG_USERNAME", username);

        ProfileContentFragment profileContentFragment = new ProfileContentFragment();
        // setArguments has to run before the fragment is attached, so callers should create
        // instances only through this factory.
        profileContentFragment.setArguments(bundle);

        return profileContentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter and buffers live for the fragment's lifetime, not the view's, so a recreated
        // view reuses the same adapter.
        profileContentAdapter = new ProfileContentAdapter();
        profileContentListMessageBoard = new ArrayList<>();
        profileContentListChart = new ArrayList<>();
        profileContentListPlayHistory = new ArrayList<>();
        profileContentListFavouriteArtists = new ArrayList<>();
        profileContentListFavouriteAlbums = new ArrayList<>();
        profileContentListFavouriteTracks = new ArrayList<>();
        profileContentListPlaylists = new ArrayList<>();
        profileContentListFriends = new ArrayList<>();

        // getArguments() is non-null only when the fragment was made by getInstance. A plain
        // constructor call without arguments fails here with a NullPointerException.
        SECTION = getArguments().getString("ARG_SECTION");
        USERNAME = getArguments().getString("ARG_USERNAME");
    }


    // Retrieve all profile content
    private void getProfileContent(final String SECTION, final String USERNAME, final int page, final boolean isInitial) {
        // The parameters shadow the SECTION and USERNAME fields. page goes into the page query
        // parameter of the paged sections: 1 on first load, the scroll listener's value
        // afterwards, and 0 from the friend request event. isInitial chooses between a full load
        // with empty markers and an append of a later page.
        try{
            // Clearing every buffer makes each onCompleted publish only what this request fetched.
            // Without it, a later page would append earlier pages again.
            profileContentListMessageBoard.clear();
            profileContentListChart.clear();
            profileContentListPlayHistory.clear();
            profileContentListFavouriteArtists.clear();
            profileContentListFavouriteAlbums.clear();
            profileContentListFavouriteTracks.clear();
            profileContentListPlaylists.clear();
            profileContentListFriends.clear();

            // Blocks onLoadMore until one of the callbacks below resets the flag.
            isLoading = true;

            // The first load adds "LOADING" as an ordinary row, while later pages use
            // addPagination so the marker follows the rows already shown. The callbacks later
            // remove it with removeLoadingRow.
            if (isInitial) {
                getActivity().runOnUiThread(() -> profileContentAdapter.add("LOADING"));
            } else {
                getActivity().runOnUiThread(() -> profileContentAdapter.addPagination("LOADING"));
            }

            // Re-arms the scroll listener for this request. Error paths, and empty later pages,
            // set it back to complete so scrolling stops requesting more.
            endlessRecyclerViewScrollListener.setIsComplete(false);

            // The message board is fetched for the token's owner, from two endpoints: received
            // friendship requests and the message board feed. merge feeds both into one
            // subscriber, and onNext tells them apart by type. Because both requests run
            // concurrently on io threads, the friend request block may land before or after the
            // feed block.
            if (SECTION.equals(ProfileFragment.MESSAGE_BOARD)) {
                Observable<FriendRequestsResponse> FriendRequestResponseObservable = simfyApi.getFriendRequests(constantsApi.getRailsBaseEndpoint() + "api/users/received_friendship_requests.json?access_token=" + userController.getUser().getAccessToken()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
                Observable<MessageBoardFeedResponse> MessageBoardFeedResponseObservable = simfyApi.getMessageBoardFeed(constantsApi.getRailsBaseEndpoint() + "api/users/message_board_feed.json?access_token=" + userController.getUser().getAccessToken()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());

                Observable.merge(FriendRequestResponseObservable, MessageBoardFeedResponseObservable).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());

                            // When neither response adds a row, the empty marker appears only on
                            // the first load. A reload with no content adds nothing.
                            if(profileContentListMessageBoard.size() < 1){
                                if(isInitial){
                                    getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_MESSAGE_BOARD"));
                                }
                            } else {
                                getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListMessageBoard));
                            }
                        }
                        // The subscriber unsubscribes itself after publishing, or after finding
                        // the activity gone.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any failure stops further pagination before the error is classified.
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);

                        if (getActivity() == null) {
                            unsubscribe();
                            return;
                        }

                        getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());

                        // HTTP 403 means the profile's board is not visible to this user and shows
                        // the restricted marker. Every other failure falls through to the empty
                        // marker below.
                        if (e instanceof HttpException) {

                            if (((HttpException) e).code() == 403) {
                                getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_MESSAGE_BOARD"));
                                unsubscribe();
                                return;
                            }
                        }

                        getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_MESSAGE_BOARD"));
                    }

                    @Override
                    public void onNext(Object object) {
                        if (object instanceof MessageBoardFeedResponse){
                            MessageBoardFeedResponse messageBoardFeedResponse = (MessageBoardFeedResponse) object;
                            // A resource header string is added only when rows follow it, so an
                            // empty feed produces no orphan header. getActivities is read without
                            // a null check, unlike getFriendshipRequests below.
                            if(messageBoardFeedResponse.getActivities().size() > 0){
                                profileContentListMessageBoard.add(getString(R.string.profile_message_board_message_history_header));
                                profileContentListMessageBoard.addAll(messageBoardFeedResponse.getActivities());
                            }
                        } else if (object instanceof FriendRequestsResponse){
                            FriendRequestsResponse friendRequestsResponse = (FriendRequestsResponse) object;
                            // Friendship requests are checked for null and then for size, and the
                            // "action needed" header goes in only when at least one request
                            // exists.
                            if(friendRequestsResponse.getFriendshipRequests() != null){
                                if(friendRequestsResponse.getFriendshipRequests().size() > 0){
                                    profileContentListMessageBoard.add(getString(R.string.profile_message_board_action_needed_header));
                                    profileContentListMessageBoard.addAll(friendRequestsResponse.getFriendshipRequests());
                                }
                            }
                        }
                    }
                });

            } else if (SECTION.equals(ProfileFragment.CHART)) {

                // The chart is one unpaged request for USERNAME's charts, so the page argument is
                // not used here.
                simfyApi.getTracksFromIds(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/charts.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true")
                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<TrackList2>() {

                            @Override
                            public void onCompleted() {
                                if (getActivity() != null) {

                                    // An empty chart shows EMPTY_CHART. Otherwise the buffer is
                                    // copied into a fresh list so that a ShufflePlay row can go
                                    // first.
                                    if (profileContentListChart.size() > 0) {

                                        List<Object> profileContentList = new ArrayList<>();

                                        // Both counts must exceed 1. For example, 5 chart tracks
                                        // of which the listener counts 1 as streamable get no
                                        // ShufflePlay row, while 5 tracks with 3 streamable get
                                        // one.
                                        if (profileContentListChart.size() > 1 && profileContentFragmentListener.getStreamableTracksCountFromObjects(profileContentListChart) > 1) {
                                            profileContentList.add(new ShufflePlay());
                                        }

                                        profileContentList.addAll(profileContentListChart);

                                        getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentList));
                                    } else {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_CHART"));
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                }

                                // Only a 403 adds a row (RESTRICTED_CHART). Other errors just
                                // remove the loading row.
                                if (e instanceof HttpException) {
                                    if (((HttpException) e).code() == 403) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_CHART"));
                                        }
                                    }
                                }
                            }



                            @Override
                            public void onNext(TrackList2 trackList2) {
                                // Finds the largest playingsCount in the response. Counts of 12,
                                // 40 and 7 give 40, and an empty result leaves 0.
                                int highest = 0;

                                for (int i = 0; i < trackList2.getResults().size(); i++) {
                                    if (trackList2.getResults().get(i).getPlayingsCount() > highest) {
                                        highest = trackList2.getResults().get(i).getPlayingsCount();
                                    }
                                }

                                // The lambda needs an effectively final copy, because highest is
                                // reassigned in the loop.
                                int finalHighest = highest;

                                // The adapter receives this maximum before any chart rows are
                                // added.
                                getActivity().runOnUiThread(() -> profileContentAdapter.setHighestChart(finalHighest));


                                // Each Track is wrapped in its own ChartTrack, so the chart buffer
                                // holds ChartTrack rows, while the unwrapped tracks are what gets
                                // stored as entities.
                                List<ChartTrack> chartTrackList = new ArrayList<>();

                                for (Track track : trackList2.getResults()) {
                                    ChartTrack chartTrack = new ChartTrack();
                                    chartTrack.setTrack(track);
                                    chartTrackList.add(chartTrack);
                                }

                                profileContentListChart.addAll(chartTrackList);

                                List<Entity> entities = new ArrayList<>();
                                entities.addAll(trackList2.getResults());

                                entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);
                            }
                        });
            } else if (SECTION.equals(ProfileFragment.PLAY_HISTORY)) {

                // Play history takes two steps. The first request fetches up to 100 playings,
                // which carry only track ids; the second fetches the full tracks for those ids.
                // The outer onCompleted is empty because the inner subscriber publishes the rows.
                simfyApi.getPlayHistoryIds(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/playing_history.json?access_token=" + userController.getUser().getAccessToken() + "&per_page=100").observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<PlayingsResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    // A failure of the first request removes the loading row and adds a marker
                    // only on 403 (RESTRICTED_PLAY_HISTORY).
                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                        }
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 403) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_PLAY_HISTORY"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(PlayingsResponse playingsResponse) {

                        if (playingsResponse.getPlayings().size() > 0) {

                            // One id per playing, so a track played twice contributes its id
                            // twice. FormatUtils.commaSeperate turns the list into the ids
                            // parameter.
                            List<String> IDs = new ArrayList<>();

                            for (Playings playings : playingsResponse.getPlayings()) {
                                IDs.add(String.valueOf(playings.getTrack().getId()));
                            }

                            // The per_page=100 here matches the 100 playings requested above, so
                            // every id collected can come back in one page.
                            simfyApi.getTracksFromIds(constantsApi.getRailsBaseEndpoint() + "api/tracks.json?access_token=" + userController.getUser().getAccessToken() + "&ids=" + FormatUtils.commaSeperate(IDs) + "&cdn=true&per_page=100").observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<TrackList2>() {

                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        if (profileContentListPlayHistory.size() > 0) {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListPlayHistory));
                                        } else {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_PLAY_HISTORY"));
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failure of the track lookup shows the empty marker, not
                                    // the restricted one.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_PLAY_HISTORY"));
                                    }
                                }


                                @Override
                                public void onNext(TrackList2 trackList2) {

                                    // Clearing before addAll keeps only the latest response if
                                    // more than one emission arrives.
                                    profileContentListPlayHistory.clear();

                                    profileContentListPlayHistory.addAll(trackList2.getResults());

                                    List<Entity> entities = new ArrayList<>();
                                    entities.addAll(trackList2.getResults());

                                    entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                                }
                            });
                        } else {
                            // No playings means no second request; the empty marker is added at
                            // once.
                            getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_PLAY_HISTORY"));
                        }
                    }

                });
            } else if (SECTION.equals(ProfileFragment.FAVOURITE_ARTISTS)) {

                // Liked artists are paged 25 per page. The likings request gives artist ids, which
                // are then resolved through artists.json. The quality parameter comes from the
                // audio-quality preference, which defaults to false when unset.
                simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=artists&page=" + page + "&per_page=25")
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<LikingResponse>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                                // On failure the listener is marked complete and both loading
                                // flags are reset, so no further page is requested after an error.
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                                isLoading = false;

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                }

                                if(e instanceof HttpException) {
                                    if (((HttpException) e).code() == 403) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_FAVOURITE_ARTISTS"));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNext(LikingResponse likingResponse) {

                                // An empty likings page skips the artist lookup. See the else
                                // branch below for how first and later pages differ.
                                if(likingResponse.getResults().size() > 0){

                                    List<String> IDs = new ArrayList<>();

                                    for (Result result : likingResponse.getResults()) {
                                        IDs.add("" + result.getLikeableId());
                                    }

                                    // The artist ids are joined into the ids parameter of one
                                    // artists.json request, so a page of 25 likings becomes one
                                    // follow-up call.
                                    simfyApi.getArtists2(constantsApi.getRailsBaseEndpoint() + "api/artists.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(IDs) + "&quality=" + QualityFromBoolean.getQuality(preferences.getBoolean(getString(R.string.preference_audio_quality), false))).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ArtistList2>() {

                                        @Override
                                        public void onCompleted() {
                                            if (getActivity() != null) {
                                                // Activity.runOnUiThread runs the action at once
                                                // when called on the UI thread. The nested calls
                                                // inside this runnable therefore run in order, right
                                                // after removeLoadingRow.
                                                getActivity().runOnUiThread(() -> {

                                                    profileContentAdapter.removeLoadingRow();

                                                    if (isInitial) {
                                                        if (profileContentListFavouriteArtists.size() > 0) {

                                                            getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListFavouriteArtists));
                                                        } else {
                                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FAVOURITE_ARTISTS"));
                                                        }
                                                    } else {

                                                        // curSize is read after the loading row is removed
                                                        // and before the page is appended, so it is the
                                                        // first inserted position. With 25 rows shown and 25
                                                        // new artists, the reported range is positions 25 to
                                                        // 49.
                                                        int curSize = profileContentAdapter.getItemCount();

                                                        getActivity().runOnUiThread(() -> {
                                                            profileContentAdapter.addAllPagination(profileContentListFavouriteArtists);
                                                            profileContentAdapter.notifyItemRangeInserted(curSize, profileContentListFavouriteArtists.size());
                                                        });
                                                    }
                                                });
                                            }

                                            // Resets both flags so the next onLoadMore can fetch
                                            // the following page. This runs on the callback thread
                                            // after the UI work is posted.
                                            isLoading = false;
                                            endlessRecyclerViewScrollListener.setIsLoading(false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            endlessRecyclerViewScrollListener.setIsComplete(true);
                                            endlessRecyclerViewScrollListener.setIsLoading(false);
                                            // A failed lookup leaves nothing in the buffer.
                                            profileContentListFavouriteArtists.clear();
                                            isLoading = false;

                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                            }
                                        }

                                        @Override
                                        public void onNext(ArtistList2 artistList2) {

                                            // Clearing first keeps only this response's artists in
                                            // the buffer.
                                            profileContentListFavouriteArtists.clear();

                                            profileContentListFavouriteArtists.addAll(artistList2.getResults());

                                            List<Entity> entities = new ArrayList<>();
                                            entities.addAll(artistList2.getResults());

                                            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                                        }
                                    });
                                } else {

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                    }

                                    // On the first page an empty result means the user has no
                                    // liked artists. On later pages it means the list has ended,
                                    // so the listener is marked complete.
                                    if (isInitial) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FAVOURITE_ARTISTS"));

                                    } else {
                                        endlessRecyclerViewScrollListener.setIsComplete(true);
                                        endlessRecyclerViewScrollListener.setIsLoading(false);
                                    }
                                }
                            }
                        });
            } else if (SECTION.equals(ProfileFragment.FAVOURITE_ALBUMS)) {

                // Liked albums follow the same two-step, 25-per-page scheme as artists. The albums
                // are fetched with include_tracks=false, so only album data is requested.
                simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=albums&page=" + page + "&per_page=25")
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<LikingResponse>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                                isLoading = false;

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                }

                                if(e instanceof HttpException) {
                                    if (((HttpException) e).code() == 403) {

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_FAVOURITE_ALBUMS"));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNext(LikingResponse likingResponse) {

                                // An empty likings page skips the album lookup. The else branch
                                // tells the first page from later ones.
                                if(likingResponse.getResults().size() > 0){

                                    List<String> IDs = new ArrayList<>();

                                    for (Result result : likingResponse.getResults()) {
                                        IDs.add("" + result.getLikeableId());
                                    }

                                    simfyApi.getAlbumsAsAlbums(constantsApi.getRailsBaseEndpoint() + "api/albums.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(IDs) + "&quality=" + QualityFromBoolean.getQuality(preferences.getBoolean(getString(R.string.preference_audio_quality), false)) + "&include_tracks=false").observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<AlbumListAsAlbums>() {
                                        @Override
                                        public void onCompleted() {
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {

                                                    profileContentAdapter.removeLoadingRow();

                                                    if (isInitial) {
                                                        if (profileContentListFavouriteAlbums.size() > 0) {
                                                            getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListFavouriteAlbums));
                                                        } else {
                                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FAVOURITE_ALBUMS"));
                                                        }
                                                    } else {
                                                        // The first inserted position is the row count after
                                                        // the loading row is removed. Ten shown albums plus
                                                        // a page of 25 give positions 10 to 34.
                                                        int curSize = profileContentAdapter.getItemCount();
                                                        getActivity().runOnUiThread(() -> {
                                                            profileContentAdapter.addAllPagination(profileContentListFavouriteAlbums);
                                                            profileContentAdapter.notifyItemRangeInserted(curSize, profileContentListFavouriteAlbums.size());
                                                        });
                                                    }
                                                });
                                            }

                                            // Re-enables onLoadMore once this page's completion
                                            // has run.
                                            isLoading = false;
                                            endlessRecyclerViewScrollListener.setIsLoading(false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            endlessRecyclerViewScrollListener.setIsComplete(true);
                                            endlessRecyclerViewScrollListener.setIsLoading(false);

                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                            }
                                        }

                                        @Override
                                        public void onNext(AlbumListAsAlbums albumListAsAlbums) {

                                            // No clear is needed before addAll, because
                                            // getProfileContent emptied this buffer when the
                                            // request started.
                                            profileContentListFavouriteAlbums.addAll(albumListAsAlbums.getAlbums());

                                            List<Entity> entities = new ArrayList<>();
                                            entities.addAll(albumListAsAlbums.getAlbums());

                                            entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                                        }
                                    });
                                } else {

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                    }

                                    // An empty first page shows EMPTY_FAVOURITE_ALBUMS, and an
                                    // empty later page ends pagination.
                                    if (isInitial) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FAVOURITE_ALBUMS"));

                                    } else {
                                        endlessRecyclerViewScrollListener.setIsComplete(true);
                                        endlessRecyclerViewScrollListener.setIsLoading(false);
                                    }
                                }
                            }
                        });
            } else if (SECTION.equals(ProfileFragment.FAVOURITE_SONGS)) {

                // Liked tracks use their own method with the same paging scheme plus a ShufflePlay
                // row on the first page.
                runFavouriteSongs(isInitial, USERNAME, page);

            } else if (SECTION.equals(ProfileFragment.PLAYLISTS)) {

                // Playlists come from one request per page of 25, which returns the playlists
                // directly, without track lists and with no id lookup step.
                simfyApi.getPlaylistsWithoutTracks(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/playlists.json?access_token=" + userController.getUser().getAccessToken() + "&page=" + page + "&per_page=25"
                ).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<PlaylistList>() {
                            @Override
                            public void onCompleted() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {

                                        profileContentAdapter.removeLoadingRow();

                                        if (isInitial) {
                                            if (profileContentListPlaylists.size() > 0) {
                                                getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListPlaylists));
                                            } else {
                                                getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_PLAYLISTS"));
                                            }
                                        } else {
                                            // curSize is the row count after the loading row is
                                            // removed. The inserted range reported below starts
                                            // there.
                                            int curSize = profileContentAdapter.getItemCount();

                                            getActivity().runOnUiThread(() -> {


                                                // On later pages the new playlists are appended
                                                // to the adapter. A ShufflePlay row comes first when the
                                                // page has more than one playlist and the listener
                                                // counts more than one streamable track.
                                                List<Object> tempPlaylistList = new ArrayList<>();

                                                if (profileContentListPlaylists.size() > 1 && profileContentFragmentListener.getStreamableTracksCountFromObjects(profileContentListPlaylists) > 1) {
                                                    tempPlaylistList.add(new ShufflePlay());
                                                }

                                                tempPlaylistList.addAll(profileContentListPlaylists);

                                                getActivity().runOnUiThread(() -> profileContentAdapter.addAllPagination(tempPlaylistList));
                                                // The range length includes the ShufflePlay row when
                                                // one was added. Three playlists whose listener
                                                // count exceeds 1 give 4 inserted rows from curSize.
                                                // The nested runOnUiThread runs at once on the UI
                                                // thread, so this notification follows the append.
                                                profileContentAdapter.notifyItemRangeInserted(curSize, tempPlaylistList.size());
                                            });
                                        }
                                    });
                                }

                                // Both loading flags are cleared, so the listener may request the
                                // next page.
                                isLoading = false;
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any playlist failure ends pagination. Only a 403 adds the
                                // RESTRICTED_PLAYLISTS row.
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                }

                                if(e instanceof HttpException) {
                                    if (((HttpException) e).code() == 403) {

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_PLAYLISTS"));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNext(PlaylistList playlistList2) {

                                // The buffer was cleared when the request started, so it holds
                                // only this page.
                                profileContentListPlaylists.addAll(playlistList2.getPlaylists());

                                List<Entity> entities = new ArrayList<>();
                                entities.addAll(playlistList2.getPlaylists());

                                entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                            }
                        });

            } else if (SECTION.equals(ProfileFragment.FRIENDS)) {

                // Friends are fetched in one unpaged request. onNext fills the buffer, and
                // onCompleted publishes it or EMPTY_FRIENDS.
                simfyApi.getFriendsResponse(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/friends.json?access_token=" + userController.getUser().getAccessToken()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<FriendsResponse>() {
                    @Override
                    public void onCompleted() {
                        if (getActivity() != null) {
                            if (profileContentListFriends.size() > 0) {
                                getActivity().runOnUiThread(() -> profileContentAdapter.addAll(profileContentListFriends));
                            } else {
                                getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FRIENDS"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                        }
                        // Only a 403 adds a row (RESTRICTED_FRIENDS). Other failures just remove
                        // the loading row.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 403) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_FRIENDS"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(FriendsResponse friendsResponse) {
                        profileContentListFriends.addAll(friendsResponse.getFriends());
                    }

                });
            }
        }catch(Exception e){

        }
    }

    /**
     * Loads one page of 25 liked tracks: likings with type=tracks give ids, which are resolved
     * through tracks.json at the preferred quality. The first page gets a ShufflePlay row under
     * the same two-count rule as the chart. Later pages are appended and reported as an inserted
     * range. An empty later page marks the scroll listener complete.
     */
    private void runFavouriteSongs(boolean isInitial, String USERNAME, int page){

        // Setting the flag again here keeps this method safe to call directly, without
        // getProfileContent.
        isLoading = true;

        simfyApi.getLikings(constantsApi.getRailsBaseEndpoint() + "api/users/" + USERNAME + "/likings.json?access_token=" + userController.getUser().getAccessToken() + "&type=tracks&page=" + page + "&per_page=25")
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LikingResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // A failure of the likings request ends pagination and resets both loading
                        // flags before the 403 check.
                        endlessRecyclerViewScrollListener.setIsComplete(true);
                        endlessRecyclerViewScrollListener.setIsLoading(false);
                        isLoading = false;

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                        }

                        if(e instanceof HttpException) {
                            if (((HttpException) e).code() == 403) {

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> profileContentAdapter.add("RESTRICTED_FAVOURITE_SONGS"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(LikingResponse likingResponse) {
                        if(likingResponse.getResults().size() > 0){

                            List<String> IDs = new ArrayList<>();

                            for (Result result : likingResponse.getResults()) {
                                IDs.add("" + result.getLikeableId());
                            }

                            // All ids of the page go into one tracks.json call, with the quality
                            // from the audio-quality preference, which is false when unset.
                            simfyApi.getTracksFromIds(constantsApi.getRailsBaseEndpoint() + "api/tracks.json?access_token=" + userController.getUser().getAccessToken() + "&cdn=true&ids=" + FormatUtils.commaSeperate(IDs) + "&quality=" + QualityFromBoolean.getQuality(preferences.getBoolean(getString(R.string.preference_audio_quality), false))).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<TrackList2>() {
                                @Override
                                public void onCompleted() {
                                    if (getActivity() != null) {
                                        // Every adapter change for this page runs inside this one
                                        // runnable, without nested posts, so the steps happen in
                                        // the written order on the UI thread.
                                        getActivity().runOnUiThread(() -> {

                                            profileContentAdapter.removeLoadingRow();

                                            if (isInitial) {
                                                if (profileContentListFavouriteTracks.size() > 0) {

                                                    List<Object> tempTrackList = new ArrayList<>();

                                                    // Requires more than one track and more than one
                                                    // streamable track. Two liked tracks with only one
                                                    // streamable show no ShufflePlay row.
                                                    if (profileContentListFavouriteTracks.size() > 1 && profileContentFragmentListener.getStreamableTracksCountFromObjects(profileContentListFavouriteTracks) > 1) {
                                                        tempTrackList.add(new ShufflePlay());
                                                    }

                                                    tempTrackList.addAll(profileContentListFavouriteTracks);

                                                    profileContentAdapter.addAll(tempTrackList);
                                                } else {
                                                    profileContentAdapter.add("EMPTY_FAVOURITE_SONGS");
                                                }
                                            } else {
                                                // The first inserted position is the row count after
                                                // the loading row is removed. Later pages add no
                                                // ShufflePlay row, so the range length equals the
                                                // number of tracks on the page.
                                                int curSize = profileContentAdapter.getItemCount();
                                                profileContentAdapter.addAllPagination(profileContentListFavouriteTracks);
                                                profileContentAdapter.notifyItemRangeInserted(curSize, profileContentListFavouriteTracks.size());

                                            }
                                        });
                                    }

                                    isLoading = false;
                                    endlessRecyclerViewScrollListener.setIsLoading(false);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed track lookup stops pagination and removes the
                                    // loading row, without adding any marker.
                                    endlessRecyclerViewScrollListener.setIsComplete(true);
                                    endlessRecyclerViewScrollListener.setIsLoading(false);

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                                    }
                                }

                                @Override
                                public void onNext(TrackList2 trackList2) {

                                    // Starts empty for every page, because getProfileContent or
                                    // the previous page's flow cleared it.
                                    profileContentListFavouriteTracks.addAll(trackList2.getResults());

                                    List<Entity> entities = new ArrayList<>();
                                    entities.addAll(trackList2.getResults());

                                    entityController.storeEntity(entities, SimfyConstants.STORAGE_TYPE.ENTITY);

                                }
                            });
                        } else {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> profileContentAdapter.removeLoadingRow());
                            }

                            // An empty first page shows the empty marker. An empty later page
                            // marks the listener complete so scrolling stops requesting.
                            if (isInitial) {
                                getActivity().runOnUiThread(() -> profileContentAdapter.add("EMPTY_FAVOURITE_SONGS"));

                            } else {
                                endlessRecyclerViewScrollListener.setIsComplete(true);
                                endlessRecyclerViewScrollListener.setIsLoading(false);
                            }
                        }
                    }
                });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();


        // Rebinds every row on resume, so the rows reflect whatever the adapter reads from shared
        // state at bind time.
        profileContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreateView. Unregistering here, and not when the view
        // is destroyed, keeps the subscribers active across view recreation.
        eventBus.unregister(this);

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come before ButterKnife.bind, which needs the inflated views to fill
        // rvProfileContent.
        final View rootView = inflater.inflate(R.layout.profile_rv, container, false);
        ButterKnife.bind(this, rootView);
        // Injection must run before eventBus is used on the next line. It runs on every view
        // creation, refilling the @Inject fields each time.
        MyApplication.getApplicationComponent().inject(this);

        try {
            // EventBus throws EventBusException when a subscriber is already registered. Catching
            // it lets onCreateView run again for a recreated view without failing, since
            // registration lasts until onDestroy.
            eventBus.register(this);
        } catch (EventBusException e) {

        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvProfileContent.setHasFixedSize(true);
        // Spacing of 5 is passed through Converter.pxToDpBetter before it reaches the decoration.
        rvProfileContent.addItemDecoration(new SpacesItemDecorationRadio(Converter.pxToDpBetter(context, 5)));
        rvProfileContent.addItemDecoration(new SimpleDividerItemDecoration(context));

        // The adapter created in onCreate is reused, so rows loaded earlier remain when the view
        // is recreated.
        rvProfileContent.setAdapter(profileContentAdapter);
        profileContentLayoutManager = new LinearLayoutManager(context);
        rvProfileContent.setLayoutManager(profileContentLayoutManager);
        // The adapter gets the host listener set in onAttach, which runs before this point in the
        // fragment lifecycle.
        profileContentAdapter.setProfileContentFragmentListener(profileContentFragmentListener);
        // The scroll listener supplies the page number for each onLoadMore. The isLoading guard
        // drops triggers while a page is still in flight.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) profileContentLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isLoading){
                    getProfileContent(SECTION, USERNAME, page, false);
                }
            }
        };

        // The listener is attached before the first load, because getProfileContent calls
        // setIsComplete on it.
        rvProfileContent.addOnScrollListener(endlessRecyclerViewScrollListener);

        // First load: page 1 with isInitial true, so the empty and restricted markers can replace
        // the content.
        getProfileContent(SECTION, USERNAME, 1, true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host does not implement the listener, because the adapter and the
        // shuffle decision depend on it.
        if (context instanceof ProfileContentFragmentListener) {
            profileContentFragmentListener = (ProfileContentFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ProfileContentFragmentListener");
        }
    }


    /**
     * Callbacks the host activity implements for rows of this list. The fragment itself calls only
     * getStreamableTracksCountFromObjects; the rest are handed to the adapter.
     */
    public interface ProfileContentFragmentListener {
        void showMoreOptionsDialog(Entity entity, MoreOptionsType moreOptionsMusicPlayerType);

        void updateIndicators(Object object, ImageView downloadIndicator, ImageView explcitContentIndicator, ImageView offlineIndicator, ImageView favouriteIndicator, ImageView tinyPlaying, ImageView stateIndicator, ProgressBar progressBar, ImageView qualityIndicator);

        void showExplicitPopup();

        void showLicenseExpiredPopup();

        void showBrokenTrackAlertPopup(Entity entity);

        void showArtist(Artist artist);

        void showAlbum(Album album);

        void showPlaylist(Playlist playlist);

        void showCombinedSearch();

        void showProfileFragment(String ID);


        void showFriendRequestOptions(int position, String type, String friendRequestID);

        void showCreatePlaylistDialog(Object object);

        /**
         * Receives a buffer of mixed row objects and returns how many streamable tracks it
         * contains. Only a result above 1 adds a ShufflePlay row.
         */
        int getStreamableTracksCountFromObjects(List<Object> objectList);
    }


    @Subscribe
    public void onMessageEvent(FriendRequestStateChangedEvent friendRequestStateChangedEvent) {

        // SECTION must be non-null here, because a switch on a null String throws
        // NullPointerException. Only a section equal to "Message Board" reloads, using the
        // logged-in user's name, page 0 and isInitial true.
        switch (SECTION) {
            case "Message Board":
                getProfileContent(SECTION, userController.getUser().getUsername(), 0, true);
                break;
        }
    }


    /**
     * These four helpers each post a refresh of the rows matching one entity id, and do nothing
     * when the fragment has no activity.
     */
    private void updateTrackUI(String entityId) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> profileContentAdapter.updateTrack(entityId));
        }
    }

    private void updateAlbumUI(String entityId) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> profileContentAdapter.updateAlbum(entityId));
        }
    }

    private void updateArtistUI(String entityId) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> profileContentAdapter.updateArtist(entityId));
        }
    }

    private void updatePlaylistUI(String entityId) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> profileContentAdapter.updatePlaylist(entityId));
        }
    }


    @Subscribe
    public void onMessageEvent(EntityOfflineStateChangedEvent entityOfflineStateChangedEvent) {
        // Only track, album and playlist types are refreshed. Any other entity type is ignored.
        if(entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.TRACK){
            updateTrackUI(entityOfflineStateChangedEvent.getEntityId());
        } else if(entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.ALBUM){
            updateAlbumUI(entityOfflineStateChangedEvent.getEntityId());
        } else if(entityOfflineStateChangedEvent.getEntityType() == SimfyConstants.ENTITY_TYPE.PLAYLIST){
            updatePlaylistUI(entityOfflineStateChangedEvent.getEntityId());
        }

    }

    @Subscribe
    public void onMessageEvent(TrackChangedEvent trackChangedEvent) {
        // Refreshes the row of the newly active track, using its id as a string.
        updateTrackUI("" + trackChangedEvent.getActiveTrack());
        scrollToActiveTrack();
    }

    @Subscribe
    public void onMessageEvent(ExplicitLyricsToggledEvent explicitLyricsToggledEvent) {
        // The explicit-content setting can affect any row, so the whole list is rebound.
        getActivity().runOnUiThread(() -> profileContentAdapter.notifyDataSetChanged());
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent favouriteStateChangedEvent) {
        // Tracks are matched by getTrackId, while albums, artists and playlists are matched by
        // getId, each turned into a string for the adapter lookup.
        if(favouriteStateChangedEvent.getEntity() instanceof Track){
            updateTrackUI("" + ((Track) favouriteStateChangedEvent.getEntity()).getTrackId());
        } else if(favouriteStateChangedEvent.getEntity() instanceof Album){
            updateAlbumUI("" + ((Album) favouriteStateChangedEvent.getEntity()).getId());
        } else if(favouriteStateChangedEvent.getEntity() instanceof Artist){
            updateArtistUI("" + ((Artist) favouriteStateChangedEvent.getEntity()).getId());
        } else if(favouriteStateChangedEvent.getEntity() instanceof Playlist){
            updatePlaylistUI("" + ((Playlist) favouriteStateChangedEvent.getEntity()).getId());
        }
    }

    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEventTest albumStatesUpdatedEventTest) {
        // The event carries a list of container tracks, and each entry's container id gets its own
        // album refresh.
        updateAlbumUITest(albumStatesUpdatedEventTest.getContainerTracks());
    }

    @Subscribe
    public void onMessageEvent(PlaylistStatesSyncedEvent playlistStatesSyncedEvent) {
        // Same scheme for playlists: one playlist refresh per synced container.
        updatePlaylistUITest(playlistStatesSyncedEvent.getContainerTracks());
    }


    /**
     * One refresh per entry; an empty list posts nothing.
     */
    private void updateAlbumUITest(List<ContainerTracks> containerTracksList) {
        for(ContainerTracks containerTracks : containerTracksList){
            updateAlbumUI(containerTracks.getContainer_id());
        }
    }
    private void updatePlaylistUITest(List<ContainerTracks> containerTracksList) {
        for(ContainerTracks containerTracks : containerTracksList){
            updatePlaylistUI(containerTracks.getContainer_id());
        }
    }


    @Subscribe
    public void onMessageEvent(AlbumStatesUpdatedEvent albumStatesUpdatedEvent) {
        // Album state changes are not narrowed to ids here, so the whole list is rebound.
        getActivity().runOnUiThread(() -> profileContentAdapter.notifyDataSetChanged());
    }

    @Subscribe
    public void onMessageEvent(FavouriteTracksRetrievedEvent favouriteTracksRetrievedEvent) {
        // Retrieved favourite tracks can change indicators on many rows, so every row is rebound.
        getActivity().runOnUiThread(() -> profileContentAdapter.notifyDataSetChanged());
    }


    public void scrollToActiveTrack() {
    }
}
