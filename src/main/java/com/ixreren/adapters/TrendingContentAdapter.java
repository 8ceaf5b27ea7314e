/*
 * Feeds a RecyclerView from one mixed list: header strings, a LOADING marker, a shuffle-play card,
 * tracks, albums, artists and playlists. getItemViewType maps each item's class to a number, and
 * onCreateViewHolder inflates the layout and holder for that number. onBindViewHolder fills the
 * holder and sets listeners that send taps to the fragment listener or to the player queue
 * controller. The items list is the shared state: addAll and add replace it entirely, while the
 * update methods find a matching entity and post a refresh of its row through a Handler. The
 * listener must be set, and injection must have run in onCreateViewHolder, before any row binds.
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
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.TrendingContentFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An adapter class which sets the data after parsing the
 * response received for a particular list type of the content hubs.
 */
public class TrendingContentAdapter extends RecyclerView.Adapter<TrendingContentAdapter.ViewHolder> {

    public static String TAG = "MyMusicAdapter";
    /**
     * The injected fields stay null until onCreateViewHolder runs the injection. Nothing here can
     * use them before the first holder has been created.
     */
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    SessionController sessionController;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    ImageController imageController;
    @Inject
    ConstantsApi constantsApi;
    /**
     * This injected context supplies the Glide requests, colours and resources. The parent view's
     * context is used only for inflating.
     */
    @Inject
    Context context;
    /**
     * Each update method replaces this with a new Handler, and runOnUiThread posts through it. A
     * no-argument Handler binds to the Looper of the thread that creates it, so it posts to
     * whichever thread last called an update method.
     */
    Handler handler;
    /**
     * Takes the instance variable for the fragment listener, declared and instantiated in the
     * fragment.
     */
    private TrendingContentFragment.TrendingContentFragmentListener trendingContentFragmentListener;
    /**
     * Declares an empty list in which a certain page's response data is stored.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Stores the response data fetched in the form of 'List'.
     *
     * @param responseData the response data fetched in the form of 'List'.
     */
    public void addAll(Object responseData) {
        // Replaces rather than appends, so rows from an earlier response are dropped. The argument
        // must be a List, or the cast throws ClassCastException, and a null argument makes
        // ArrayList.addAll throw NullPointerException.
        items.clear();
        items.addAll((List<Object>) responseData);
        // A full refresh is needed because any position may now hold a different item.
        notifyDataSetChanged();
    }

    /**
     * The list ends up holding exactly this one object. Passing the string LOADING, for instance,
     * leaves only the loading row on screen.
     */
    public void add(Object object) {
        items.clear();
        items.add(object);
        notifyDataSetChanged();
    }


