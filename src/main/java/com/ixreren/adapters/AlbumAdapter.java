/*
 * Shows an album's rows in a RecyclerView from one mixed list of objects, where each item's
 * runtime class picks its row: a Track, a ShufflePlay button, an AdapterStates message, ExtraData
 * text, or any String as a loading row. getItemViewType turns the class into a number, and
 * onCreateViewHolder must inflate the matching layout for that number, so the two switches change
 * together. onBindViewHolder fills a recycled holder and wires clicks that call the
 * AlbumFragmentListener, the PlayerQueueController and analytics. Dependencies are injected in
 * onCreateViewHolder, and the listener must be set before any track row is bound.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AlbumFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ExtraData;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    /**
     * Injected fields are filled in onCreateViewHolder; each later holder creation overwrites
     * values given through setContext or setPreferences.
     */
    @Inject
    Context context;
    @Inject
    SharedPreferences preferences;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    SessionController sessionController;
    @Inject
    AnalyticsController analyticsController;

    /**
     * Rows in display order; an index into this list is the adapter position used by binding and
     * by the click listeners.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Track id as text, compared with Long.toString of getTrackId when binding; null means no row
     * is highlighted.
     */
    private String deeplinkedTrackId;
    private AlbumFragment.AlbumFragmentListener albumFragmentListener;
    /**
     * Set only by updateTrack, so runOnUiThread cannot post anything until updateTrack has run.
     */
    Handler handler;

    /**
     * Replaces every row with the given list; data must be a List or the cast throws
     * ClassCastException, and an empty list leaves no rows.
     */
    public void addAll(Object data) {
        this.items.clear();
        this.items.addAll((List<?>) data);
        notifyDataSetChanged();
    }

    /**
     * Appends one row and redraws all rows instead of notifying a single insert.
     */
    public void add(Object object) {
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item equal to the text LOADING_INITIAL; with none present the list is
     * unchanged, and any exception is ignored so the refresh below still runs.
     */
    public void removeLoadingRow() {
        try {
            items.remove("LOADING_INITIAL");
        } catch (Exception ex) {
        }

        notifyDataSetChanged();
    }

    /**
     * Redraws each row whose Track id, written as decimal text, equals track_id. Example: a Track
     * with id 42 matches "42" but not "042".
     */
    public void updateTrack(final String track_id) {

        // Creates a new Handler on each call, tied to the Looper of the thread that calls
        // updateTrack; Android throws if that thread has no Looper.
        handler = new Handler();
        for (final Object o : items) {
            if (o instanceof Track && ("" + ((Track) o).getTrackId()).equals(track_id)) {
                // The index is looked up when the posted task runs, not at post time, and indexOf
                // gives the first equal item.
                runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Injects on every holder creation, so the injected fields are set before onBindViewHolder
        // first reads them.
        MyApplication.getApplicationComponent().inject(this);
        View view;
        // Numbers must match getItemViewType: 0 loading, 1 track, 2 shuffle play, 3 AdapterStates
        // message, 4 ExtraData.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row_playlist, parent, false);
                return new LoadingViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_no_image, parent, false);
                return new TrackViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_shuffle_play_row, parent, false);
                return new ShufflePlayViewHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_no_results_row, parent, false);
                return new NoResultsViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_extra_data_row, parent, false);
                return new ExtraDataViewHolder(view);
            // Any other number, such as the -1 for an unrecognised item, yields no holder.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Object o = items.get(position);
        //Track Row
        if (o instanceof Track) {
            // The cast holds because a Track item has view type 1, which creates a
            // TrackViewHolder.
            TrackViewHolder h = (TrackViewHolder) holder;
            h.tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) o));
            h.tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) o));
            // getLength is truncated to an int before formatting.
            h.tvTrackDuration.setText(FormatUtils.formatDuration(((Track) o).getLength().intValue()));

            CardView cvTrack = h.cvTrack;
            if (SimfyUtils.isExplicit((Entity) o)) {
                String originalText = String.valueOf(h.tvTrackRow2.getText());
                Spannable spannable = new SpannableString(originalText);

                // Colours the text from the first occurrence of the explicit label to its end.
                // Example: if the label starts at index 10 of a 20-character row, characters 10 to
                // 19 get the explicit colour.
                if (originalText.contains(context.getString(R.string.general_explicit))) {
                    spannable.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)),
                            originalText.indexOf(context.getString(R.string.general_explicit)),
                            originalText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Set even when the label is absent, so the row then shows its plain text as an
                // uncoloured span.
                h.tvTrackRow2.setText(spannable);
            }

            // Both listeners read the item at the position captured at bind time when the click
            // happens. Returning true consumes the long press, so no tap follows it.
            cvTrack.setOnLongClickListener(view -> {
                albumFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            h.ivMoreOptions.setOnClickListener(view -> albumFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP));

            // Every branch sets both the title colour and the card's click listener, because
            // holders are recycled and a value left from an earlier track would carry over.
            switch (SimfyUtils.getGreyTrackReason((Entity) o, preferences, sessionController.getBrokenTrackIds())) {
                case 1:
                    h.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> albumFragmentListener.showLicenseExpiredPopup());
                    break;
                case 2:
                    h.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> albumFragmentListener.showExplicitPopup());
                    break;
                // Unlike codes 1 and 2, this case sets the title black.
                case 3:
                    h.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    // Track is marked as broken, show the broken track popup instead of playing.
                    cvTrack.setOnClickListener(view -> albumFragmentListener.showBrokenTrackAlertPopup((Entity) o));
                    break;
                default:
                    h.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        // Builds the queue from the whole item list, non-track rows included,
                        // starting at the tapped track, then sets the playlist id to -1.
                        playerQueueController.setupPlayerQueue(items,
                                (Track) items.get(position),
                                true
                        );
                        playerQueueController.setPlaylistID((long) -1);
                    });
                    break;
            }

            // Both branches set the card and subtext colours, so a recycled holder loses a
            // highlight from an earlier row.
            if (deeplinkedTrackId != null && deeplinkedTrackId.equals(Long.toString(((Track) o).getTrackId()))) {
                cvTrack.setCardBackgroundColor(context.getResources().getColor(R.color.deeplink_track_background_color));
                h.tvTrackRow2.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                cvTrack.setCardBackgroundColor(Color.WHITE);
                h.tvTrackRow2.setTextColor(ContextCompat.getColor(context, R.color.entity_row_subtext));
            }

            // Both sides are turned into text before comparing; if getActiveTrack returns null it
            // becomes the text null and never matches a numeric id.
            if (String.valueOf(((Track) o).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                h.ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                h.ivTrackPlayIcon.setVisibility(View.GONE);
            }

            //Set up indicators
            albumFragmentListener.updateIndicators(
                    o,
                    h.ivTrackOfflineIndicator,
                    h.ivTrackQueuedIndicator,
                    h.ivTrackCachedIndicator,
                    null,
                    h.ivTrackFavouriteIndicator,
                    null,
                    h.ivTrackDownloadProgressIndicator,
                    h.ivTrackBrokenIndicator
            );
            //Shuffle Play button
        } else if (o instanceof ShufflePlay) {
            ShufflePlayViewHolder h = (ShufflePlayViewHolder) holder;
            h.cvShufflePlay.setOnClickListener(view -> {
                // The start position is chosen at click time from the current items and cast to
                // Track, so it must point at a Track.
                int position1 = SimfyUtils.getRandomPlayableContentPositionFromList(items);
                playerQueueController.setupPlayerQueueEnabledShufflePlay(items,
                        (Track) items.get(position1),
                        true
                );
                playerQueueController.setPlaylistID((long) -1);
                // Logs the product id of the randomly chosen track, with 0 as the event value.
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_ALBUM, String.valueOf(((Track) items.get(position1)).getProductId()), 0L);
            });

        } else if (o instanceof AdapterStates) {
            NoResultsViewHolder h = (NoResultsViewHolder) holder;
            // The message text depends on the context, so a change of locale shows up on the next
            // bind.
            h.tvText.setText(String.valueOf(((AdapterStates) o).getName(context)));
        } else if (o instanceof ExtraData) {
            ExtraDataViewHolder h = (ExtraDataViewHolder) holder;
            // The format adds nothing beyond String.valueOf, so a null data value shows as the
            // text null.
            h.tvText.setText(String.format("%s", String.valueOf(((ExtraData) o).getData())));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by the item's runtime class in this order; any String, not only
        // LOADING_INITIAL, becomes a loading row.
        if (items.get(position) instanceof Track) {
            return 1;
        } else if (items.get(position) instanceof ShufflePlay) {
            return 2;
        } else if (items.get(position) instanceof AdapterStates) {
            return 3;
        } else if (items.get(position) instanceof String) {
            return 0;
        } else if (items.get(position) instanceof ExtraData) {
            return 4;
        } else {
            // -1 makes onCreateViewHolder return null.
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /***
     * Getters, Setters
     ***/
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setDeeplinkedTrackId(String trackId) {
        this.deeplinkedTrackId = trackId;
    }

    /**
     * Returns the index of the first item whose getId text equals deeplinkedTrackId, or -1 when
     * none matches, when the id is null, or when an item before the match is not a Track and the
     * cast throws.
     */
    public int getIndexOfDeeplinkedTrack() {
        try {
            for (Object o : items) {
                if (String.valueOf(((Track) o).getId()).equals(deeplinkedTrackId)) {
                    return items.indexOf(o);
                }
            }
        } catch (Exception ex) {
            return -1;
        }

        return -1;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Binding a track row calls updateIndicators on this listener, and its clicks call it too, so
     * it must be set first.
     */
    public void setAlbumFragmentListener(AlbumFragment.AlbumFragmentListener albumFragmentListener) {
        this.albumFragmentListener = albumFragmentListener;
    }

    /***
     * ViewHolders
     ***/
    public static class TrackViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        @BindView(R.id.ivTrackPlayIcon)
        ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;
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

        public TrackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds nothing; the loading layout is shown as inflated, and onBindViewHolder has no branch
     * for String items.
     */
    public static class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class NoResultsViewHolder extends ViewHolder {
        @BindView(R.id.tvText)
        TextView tvText;

        NoResultsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class ExtraDataViewHolder extends ViewHolder {
        @BindView(R.id.tvText)
        TextView tvText;

        ExtraDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * No view type in onCreateViewHolder creates this holder, and its constructor passes a null
     * item view.
     */
    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public static class ShufflePlayViewHolder extends ViewHolder {
        @BindView(R.id.cvShufflePlay)
        CardView cvShufflePlay;

        public ShufflePlayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A common base, so that one adapter type can return every kind of row holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Posts through the Handler from the latest updateTrack call.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
