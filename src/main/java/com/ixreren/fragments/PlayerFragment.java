/*
 * Drives a music player panel that has a collapsed mini bar and an expanded full view, and keeps
 * both in step with the active track of the player queue. The host activity calls setTrack or
 * updateTrack when the track changes, updateSeekProgress and setBufferProgress as playback
 * advances, and setExpansionState as the panel opens or closes. Button handlers post an analytics
 * event and then forward the action to the player, the queue controller or the host listener.
 * Shuffle and repeat state live in shared preferences, which both the button handlers and updateUi
 * read. Favourite state comes from an asynchronous entity query that is run again on every
 * favourite change event.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.ixreren.controllers.RadioController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.FavouriteStateChangedEvent;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The host Context must implement PlayerFragmentListener, because onAttach rejects any other host
 * and the click handlers call back into it.
 */
public class PlayerFragment extends SimfyFragment {


    /**
     * Takes no arguments, so the fragment reads all of its state from the injected controllers
     * once its view exists.
     */
    public static PlayerFragment newInstance() {
        PlayerFragment fragment = new PlayerFragment();

        return fragment;
    }

    @BindView(R.id.relMiniPlayerExpanded)
    RelativeLayout relMiniPlayerExpanded;
    @BindView(R.id.relMiniPlayerCollapsed)
    RelativeLayout relMiniPlayerCollapsed;
    @BindView(R.id.tvMiniTrackTitle)
    TextView tvMiniTrackTitle;
    @BindView(R.id.tvMiniTrackRow2)
    TextView tvMiniTrackRow2;
    @BindView(R.id.tvMainTrackTitle)
    TextView tvMainTrackTitle;
    @BindView(R.id.tvMainTrackRow2)
    TextView tvMainTrackRow2;
    @BindView(R.id.tvTrackElapsedTime)
    TextView tvTrackElapsedTime;
    @BindView(R.id.tvTrackDuration)
    TextView tvTrackDuration;
    @BindView(R.id.ivMiniAlbumArt)
    ImageView ivMiniAlbumArt;
    @BindView(R.id.ivMainAlbumArt)
    ImageView ivMainAlbumArt;
    @BindView(R.id.ivTrackPlay)
    ImageView ivTrackPlay;
    @BindView(R.id.ivTrackPause)
    ImageView ivTrackPause;
    @BindView(R.id.ivPlayerMainFavourite)
    ImageView ivPlayerMainFavourite;
    @BindView(R.id.ivPlayerMainShare)
    ImageView ivPlayerMainShare;
    @BindView(R.id.ivMainPlay)
    ImageView ivMainPlay;
    @BindView(R.id.ivMainPause)
    ImageView ivMainPause;
    @BindView(R.id.circularSeekBar)
    CircularSeekBar circularSeekBar;
    @BindView(R.id.ivMainNext)
    ImageView ivMainNext;
    @BindView(R.id.ivMainPrevious)
    ImageView ivMainPrevious;
    @BindView(R.id.ivMainPlayerQueue)
    ImageView ivMainPlayerQueue;
    @BindView(R.id.tvTrackNumber)
    TextView tvTrackNumber;
    @BindView(R.id.tvTotalTrack)
    TextView tvTotalTrack;
    @BindView(R.id.tvOf)
    TextView tvOf;
    @BindView(R.id.seekTrackProg)
    SeekBar seekTrackProg;
    @BindView(R.id.ivMainRepeat)
    ImageView ivMainRepeat;
    @BindView(R.id.ivMainShuffle)
    ImageView ivMainShuffle;
    @BindView(R.id.ivMainPlayerArrow)
    ImageView ivMainPlayerArrow;

    /**
     * Set in onAttach and cleared in onDetach, so handlers that use it must only run while the
     * fragment is attached.
     */
    private PlayerFragmentListener playerFragmentListener;
    /**
     * Holds the current Glide target for the large album art, so the next updateUi can clear it
     * before starting a new load.
     */
    private SimpleTarget<Bitmap> mainArtTarget;
    private SimpleTarget<Bitmap> miniArtTarget;
    /**
     * Holds the live favourite query, so at most one is active; setupFavouriteUI and onDestroy
     * unsubscribe it.
     */
    private Subscription favouriteSubscription;
    @BindView(R.id.ivMainPlayerImage)
    ImageView ivMainPlayerImage;

