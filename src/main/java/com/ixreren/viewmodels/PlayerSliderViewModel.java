/*
 * Coordinates the sliding mini player panel with a three-page player pager holding the queue,
 * player and actions pages. setupViewPager builds the adapter once and routes page selections to
 * each page's view model so it can set its drag region, and the adapter hands each instantiated
 * fragment to its view model. setupMiniPlayer hides the panel on some screens; on the others it
 * restores a saved queue from SharedPreferences through EntityController on an IO thread, or shows
 * the current track, and it then installs a slide listener that toggles paging and expansion. The
 * panel and pager references are shared with the helper setters, which do nothing until the
 * matching setup call has stored them.
 */
package com.ixreren.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.controllers.EntityController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.PlayerActionsFragment;
import com.ixreren.fragments.PlayerFragment;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.services.SimfyMusicService;
import com.ixreren.util.CustomViewPager;
import com.ixreren.util.FormatUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlayerSliderViewModel {

    /**
     * Filled by the application component in the constructor; the three page view models receive
     * their fragments from PlayerAdapter.instantiateItem.
     */
    @Inject
    PlayerQueueViewModel playerQueueViewModel;

    @Inject
    PlayerActionsViewModel playerActionsViewModel;

    @Inject
    Context context;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    PlayerQueueController playerQueueController;

    @Inject
    EntityController entityController;

    @Inject
    PlayerViewModel playerViewModel;

    /**
     * These stay null until setupViewPager or setupMiniPlayer stores them, and the delegating
     * methods below check for that first.
     */
    private CustomViewPager playerPager;
    private PlayerAdapter playerAdapter;
    private SlidingUpPanelLayout miniPlayer;

    private String TAG = "PlayerSliderFragment";

    public PlayerSliderViewModel() {
        MyApplication.getApplicationComponent().inject(this);
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (miniPlayer != null) {
            miniPlayer.setPanelState(state);
        }
    }

    /**
     * Returns null rather than a state when setupMiniPlayer has not yet stored the panel.
     */
    public SlidingUpPanelLayout.PanelState getPanelState() {
        if (miniPlayer != null) {
            return miniPlayer.getPanelState();
        }
        return null;
    }

    public SlidingUpPanelLayout getMiniPlayer() {
        return miniPlayer;
    }

    public void setDragView(View v) {
        if (miniPlayer != null) {
            miniPlayer.setDragView(v);
        }
    }

    /**
     * Every call replaces the stored pager, but the adapter and page listener are created only on
     * the first call that passes a non-null pager.
     */
    public void setupViewPager(final BaseActivity activity, CustomViewPager viewPager) {
        playerPager = viewPager;
        if (playerPager != null && playerAdapter == null) {
            playerAdapter = new PlayerAdapter(activity.getSupportFragmentManager());
            playerPager.setAdapter(playerAdapter);
            // Starts on page 1, the player page, which sits between the queue at 0 and the actions
            // at 2.
            playerPager.setCurrentItem(1, true);
            playerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page sets its own drag region; for page 1, the player's expansion state
                    // is first synced from the activity's panel state. Any exception from these
                    // calls is caught and ignored.
                    try {
                        if (position == 0) {
                            playerQueueViewModel.setDragRegion();
                        } else if (position == 1) {
                            if (activity.getMini_player().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                playerViewModel.setExpansionState(true);
                                playerViewModel.setDragRegionExpanded();
                            } else {
                                playerViewModel.setExpansionState(false);
                                playerViewModel.setDragRegionCollapsed();
                            }
                        } else if (position == 2) {
                            playerActionsViewModel.setDragRegion();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void setupMiniPlayer(final BaseActivity activity, SlidingUpPanelLayout mini_player) {
        miniPlayer = mini_player;
        // The activity reports which screen is active; for the listed codes the restore logic is
        // skipped, but the touch and slide listeners below are still installed.
        int currentFragment = activity.getActiveFragment();
        // These screens keep the mini player hidden
        if (currentFragment == 0 || currentFragment == 1 || (currentFragment >= 12 && currentFragment <= 14)) {
            miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            try {
                // Only an empty in-memory queue triggers restoring from preferences; otherwise the
                // else branch shows the current track directly.
                if (playerQueueController.isEmpty()) {
                    // The saved queue is a comma-separated string of track IDs, and a missing key
                    // gives an empty string; an empty list or an empty first entry hides the
                    // panel.
                    String tempQueue = sharedPreferences.getString("playerQueue", "");
                    // The subscriber fills these lists: fetched tracks, their IDs as strings in
                    // fetch order, and the tracks reordered to match the saved order.
                    List<String> tempTrackIds = new ArrayList<>();
                    List<Entity> trackHolder = new ArrayList<>();
                    List<Object> tracksInQueue = new ArrayList<>();
                    List<String> tempTracks = FormatUtils.commaSeperatedStringToList(tempQueue);
                    if (tempTracks.size() > 0 && !(tempTracks.get(0).equals(""))) {
                        // Loads the tracks by ID and maps the results to Track, with both
                        // subscription and observation on the IO scheduler, so the callbacks run
                        // off the UI thread and panel changes are posted back with runOnUiThread.
                        entityController.getTracks(tempTracks).mapToList(Track.MAPPER).observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<List<Track>>() {
                            @Override
                            public void onCompleted() {
                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed load clears the queue and hides the panel on the UI
                                // thread.
                                Log.e(TAG, "onError: restoring player queue", e);
                                playerQueueController.clearPlayerQueue();
                                AndroidOperation.runOnUiThread(() -> miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN));
                            }

                            @Override
                            public void onNext(List<Track> tracks) {
                                // An empty result skips restoring and leaves the panel state
                                // unchanged.
                                if (tracks.size() > 0) {
                                    trackHolder.addAll(tracks);
                                    for (Entity track : trackHolder) {
                                        tempTrackIds.add(((Track) track).getTrackId() + "");
                                    }

                                    // Rebuilds the saved order: for saved IDs ["30","12"] and
                                    // fetched tracks with IDs 12 and 30, tempTrackIds is
                                    // ["12","30"] and tracksInQueue becomes [track 30, track 12];
                                    // saved IDs with no fetched track are dropped.
                                    for (String trackID : tempTracks) {
                                        if (tempTrackIds.contains(trackID)) {
                                            tracksInQueue.add(trackHolder.get(tempTrackIds.indexOf(trackID)));
                                        }
                                    }

                                    // The saved active index defaults to "0" and indexes the
                                    // saved ID list; its track is looked up by ID.
                                    playerQueueController.setupPlayerQueueNoPlay(tracksInQueue, (Track) trackHolder.get(tempTrackIds.indexOf(tempTracks.get(Integer.parseInt(sharedPreferences.getString("playerQueue_active_track", "0"))))), false);

                                    // If the reordered list is empty the panel is hidden;
                                    // otherwise the panel collapses, the player views show the
                                    // active track, and the music service is started with the
                                    // start_no_play action.
                                    if (tracksInQueue.isEmpty()) {
                                        AndroidOperation.runOnUiThread(() -> miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN));
                                    } else {
                                        try {
                                            AndroidOperation.runOnUiThread(() -> miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
                                            activity.updatePlayerViews(false, null, null, playerQueueController.getPlayerQueue().get(playerQueueController.getActiveTrackPosition()));
                                            Intent startIntent = new Intent(activity, SimfyMusicService.class);
                                            startIntent.setAction("com.truiton.foregroundservice.action.start_no_play");
                                            activity.startService(startIntent);
                                        } catch (Exception e) {
                                            // Any exception while showing the restored track
                                            // clears the in-memory queue.
                                            playerQueueController.clearPlayerQueue();
                                        }
                                    }
                                }
                                // Calling onCompleted here unsubscribes after the first emission,
                                // so only the first list from the query is used.
                                onCompleted();
                            }
                        });
                    } else {
                        // With no saved IDs there is nothing to restore, so the panel is hidden.
                        miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                } else {
                    // With a non-empty queue, the track at the active position is shown and the
                    // panel state is left as it is.
                    int index = playerQueueController.getActiveTrackPosition();
                    Track track = playerQueueController.getPlayerQueue().get(index);
                    activity.updatePlayerViews(false, null, null, track);
                }
            } catch (Exception e) {
                miniPlayer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }

        // Returning false means the listener never consumes touches, so the panel handles them as
        // usual.
        miniPlayer.setOnTouchListener((arg0, arg1) -> false);

        SlidingUpPanelLayout.PanelSlideListener listener = new SlidingUpPanelLayout.PanelSlideListener() {

            // last holds the previous slide offset, and hasChecked records that the current
            // slide's direction has already been acted on; both persist across callbacks of this
            // listener.
            private float last = 0;
            private boolean hasChecked = false;

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                boolean up;
                // Direction comes from comparing with the previous offset: moving from 0.2 to 0.3
                // counts as up, which enables paging and marks the player expanded, and a repeated
                // offset does nothing. Only the first moving callback of a slide acts, and both
                // directions return the pager to page 1.
                if (slideOffset > last) {
                    up = true;
                } else {
                    up = false;
                }
                boolean empty = (slideOffset == last);
                if (!hasChecked && !empty) {
                    if (up) {
                        setPagingEnabled(true);
                        try {
                            playerViewModel.setExpansionState(true);
                            setCurrentItem(1, true);
                        } catch (Exception e) {

                        }
                    } else {
                        setPagingEnabled(false);
                        try {
                            playerViewModel.setExpansionState(false);
                            setCurrentItem(1, true);
                        } catch (Exception e) {

                        }
                    }
                    hasChecked = true;
                }

                last = slideOffset;
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                try {
                    // Only EXPANDED and COLLAPSED reset hasChecked and sync the player; other
                    // states leave hasChecked as it is, so direction is not re-evaluated until the
                    // panel settles in one of those two.
                    switch (newState) {
                        case EXPANDED:
                            Log.d(TAG, "onPanelStateChanged: Player Opened/Expanded");
                            hasChecked = false;
                            playerViewModel.setExpansionState(true);
                            playerViewModel.setDragRegionExpanded();
                            break;
                        case COLLAPSED:
                            hasChecked = false;
                            playerViewModel.setExpansionState(false);
                            playerViewModel.setDragRegionCollapsed();
                            break;
                    }
                } catch (Exception e) {

                }
            }
        };
        // Each call to setupMiniPlayer creates a new listener with its own last and hasChecked.
        miniPlayer.addPanelSlideListener(listener);
    }

    /**
     * Keeps up to three pages on each side of the current one alive, which with only three pages
     * retains all of them.
     */
    public void updateViewPagerScreenLimit() {
        if (playerPager != null) {
            playerPager.setOffscreenPageLimit(3);
        }
    }

    /**
     * The slide listener calls this with true when the panel moves up and false when it moves
     * down; it has no effect before setupViewPager.
     */
    public void setPagingEnabled(boolean b) {
        if (playerPager != null) {
            playerPager.setPagingEnabled(b);
        }
    }

    public void setCurrentItem(int num, boolean smoothScroll) {
        if (playerPager != null) {
            playerPager.setCurrentItem(num, smoothScroll);
        }
    }

    /**
     * Supplies the three pages by position and, through instantiateItem, tells each page's view
     * model which fragment instance is live.
     */
    private class PlayerAdapter extends FragmentPagerAdapter {
        PlayerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    Fragment queue = new PlayerQueueFragment();
                    queue = PlayerQueueFragment.newInstance("", "");
                    return queue;
                case 1:
                    Fragment player = new PlayerFragment();
                    player = PlayerFragment.newInstance();
                    return player;
                case 2:
                    Fragment actions = new PlayerActionsFragment();
                    actions = PlayerActionsFragment.newInstance();
                    return actions;
                default:
                    break;
            }
            // Positions outside 0 to 2 return null; getCount of 3 keeps the pager from requesting
            // them.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the FragmentManager already holds
            // without calling getItem, so the view models are updated here rather than in getItem
            // to track the instance actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    playerQueueViewModel.setPlayerQueueFragment((PlayerQueueFragment) fragment);
                    break;
                case 1:
                    playerViewModel.setPlayerFragment((PlayerFragment) fragment);
                    break;
                case 2:
                    playerActionsViewModel.setPlayerActionsFragment((PlayerActionsFragment) fragment);
                    break;
                default:
                    playerViewModel.setPlayerFragment((PlayerFragment) fragment);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the full pager width.
            return 1f;
        }
    }
}