    /**
     * Notifies the adapter that the album of the corresponding id should be refreshed.
     *
     * @param albumID the ID of the album that should be updated
     */
    public void updateAlbum(final String albumID) {

        // This needs a thread with a Looper, because the no-argument Handler constructor throws
        // without one.
        handler = new Handler();
        //Search albums for updating.
        for (final Object obj : items) {
            if (obj instanceof Album) {
                Album album = (Album) obj;
                // The numeric id is turned into text by concatenation so it can be compared with
                // the string argument. For example, id 42 matches "42" but not "042".
                if (("" + album.getId()).equals(albumID)) {
                    // indexOf runs only when the posted runnable executes, so the position comes
                    // from the list as it stands at that moment, not during this loop.
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(obj)));
                }
            }
        }
    }

    /**
     * Works like updateAlbum: it finds Artist entries whose getId text equals the argument and
     * posts a row refresh for each match.
     */
    public void updateArtist(final String artistID) {

        handler = new Handler();
        //Search artists for updating.
        for (final Object obj : items) {
            if (obj instanceof Artist) {
                Artist artist = (Artist) obj;
                if (("" + artist.getId()).equals(artistID)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(obj)));
                }
            }
        }
    }

    /**
     * Works like updateAlbum for Playlist entries, matching on the text form of getId.
     */
    public void updatePlaylist(final String playlistID) {

        handler = new Handler();
        //Search playlists for updating.
        for (final Object obj : items) {
            if (obj instanceof Playlist) {
                Playlist playlist = (Playlist) obj;
                if (("" + playlist.getId()).equals(playlistID)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(obj)));
                }
            }
        }
    }

    /**
     * Overrides the onCreateViewHolder method to initialise the layout view files and bind each of
     * the item's detail.
     *
     * @param parent   the parent view
     * @param viewType the view type
     * @return the required view holder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Injection runs every time a holder is created. onBindViewHolder needs the context,
        // controllers and preferences filled before any row binds.
        MyApplication.getApplicationComponent().inject(this);
        // These numbers mirror getItemViewType: 0 header, 1 track, 2 album, 3 artist, 4 playlist,
        // 5 loading, 6 shuffle play.
        switch (viewType) {
            case 0:
                View itemView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_header_row, parent, false);
                return new HeaderViewHolder(itemView1);
            // Types 1 to 4 inflate the same row layout. It must contain every id any of their
            // holders binds, such as the album's partially-cached indicator, the track's broken
            // indicator and the playlist's editors indicator, or ButterKnife throws while building
            // the holder.
            case 1:
                View itemView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row_trending, parent, false);
                return new TrackViewHolder(itemView2);
            case 2:
                View itemView3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row_trending, parent, false);
                return new AlbumViewHolder(itemView3);
            case 3:
                View itemView4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row_trending, parent, false);
                return new ArtistViewHolder(itemView4);
            case 4:
                View itemView5 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row_trending, parent, false);
                return new PlaylistViewHolder(itemView5);
            case 5:
                View itemView6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_loading_row, parent, false);
                return new LoadingViewHolder(itemView6);
            case 6:
                View itemView7 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_shuffle_play_row, parent, false);
                return new ShufflePlayViewHolder(itemView7);
            // getItemViewType returns only values from 0 to 6, so this branch is not reached
            // through the adapter's own view types.
            default:
                return null;
        }
    }

    /**
     * Binds the item at the given position to the holder matching its type.
     *
     * @param holder   the holder
     * @param position the item position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Dispatches on the item's class. Each cast below relies on getItemViewType having picked
        // the holder class for the same item, and the existing header, track, album, artist,
        // playlist and shuffle branches are mutually exclusive by class.
        final Object itemData = items.get(position);
        if (itemData instanceof String) {
            // LOADING rows get a holder with no views, so there is nothing to fill. Any other
            // string becomes the header title.
            if (!itemData.equals("LOADING")) {
                ((HeaderViewHolder) holder).tvHeaderTitle.setText((String) itemData);
            }
        } else if (itemData instanceof Track) {
            // The image load below keeps the downloaded source in Glide's disk cache
            // (DiskCacheStrategy.SOURCE) and shows the album placeholder both while loading and on
            // error.
            final Track track = (Track) itemData;
            //Track.
            Glide.with(context).load(imageController
                    .getImageUrl(track, ImageSize.ROW))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((TrackViewHolder) holder).ivTrackAlbumArt);

            // When the second item is a ShufflePlay, the rank is the position minus one: in
            // [title, shuffle, trackA, trackB], trackA at position 2 shows 1. Otherwise the raw
            // position is shown, so a track right after one leading item shows 1.
            if (items.size() > 1 && items.get(1) instanceof ShufflePlay) {
                ((TrackViewHolder) holder).tvRank.setText(String.
                        format("%d", (position - 1)));
            } else {
                ((TrackViewHolder) holder).tvRank.setText(String.
                        format("%d", (position)));
            }

            ((TrackViewHolder) holder).tvTrackTitle
                    .setText(SimfyUtils.getTrackTitle((Entity) itemData));
            ((TrackViewHolder) holder).tvTrackRow2
                    .setText(SimfyUtils.getTrackRow2((Entity) itemData));
            ((TrackViewHolder) holder).tvTrackDuration
                    .setText(FormatUtils.formatDuration(track.getLength().intValue()));
            final CardView cvTrack = ((TrackViewHolder) holder).cvTrack;

            // The second row is rebuilt as a Spannable only for explicit entities. It reads back
            // the text set just above.
            if (SimfyUtils.isExplicit((Entity) itemData)) {
                TrackViewHolder trackViewHolder = ((TrackViewHolder) holder);
                //Create explicit spannable for track row2
                String track_row_2 = String.valueOf(trackViewHolder.tvTrackRow2.getText());
                Spannable spannable = new SpannableString(track_row_2);

                // The colour span runs from the first EXPLICIT to the end of the text. For
                // example, "Artist, EXPLICIT" colours characters 8 to 16. If the word is absent,
                // the row is still reset with an unstyled Spannable.
                if (track_row_2.contains("EXPLICIT")) {
                    String explicitText = "EXPLICIT";
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().
                                    getColor(R.color.entity_row_explicit_text)),
                            track_row_2.indexOf(explicitText),
                            track_row_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                trackViewHolder.tvTrackRow2.setText(spannable);
            }

            // Listeners read items at the position captured in this bind when they fire, so the
            // list must not change without a rebind. Returning true consumes the long press, so
            // releasing it does not run the card's click listener.
            cvTrack.setOnLongClickListener(v -> {

                //Show 'more options' dialog on long click.
                trendingContentFragmentListener.showMoreOptionsDialog(
                        (Track) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });

            //On tapping 'more options'.
            ((TrackViewHolder) holder).ivMoreOptions
                    .setOnClickListener(v -> trendingContentFragmentListener
                            .showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP));

            // The returned reason number chooses both the title colour and the card's click
            // action. Every branch sets both, because holders are recycled and would otherwise
            // keep the previous row's colour and listener.
            switch (SimfyUtils.getGreyTrackReason(((Entity) itemData),
                    sharedPreferences, sessionController.getBrokenTrackIds())) {

                // Reason 1 greys the title, and a tap shows only the license-expired popup instead
                // of playing.
                case 1:
                    ((TrackViewHolder) holder).tvTrackTitle
                            .setTextColor(ContextCompat.getColor(context, R.color.grey));
                    //Show license expired popup here.
                    cvTrack.setOnClickListener(v ->
                            trendingContentFragmentListener.showLicenseExpiredPopup());
                    break;
                // Reason 2 also greys the title, and a tap shows the explicit-content popup.
                case 2:
                    ((TrackViewHolder) holder).tvTrackTitle
                            .setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(v ->
                            trendingContentFragmentListener.showExplicitPopup());
                    break;

                // Reason 3 keeps the black title, but a tap opens the broken-track alert for this
                // entity instead of playing.
                case 3:
                    ((TrackViewHolder) holder).tvTrackTitle.
                            setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(v ->
                            trendingContentFragmentListener.showBrokenTrackAlertPopup((Entity) itemData));
                    break;

                // Any other reason counts as playable. A tap hands the whole items list, headers
                // and shuffle entry included, together with the tapped track to setupPlayerQueue,
                // then sets the playlist ID to -1.
                default:
                    ((TrackViewHolder) holder).tvTrackTitle.
                            setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(v -> {
                        playerQueueController.setupPlayerQueue(items,
                                (Track) items.get(position), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
                    break;
            }

            //Show the play indicator on the active track.
            if (String.valueOf(track.getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            }

            // Indicator arguments are positional: item, offline, queued, cached, partially cached,
            // favourite-or-followed, editors, download progress, broken. Track rows pass null for
            // the partially-cached and editors slots.
            trendingContentFragmentListener.updateIndicators(itemData,
                    ((TrackViewHolder) holder).ivTrackOfflineIndicator,
                    ((TrackViewHolder) holder).ivTrackQueuedIndicator,
                    ((TrackViewHolder) holder).ivTrackCachedIndicator,
                    null,
                    ((TrackViewHolder) holder).ivTrackFavouriteIndicator,
                    null,
                    ((TrackViewHolder) holder).ivTrackDownloadProgressIndicator,
                    ((TrackViewHolder) holder).ivTrackBrokenIndicator);
        } else if (itemData instanceof Album) {
            //Album.
            final Album album = (Album) itemData;
            // Albums show the raw position as rank, with no shuffle offset. The second row joins
            // the release text, the artist name and the formatted track count. The count arrives
            // as text and goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException during binding.
            Glide.with(context).load(imageController
                    .getImageUrl(album, ImageSize.ROW))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((AlbumViewHolder) holder).ivTrackAlbumArt);
            ((AlbumViewHolder) holder).tvRank.setText(String.
                    format("%d", (position)));
            ((AlbumViewHolder) holder).tvTrackTitle.
                    setText(album.getTitle());
            ((AlbumViewHolder) holder).tvTrackRow2.
                    setText(String.format("%s, %s, %s", album.getReleasedIn(),
                            album.getArtistName(), FormatUtils.formatCount(context.getResources(),
                                    Integer.parseInt(album.getTracksCount()), 1)));
            final CardView cvTrack = ((AlbumViewHolder) holder).cvTrack;

            // Albums have no grey state, so every album row gets this tap, which opens the album
            // through the fragment listener.
            cvTrack.setOnClickListener(v ->
                    trendingContentFragmentListener.showAlbum((Album) items.get(position)));

            cvTrack.setOnLongClickListener(v -> {

                //Show 'more options' dialog on long click.
                trendingContentFragmentListener.showMoreOptionsDialog(
                        (Album) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            //On tapping 'more options'.
            ((AlbumViewHolder) holder).ivMoreOptions
                    .setOnClickListener(v -> trendingContentFragmentListener
                            .showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.TAP));
            // Albums fill the slots up to favourite and pass null for editors, download progress
            // and broken.
            trendingContentFragmentListener.updateIndicators(itemData,
                    ((AlbumViewHolder) holder).ivTrackOfflineIndicator,
                    ((AlbumViewHolder) holder).ivTrackQueuedIndicator,
                    ((AlbumViewHolder) holder).ivTrackCachedIndicator,
                    ((AlbumViewHolder) holder).ivTrackPartiallyCachedIndicator,
                    ((AlbumViewHolder) holder).ivTrackFavouriteIndicator,
                    null, null, null);
        } else if (itemData instanceof Artist) {
            ((ArtistViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            ((ArtistViewHolder) holder).ivTrackOfflineIndicator.setVisibility(View.GONE);
            ((ArtistViewHolder) holder).ivTrackFavouriteIndicator.setVisibility(View.GONE);
            //Artist.
            final Artist artist = (Artist) itemData;
            // The play, offline and favourite views were hidden just above on every bind. Artist
            // rows then load the artist placeholder art, show the raw position as rank and use the
            // albums count, cast to int, as their second row.
            Glide.with(context).load(imageController.getImageUrl(artist, ImageSize.ROW))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.placeholder_artist)
                    .placeholder(R.drawable.placeholder_artist)
                    .into(((ArtistViewHolder) holder).ivTrackAlbumArt);
            ((ArtistViewHolder) holder).tvRank.setText(String.
                    format("%d", (position)));
            ((ArtistViewHolder) holder).tvTrackTitle
                    .setText(artist.getName());
            ((ArtistViewHolder) holder).tvTrackRow2
                    .setText(FormatUtils.formatCount(context.getResources(), (int) artist.getAlbumsCount(), 2));
            final CardView cvTrack = ((ArtistViewHolder) holder).cvTrack;

            // A tap opens the artist screen for the item at the bound position.
            cvTrack.setOnClickListener(v -> {

                trendingContentFragmentListener.showArtist((Artist) items.get(position));
            });

            cvTrack.setOnLongClickListener(v -> {

                //Show 'more options' dialog on long click.
                trendingContentFragmentListener.showMoreOptionsDialog(
                        (Artist) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            //On tapping 'more options'.
            ((ArtistViewHolder) holder).ivMoreOptions
                    .setOnClickListener(v -> trendingContentFragmentListener
                            .showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.TAP));
            // Only the favourite indicator is passed, and it was hidden at the start of this
            // branch, so only updateIndicators can make it visible again in this bind.
            trendingContentFragmentListener.updateIndicators(itemData, null, null, null, null,
                    ((ArtistViewHolder) holder).ivTrackFavouriteIndicator, null, null, null);
        } else if (itemData instanceof Playlist) {
            //Playlist.
            final Playlist playlist = (Playlist) itemData;
            // Playlist art makes no diskCacheStrategy call, so Glide's default applies, with the
            // playlist placeholder. The second row joins two formatted values, the streamable
            // track count and the duration, both narrowed with intValue.
            Glide.with(context).load(imageController
                    .getImageUrl(playlist, ImageSize.ROW))
                    .error(R.drawable.placeholder_playlist)
                    .placeholder(R.drawable.placeholder_playlist)
                    .into(((PlaylistViewHolder) holder).ivTrackAlbumArt);
            ((PlaylistViewHolder) holder).tvRank.setText(String.
                    format("%d", (position)));
            ((PlaylistViewHolder) holder).tvTrackTitle.
                    setText(playlist.getTitle());
            ((PlaylistViewHolder) holder).tvTrackRow2.
                    setText(String.format("%s, %s",
                            FormatUtils.formatCount(context.getResources(), playlist.getStreamableTracksCount().intValue(), 1),
                            FormatUtils.formatCount(context.getResources(), playlist.getDuration().intValue(), 5)));
            final CardView cvTrack = ((PlaylistViewHolder) holder).cvTrack;

            // A tap opens the playlist through the fragment listener.
            cvTrack.setOnClickListener(v ->
                    trendingContentFragmentListener.showPlaylist((Playlist) items.get(position)));

            cvTrack.setOnLongClickListener(v -> {

                //Show 'more options' dialog on long click.
                trendingContentFragmentListener.showMoreOptionsDialog(
                        (Playlist) items.get(position), MoreOptionsType.LONG_PRESS);
                return true;
            });
            //On tapping 'more options'.
            ((PlaylistViewHolder) holder).ivMoreOptions
                    .setOnClickListener(v -> trendingContentFragmentListener
                            .showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.TAP));
            // Playlists pass the followed indicator in the slot tracks and albums use for
            // favourite, and the editors indicator in the next slot. The download-progress and
            // broken slots stay null.
            trendingContentFragmentListener.updateIndicators(itemData,
                    ((PlaylistViewHolder) holder).ivTrackOfflineIndicator,
                    ((PlaylistViewHolder) holder).ivTrackQueuedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackCachedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackPartiallyCachedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackFollowedIndicator,
                    ((PlaylistViewHolder) holder).ivTrackEditorsIndicator,
                    null, null);
        } else if (itemData instanceof ShufflePlay) {

            // The shuffle card's only per-bind work is attaching this click listener.
            final CardView cvShufflePlay = ((ShufflePlayViewHolder) holder).cvShufflePlay;
            cvShufflePlay.setOnClickListener(v -> {

                // The helper returns an index into items. The cast below requires that entry to be
                // a Track, otherwise it throws ClassCastException.
                int playOrderVal = SimfyUtils.getRandomPlayableContentPositionFromList(items);
                Track track = (Track) items.get(playOrderVal);
                // Queues the whole items list with shuffle enabled, starting from the chosen
                // track. It then sets the playlist ID to -1, as a track tap does, and records a
                // shuffle-play analytics event.
                playerQueueController.setupPlayerQueueEnabledShufflePlay(items, track, true);
                playerQueueController.setPlaylistID(-1L);

                //Analytics.
                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION,
                        AnalyticsAction.SHUFFLE_PLAY_TRENDING_SONGS, null, 0L);
            });
        }
    }

    /**
     * How many elements there are in the list. In this case, the size of the response data.
     *
     * @return the number of elements
     */
    @Override
    public int getItemCount() {
        // Counts every entry, including headers, loading markers and the shuffle card.
        return items.size();
    }

    /**
     * Gets the view type from its position.
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {

        // Strings other than LOADING become headers (0), and any class not listed falls back to
        // the loading type 5, whose holder binds nothing. For example, ["Top", ShufflePlay, Track]
        // yields types 0, 6 and 1.
        if (items.get(position) instanceof Track)
            return 1;
        else if (items.get(position) instanceof Album)
            return 2;
        else if (items.get(position) instanceof Artist)
            return 3;
        else if (items.get(position) instanceof Playlist)
            return 4;
        else if (items.get(position) instanceof String) {
            if (items.get(position).equals("LOADING"))
                return 5;
            else
                return 0;
        } else if (items.get(position) instanceof ShufflePlay)
            return 6;
        else
            return 5;
    }

    /**
     * Notifies the adapter that the track of the corresponding id should be refreshed.
     *
     * @param trackID the ID of the track that should be updated
     */
    public void updateTrack(final String trackID) {

        // Same search as updateAlbum, but it compares the text form of getTrackId, so track id 7
        // matches "7".
        handler = new Handler();
        //Search tracks for updating.
        for (final Object obj : items) {
            if (obj instanceof Track) {
                Track track = (Track) obj;
                if (("" + track.getTrackId()).equals(trackID)) {
                    //Update track here.
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(obj)));
                }
            }
        }
    }

    /**
     * Must be called before rows bind or are tapped. Binding a track, album, artist or playlist
     * calls updateIndicators on this listener directly, and every tap handler goes through it.
     */
    public void setTrendingContentFragmentListener(TrendingContentFragment
                                                           .TrendingContentFragmentListener trendingContentFragmentListener) {
        this.trendingContentFragmentListener = trendingContentFragmentListener;
    }

    /**
     * Runs update operations on the ui thread.
     *
     * @param runnable the operation to be updated
     */
    private void runOnUiThread(Runnable runnable) {

        // Posts to the Looper the handler was created on. It depends on the calling update method
        // having just assigned handler.
        handler.post(runnable);
    }

    /**
     * Common base so the adapter can declare one holder type. Each subclass adds its own bound
     * views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {

            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeaderViewHolder(View itemView) {

            super(itemView);
            // ButterKnife.bind finds the matching ViewBinding class in this package, which assigns
            // the annotated fields. That class writes to the fields directly, so they cannot be
            // private.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The track holder binds fourteen views, among them a broken indicator and a download
     * ProgressBar that no other holder has.
     */
    public static class TrackViewHolder extends ViewHolder {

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
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;

        public TrackViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The album holder adds a partially-cached indicator. Its play icon and duration views are
     * bound, but onBindViewHolder never sets them.
     */
    public static class AlbumViewHolder extends ViewHolder {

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
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;

        public AlbumViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The artist holder has no queued or partially-cached view. During binding only its favourite
     * indicator is passed on, offline is only hidden, and cached and duration are not touched.
     */
    public static class ArtistViewHolder extends ViewHolder {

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
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;

        public ArtistViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The playlist holder replaces the favourite indicator with followed and editors indicators.
     */
    public static class PlaylistViewHolder extends ViewHolder {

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
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackFollowedIndicator)
        ImageView ivTrackFollowedIndicator;
        @BindView(R.id.ivTrackEditorsIndicator)
        ImageView ivTrackEditorsIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;

        public PlaylistViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the loading row. It has no bound views, and onBindViewHolder sets nothing on it.
     */
    public static class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the shuffle-play card. Its single bound view is the card that receives the click
     * listener.
     */
    public static class ShufflePlayViewHolder extends ViewHolder {

        @BindView(R.id.cvShufflePlay)
        CardView cvShufflePlay;

        public ShufflePlayViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