    /**
     * Shows the formatted length and sets both progress bars' maximum. A length of zero or less
     * leaves the linear bar's maximum as it was, but the circular bar still takes the value, so
     * passing 0 makes its maximum 0.
     */
    public void setDuration(int length) {

        tvTrackDuration.setText(FormatUtils.formatDuration(length));
        if (length > 0) {

            seekTrackProg.setMax(length);
        }
        circularSeekBar.setMax(length);

    }


    @Override
    public int getActiveId() {
        return 0;
    }

    /**
     * Tells the host to use the collapsed bar as the drag handle; the expanded variant below
     * passes the expanded layout instead.
     */
    public void setDragRegionCollapsed() {

        playerFragmentListener.setDragView(relMiniPlayerCollapsed);

    }

    public void setDragRegionExpanded() {

        playerFragmentListener.setDragView(relMiniPlayerExpanded);

    }

    /**
     * The linear bar is set on the calling thread, while the circular bar update is posted to the
     * UI thread. The circular update is skipped when the fragment has no activity. Any exception
     * from the bars is caught and discarded.
     */
    public void updateSeekProgress(final int progress) {
        try {

            seekTrackProg.setProgress(progress);

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> circularSeekBar.setProgress(progress));
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Binding must come before injection and registration so the annotated views exist before
        // any event can touch them.
        ButterKnife.bind(this, view);
        // Fills this fragment's injected members, which the next line's eventBus and every click
        // handler depend on.
        MyApplication.getApplicationComponent().inject(this);

        try {
            // EventBus throws EventBusException when the same subscriber is registered twice, so
            // catching it lets the view be created again without failing.
            eventBus.register(this);
        } catch (EventBusException e) {
        }
        return view;
    }

    /**
     * Updates the expanded and mini controls together, so both views always show the same play or
     * pause state.
     */
    private void showPlayButton() {
        ivMainPause.setVisibility(View.GONE);
        ivMainPlay.setVisibility(View.VISIBLE);
        ivTrackPause.setVisibility(View.GONE);
        ivTrackPlay.setVisibility(View.VISIBLE);
    }

    private void showPauseButton() {
        ivMainPlay.setVisibility(View.GONE);
        ivMainPause.setVisibility(View.VISIBLE);
        ivTrackPlay.setVisibility(View.GONE);
        ivTrackPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Each play or pause handler swaps the button shown before it calls the controller, so the
        // icon changes even before playback reports back. updateUi later sets the icon again from
        // getPlayerIsActive.
        ivMainPlay.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_PLAY,
                    null,
                    0
            );

