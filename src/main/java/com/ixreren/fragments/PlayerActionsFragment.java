/*
 * Shows the expanded actions panel for the playing track: album art, title, artist, and buttons to
 * open the artist or album, toggle favourite, add to a list and share. updateUI is the single
 * entry point. It loads art through Glide into one reused target, rebinds each button to the given
 * track, and queries stored favourites on an io thread. It then switches to the UI thread to
 * colour and wire the favourite button. The host activity must implement
 * PlayerActionsFragmentListener, and a FavouriteStateChangedEvent replays updateUI for
 * currentTrack so the favourite button follows changes.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ImageSize;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PlayerActionsFragment extends SimfyFragment{
    /**
     * Set in onAttach from the host context and nulled in onDetach, so click handlers and
     * setDragRegion only work while the fragment is attached.
     */
    private PlayerActionsFragmentListener playerActionsFragmentListener;
    /**
     * Last non-null track handed to updateUI, which onMessageEvent renders again. It stays null
     * until the first update, and until then the event has no effect.
     */
    Track currentTrack = null;
    /**
     * One target for the fragment's lifetime, so every updateUI loads into the same Glide target.
     */
    private final AlbumArtTarget albumArtTarget = new AlbumArtTarget();
    /**
     * The favourite lookup for the latest track, kept so the next updateUI and onDestroy can
     * cancel it.
     */
    private Subscription favouriteSubscription;
    @BindView(R.id.ivActionsAlbumArt) ImageView ivActionsAlbumArt;
    @BindView(R.id.relMiniActions) RelativeLayout relMiniActions;
    @BindView(R.id.relActionArtist) RelativeLayout relActionArtist;
    @BindView(R.id.relActionAlbum) RelativeLayout relActionAlbum;
    @BindView(R.id.relActionFavourite) RelativeLayout relActionFavourite;
    @BindView(R.id.relActionAddTo) RelativeLayout relActionAddTo;
    @BindView(R.id.relActionShare) RelativeLayout relActionShare;
    @BindView(R.id.ivActionsMainView) ImageView ivActionsMainView;
    @BindView(R.id.tvActionsTrackTitle) TextView tvActionsTrackTitle;
    @BindView(R.id.tvActionsTrackMoreInfo) TextView tvActionsTrackMoreInfo;
    @BindView(R.id.ivActionFavourite) ImageView ivActionFavourite;
    @BindView(R.id.tvActionFavourite) TextView tvActionFavourite;
    private static String TAG = "PlayerActionsFragment";

    /**
     * The host activity implements this, as checked in onAttach. The fragment asks it for
     * navigation, sharing and the add-to dialog and does none of these itself.
     */
    public interface PlayerActionsFragmentListener{
        void setDragView(View dragView);
        void showPlayer();
        void showArtist(String artistId, String artistName);
        void showAlbum(String productId, String artistId);
        void performShare(Entity entity);
        void showAddToDialog(Object object, boolean isRepeatController);
    }

    /**
     * Hands the mini actions bar to the host as the draggable view. It needs the views bound and
     * the fragment attached.
     */
    public void setDragRegion(){
        playerActionsFragmentListener.setDragView(relMiniActions);
    }

    /**
     * A null track is ignored entirely, which leaves the previous track's text, art and listeners
     * in place.
     */
    public void updateUI(Track track){
        if(track != null){
            currentTrack = track;

            // Glide.with needs a live activity. The load is posted to the UI thread because
            // onMessageEvent runs on whatever thread posted the event.
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Reusing one target makes Glide clear the previous request on it.
                    // SOURCE keeps the original download on disk, so showing the same track again
                    // does not fetch it again.
                    Glide.with(getActivity()).load(imageController.getImageUrl(track, ImageSize.PLAYER))
                            .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.placeholder_album)
                            .into(albumArtTarget);
                });
            }

            // The listeners capture the track argument, so each call must rebind them. Otherwise a
            // tap would still open the earlier track's artist or album.
            relActionArtist.setOnClickListener(view -> {
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_ARTIST_VIEW, String.valueOf(track.getArtistId()), 0L);
                playerActionsFragmentListener.showArtist("" + track.getArtistId(), track.getArtistName());
            });

            relActionAlbum.setOnClickListener(view -> {
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_ALBUM_VIEW, String.valueOf(track.getProductId()), 0L);
                playerActionsFragmentListener.showAlbum("" + track.getProductId(), "" + track.getArtistId());
            });

            // Falls back to the local id when the track has no valid track id
            List<String> trackIds = new ArrayList<>();
            trackIds.clear();
            // Only ids below 1 fall back. For example, trackId 0 with id 42 gives "42", while
            // trackId 1234 gives "1234".
            trackIds.add(track.getTrackId() < 1L ? "" + track.getId() : "" + track.getTrackId());
            if(trackIds.size() > 0) {
                // Looks the track up among the stored favourites to set the favourite button state
                if (favouriteSubscription != null) {
                    // Cancelling the previous lookup means only results for this track can reach
                    // the button. Otherwise a slower query for an earlier track could repaint it.
                    favouriteSubscription.unsubscribe();
                }
                // Results are observed on an io thread, so onNext posts every view change through
                // runOnUiThread.
                favouriteSubscription = entityController.getEntity(trackIds, SimfyConstants.ENTITY_TYPE.TRACK, SimfyConstants.STORAGE_TYPE.FAVOURITE)
                        .mapToList(Track.MAPPER)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<Track> tracks) {

                                // A non-empty result means the track is stored as a favourite, so
                                // the button gets the enabled colours and a tap unfavourites it.
                                // An empty result gives the default colours and a tap that
                                // favourites.
                                if(tracks.size() > 0){
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            ivActionFavourite.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_icon_enabled));
                                            tvActionFavourite.setTextColor(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_text_enabled));
                                            // setOnClickListener replaces any earlier listener on
                                            // the view, so the button always acts on the latest
                                            // lookup result.
                                            relActionFavourite.setOnClickListener(view -> {
                                                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_UNFAVOURITE, null, 0L);
                                                likingsController.unfavouriteEntity(track);
                                            });
                                        });
                                    }
                                }else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            ivActionFavourite.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_text_default));
                                            tvActionFavourite.setTextColor(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_text_default));
                                            relActionFavourite.setOnClickListener(view -> {
                                                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_FAVOURITE, null, 0L);
                                                likingsController.favouriteEntity(track);
                                            });
                                        });
                                    }
                                }


                            }
                        });
            }else {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        ivActionFavourite.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_text_default));
                        tvActionFavourite.setTextColor(ContextCompat.getColor(context, R.color.player_expanded_actions_favourite_text_default));
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_FAVOURITE, null, 0L);
                        relActionFavourite.setOnClickListener(view -> likingsController.favouriteEntity(track));
                    });
                }
            }

            // Both remaining actions are rebound the same way and capture this call's track.
            // Add-to passes false for isRepeatController.
            relActionAddTo.setOnClickListener(view -> {
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_ADD_TO, String.valueOf(track.getArtistId()), 0L);
                playerActionsFragmentListener.showAddToDialog(track, false);
            });

            relActionShare.setOnClickListener(view -> {
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_SHARE, String.valueOf(track.getTrackId()), 0L);
                playerActionsFragmentListener.performShare(track);
            });

            tvActionsTrackTitle.setText(track.getTitle());
            tvActionsTrackMoreInfo.setText(track.getArtistName());
        }
    }

    /**
     * Pushes Glide's bitmaps into ivActionsAlbumArt. Because updateUI always loads into this same
     * instance, Glide clears the earlier request when a new one starts.
     */
    private class AlbumArtTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
        }

        @Override
        public void onLoadStarted(Drawable placeHolderDrawable) {
            super.onLoadStarted(placeHolderDrawable);
            // The cast requires the placeholder_album drawable from updateUI to be a
            // BitmapDrawable. Its bitmap is shown while the art loads.
            ivActionsAlbumArt.setImageBitmap(((BitmapDrawable) placeHolderDrawable).getBitmap());
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            ivActionsAlbumArt.setImageBitmap(((BitmapDrawable) errorDrawable).getBitmap());
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Only the decoded bitmap is used, and glideAnimation is ignored, so the art appears
            // without a transition.
            ivActionsAlbumArt.setImageBitmap(resource);
        }
    }

    /**
     * Takes no arguments, because the fragment gets its data from updateUI and the player queue
     * rather than from a Bundle.
     */
    public static PlayerActionsFragment newInstance(){
        return new PlayerActionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, its fields and favouriteSubscription across activity recreation.
        // onCreateView still runs again for each new view hierarchy.
        setRetainInstance(true);
    }

    @Override
    public int getActiveId() {return 0;}


    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        // Paired with the registration in onCreateView. Any EventBusException is logged instead of
        // thrown, so destroy continues to the cleanup below.
        try {
            eventBus.unregister(this);
        }catch (EventBusException e){
            SimfyUtils.logExeption(TAG, e);
        }
        // Stops the favourite lookup so its callbacks cannot touch views after destroy.
        if (favouriteSubscription != null) {
            favouriteSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first and fields injected next. Registration needs the injected
        // eventBus, and onViewCreated then uses the injected controllers.
        View view = inflater.inflate(R.layout.fragment_player_actions, container, false);
        ButterKnife.bind(this, view);
        MyApplication.getApplicationComponent().inject(this);

        // For a retained instance, onCreateView runs again while the fragment is still registered.
        // EventBus throws EventBusException on a second registration, and it is swallowed here.
        try {
            eventBus.register(this);
        }catch (EventBusException e){

        }
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // The emptiness check avoids indexing an empty queue. Otherwise the active position picks
        // the track, e.g. position 2 shows the third queued track.
        if(!playerQueueController.isEmpty()){
            updateUI(playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
        }

        // Tapping the main image goes back to the player view through the listener.
        ivActionsMainView.setOnClickListener(view1 -> {
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYER_OPTIONS_PLAYER_VIEW, "Tap", 0L);
            playerActionsFragmentListener.showPlayer();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a RuntimeException naming the context when the host does not implement
        // the listener.
        if (!(context instanceof PlayerActionsFragmentListener))
        {
            throw new RuntimeException(context.toString() + " must implement PlayerActionsFragmentListener");
        }
        playerActionsFragmentListener = (PlayerActionsFragmentListener)context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        playerActionsFragmentListener = null;
    }

    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event){
        updateUI(currentTrack);
    }
}
