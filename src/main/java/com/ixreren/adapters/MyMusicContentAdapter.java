/*
 * Drives a RecyclerView from one mixed list of elements. The runtime type of each element, and for
 * strings its exact text, picks the row: section headers, empty-state panels, a create-playlist
 * row, a shuffle-play card, tracks, albums, artists, playlists, and a loading row for anything
 * else. getItemViewType maps each element to a view-type number, and onCreateViewHolder inflates
 * the matching layout and builds a ButterKnife-bound holder. The payload form of onBindViewHolder
 * then fills the holder and installs click handlers that call the fragment listener or the player
 * queue. The context, preferences, user, listener and image controller come in through setters,
 * while the session, queue and analytics controllers are injected on the first onCreateViewHolder;
 * all must be present before rows bind. add and addAll replace the list wholesale, and the update
 * methods refresh single rows by ID through a Handler.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.ixreren.controllers.RadioController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.MyMusicContentFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for showing My Music items (tracks, albums, artists, playlists) in a RecyclerView
 */
public class MyMusicContentAdapter extends RecyclerView.Adapter<MyMusicContentAdapter.ViewHolder> {
    public static String TAG = "MyMusicAdapter";
    /**
     * Recreated by each update method on the calling thread's Looper; runOnUiThread posts to
     * whichever one was created last.
     */
    Handler handler;
    private Context context;
    /**
     * getItemViewType and onBindViewHolder both match elements by instanceof and by exact string
     * text, so their cases must agree. Any element that matches none of them, null included, shows
     * as a loading row.
     */
    private List<Object> items = new ArrayList<>();
    private MyMusicContentFragment.MyMusicContentFragmentListener myMusicContentFragmentListener;
    private SharedPreferences preferences;
    private User user;
    private ImageController imageController;

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView, so a notifying call such as add, addAll
     * or clear must follow before the view lays out again.
     */
    public void clearNoUiChange() {
        items.clear();
    }

    /**
     * Replaces the list rather than appending to it. The argument is cast unchecked to
     * List<Object>, so a non-list throws ClassCastException, and by then the old items are already
     * cleared.
     */
    public void addAll(Object track) {
        items.clear();
        items.addAll(((List<Object>) track));

        notifyDataSetChanged();
    }

    /**
     * Also replaces the whole list and leaves exactly one element; for example, a marker string
     * such as EMPTY_TRACKS yields a single empty-state row.
     */
    public void add(Object track) {
        items.clear();
        items.add(track);

        notifyDataSetChanged();
    }

