/*
 * Feeds the player queue into a RecyclerView: each Track is shown as a row with album art, title,
 * second line, duration, a play icon for the active track and status indicators. Collaborators are
 * injected through the application component each time a holder is created, so context,
 * controllers and preferences stay null until the first onCreateViewHolder. Taps, long presses and
 * the delete or more-options buttons are routed to PlayerQueueController or to the fragment
 * listener, which must be set before binding. editModeActive and the grey-track reason decide
 * which listeners each row gets, and updateTrack rebinds the rows whose track id matches.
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
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.PlayerQueueFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class PlayerQueueAdapter extends RecyclerView.Adapter<PlayerQueueAdapter.ViewHolder> {

    @Inject
    ConstantsApi constantsApi;
    @Inject
    Context context;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    ImageController imageController;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    SessionController sessionController;

    public static String TAG = "PlayerQueueAdapter";
    /**
     * A mixed Object list; onBindViewHolder handles String and Track entries and does nothing for
     * any other type.
     */
    private List<Object> items;
    private PlayerQueueFragment.PlayerQueueFragmentListener playerQueueFragmentListener;
    /**
     * Created in updateTrack and used only by runOnUiThread, so it is null until updateTrack has
     * run.
     */
    Handler handler;
    /**
     * Switches rows between the delete button and the more-options button.
     */
    private boolean editModeActive;

    // Lifecycle
    public PlayerQueueAdapter() {
        super();
        items = new ArrayList<>();
    }

    // Data source
    public void addAll(Object items) {
        // Replaces the list; the argument must be a List or the cast throws.
        this.items.clear();
        this.items.addAll((List) items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void updateTrack(String id) {
        // new Handler() binds to the calling thread's Looper, so updateTrack must run on a thread
        // that has one, and the posted notify runs on that same thread.
        handler = new Handler();
        Iterator<Object> trackIterator = items.iterator();
        while (trackIterator.hasNext()) {
            Object item = trackIterator.next();
            if (item instanceof Track) {
                Track track = (Track) item;
                // Compares as strings, so a numeric track id 42 matches the id "42"; every
                // matching track posts its own notify.
                if ((track.getTrackId() + "").equals(id)) {
                    runOnUiThread(() -> {
                        // The index is looked up when the runnable runs, not when it is posted, so
                        // it reflects the list at that moment.
                        notifyItemChanged(items.indexOf(item));
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder always builds a TrackViewHolder.
        return 1;
    }

    // View holders
    @Override
    public PlayerQueueAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        // Injection runs on every holder creation and refills all six injected fields, including
        // imageController, overwriting any value passed to setImageController.
        MyApplication.getApplicationComponent().inject(this);
        ViewHolder viewHolderType = null;
        View view;
        switch (viewTypes) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_player, parent, false);
                viewHolderType = new TrackViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolderType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof String) {
            HeaderViewHolder viewHolderType = (HeaderViewHolder) holder;
            viewHolderType.tvHeaderTitle.setText((String) item);
        } else if (item instanceof Track) {
            TrackViewHolder viewHolderType = (TrackViewHolder) holder;
            Track track = (Track) item;
            Entity trackEntity = (Entity) item;
            // Glide shows the album placeholder while loading and the same image if the load
            // fails; SOURCE keeps the original download in the disk cache.
            Glide.with(context)
                    .load(imageController.getImageUrl(track, ImageSize.ROW))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(viewHolderType.ivTrackAlbumArt);
            viewHolderType.tvTrackTitle.setText(SimfyUtils.getTrackTitle(trackEntity));
            viewHolderType.tvTrackRow2.setText(SimfyUtils.getTrackRow2(trackEntity));
            // If the length is null or formatting throws, the exception is swallowed and the
            // duration view keeps whatever text the recycled holder last showed.
            try {
                ((TrackViewHolder) holder).tvTrackDuration.setText(FormatUtils.formatDuration((((Track) item).getLength().intValue())));
            } catch (Exception e) {
            }
            CardView cvTrack = viewHolderType.cvTrack;

            // Colour the "EXPLICIT" marker in the second row red
            if (SimfyUtils.isExplicit(trackEntity)) {
                // Reads back the text just set, for example "Artist EXPLICIT"; the red span runs
                // from the first "EXPLICIT" to the end of the text, which here covers that word.
                String text = String.valueOf(viewHolderType.tvTrackRow2.getText());
                Spannable spannable = new SpannableString(text);
                if (text.contains("EXPLICIT")) {
                    int start = text.indexOf("EXPLICIT");
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolderType.tvTrackRow2.setText(spannable);
            }

            // Both branches set visibility and a listener, so a recycled holder never keeps the
            // other mode's button.
            if (editModeActive) {
                viewHolderType.ivMoreOptions.setVisibility(View.GONE);
                viewHolderType.ivDelete.setVisibility(View.VISIBLE);
                viewHolderType.ivDelete.setOnClickListener(v -> {
                    // Uses the position captured at this bind and reads the item from the list at
                    // click time.
                    playerQueueController.removeTrack((Track) items.get(position));
                });
            } else {
                viewHolderType.ivMoreOptions.setVisibility(View.VISIBLE);
                viewHolderType.ivDelete.setVisibility(View.GONE);
                viewHolderType.ivMoreOptions.setOnClickListener(v -> {
                    playerQueueFragmentListener.showMoreOptionsDialog((Track) items.get(position),
                            MoreOptionsType.TAP);
                });
            }

            // Case 1 greys the title and shows the license popup, and case 2 greys it and shows
            // the explicit popup. Case 3 sets it black and shows the broken-track popup. Only the default
            // case sets the long-press listener and replaces the more-options listener.
            cvTrack.setOnLongClickListener(null);
            // The long press is cleared before the switch so that a recycled holder cannot keep
            // the long press of a row it showed earlier.
            switch (SimfyUtils.getGreyTrackReason(trackEntity, sharedPreferences, sessionController.getBrokenTrackIds())) {
                case 1:
                    // The title colour is set in every case, so a recycled row never keeps the
                    // previous row's grey.
                    viewHolderType.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(v -> playerQueueFragmentListener.showLicenseExpiredPopup());
                    break;
                case 2:
                    viewHolderType.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(v -> playerQueueFragmentListener.showExplicitPopup());
                    break;
                case 3:
                    viewHolderType.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(v -> playerQueueFragmentListener.showBrokenTrackAlertPopup((Entity) item));
                    break;
                default:
                    viewHolderType.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(v -> {
                        // With radio active, a tap on any row except position 0 goes to
                        // updatePlayerQueueForRadio with that position; otherwise, including
                        // position 0, the whole item list is handed to setupPlayerQueue with the
                        // tapped track.
                        if (RadioController.getInstance().isRadioActive() && position != 0) {
                            playerQueueController.updatePlayerQueueForRadio((Track) items.get(position), position);
                        } else
                            playerQueueController.setupPlayerQueue(items, (Track) items.get(position), false);
                    });
                    cvTrack.setOnLongClickListener(v -> {
                        // In edit mode the long press is swallowed without opening the dialog.
                        if (!editModeActive) {
                            playerQueueFragmentListener.showMoreOptionsDialog((Track) items.get(position),
                                    MoreOptionsType.LONG_PRESS);
                        }
                        // Returning true consumes the long press.
                        return true;
                    });
                    // Replaces the more-options tap set earlier; in edit mode the button is
                    // hidden, so this only matters outside edit mode.
                    viewHolderType.ivMoreOptions.setOnClickListener(v -> {
                        playerQueueFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP);
                    });
                    break;
            }

            // Both sides go through String.valueOf, so a numeric id 7 matches an active track
            // given as 7 or as "7".
            if (String.valueOf(track.getId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                viewHolderType.ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolderType.ivTrackPlayIcon.setVisibility(View.GONE);
            }

            // Indicator state is left to the listener; this row passes its five indicator icons
            // and its progress bar, with null in two slots.
            playerQueueFragmentListener.updateIndicators(item,
                    viewHolderType.ivTrackOfflineIndicator,
                    viewHolderType.ivTrackQueuedIndicator,
                    viewHolderType.ivTrackCachedIndicator,
                    null,
                    viewHolderType.ivTrackFavouriteIndicator,
                    null,
                    viewHolderType.ivTrackDownloadProgressIndicator,
                    viewHolderType.ivTrackBrokenIndicator);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A common base, so one adapter type covers both header and track holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public static class TrackViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        @BindView(R.id.ivTrackAlbumArt)
        ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon)
        ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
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

        public TrackViewHolder(View v) {
            super(v);
            // Fills every @BindView field from v; a view missing from cv_track_row_player makes
            // this throw.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Only stores the flag; rows show the new mode after the caller triggers a rebind.
     */
    public void setEditModeActive(boolean editModeActive) {
        this.editModeActive = editModeActive;
    }

    public void setPlayerQueueFragmentListener(PlayerQueueFragment.PlayerQueueFragmentListener playerQueueFragmentListener) {
        this.playerQueueFragmentListener = playerQueueFragmentListener;
    }

    public void setImageController(ImageController imageController) {
        this.imageController = imageController;
    }

    /**
     * Posts to the handler made in updateTrack, so it throws NullPointerException if it is called
     * before updateTrack.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