            showPauseButton();
            playerController.resumePlayback();

        });

        ivMainPause.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_PAUSE,
                    null,
                    0
            );

            showPlayButton();
            playerController.pausePlayback();

        });

        ivTrackPlay.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MINI_PLAYER_PLAY,
                    null,
                    0
            );

            showPauseButton();
            playerController.resumePlayback();

        });
        ivTrackPause.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MINI_PLAYER_PAUSE,
                    null,
                    0
            );

            showPlayButton();
            playerController.pausePlayback();

        });
        // This listener fires for user drags and for programmatic setProgress calls, such as
        // updateSeekProgress.
        seekTrackProg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Only a user drag seeks the player; programmatic progress updates just
                    // refresh the elapsed time text.
                    if (fromUser) {
                        playerController.seekTo(progress);
                    }

                    tvTrackElapsedTime.setText(FormatUtils.formatDuration(progress));
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ivMainNext.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_SKIP_FORWARD,
                    null,
                    0
            );
            playerController.next();

        });
        ivMainPrevious.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_SKIP_BACK,
                    null,
                    0
            );
            playerController.previous();

        });

        // Queue, minimise and options taps pass "Tap" as the analytics label, while play, pause
        // and skip pass null.
        ivMainPlayerQueue.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_PLAYER_QUEUE,
                    "Tap",
                    0
            );
            playerFragmentListener.showPlayerQueue();

        });

        ivMainPlayerArrow.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_MIN_PLAYER,
                    "Tap",
                    0
            );
            playerFragmentListener.MinimizePlayer();

        });

        ivMainPlayerImage.setOnClickListener(clickedView -> {

            analyticsController.postUserActionEvent(
                    AnalyticsCategory.ACTION,
                    AnalyticsAction.MAX_PLAYER_PLAYER_OPTIONS,
                    "Tap",
                    0
            );
            playerFragmentListener.showPlayer();

        });
        // Shows the queue's active track right away if there is one. An empty queue or an
        // out-of-range position throws, which is caught, and the view keeps its layout defaults.
        try {
            setTrack(
                    playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
        } catch (Exception e) {

        }
        ivMainAlbumArt.setOnClickListener(clickedView -> playerFragmentListener.ShowPlayerSecondaryPage());

        ivMainShuffle.setOnClickListener(clickedView -> {

            Track activeTrack = playerQueueController.getPlayerQueue().get(
                    playerQueueController.getActiveTrackPosition());

            // When shuffle is on, both the persistent and the transient flags are cleared, because
            // checkShuffle treats either flag being set as on. Turning shuffle on sets only the
            // persistent flag.
            if (checkShuffle()) {
                ivMainShuffle.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_shuffle_default));
                sharedPreferences.edit().putBoolean(getString(R.string.preference_shuffle), false).apply();
                sharedPreferences.edit().putBoolean(getString(R.string.preference_shuffle_transient), false).apply();

                playerQueueController.setQueueToOriginal();
            } else {

                ivMainShuffle.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_shuffle_enabled));
                sharedPreferences.edit().putBoolean(getString(R.string.preference_shuffle), true).apply();
                playerQueueController.shuffleQueue();
            }


            playerQueueController.setActiveTrack(activeTrack);

        });

        // Sets the shuffle icon's first tint from the saved flags; updateUi repeats this each time
        // a track is shown.
        if (checkShuffle()) {
            ivMainShuffle.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_shuffle_enabled));

        } else {
            ivMainShuffle.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_shuffle_default));
        }

        // Cycles the saved repeat mode 0 to 1 to 2 and back to 0, and a missing value reads as 0.
        // Per the existing comments, 1 is repeat all, 2 is repeat one and 0 is off. For example, a
        // stored 1 becomes 2 and the icon changes to the repeat-one drawable.
        ivMainRepeat.setOnClickListener(clickedView -> {

            // repeat all
            if (sharedPreferences.getInt(getString(R.string.preference_repeat), 0) == 1) {
                ivMainRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_one));
                sharedPreferences.edit().putInt(getString(R.string.preference_repeat), 2).apply();

            }
            // repeat one
            else if (sharedPreferences.getInt(getString(R.string.preference_repeat), 0) == 2) {
                ivMainRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_default));
                sharedPreferences.edit().putInt(getString(R.string.preference_repeat), 0).apply();

            } else {
                // off
                ivMainRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_enabled));
                sharedPreferences.edit().putInt(getString(R.string.preference_repeat), 1).apply();

            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as the Glide
        // targets and the favourite subscription outlive a recreated view.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Refreshes every track-dependent view: the play state, the track count, titles, the duration,
     * both album art images, the enabled state of the shuffle, repeat and previous buttons, the
     * favourite state and the share action. Most of the work is posted to the UI thread. A null
     * activity throws there, and the catch skips that whole block.
     */
    private void updateUi(Track track) {

        if (playerController.getPlayerIsActive()) {
            showPauseButton();

        } else {

            showPlayButton();
        }
        try {
            getActivity().runOnUiThread(() -> {
                // While radio is active, the "n of m" counter is blanked, since the numbers shown
                // come from the player queue.
                if (!RadioController.getInstance().isRadioActive()) {

                    tvOf.setText(R.string.player_track_count_of_text);
                    // With shuffle on, the number shown is the active track's place in the
                    // original, unshuffled queue. For example, a track at shuffled position 0 that
                    // sits at index 4 of the original queue shows "5". If the track is not in the
                    // original queue, indexOf gives -1 and the label shows "0".
                    if (checkShuffle()) {
                        tvTrackNumber.setText("" + (1 + playerQueueController.getOriginalPlayerQueue()
                                .indexOf(playerQueueController.getPlayerQueue().get(
                                        playerQueueController.getActiveTrackPosition()))));
                    } else {
                        // Without shuffle, the active position is 0-based, so position 0 shows
                        // "1".
                        tvTrackNumber.setText("" + (1 + playerQueueController.getActiveTrackPosition()));
                    }
                    // The total always comes from the original queue, so it does not change when
                    // shuffle is toggled.
                    tvTotalTrack.setText(String.format("%d",
                            playerQueueController.getOriginalPlayerQueue().size()));

                } else {

                    tvTrackNumber.setText("");
                    tvTotalTrack.setText("");
                    tvOf.setText("");
                }

                setDurationUiOnly(track);
                tvMiniTrackTitle.setText(track.getTitle());
                tvMiniTrackRow2.setText(track.getArtistName() + " - " + track.getAlbumTitle());

                tvMainTrackTitle.setText(track.getTitle());
                tvMainTrackRow2.setText(track.getAlbumTitle() + " - " + track.getArtistName());

                try {
                    // Clearing the previous targets cancels their pending loads, so art for an
                    // earlier track cannot arrive late and overwrite the new track's images.
                    if (mainArtTarget != null) {
                        Glide.clear(mainArtTarget);
                    }
                    if (miniArtTarget != null) {
                        Glide.clear(miniArtTarget);
                    }
                    // The large image uses the PLAYER size URL and the mini image the ROW size
                    // URL. Both keep the source in the disk cache and show placeholder_album while
                    // loading and on error.
                    Glide.with(getActivity())
                            .load(imageController.getImageUrl(track, ImageSize.PLAYER))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.placeholder_album)
                            .placeholder(R.drawable.placeholder_album)
                            .into(mainArtTarget = new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    super.onLoadCleared(placeholder);

                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    // The placeholder and error callbacks cast the drawable to
                                    // BitmapDrawable to pull out its bitmap, so those drawables
                                    // must be bitmap-backed or the cast throws.
                                    ivMainAlbumArt.setImageBitmap(((BitmapDrawable) placeholder).getBitmap());

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    ivMainAlbumArt.setImageBitmap(((BitmapDrawable) errorDrawable).getBitmap());

                                }

                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivMainAlbumArt.setImageBitmap(resource);

                                }

                            });

                    Glide.with(getActivity())
                            .load(imageController.getImageUrl(track, ImageSize.ROW))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.placeholder_album)
                            .placeholder(R.drawable.placeholder_album)
                            .into(miniArtTarget = new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    super.onLoadCleared(placeholder);

                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    ivMiniAlbumArt.setImageBitmap(((BitmapDrawable) placeholder).getBitmap());

                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    ivMiniAlbumArt.setImageBitmap(((BitmapDrawable) errorDrawable).getBitmap());

                                }

                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivMiniAlbumArt.setImageBitmap(resource);

                                }

                            });

                } catch (Exception e) {

                }

                // In radio mode, shuffle, repeat and previous are greyed out and disabled.
                // Otherwise their tints are set again from the saved preferences and they are
                // enabled, so leaving radio mode restores them.
                if (RadioController.getInstance().isRadioActive()) {
                    // RADIO controller is active
                    ivMainShuffle.setColorFilter(ContextCompat.getColor(context,
                            R.color.player_expanded_shuffle_disabled));
                    ivMainShuffle.setEnabled(false);
                    ivMainRepeat.setColorFilter(ContextCompat.getColor(context,
                            R.color.player_expanded_repeat_disabled));
                    ivMainRepeat.setEnabled(false);

                    ivMainPrevious.setColorFilter(ContextCompat.getColor(context,
                            R.color.player_expanded_previous_disabled));
                    ivMainPrevious.setEnabled(false);

                } else {

                    if (checkShuffle()) {
                        ivMainShuffle.setColorFilter(ContextCompat.getColor(context,
                                R.color.player_expanded_shuffle_enabled));

                    } else {
                        ivMainShuffle.setColorFilter(ContextCompat.getColor(context,
                                R.color.player_expanded_shuffle_default));
                    }

                    // Uses the same mapping as the repeat click handler: 1 is repeat all, 2 is
                    // repeat one and any other value is off.
                    if (sharedPreferences.getInt(getString(R.string.preference_repeat), 0) == 1) {
                        ivMainRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                        ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_enabled));

                    } else if (sharedPreferences.getInt(getString(R.string.preference_repeat), 0) == 2) {
                        ivMainRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                        ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_one));

                    } else {
                        ivMainRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                        ivMainRepeat.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_repeat_default));
                    }
                    ivMainPrevious.setColorFilter(ContextCompat.getColor(context, R.color.player_expanded_previous));

                    ivMainRepeat.setEnabled(true);
                    ivMainShuffle.setEnabled(true);
                    ivMainPrevious.setEnabled(true);

                }

            });

        } catch (Exception e) {
        }

        try {

            setupFavouriteUI(track);
        } catch (Exception e) {

        }

        try {
            // The listener is replaced on each update and captures this call's track, so share
            // always sends the track shown most recently.
            ivPlayerMainShare.setOnClickListener(view -> {

                analyticsController.postUserActionEvent(
                        AnalyticsCategory.ACTION,
                        AnalyticsAction.PLAYER_OPTIONS_SHARE,
                        String.valueOf(track.getTrackId()),
                        0
                );
                playerFragmentListener.performShare(track);
            });
        } catch (Exception e) {
        }

    }

    /**
     * Shuffle counts as on if either the persistent or the transient preference is true; both
     * default to false when absent.
     */
    private boolean checkShuffle() {
        // preference isshuffle OR transient returned true
        return (sharedPreferences.getBoolean(
                context.getResources().getString(R.string.preference_shuffle), false) || sharedPreferences.getBoolean(
                context.getResources().getString(R.string.preference_shuffle_transient),
                false));
    }

    /**
     * Only the label changes here, unlike setDuration, which also sets the bars' maximum.
     */
    private void setDurationUiOnly(Track track) {

        tvTrackDuration.setText(FormatUtils.formatDuration(track.getLength()));
    }

    /**
     * true shows the expanded layout and hides the collapsed bar; false does the reverse.
     */
    public void setExpansionState(boolean state) {

        if (state) {
            // expanding
            relMiniPlayerCollapsed.setVisibility(View.GONE);
            relMiniPlayerExpanded.setVisibility(View.VISIBLE);

        } else {
            // collapsing
            relMiniPlayerCollapsed.setVisibility(View.VISIBLE);
            relMiniPlayerExpanded.setVisibility(View.GONE);

        }

    }

    public void setBufferProgress(int progress) {
        try {

            // Integer division scales the value down by 100, so 4500 becomes 45 and anything below
            // 100 becomes 0. Failures are logged at info level.
            seekTrackProg.setSecondaryProgress(progress / 100);

        } catch (Exception e) {
            Log.i("BUFFER_TEST", "Exception: " + e);

        }

    }

    /**
     * Resets both bars for a new track, with their maximum at the track length and progress and
     * buffer at zero, and then refreshes the views. For a preview-restricted user the maximum is
     * set to 30 in place of the track length.
     */
    public void setTrack(Track track) {
        seekTrackProg.setMax(track.getLength());
        circularSeekBar.setMax(track.getLength());

        if (userController.isUserPreviewRestricted()) {
            // set max duration
            seekTrackProg.setMax(30);
            circularSeekBar.setMax(30);

        }

        seekTrackProg.setProgress(0);
        seekTrackProg.setSecondaryProgress(0);
        circularSeekBar.setProgress(0);

        updateUi(track);
    }

    /**
     * Refreshes the views without touching the bars' maximum or progress, so playback position is
     * kept when the same track's details change.
     */
    public void updateTrack(Track track) {
        updateUi(track);

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Fails fast with a RuntimeException naming the context when the host lacks the listener
        // interface, rather than failing later on the first callback.
        if (context instanceof PlayerFragmentListener) {
            playerFragmentListener = (PlayerFragmentListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PlayerFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerFragmentListener = null;
    }

    /**
     * Callbacks the host activity must provide: show the queue, set the drag handle, minimise,
     * show the player options, open the secondary page and share an entity.
     */
    public interface PlayerFragmentListener {

        void showPlayerQueue();

        void setDragView(View dragView);

        void MinimizePlayer();

        void showPlayer();

        void ShowPlayerSecondaryPage();

        void performShare(Entity entity);

    }

    /**
     * Looks the track up in favourite storage and sets the favourite icon's tint and click action
     * from the result. The list is newly created, so the clear call leaves it as it was.
     */
    public void setupFavouriteUI(Track track) {

        List<String> idList = new ArrayList<>();
        idList.clear();
        String ID = "" + track.getTrackId();
        // A track id below 1, such as 0, falls back to the entity's general id for the lookup.
        if (track.getTrackId() < 1) {
            ID = "" + track.getId();
        }
        idList.add(ID);

        // Only one favourite query stays live, so results for a track no longer shown stop
        // arriving.
        if (favouriteSubscription != null) {
            favouriteSubscription.unsubscribe();
        }
        // Results are delivered on an io thread, which is why every view change below is posted
        // with runOnUiThread. Errors and completion are ignored.
        favouriteSubscription = entityController.getEntity(idList,
                SimfyConstants.ENTITY_TYPE.TRACK,
                SimfyConstants.STORAGE_TYPE.FAVOURITE)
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

                        // A non-empty result means the track is stored as a favourite, so the
                        // button is tinted as active and tapping it unfavourites.
                        if (tracks.size() > 0) {
                            // track IS a Favourite - make button unfavourite
                            if (getActivity() != null) {

                                getActivity().runOnUiThread(() -> {

                                    ivPlayerMainFavourite.setColorFilter(
                                            ContextCompat.getColor(context,
                                                    R.color.player_expanded_actions_favourite_icon_enabled));
                                    ivPlayerMainFavourite.setOnClickListener(v -> {

                                        analyticsController.postUserActionEvent(
                                                AnalyticsCategory.ACTION,
                                                AnalyticsAction.PLAYER_OPTIONS_UNFAVOURITE,
                                                null,
                                                0
                                        );

                                        // The tapped action uses whatever track is active in the
                                        // queue when tapped, not the track that was passed to
                                        // setupFavouriteUI.
                                        likingsController.unfavouriteEntity((Entity) playerQueueController.getPlayerQueue()
                                                .get(playerQueueController.getActiveTrackPosition()));

                                    });

                                });

                            }

                        } else {
                            // track is NOT a Favourite - make button favourite
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {

                                    // When the track is not a favourite, the icon is tinted white
                                    // and tapping it favourites the active queue track.
                                    ivPlayerMainFavourite.setColorFilter(
                                            ContextCompat.getColor(context, android.R.color.white));
                                    ivPlayerMainFavourite.setOnClickListener(v -> {

                                        analyticsController.postUserActionEvent(
                                                AnalyticsCategory.ACTION,
                                                AnalyticsAction.PLAYER_OPTIONS_FAVOURITE,
                                                null,
                                                0
                                        );

                                        likingsController.favouriteEntity((Entity) playerQueueController.getPlayerQueue()
                                                .get(playerQueueController.getActiveTrackPosition()));

                                    });

                                });

                            }

                        }
                    }

                });

    }

    /**
     * Receives FavouriteStateChangedEvent from the event bus and runs the favourite query again
     * for the active track, so the icon follows changes made elsewhere. The check for an empty
     * queue avoids indexing into an empty list.
     */
    @Subscribe
    public void onMessageEvent(FavouriteStateChangedEvent event) {

        if (!playerQueueController.isEmpty()) {
            setupFavouriteUI(playerQueueController.getPlayerQueue()
                    .get(playerQueueController.getActiveTrackPosition()));
        }

    }

    /**
     * Cancels the favourite query and leaves the event bus before the fragment is destroyed, so no
     * later callback or event reaches it. An unregister failure is logged instead of thrown.
     */
    @Override
    public void onDestroy() {

        if (favouriteSubscription != null) {
            favouriteSubscription.unsubscribe();
        }
        try {
            eventBus.unregister(this);
        } catch (EventBusException e) {
            SimfyUtils.logExeption("PLAYER FRAGMENT", e);
        }
        super.onDestroy();
    }

}