    /**
     * Compares IDs as text: "" + getTrackId() turns an ID of 42 into "42", which matches a coreId
     * of "42". Each match posts one notifyItemChanged, and indexOf runs only when the post
     * executes, so it sees the list as it stands at that moment.
     */
    public void updateTrack(String coreId) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so the posted refresh runs on the thread that called this method.
        handler = new Handler();
        for (Object item : items) {
            if (item instanceof Track) {
                if (("" + ((Track) item).getTrackId()).equals(coreId)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
                }
            }
        }
    }

    /**
     * Same text comparison and deferred refresh as updateTrack, keyed on getId() of Album
     * elements.
     */
    public void updateAlbum(String coreId) {
        handler = new Handler();
        for (Object item : items) {
            if (item instanceof Album) {
                if (("" + ((Album) item).getId()).equals(coreId)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
                }
            }
        }
    }

    /**
     * Same scheme keyed on Artist getId().
     */
    public void updateArtist(String coreId) {
        handler = new Handler();
        for (Object item : items) {
            if (item instanceof Artist) {
                if (("" + ((Artist) item).getId()).equals(coreId)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
                }
            }
        }
    }

    /**
     * Same scheme keyed on Playlist getId().
     */
    public void updatePlaylist(String coreId) {
        handler = new Handler();
        for (Object item : items) {
            if (item instanceof Playlist) {
                if (("" + ((Playlist) item).getId()).equals(coreId)) {
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(item)));
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // inject dependencies by dagger
        MyApplication.getApplicationComponent().inject(this);

        // Track, album, artist and playlist rows all inflate cv_track_row, which is why their
        // holders bind overlapping view IDs.
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_header_row, viewGroup, false);
                return new HeaderViewHolder(headerView);
            case 1:
                View trackView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_track_row, viewGroup, false);
                return new TrackViewHolder(trackView);
            case 2:
                View albumView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_track_row, viewGroup, false);
                return new AlbumViewHolder(albumView);
            case 3:
                View artistView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_track_row, viewGroup, false);
                return new ArtistViewHolder(artistView);
            case 4:
                View playlistView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_track_row, viewGroup, false);
                return new PlaylistViewHolder(playlistView);
            // The loading row has no bound views and is never filled in by onBindViewHolder.
            case 5:
                View loadingView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_loading_row, viewGroup, false);
                return new LoadingViewHolder(loadingView);
            case 6:
                View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view, viewGroup, false);
                return new EmptyViewViewHolder(emptyView);
            case 7:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_long_press_item_row, viewGroup, false);
                return new ItemViewHolder(itemView);
            case 8:
                View shuffelPlayView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_shuffle_play_row, viewGroup, false);
                return new ShufflePlayViewHolder(shuffelPlayView);
        }
        // Reached only for a view type outside 0 to 8, which getItemViewType never returns.
        return null;

    }

    /**
     * All binding happens in this payload overload; the payloads are ignored, so a partial update
     * still rebinds the whole row. Each branch casts the holder to the class that getItemViewType
     * chose for the same element.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position, List<Object> payloads) {

        // A failure part way through, such as a mismatched holder cast or a setter not yet called,
        // is swallowed. The row then keeps whatever was set before the failure, along with
        // leftovers from the item it last showed.
        try {
            final Object item = items.get(position);
            if (item instanceof String) {
                String id = String.valueOf(items.get(position));
                // These labels must match the string cases in getItemViewType, or the holder cast
                // in the chosen case fails. Any other string falls through to default and is shown
                // verbatim as a section header.
                switch (id) {
                    // Each empty description is a format string whose placeholder receives the
                    // plural noun for that content type.
                    case "EMPTY_TRACKS":
                        ((EmptyViewViewHolder) viewHolder).ivEmptyImage.setImageResource(R.drawable.background_favsongs);
                        ((EmptyViewViewHolder) viewHolder).tvEmptyText.setText(String.format(context.getString(R.string.my_music_empty_tracks_desc), context.getString(R.string.track_plural)));
                        ((EmptyViewViewHolder) viewHolder).btn_action1.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showCombinedSearch();
                        });
                        break;
                    case "EMPTY_ALBUMS":
                        ((EmptyViewViewHolder) viewHolder).ivEmptyImage.setImageResource(R.drawable.background_favalbums);
                        ((EmptyViewViewHolder) viewHolder).tvEmptyText.setText(String.format(context.getString(R.string.my_music_empty_albums_desc), context.getString(R.string.album_plural)));

                        ((EmptyViewViewHolder) viewHolder).btn_action1.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showCombinedSearch();
                        });
                        break;
                    case "EMPTY_ARTISTS":
                        ((EmptyViewViewHolder) viewHolder).ivEmptyImage.setImageResource(R.drawable.background_favartists);
                        ((EmptyViewViewHolder) viewHolder).tvEmptyText.setText(String.format(context.getString(R.string.my_music_empty_artists_desc), context.getString(R.string.artist_plural)));

                        ((EmptyViewViewHolder) viewHolder).btn_action1.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showCombinedSearch();
                        });
                        break;
                    // Only the playlists state relabels the button, and its button opens the
                    // create-playlist dialog instead of the combined search.
                    case "EMPTY_PLAYLISTS":
                        ((EmptyViewViewHolder) viewHolder).ivEmptyImage.setImageResource(R.drawable.background_playlists);
                        ((EmptyViewViewHolder) viewHolder).tvEmptyText.setText(String.format(context.getString(R.string.my_music_empty_playlists_desc), context.getString(R.string.playlist_plural)));
                        ((EmptyViewViewHolder) viewHolder).btn_action1.setText(String.format(context.getString(R.string.profile_playlists_empty_create_playlist_button), context.getString(R.string.playlist_singular)));

                        ((EmptyViewViewHolder) viewHolder).btn_action1.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showCreatePlaylistDialog(null);
                        });
                        break;
                    // This row's title is the marker string itself.
                    case "Create New Playlist":
                        ((ItemViewHolder) viewHolder).tvItemTitle.setText("Create New Playlist");
                        ((ItemViewHolder) viewHolder).tvItemTitle.setTextColor(ContextCompat.getColor(context, R.color.entity_row_subtext));
                        ((ItemViewHolder) viewHolder).ivItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.createplaylist_grey));
                        ((ItemViewHolder) viewHolder).relItem.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showCreatePlaylistDialog(null);
                        });
                        break;
                    default:
                        ((HeaderViewHolder) viewHolder).tvHeaderTitle.setText((String) item);
                        break;
                }
            } else if (item instanceof Track) {

                // The same drawable serves as the placeholder while loading and as the error
                // image, so every track row shows some art. SOURCE keeps the original downloaded
                // data in Glide's disk cache.
                Glide.with(context)
                        .load(imageController.getImageUrl(((Track) item), ImageSize.ROW))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.placeholder_album) // Show default album
                        .placeholder(R.drawable.placeholder_album)
                        .into(((TrackViewHolder) viewHolder).ivTrackAlbumArt);
                ((TrackViewHolder) viewHolder).tvTrackTitle.setText(SimfyUtils.getTrackTitle(((Entity) item)));
                ((TrackViewHolder) viewHolder).tvTrackRow2.setText(SimfyUtils.getTrackRow2(((Entity) item)));
                ((TrackViewHolder) viewHolder).tvTrackDuration.setText(FormatUtils.formatDuration(((Track) item).getLength().intValue()));

                // Highlight the Explicit text
                if (SimfyUtils.isExplicit(((Entity) item))) {
                    // Restyles the text that getTrackRow2 just set. The colour runs from the first
                    // EXPLICIT to the end of the text; for "Some Artist EXPLICIT", the span covers
                    // 12 to 20.
                    String text = String.valueOf(((TrackViewHolder) viewHolder).tvTrackRow2.getText());
                    Spannable spannable = new SpannableString(text);

                    // isExplicit does not ensure that the word appears in the text, and without
                    // this check indexOf would return -1 and setSpan would throw.
                    if (text.contains("EXPLICIT")) {
                        spannable.setSpan(
                                new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)),
                                text.indexOf("EXPLICIT"),
                                text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ((TrackViewHolder) viewHolder).tvTrackRow2.setText(spannable);
                }

                // Long press and more-options are wired before the grey-reason switch so that
                // greyed rows (reasons 1 to 3) get them too; the default case installs identical
                // handlers again.
                final CardView cvTrack = ((TrackViewHolder) viewHolder).cvTrack;
                cvTrack.setOnLongClickListener(v -> {
                    // The handler reads items at click time using the bound position, so it acts
                    // on whatever sits at that index when tapped.
                    myMusicContentFragmentListener.showMoreOptionsDialog(((Track) items.get(position)), MoreOptionsType.LONG_PRESS);
                    // Returning true consumes the long press.
                    return true;
                });
                ((TrackViewHolder) viewHolder).ivMoreOptions.setOnClickListener(v -> {
                    myMusicContentFragmentListener.showMoreOptionsDialog(((Track) items.get(position)), MoreOptionsType.TAP);
                });

                // Any value other than 1, 2 or 3 counts as playable. Every branch sets the title
                // colour, because a recycled holder would otherwise keep the colour from its
                // previous track.
                int reason = SimfyUtils.getGreyTrackReason(((Entity) item), preferences, sessionController.getBrokenTrackIds());
                switch (reason) {
                    case 1:
                        ((TrackViewHolder) viewHolder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                        cvTrack.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showLicenseExpiredPopup();
                        });
                        break;
                    case 2:
                        ((TrackViewHolder) viewHolder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                        cvTrack.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showExplicitPopup();
                        });
                        break;
                    // Reason 3 keeps the title black, but a tap shows the broken-track alert
                    // instead of playing.
                    case 3:
                        ((TrackViewHolder) viewHolder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                        cvTrack.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showBrokenTrackAlertPopup(((Entity) item));
                        });
                        break;
                    default:
                        // not grey
                        // make title black in case it was grey previously
                        ((TrackViewHolder) viewHolder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                        cvTrack.setOnClickListener(v -> {
                            // Passes the adapter's own list, headers and markers included, with
                            // the track now at position as the starting track.
                            playerQueueController.setupPlayerQueue(items, ((Track) items.get(position)), true);
                            playerQueueController.setPlaylistID(-1L);
                        });
                        cvTrack.setOnLongClickListener(v -> {
                            myMusicContentFragmentListener.showMoreOptionsDialog(((Track) items.get(position)), MoreOptionsType.LONG_PRESS);
                            return true;
                        });

                        ((TrackViewHolder) viewHolder).ivMoreOptions.setOnClickListener(v -> {
                            myMusicContentFragmentListener.showMoreOptionsDialog(((Track) items.get(position)), MoreOptionsType.TAP);
                        });
                        break;
                }

                // Visibility is set in both branches because a recycled holder may still show the
                // icon from another track.
                if (String.valueOf(((Track) item).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) { // TODO string comparison
                    ((TrackViewHolder) viewHolder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    ((TrackViewHolder) viewHolder).ivTrackPlayIcon.setVisibility(View.GONE);
                }
                // Indicator arguments are positional and shared by all row types. Slots 1 to 3
                // take the offline, queued and cached views, slot 4 partially cached (albums and
                // playlists), and slot 5 favourite, or followed for playlists. Slot 6 takes the
                // editors view, and slots 7 and 8 the progress bar and broken indicator that only
                // tracks pass. A null marks a slot the row lacks.
                myMusicContentFragmentListener.updateIndicators(item,
                        ((TrackViewHolder) viewHolder).ivTrackOfflineIndicator,
                        ((TrackViewHolder) viewHolder).ivTrackQueuedIndicator,
                        ((TrackViewHolder) viewHolder).ivTrackCachedIndicator,
                        null,
                        ((TrackViewHolder) viewHolder).ivTrackFavouriteIndicator,
                        null,
                        ((TrackViewHolder) viewHolder).ivTrackDownloadProgressIndicator,
                        ((TrackViewHolder) viewHolder).ivTrackBrokenIndicator);
            } else if (item instanceof Album) {
                // The second line joins the release value, the artist name and the formatted track
                // count. getTracksCount is a string passed to Integer.parseInt, so a null or
                // non-numeric count throws, and the catch leaves this row without click handlers.
                Glide.with(context)
                        .load(imageController.getImageUrl(((Album) item), ImageSize.ROW))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.placeholder_album) // Show default album
                        .placeholder(R.drawable.placeholder_album)
                        .into(((AlbumViewHolder) viewHolder).ivTrackAlbumArt);
                ((AlbumViewHolder) viewHolder).tvTrackTitle.setText(((Album) item).getTitle());
                ((AlbumViewHolder) viewHolder).tvTrackRow2.setText(String.format("%s\u002C %s\u002C %s",
                        ((Album) item).getReleasedIn(),
                        ((Album) item).getArtistName(),
                        FormatUtils.formatCount(context.getResources(), Integer.parseInt(((Album) item).getTracksCount()), 1)));

                final CardView cvTrack = ((AlbumViewHolder) viewHolder).cvTrack;
                cvTrack.setOnClickListener(v -> myMusicContentFragmentListener.showAlbum(((Album) items.get(position))));
                cvTrack.setOnLongClickListener(v -> {
                    myMusicContentFragmentListener.showMoreOptionsDialog(((Album) items.get(position)), MoreOptionsType.LONG_PRESS);
                    return true;
                });

                ((AlbumViewHolder) viewHolder).ivMoreOptions.setOnClickListener(v -> {
                    myMusicContentFragmentListener.showMoreOptionsDialog(((Album) items.get(position)), MoreOptionsType.TAP);
                });
                myMusicContentFragmentListener.updateIndicators(
                        item,
                        ((AlbumViewHolder) viewHolder).ivTrackOfflineIndicator,
                        ((AlbumViewHolder) viewHolder).ivTrackQueuedIndicator,
                        ((AlbumViewHolder) viewHolder).ivTrackCachedIndicator,
                        ((AlbumViewHolder) viewHolder).ivTrackPartiallyCachedIndicator,
                        ((AlbumViewHolder) viewHolder).ivTrackFavouriteIndicator,
                        null,
                        null,
                        null);
            } else if (item instanceof Artist) {
                // Artist rows use the artist placeholder and show only a formatted album count on
                // the second line; getAlbumsCount is narrowed with an int cast first.
                Glide.with(context)
                        .load(imageController.getImageUrl(((Artist) item), ImageSize.ROW))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.placeholder_artist) // Show default artist
                        .placeholder(R.drawable.placeholder_artist)
                        .into(((ArtistViewHolder) viewHolder).ivTrackAlbumArt);
                ((ArtistViewHolder) viewHolder).tvTrackTitle.setText(((Artist) item).getName());
                ((ArtistViewHolder) viewHolder).tvTrackRow2.setText(FormatUtils.formatCount(context.getResources(), (int) ((Artist) item).getAlbumsCount(), 2));

                final CardView cvTrack = ((ArtistViewHolder) viewHolder).cvTrack;
                cvTrack.setOnClickListener(v -> myMusicContentFragmentListener.showArtist(((Artist) items.get(position))));
                cvTrack.setOnLongClickListener(v -> {

                    myMusicContentFragmentListener.showMoreOptionsDialog(((Artist) items.get(position)), MoreOptionsType.LONG_PRESS);
                    return true;
                });
                ((ArtistViewHolder) viewHolder).ivMoreOptions.setOnClickListener(v -> myMusicContentFragmentListener.showMoreOptionsDialog(((Artist) items.get(position)), MoreOptionsType.TAP));

                // Only the favourite slot is filled for artists.
                myMusicContentFragmentListener.updateIndicators(
                        item,
                        null,
                        null,
                        null,
                        null,
                        ((ArtistViewHolder) viewHolder).ivTrackFavouriteIndicator,
                        null,
                        null,
                        null);

            } else if (item instanceof Playlist) {
                // Unlike the other entity rows, this request sets no disk cache strategy, so
                // Glide's default applies.
                Glide.with(context)
                        .load(imageController.getImageUrl(((Playlist) item), ImageSize.ROW))
                        .error(R.drawable.placeholder_playlist) // Show default playlist
                        .placeholder(R.drawable.placeholder_playlist)
                        .into(((PlaylistViewHolder) viewHolder).ivTrackAlbumArt);
                ((PlaylistViewHolder) viewHolder).tvTrackTitle.setText(((Playlist) item).getTitle());

                // Requires setUser first, because a null user or a null playlist username throws
                // here. The plain setText in the owner branch also replaces any span left over
                // from an other-user row that this holder showed before.
                if (((Playlist) item).getUsername().equals(user.getUsername())) {
                    // current user
                    ((PlaylistViewHolder) viewHolder).tvTrackRow2.setText(String.format("%s, %s",
                            FormatUtils.formatCount(context.getResources(), ((Playlist) item).getStreamableTracksCount().intValue(), 1),
                            FormatUtils.formatCount(context.getResources(), ((Playlist) item).getDuration().intValue(), 5)
                    ));
                } else {
                    // other user
                    ((PlaylistViewHolder) viewHolder).tvTrackRow2.setText(String.format("%s, %s. %s",
                            FormatUtils.formatCount(context.getResources(), ((Playlist) item).getStreamableTracksCount().intValue(), 1),
                            FormatUtils.formatCount(context.getResources(), ((Playlist) item).getDuration().intValue(), 5),
                            ((Playlist) item).getDisplayName()));

                    // indexOf(". ") finds the first such pair, and the +1 starts the span at the
                    // space before the name. For example, "A, B. curatedaccount" gives a span from
                    // 5 to 20, coloured blue.
                    String text = String.valueOf(((PlaylistViewHolder) viewHolder).tvTrackRow2.getText());
                    Spannable spannable = new SpannableString(text);

                    if (text.contains(".")) {
                        // editorial accounts in blue, everyone else in bold
                        if (!text.contains("editorsaccount") && !text.contains("featuredaccount") && !text.contains("curatedaccount")) {
                            spannable.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    text.indexOf(". ") + 1,
                                    text.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannable.setSpan(
                                    new ForegroundColorSpan(context.getResources().getColor(R.color.simfy_blue)),
                                    text.indexOf(". ") + 1,
                                    text.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    ((PlaylistViewHolder) viewHolder).tvTrackRow2.setText(spannable);
                }


                final CardView cvTrack = ((PlaylistViewHolder) viewHolder).cvTrack;
                cvTrack.setOnClickListener(v -> myMusicContentFragmentListener.showPlaylist(((Playlist) items.get(position))));
                cvTrack.setOnLongClickListener(v -> {
                    myMusicContentFragmentListener.showMoreOptionsDialog(((Playlist) items.get(position)), MoreOptionsType.LONG_PRESS);
                    return true;
                });
                ((PlaylistViewHolder) viewHolder).ivMoreOptions.setOnClickListener(v -> myMusicContentFragmentListener.showMoreOptionsDialog(((Playlist) items.get(position)), MoreOptionsType.TAP));

                // Playlists put the followed view in the favourite slot and also pass the editors
                // indicator.
                myMusicContentFragmentListener.updateIndicators(item,
                        ((PlaylistViewHolder) viewHolder).ivTrackOfflineIndicator,
                        ((PlaylistViewHolder) viewHolder).ivTrackQueuedIndicator,
                        ((PlaylistViewHolder) viewHolder).ivTrackCachedIndicator,
                        ((PlaylistViewHolder) viewHolder).ivTrackPartiallyCachedIndicator,
                        ((PlaylistViewHolder) viewHolder).ivTrackFollowedIndicator,
                        ((PlaylistViewHolder) viewHolder).ivTrackEditorsIndicator,
                        null,
                        null);
            } else if (item instanceof ShufflePlay){
                    ((ShufflePlayViewHolder) viewHolder).cvShufflePlay.setOnClickListener(v -> {
                        analyticsController.postUserActionEvent(AnalyticsCategory.ACTION,AnalyticsAction.SHUFFLE_PLAY_MY_SONGS, null, 0L);
                        // The randomly chosen position must hold a Track or this cast throws. It
                        // runs inside the click handler, outside the bind's try block.
                        playerQueueController.setupPlayerQueueEnabledShufflePlay(items, (Track) items.get(SimfyUtils.getRandomPlayableContentPositionFromList(items)), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
            }
        } catch (Exception e) {
            // errors while binding a row are ignored
        }
    }

    /**
     * Left empty; every bind goes through the payload overload above, which does not delegate
     * here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    /**
     * Checks run in order: entity types first, then strings, then ShufflePlay. A string that is
     * none of the markers is a header (0), and anything else, null included, maps to loading (5).
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Track) {
            return 1;
        }
        if (items.get(position) instanceof Album) {
            return 2;
        }
        if (items.get(position) instanceof Artist) {
            return 3;
        }
        if (items.get(position) instanceof Playlist) {
            return 4;
        }
        if (items.get(position) instanceof String) {
            switch (String.valueOf(items.get(position))) {
                case "EMPTY_TRACKS":
                case "EMPTY_ALBUMS":
                case "EMPTY_ARTISTS":
                case "EMPTY_PLAYLISTS":
                    return 6;
                case "Create New Playlist":
                    return 7;
            }
            return 0;
        }

        if (items.get(position) instanceof ShufflePlay) {
            return 8;
        }

        //else Loading (could be more items coming in; move/show a progress indicator at the bottom of the RecyclerView).
        return 5;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Needed before any playlist row binds, for the owner comparison.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Passed to getGreyTrackReason for every track row.
     */
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Supplies Glide, resources and strings during binding, so it must be set before the first
     * bind.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Target of every click and every updateIndicators call from bound rows.
     */
    public void setMyMusicContentFragmentListener(MyMusicContentFragment.MyMusicContentFragmentListener myMusicContentFragmentListener) {
        this.myMusicContentFragmentListener = myMusicContentFragmentListener;
    }

    /**
     * Produces the image URL of every track, album, artist and playlist row.
     */
    public void setImageController(ImageController imageController) {
        this.imageController = imageController;
    }

    /**
     * Requires handler to exist; the only callers are the update methods, each of which creates
     * one first.
     */
    private void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    // region injected Dependencies -----------------------------------------------------------------
    @Inject
    SessionController sessionController;

    /**
     * Builds the queue on track and shuffle taps and supplies the active track that drives the
     * play icon.
     */
    @Inject
    PlayerQueueController playerQueueController;

    @Inject
    ConstantsApi constantsApi;

    @Inject
    RadioController radioController;

    /**
     * Receives the shuffle-play event.
     */
    @Inject
    AnalyticsController analyticsController;

    // endregion -----------------------------------------

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Common base class, so the adapter's single type parameter covers all nine row holders.
         */
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fields stay package-private because the binding class in this package assigns them directly.
     */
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
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackBrokenIndicator)
        ImageView ivTrackBrokenIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        /**
         * Despite the iv prefix this is a ProgressBar, and the binding looks it up as one.
         */
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;

        public TrackViewHolder(View view) {
            super(view);
            // View lookups happen once here, when the holder is created, so every later bind
            // reuses the same view references.
            ButterKnife.bind(this, view);


        }
    }

    /**
     * Binds the shared row IDs, minus the track-only broken and download views, plus the
     * partially-cached indicator.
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
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;


        public AlbumViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds only the track-row IDs that artist rows use; the queued and partially-cached
     * indicators are left unbound.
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
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;


        public ArtistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Adds the followed and editors indicators to the shared row IDs.
     */
    public static class PlaylistViewHolder extends ViewHolder {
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
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackFollowedIndicator)
        ImageView ivTrackFollowedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackEditorsIndicator)
        ImageView ivTrackEditorsIndicator;


        public PlaylistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no bound fields; the loading layout is shown exactly as inflated.
     */
    public static class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One holder serves all four empty states, and onBindViewHolder sets the image, text and
     * button action for each marker.
     */
    public static class EmptyViewViewHolder extends ViewHolder {
        @BindView(R.id.tvEmptyText)
        TextView tvEmptyText;
        @BindView(R.id.ivEmptyImage)
        ImageView ivEmptyImage;
        @BindView(R.id.btn_action1)
        Button btn_action1;

        public EmptyViewViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Created only for the Create New Playlist marker.
     */
    public static class ItemViewHolder extends ViewHolder {
        @BindView(R.id.tvItemTitle)
        TextView tvItemTitle;
        @BindView(R.id.ivItemImage)
        ImageView ivItemImage;
        @BindView(R.id.relItem)
        RelativeLayout relItem;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only the card is bound; its click handler is installed on each bind.
     */
    public static class ShufflePlayViewHolder extends ViewHolder {

        @BindView(R.id.cvShufflePlay)
        CardView cvShufflePlay;

        public ShufflePlayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
