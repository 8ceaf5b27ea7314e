/*
 * Shows a playlist in a RecyclerView from one mixed list: Track rows, a ShufflePlay row,
 * AdapterStates messages and String loading markers. getItemViewType maps each of these to a view
 * type, and onCreateViewHolder maps each type to a layout and holder. Callers fill the list
 * through addAll, add, swap and removeLoadingRow. The fragment listener is called while a track
 * row binds, and the playlist id and edit mode are read by the row code. Track clicks go to the
 * listener, the player queue or the playlist controller; the shuffle row starts a shuffled queue
 * and logs an analytics event in the background.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.AdapterStates;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.EntityController;
import com.ixreren.controllers.PlaylistController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.PlaylistFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    public static String TAG = PlaylistAdapter.class.getSimpleName();
    /**
     * Injected fields stay null until onCreateViewHolder runs the component's inject, which comes
     * before any bind because RecyclerView creates a holder before binding it.
     */
    @Inject
    Context context;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SessionController sessionController;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    PlaylistController playlistController;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    EntityController entityController;
    @Inject
    UserController userController;
    /**
     * Created by updateTrack and used by runOnUiThread; a no-argument Handler is tied to the
     * looper of the thread that called updateTrack.
     */
    Handler handler;
    /**
     * Rows in display order; adapter positions index this list directly, and the same list is
     * handed to the player queue.
     */
    private List<Object> items = new ArrayList<>();
    private boolean editModeActive;
    private int playlist_id;
    private PlaylistFragment.PlaylistFragmentListener playlistFragmentListener;

    /**
     * Replaces the whole content. The argument must be a List, or the cast throws
     * ClassCastException, and a full refresh follows.
     */
    public void addAll(Object items) {
        this.items.clear();
        this.items.addAll((List<Object>) items);
        notifyDataSetChanged();
    }


    /**
     * Appends one row of any supported type and refreshes every row, not just the new one.
     */
    public void add(Object item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }



    /**
     * The String argument selects remove(Object), so the first element equal to LOADING_INITIAL is
     * removed; with none present the list is unchanged, yet notifyDataSetChanged still runs.
     */
    public void removeLoadingRow() {
        try {
            items.remove("LOADING_INITIAL");
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }


    /**
     * Finds every Track whose id, turned into a string, equals trackId and posts a refresh of its
     * row through the handler. The position is looked up with indexOf only when the posted task
     * runs, so it reflects the list at that moment and points at the first equal element.
     */
    public void updateTrack(String trackId) {
        handler = new Handler();
        for (Object item : items) {
            if (item instanceof Track) {
                if (("" + ((Track) item).getTrackId()).equals(trackId)) {
                    runOnUiThread(() -> {
                        notifyItemChanged(items.indexOf(item));
                    });
                }
            }
        }
    }

    @Override
    public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dependencies are loaded on each call. The view type numbers must match getItemViewType
        // (0 loading, 1 track, 2 shuffle, 3 message); any other type, including -1 for unlisted
        // items, yields null.
        MyApplication.getApplicationComponent().inject(this);
        PlaylistAdapter.ViewHolder holder;
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row_playlist, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_no_image, parent, false);
                holder = new TrackViewHolder(view);
                break;
            }


            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_shuffle_play_row, parent, false);
                holder = new ShufflePlayViewHolder(view);
                break;
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_no_results_row, parent, false);
                holder = new NoResultsViewHolder(view);
                break;
            }
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaylistAdapter.ViewHolder viewHolder, final int i) {
        // The object's runtime class picks the branch, in the same way as getItemViewType, so each
        // holder cast matches the holder created for that type.
        Object object = items.get(i);
        if (object instanceof Track) {
            final TrackViewHolder holder = (PlaylistAdapter.TrackViewHolder) viewHolder;
            holder.tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) object));
            holder.tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) object));
            // getLength is unboxed with intValue, so the track must carry a length.
            holder.tvTrackDuration.setText(FormatUtils.formatDuration(((Track) object).getLength().intValue()));
            CardView cvTrack = holder.cvTrack;
            if (SimfyUtils.isExplicit((Entity) object)) {
                // Colours the second line red from the first EXPLICIT to its end: with "Artist
                // EXPLICIT", indexOf gives 7 and the span covers 7 to 15. If the word is absent,
                // the text is set back unchanged.
                Spannable string = new SpannableString(String.valueOf(holder.tvTrackRow2.getText()));
                if (String.valueOf(holder.tvTrackRow2.getText()).contains("EXPLICIT")) {
                    string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), String.valueOf(holder.tvTrackRow2.getText()).indexOf("EXPLICIT"), String.valueOf(holder.tvTrackRow2.getText()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tvTrackRow2.setText(string);

            }
            // Listeners other than delete capture position i and read items.get(i) at click time. If the list shifts
            // without a rebind, they act on whatever item now sits at i.
            if (editModeActive) {
                holder.ivMoreOptions.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                // Reads the holder's current position at click time, so a deletion targets the
                // row's present item even after moves; when no position is available the click is
                // ignored.
                holder.ivDelete.setOnClickListener(view -> {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    playlistController.removeTrackFromPlaylist(playlist_id, (Track) items.get(position));
                });
            } else {
                holder.ivMoreOptions.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.GONE);
                holder.ivMoreOptions.setOnClickListener(view -> {
                    playlistFragmentListener.showMoreOptionsDialog((Track) items.get(i), MoreOptionsType.TAP);
                });
            }
            // Returning true consumes the long press.
            cvTrack.setOnLongClickListener(v -> {
                // In edit mode the long press shows nothing, yet it is still consumed.
                if (!editModeActive) {
                    playlistFragmentListener.showMoreOptionsDialog((Track) items.get(i), MoreOptionsType.LONG_PRESS);
                }

                return true;
            });
            // This replaces the listener set in the non-edit branch, so the options icon opens a
            // TAP dialog for items.get(i) in both modes, though in edit mode the icon is hidden.
            holder.ivMoreOptions.setOnClickListener(view -> {
                playlistFragmentListener.showMoreOptionsDialog((Track) items.get(i), MoreOptionsType.TAP);
            });
            // 1: licence expired, 2: explicit content, 3: broken track, otherwise playable
            switch (SimfyUtils.getGreyTrackReason((Entity) object, sharedPreferences, sessionController.getBrokenTrackIds())) {
                case 1: {
                    holder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        playlistFragmentListener.showLicenseExpiredPopup();
                    });
                    break;
                }
                case 2: {
                    holder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        playlistFragmentListener.showExplicitPopup();
                    });
                    break;
                }
                case 3: {
                    holder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        playlistFragmentListener.showBrokenTrackAlertPopup((Entity) object);
                    });
                    break;
                }
                // Playable case: the whole items list, including any non-track rows, goes to the
                // queue starting at the clicked track, and the playlist id is recorded with it.
                default: {
                    holder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        playerQueueController.setupPlayerQueue(items, (Track) items.get(i), true);
                        playerQueueController.setPlaylistID(playlist_id);
                    });
                }
            }

            // Compares string forms so ids of differing types still match; the play icon shows
            // only on the active track's row.
            if (String.valueOf(((Track) object).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                holder.ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivTrackPlayIcon.setVisibility(View.GONE);
            }


            // The listener sets the indicator views for this track; two slots are passed as null
            // because this holder has no view for them.
            playlistFragmentListener.updateIndicators((Entity) object, holder.ivTrackOfflineIndicator, holder.ivTrackQueuedIndicator, holder.ivTrackCachedIndicator, null, holder.ivTrackFavouriteIndicator, null, holder.ivTrackDownloadProgressIndicator, holder.ivTrackBrokenIndicator);
        } else if (object instanceof ShufflePlay) {
            final ShufflePlayViewHolder holder = (PlaylistAdapter.ShufflePlayViewHolder) viewHolder;
            CardView cvShufflePlay = holder.cvShufflePlay;
            // Edit mode disables the shuffle card and greys its icon and label; otherwise both use
            // the subtext colour.
            cvShufflePlay.setEnabled(!editModeActive);
            if (editModeActive) {
                holder.image_shuffle_icon.setColorFilter(context.getResources().getColor(R.color.grey_75));
                holder.tvLoadingText.setTextColor(context.getResources().getColor(R.color.grey_75));
            } else {
                holder.image_shuffle_icon.setColorFilter(context.getResources().getColor(R.color.entity_row_subtext));
                holder.tvLoadingText.setTextColor(context.getResources().getColor(R.color.entity_row_subtext));
            }
            cvShufflePlay.setOnClickListener(view -> {
                        // Starts a shuffled queue at a random playable position chosen by
                        // SimfyUtils; the element there is cast to Track, so that position must
                        // hold a track.
                        playerQueueController.setupPlayerQueueEnabledShufflePlay(items, (Track) items.get(SimfyUtils.getRandomPlayableContentPositionFromList(items)), true);
                        playerQueueController.setPlaylistID(playlist_id);
                        // Looks up the playlist off the main thread only to tell the user's own
                        // playlist from someone else's for analytics; errors are dropped without
                        // effect.
                        entityController.getPlaylists(String.valueOf(playlist_id))
                                .mapToList(Playlist.MAPPER)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Subscriber<List<Playlist>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(List<Playlist> playlists) {
                                        // An empty result posts no event; otherwise the first
                                        // playlist's username is compared with the current user's
                                        // to choose the own or other action.
                                        if (playlists.isEmpty()) {
                                            return;
                                        }
                                        if (playlists.get(0).getUsername().equals(userController.getUser().getUsername())) {
                                            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_PLAYLIST_OWN, String.valueOf(playlist_id), 0L);
                                        } else {
                                            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_PLAYLIST_OTHER, String.valueOf(playlist_id), 0L);

                                        }
                                    }
                                });

                    }
            );

        } else if (object instanceof AdapterStates) {
            final NoResultsViewHolder holder = (PlaylistAdapter.NoResultsViewHolder) viewHolder;
            // Message rows show the text that getName returns for the context.
            holder.tvText.setText(String.valueOf(((AdapterStates) object).getName(context)));
        }
    }

    /**
     * Maps each item's class to the numbers used by onCreateViewHolder: for example, a String such
     * as LOADING_INITIAL gives 0, and any unlisted class gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Track) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 0;
        } else if (items.get(position) instanceof AdapterStates) {
            return 3;
        } else if (items.get(position) instanceof ShufflePlay) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;

    }

    /**
     * Only stores the flag; rows already on screen keep their old look and listeners until they
     * are bound again.
     */
    public void setEditModeActive(boolean value) {
        this.editModeActive = value;
    }

    /**
     * Exchanges two entries and reports a move. A move and a swap give the same order only for
     * neighbouring positions such as 3 and 4. Invalid positions throw IndexOutOfBoundsException.
     */
    public void swap(int firstPosition, int secondPosition) {
        Collections.swap(items, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    public void setPlaylistFragmentListener(PlaylistFragment.PlaylistFragmentListener listener) {
        playlistFragmentListener = listener;
    }

    /**
     * Common base so the adapter can return holders of every row kind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    /**
     * ButterKnife.bind fills these fields in the constructor; they are package-visible so the
     * binding class and the adapter can assign and read them.
     */
    public static class TrackViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;
        @BindView(R.id.ivTrackPlayIcon)
        ImageView ivTrackPlayIcon;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackBrokenIndicator)
        ImageView ivTrackBrokenIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;

        public TrackViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    public static class ShufflePlayViewHolder extends ViewHolder {
        @BindView(R.id.cvShufflePlay)
        CardView cvShufflePlay;
        @BindView(R.id.tvLoadingText)
        TextView tvLoadingText;
        @BindView(R.id.image_shuffle_icon)
        ImageView image_shuffle_icon;


        ShufflePlayViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    public static class NoResultsViewHolder extends ViewHolder {
        @BindView(R.id.tvText)
        TextView tvText;

        NoResultsViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }


    /**
     * Within this class only updateTrack assigns handler, so this runs only after updateTrack has
     * created it.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
