/*
 * Feeds a RecyclerView list whose rows mix header strings, a "LOADING" marker, albums, artists,
 * plain tracks, chart tracks, friends and a shuffle-play row, all kept in one untyped list.
 * getItemViewType turns each element's runtime class, or a string's value, into a number from 0 to
 * 7; onCreateViewHolder inflates the layout for that number; and onBindViewHolder checks the class
 * again and casts the holder, so the three must agree. Taps, menu requests and indicator updates
 * are handed to the fragment listener, while plays go straight to the player queue controller. The
 * update methods redraw single rows by posting notifyItemChanged through a Handler.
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
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.ArtistFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.friend.Friend;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {

    public static String TAG = "ArtistAdapter";
    /**
     * Injected fields here are null until the first onCreateViewHolder call runs the application
     * component's inject on this adapter; the binding code reads them, so a holder must be created
     * first.
     */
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
    @Inject
    ConstantsApi constantsApi;
    @Inject
    AnalyticsController analyticsController;
    /**
     * Row data in display order. Besides model objects it holds plain strings, which are drawn as
     * headers unless they equal "LOADING". Click lambdas read this list again by position when
     * tapped.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Target of every row tap, menu request and indicator update; onBindViewHolder calls it for
     * track, chart, album and artist rows, so it must be set before those rows are bound.
     */
    private ArtistFragment.ArtistFragmentListener artistFragmentListener;
    /**
     * Scale for the chart bars, set by setHighestChart: each track's playings count is drawn as a
     * percentage of this value.
     */
    private int highestChart;
    /**
     * Created anew by each update method on the thread that calls it; runOnUiThread posts to it.
     */
    Handler handler;

    @SuppressWarnings("unchecked")
    public void addAll(Object items) {
        this.items.clear();
        this.items.addAll((List<Object>) items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addAllPagination(Object items) {
        this.items.addAll((List<Object>) items);
    }

    /**
     * Appends one element and redraws the full list, not only the new row.
     */
    public void addPagination(Object item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void removeLoadingRow() {
        // Removes the first element equal to "LOADING" by String.equals; if there is no such
        // element the list stays as it was, though it is still redrawn.
        items.remove("LOADING");
        notifyDataSetChanged();
    }

    /**
     * Redraws each plain or chart track row whose id, as text, equals trackId. For example,
     * trackId "42" matches a track whose getTrackId() gives 42, since "" + 42 is "42". Several
     * matches each post their own notify.
     */
    public void updateTrack(String trackId) {
        // new Handler() ties to the calling thread's Looper, so this must run on a thread that has
        // one, and the posted notifies run on that same thread.
        handler = new Handler();

        for (Object item : items) {
            if (item instanceof Track && ("" + ((Track) item).getTrackId()).equals(trackId)) {
                // indexOf runs when the posted task runs, not during the loop, so it finds the
                // item's position at that later moment.
                runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
            } else if (item instanceof ChartTrack && ("" + ((ChartTrack) item).getTrack().getTrackId()).equals(trackId)) {
                runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
            }
        }
    }

    /**
     * Same pattern as updateTrack, for album rows, comparing getId() as text with albumId.
     */
    public void updateAlbum(String albumId) {
        handler = new Handler();

        for (Object item : items) {
            if (item instanceof Album && ("" + ((Album) item).getId()).equals(albumId)) {
                runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
            }
        }
    }

    /**
     * Same pattern, for artist rows, keyed on the artist's getId() as text.
     */
    public void updateArtist(String artistId) {
        handler = new Handler();

        for (Object item : items) {
            if (item instanceof Artist && ("" + ((Artist) item).getId()).equals(artistId)) {
                runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Injects on every call, which is what fills the @Inject fields before the first bind.
        MyApplication.getApplicationComponent().inject(this);
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_header_row, parent, false);
                return new HeaderViewHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new AlbumViewHolder(v);
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new ArtistViewHolder(v);
            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_no_image, parent, false);
                return new TrackViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_chart_track_row, parent, false);
                return new ChartTrackViewHolder(v);
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_friend, parent, false);
                return new FriendViewHolder(v);
            case 6:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row_playlist, parent, false);
                return new LoadingViewHolder(v);
            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_shuffle_play_row, parent, false);
                return new ShufflePlayViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Album) {
            return 1;
        } else if (items.get(position) instanceof Artist) {
            return 3;
        } else if (items.get(position) instanceof Track) {
            return 4;
        } else if (items.get(position) instanceof ChartTrack) {
            return 2;
        } else if (items.get(position) instanceof Friend) {
            return 5;
        } else if (items.get(position) instanceof ShufflePlay) {
            return 7;
        } else {
            switch (String.valueOf(items.get(position))) {
                case "LOADING":
                    return 6;
                default:
                    return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Object item = items.get(position);
        if (item instanceof Track) {

            TrackViewHolder viewHolder = (TrackViewHolder) holder;

            viewHolder.tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
            viewHolder.tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));
            viewHolder.tvTrackDuration.setText(FormatUtils.formatDuration(((Track) item).getLength().intValue()));

            CardView cvTrack = viewHolder.cvTrack;

            // For explicit tracks, recolours the second line from the first "EXPLICIT" to the end
            // of the text; for "Artist EXPLICIT" (15 chars) the span runs from index 7 to 15. If
            // the word is absent, the text is set back unchanged.
            if (SimfyUtils.isExplicit((Entity) item)) {
                String tvTrackRow2Text = String.valueOf(viewHolder.tvTrackRow2.getText());
                Spannable wordtoSpan = new SpannableString(tvTrackRow2Text);
                if (tvTrackRow2Text.contains("EXPLICIT")) {
                    wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)), tvTrackRow2Text.indexOf("EXPLICIT"), tvTrackRow2Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tvTrackRow2.setText(wordtoSpan);
            }

            // Returning true consumes the long press, so the card's click listener does not also
            // fire when the finger lifts.
            cvTrack.setOnLongClickListener(view -> {
                artistFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });

            // A tap on the menu icon opens the same dialog as a long press; MoreOptionsType tells
            // the two apart.
            viewHolder.ivMoreOptions.setOnClickListener(view -> artistFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP));


            // The reason code from SimfyUtils decides both the title colour and what a card tap
            // does: codes 1 and 2 grey the title and open a popup, 3 opens the broken-track alert,
            // and any other value plays. Every branch sets a listener, replacing the one from the
            // holder's previous row.
            switch (SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())) {
                case 1:
                    viewHolder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showLicenseExpiredPopup());
                    break;
                case 2:
                    viewHolder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showExplicitPopup());
                    break;
                // Sets black title text, so a recycled holder does not keep the colour from its
                // previous bind.
                case 3:
                    viewHolder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showBrokenTrackAlertPopup((Entity) item));
                    break;
                default:
                    viewHolder.tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        // Hands the whole row list, headers included, to the queue along with the
                        // tapped track, then sets the playlist id to -1, in that order.
                        playerQueueController.setupPlayerQueue(items, (Track) items.get(position), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
                    break;
            }

            // Both ids are compared as text, so values of different types with the same digits
            // match. Visibility is set either way, so a reused holder does not keep another row's
            // play icon.
            if (String.valueOf(((Track) item).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                viewHolder.ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivTrackPlayIcon.setVisibility(View.GONE);
            }
            // Views go in a fixed slot order: offline, queued, cached, partially cached,
            // favourite, a slot every row here leaves null, download progress and broken. A track
            // row has no partially cached view, so that slot is null too.
            artistFragmentListener.updateIndicators(
                    item,
                    viewHolder.ivTrackOfflineIndicator,
                    viewHolder.ivTrackQueuedIndicator,
                    viewHolder.ivTrackCachedIndicator,
                    null,
                    viewHolder.ivTrackFavouriteIndicator,
                    null,
                    viewHolder.ivTrackDownloadProgressIndicator,
                    viewHolder.ivTrackBrokenIndicator);

        } else if (item instanceof ChartTrack) {

            // The placeholder shows while the art loads and also on failure. The bar below is the
            // track's share of highestChart: 350 playings with a highest of 700 gives 350 / 700 *
            // 100 = 50.
            Glide.with(context)
                    .load(imageController.getImageUrl(((ChartTrack) item).getTrack(), ImageSize.ROW))
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((ChartTrackViewHolder) holder).ivTrackAlbumArt);

            ((ChartTrackViewHolder) holder).pbPlayingsCount.setProgress((int) ((double) ((ChartTrack) item).getTrack().getPlayingsCount().intValue() / highestChart * 100.0));

            // Rank is the position, less one when a shuffle-play row sits at index 1: with a
            // header at 0 and shuffle at 1, the first chart track at 2 shows 2 - 1 = 1; with no
            // shuffle row, the chart track at 1 shows 1. The check reads index 1, so the list
            // needs two or more elements.
            if (items.get(1) instanceof ShufflePlay) {
                ((ChartTrackViewHolder) holder).tvRank.setText(String.format("%d", position - 1));
            } else {
                ((ChartTrackViewHolder) holder).tvRank.setText(String.format("%d", position));
            }

            ((ChartTrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle(((ChartTrack) item).getTrack()));
            ((ChartTrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2(((ChartTrack) item).getTrack()));
            ((ChartTrackViewHolder) holder).tvTrackDuration.setText(FormatUtils.formatDuration(((ChartTrack) item).getTrack().getLength().intValue()));

            CardView cvTrack = ((ChartTrackViewHolder) holder).cvTrack;

            // Same explicit colouring as for plain tracks, applied to the chart track's inner
            // Track.
            if (SimfyUtils.isExplicit(((ChartTrack) item).getTrack())) {
                String tvTrackRow2Text = String.valueOf(((ChartTrackViewHolder) holder).tvTrackRow2.getText());
                Spannable wordtoSpan = new SpannableString(tvTrackRow2Text);
                if (tvTrackRow2Text.contains("EXPLICIT")) {
                    wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)), tvTrackRow2Text.indexOf("EXPLICIT"), tvTrackRow2Text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((ChartTrackViewHolder) holder).tvTrackRow2.setText(wordtoSpan);
            }

            cvTrack.setOnLongClickListener(view -> {
                artistFragmentListener.showMoreOptionsDialog(((ChartTrack) items.get(position)).getTrack(), MoreOptionsType.LONG_PRESS);
                return true;
            });

            ((ChartTrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> artistFragmentListener.showMoreOptionsDialog(((ChartTrack) items.get(position)).getTrack(), MoreOptionsType.TAP));


            // The reason is computed from the ChartTrack itself as an Entity, while the popups and
            // the queue get its inner Track.
            switch (SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())) {
                case 1:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showLicenseExpiredPopup());
                    break;
                case 2:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showExplicitPopup());
                    break;
                case 3:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> artistFragmentListener.showBrokenTrackAlertPopup(((ChartTrack) item).getTrack()));
                    break;
                default:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        // The queue receives the mixed row list, ChartTrack elements included,
                        // with the inner Track as the one to start.
                        playerQueueController.setupPlayerQueue(items, ((ChartTrack) items.get(position)).getTrack(), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
                    break;
            }

            // Same text comparison as for plain tracks, using the inner Track's id.
            if (String.valueOf(((ChartTrack) item).getTrack().getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                ((ChartTrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ((ChartTrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            }
            // Passes the ChartTrack, not its inner Track, as the item for the indicators.
            artistFragmentListener.updateIndicators(
                    item,
                    ((ChartTrackViewHolder) holder).ivTrackOfflineIndicator,
                    ((ChartTrackViewHolder) holder).ivTrackQueuedIndicator,
                    ((ChartTrackViewHolder) holder).ivTrackCachedIndicator,
                    null,
                    ((ChartTrackViewHolder) holder).ivTrackFavouriteIndicator,
                    null,
                    ((ChartTrackViewHolder) holder).ivTrackDownloadProgressIndicator,
                    ((ChartTrackViewHolder) holder).ivTrackBrokenIndicator);

        } else if (item instanceof Album) {
            // The second line joins release info, artist name and the formatted track count with
            // commas. getTracksCount is text parsed by Integer.parseInt, which throws
            // NumberFormatException when it is not a whole number.
            Glide.with(context)
                    .load(imageController.getImageUrl((Album) item, ImageSize.ROW))
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((AlbumViewHolder) holder).ivTrackAlbumArt);
            ((AlbumViewHolder) holder).tvTrackTitle.setText(((Album) item).getTitle());
            ((AlbumViewHolder) holder).tvTrackRow2.setText(String.format("%s, %s, %s",
                    ((Album) item).getReleasedIn(),
                    ((Album) item).getArtistName(),
                    FormatUtils.formatCount(context.getResources(), Integer.parseInt(((Album) item).getTracksCount()), 1)));

            // A card tap opens the album; long press and the menu icon open the options dialog for
            // it.
            CardView cvTrack = ((AlbumViewHolder) holder).cvTrack;
            cvTrack.setOnClickListener(view -> artistFragmentListener.showAlbum((Album) items.get(position)));
            cvTrack.setOnLongClickListener(view -> {
                artistFragmentListener.showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((AlbumViewHolder) holder).ivMoreOptions.setOnClickListener(view -> artistFragmentListener.showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.TAP));

            // Albums fill the partially cached slot but leave download progress and broken null,
            // since their holder has neither view.
            artistFragmentListener.updateIndicators(
                    item,
                    ((AlbumViewHolder) holder).ivTrackOfflineIndicator,
                    ((AlbumViewHolder) holder).ivTrackQueuedIndicator,
                    ((AlbumViewHolder) holder).ivTrackCachedIndicator,
                    ((AlbumViewHolder) holder).ivTrackPartiallyCachedIndicator,
                    ((AlbumViewHolder) holder).ivTrackFavouriteIndicator,
                    null,
                    null,
                    null);

        } else if (item instanceof Artist) {
            ((ArtistViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            ((ArtistViewHolder) holder).ivTrackOfflineIndicator.setVisibility(View.GONE);
            ((ArtistViewHolder) holder).ivTrackFavouriteIndicator.setVisibility(View.GONE);
            // Artist rows reuse the track-row layout, so the play icon, offline and favourite
            // views are hidden first; updateIndicators below receives only the favourite view and
            // can show it again.
            Glide.with(context)
                    .load(imageController.getImageUrl((Artist) item, ImageSize.ROW))
                    .error(R.drawable.placeholder_artist)
                    .placeholder(R.drawable.placeholder_artist)
                    .into(((ArtistViewHolder) holder).ivTrackAlbumArt);
            ((ArtistViewHolder) holder).tvTrackTitle.setText(((Artist) item).getName());
            ((ArtistViewHolder) holder).tvTrackRow2.setText(FormatUtils.formatCount(context.getResources(), (int) ((Artist) item).getAlbumsCount(), 2));

            CardView cvTrack = ((ArtistViewHolder) holder).cvTrack;

            // A card tap opens the artist; long press and the menu icon open the options dialog
            // for it.
            cvTrack.setOnClickListener(view -> artistFragmentListener.showArtist((Artist) items.get(position)));
            cvTrack.setOnLongClickListener(view -> {
                artistFragmentListener.showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((ArtistViewHolder) holder).ivMoreOptions.setOnClickListener(view -> artistFragmentListener.showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.TAP));

            artistFragmentListener.updateIndicators(
                    item,
                    null,
                    null,
                    null,
                    null,
                    ((ArtistViewHolder) holder).ivTrackFavouriteIndicator,
                    null,
                    null,
                    null);

        } else if (item instanceof Friend) {
            // Friend images have a placeholder but no error drawable set.
            Glide.with(context)
                    .load(imageController.getImageUrl((Friend) item, ImageSize.ROW))
                    .placeholder(R.drawable.img_default_profile)
                    .into(((FriendViewHolder) holder).ivUserArt);

            ((FriendViewHolder) holder).tvTrackTitle.setText(((Friend) item).getUsername());
            ((FriendViewHolder) holder).tvTrackRow2.setText("");

            // The second line is first set to empty text, then gets the first name if there is
            // one. The last name is added only after a non-empty first name, so first "F" and last
            // "L" give "F L", while an empty first name leaves the line blank.
            if (((Friend) item).getFirstname() != null && !((Friend) item).getFirstname().equals("")) {
                ((FriendViewHolder) holder).tvTrackRow2.setText(((Friend) item).getFirstname());
            }

            if (((Friend) item).getLastname() != null && !((Friend) item).getLastname().equals("")) {
                if (((FriendViewHolder) holder).tvTrackRow2.getText().length() > 0) {
                    ((FriendViewHolder) holder).tvTrackRow2.setText(String.format("%s %s", ((FriendViewHolder) holder).tvTrackRow2.getText(), ((Friend) item).getLastname()));
                }
            }
            ((FriendViewHolder) holder).cvFriend.setOnClickListener(view -> artistFragmentListener.showProfileFragment(((Friend) item).getUsername()));

        } else if (item instanceof ShufflePlay) {
            ((ShufflePlayViewHolder) holder).cvShufflePlay.setOnClickListener(view -> {
                // Picks a random index through SimfyUtils and starts a shuffled queue from that
                // row's track, logging which kind of row it came from.
                int position1 = SimfyUtils.getRandomPlayableContentPositionFromList(items);
                Track shufflePlayTrack = null;
                // Chart and plain track picks are logged under different analytics actions, each
                // with the track's artist id as text and 0L.
                if (items.get(position1) instanceof ChartTrack) {
                    shufflePlayTrack = ((ChartTrack) items.get(position1)).getTrack();
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_ARTIST_CHART, String.valueOf(shufflePlayTrack.getArtistId()), 0L);
                } else if (items.get(position1) instanceof Track) {
                    shufflePlayTrack = (Track) items.get(position1);
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_ARTIST_SONGS, String.valueOf(shufflePlayTrack.getArtistId()), 0L);
                }
                // Any other element at the picked index, such as a header, leaves the tap with no
                // effect.
                if (shufflePlayTrack == null) {
                    return;
                }
                // Uses the shuffle-enabled queue setup, then sets the playlist id to -1 as the
                // other play paths do.
                playerQueueController.setupPlayerQueueEnabledShufflePlay(items, shufflePlayTrack, true);
                playerQueueController.setPlaylistID(-1L);
            });
        } else if (item instanceof String) {
            // The loading row has nothing to fill; any other string becomes the header title.
            // Elements of other classes get the header layout in getItemViewType but no branch
            // here.
            switch (String.valueOf(item)) {
                case "LOADING":
                    break;
                default:
                    ((HeaderViewHolder) holder).tvHeaderTitle.setText(String.valueOf(item));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list and redraws; the listener, highestChart and injected fields are kept.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Set before chart rows are bound, since their bar divides by this value.
     */
    public void setHighestChart(int highestChart) {
        this.highestChart = highestChart;
    }

    public void setArtistFragmentListener(ArtistFragment.ArtistFragmentListener artistFragmentListener) {
        this.artistFragmentListener = artistFragmentListener;
    }

    /**
     * Posts to the handler of the latest update call; the notify runs later on that handler's
     * thread, after the loop has finished.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Common base so one adapter type can return every row holder; onBindViewHolder casts to the
     * concrete subclass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for plain tracks on the imageless row layout, so it has no album-art field.
     */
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
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;

        public TrackViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The chart holder adds rank text and a playings-count bar to the fields of a track row with
     * art.
     */
    public static class ChartTrackViewHolder extends ViewHolder {

        @BindView(R.id.cvTrack)
        CardView cvTrack;
        @BindView(R.id.tvRank)
        TextView tvRank;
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
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;

        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackBrokenIndicator)
        ImageView ivTrackBrokenIndicator;
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.pbPlayingsCount)
        ProgressBar pbPlayingsCount;

        public ChartTrackViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The album holder is the only one with a partially cached indicator, which goes to
     * updateIndicators in its fourth view slot.
     */
    public static class AlbumViewHolder extends ViewHolder {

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
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;

        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;

        public AlbumViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The loading row has no bound views; it only shows the inflated layout.
     */
    public static class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The artist holder binds a subset of the shared track-row views; its duration view is bound
     * but not written during binding.
     */
    public static class ArtistViewHolder extends ViewHolder {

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
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;

        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;

        public ArtistViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Friend rows bind no indicators, so updateIndicators is never called for them.
     */
    public static class FriendViewHolder extends ViewHolder {

        @BindView(R.id.ivUserArt)
        ImageView ivUserArt;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;
        @BindView(R.id.cvFriend)
        CardView cvFriend;

        public FriendViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The constructor is package-private, unlike the other holders; the adapter in this package
     * still creates it.
     */
    public static class ShufflePlayViewHolder extends ViewHolder {
        @BindView(R.id.cvShufflePlay)
        CardView cvShufflePlay;
        @BindView(R.id.image_shuffle_icon)
        ImageView image_shuffle_icon;
        @BindView(R.id.tvLoadingText)
        TextView tvLoadingText;

        ShufflePlayViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
