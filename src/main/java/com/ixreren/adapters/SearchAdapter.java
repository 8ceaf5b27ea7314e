/*
 * Shows a mixed list of search results in a RecyclerView: tracks, albums, artists, playlists and
 * friends, plus strings that act as section headers, loading rows, message rows or history
 * entries. getItemViewType maps each item to a number, onCreateViewHolder inflates the layout and
 * holder for that number, and onBindViewHolder casts the item back and fills the holder, so the
 * three must stay in step. Clicks and popups go to the search fragment listener. Dependencies are
 * injected each time a holder is created, and the update methods post row redraws through a
 * Handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.AdvancedSearchFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.friend.Friend;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.User;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    public static String TAG = SearchAdapter.class.getSimpleName();

    /**
     * Holds model objects and marker strings side by side. The exact marker texts, such as
     * "LOADING" or "SEARCH HISTORY", and any text containing "History:", decide the view type.
     * They must match the strings tested in getItemViewType and onBindViewHolder.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Search text passed to SearchController.search when a playable track row is tapped; it is
     * null until setQuery is called.
     */
    private String query;
    /**
     * Compared with each playlist owner's username during binding, so setUser must be called
     * before any playlist row is bound.
     */
    private User user;
    /**
     * Injected, not passed in. This and the other injected fields are filled by the injection at
     * the start of onCreateViewHolder, which RecyclerView always runs before binding a holder.
     */
    @Inject
    Context context;
    /**
     * Each update method replaces this with a new Handler. A Handler built with no arguments uses
     * the calling thread's looper. Those methods therefore need a thread with a looper, and their
     * redraws run on that thread.
     */
    Handler handler;

    @Inject
    ImageController imageController;
    @Inject
    PlayerQueueController playerQueueController;
    @Inject
    ConstantsApi constantsApi;
    @Inject
    SessionController sessionController;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Created directly rather than injected; only the play click on a track row uses it.
     */
    SearchController searchController = new SearchController();
    /**
     * Receives every click, long press and popup request from the rows, and also draws the track
     * indicators during binding.
     */
    private AdvancedSearchFragment.SearchFragmentListener searchFragmentListener;



    /**
     * Replaces the whole list with a single item, for example one marker or message string, then
     * redraws every row.
     */
    public void add(Object m) {
        items.clear();
        items.add(m);
        notifyDataSetChanged();
    }

    /**
     * Appends one item without clearing the list and redraws all rows. Calling it twice with
     * "LOADING" leaves two loading rows.
     */
    public void addPagination(Object m) {
        items.add(m);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with the elements of m. m must be a List, or the cast throws
     * ClassCastException. ArrayList.addAll copies the element references into items, so later
     * changes to the caller's list are not seen here.
     */
    public void addAll(Object m) {
        items.clear();
        items.addAll((List<Object>) m);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first equal element and returns false when there is none,
     * so this removes at most one of each marker. For example, ["TRACKS", track, "LOADING"]
     * becomes ["TRACKS", track]. All rows are redrawn even when nothing was removed.
     */
    public void removeLoadingRow() {
        try {
            items.remove("LOADING_INITIAL");
        } catch (Exception e) {}
        try {
            items.remove("LOADING");
        } catch (Exception e) {}
        notifyDataSetChanged();
    }

    /**
     * Ids are compared as text: getTrackId() is turned into a string by concatenation, so an id of
     * 42 matches "42". Each match posts a notifyItemChanged. The position comes from indexOf when
     * the post runs, not during this loop, so it reflects the list at that moment and picks the
     * first equal element.
     */
    public void updateTrack(String trackId) {
        handler = new Handler();

        for (final Object item : items) {
            if(item instanceof Track) {
                if ((((Track) item).getTrackId()+"").equals(trackId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(items.indexOf(item));
                        }
                    });
                }
            }
        }
    }

    /**
     * Same scheme as updateTrack, for Album items matched on getId().
     */
    public void updateAlbum(String albumId) {
        handler = new Handler();

        for (final Object item : items) {
            if(item instanceof Album) {
                if ((((Album) item).getId()+"").equals(albumId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(items.indexOf(item));
                        }
                    });
                }
            }
        }
    }

    /**
     * Same scheme as updateTrack, for Artist items matched on getId().
     */
    public void updateArtist(String artistId) {
        handler = new Handler();

        for (final Object item : items) {
            if(item instanceof Artist) {
                if ((((Artist) item).getId()+"").equals(artistId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(items.indexOf(item));
                        }
                    });
                }
            }
        }
    }

    /**
     * Same scheme as updateTrack, for Playlist items matched on getId().
     */
    public void updatePlaylist(String playlistId) {
        handler = new Handler();

        for (final Object item : items) {
            if(item instanceof Playlist) {
                if ((((Playlist) item).getId()+"").equals(playlistId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(items.indexOf(item));
                        }
                    });
                }
            }
        }
    }
    /**
     * Appends a page of items without notifying the adapter, so the caller must trigger a notify
     * afterwards before the new rows appear. As in addAll, m must be a List.
     */
    public void addAllPagination(Object m) {
        items.addAll((List<Object>) m);
    }

    /**
     * Types 2, 3 and 4 (album, artist, playlist) share the grid layout and GridViewHolder. Types 6
     * and 10 ("LOADING" and "LOADING_INITIAL") share the loading layout and differ only in the
     * text set during binding. A type with no case, such as the -1 that getItemViewType gives
     * unknown objects, reaches the final return null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Injection runs on every holder creation, not just once. It fills context and the
        // controllers that onBindViewHolder reads.
        MyApplication.getApplicationComponent().inject(this);
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_header_row, parent, false);
                return new HeaderViewHolder(v1);
            case 1:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new TrackViewHolder(v2);
            case 2:
                View v3 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_entity_grid, parent, false);
                return new GridViewHolder(v3);
            case 3:
                View v4 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_entity_grid, parent, false);
                return new GridViewHolder(v4);
            case 4:
                View v5 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_entity_grid, parent, false);
                return new GridViewHolder(v5);
            case 5:
                View v6 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_friend, parent, false);
                return new FriendViewHolder(v6);
            case 6:
                View v7 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row, parent, false);
                return new LoadingViewHolder(v7);
            case 7:
                View v8 =  LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_message_row, parent, false);
                return new MessageViewHolder(v8);
            case 8:
                View v9 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_history_header_row, parent, false);
                return new HistoryHeaderViewHolder(v9);
            case 9:
                View v10 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_history_row, parent, false);
                return new HistoryViewHolder(v10);
            case 10:
                View v11 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row, parent, false);
                return new LoadingViewHolder(v11);
        }

        return null;
    }

    /**
     * Each branch casts holder to the class onCreateViewHolder made for the same item type. A new
     * item type therefore needs matching cases in getItemViewType, onCreateViewHolder and here.
     * Most listeners re-read items.get(position) at click time, using the position captured at
     * bind. The broken-track, friend and history listeners use the captured item instead.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Object item = items.get(position);
        if ( item instanceof Track) {
            // Shows the album placeholder while loading and also when the load fails.
            Glide.with(context)
                    .load(imageController.getImageUrl((Track)item, ImageSize.ROW))
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((TrackViewHolder)holder).ivTrackAlbumArt);

            ((TrackViewHolder)holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
            ((TrackViewHolder)holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));

            // Any failure here, such as getLength() returning null, is swallowed, and the duration
            // view then keeps whatever text it already had.
            try {
                ((TrackViewHolder)holder).tvTrackDuration.setText(FormatUtils.formatDuration(((Track)item).getLength().intValue()));
            } catch (Exception e) {
                // DO NOTHING
            }

            // for track music explicit tag
            CardView cvTrackRow = ((TrackViewHolder)holder).cvTrack;

            // Colours from the first "EXPLICIT" to the end of the second line. For "Band ·
            // EXPLICIT" the span covers the last eight characters.
            if (SimfyUtils.isExplicit((Entity) item)) {
                String textToEvaluateExplicit = String.valueOf(((TrackViewHolder)holder).tvTrackRow2.getText());
                Spannable spannableExplicitString = new SpannableString(textToEvaluateExplicit);

                if (textToEvaluateExplicit.contains("EXPLICIT")) {
                    ForegroundColorSpan orangeForeGroundColor = new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text));
                    spannableExplicitString.setSpan(orangeForeGroundColor, textToEvaluateExplicit.indexOf("EXPLICIT"), textToEvaluateExplicit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TrackViewHolder)holder).tvTrackRow2.setText(spannableExplicitString);
            }

            // Long press opens the options dialog with the LONG_PRESS type and the more-options
            // icon opens it with TAP. Both read the list at the bound position.
            cvTrackRow.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view)
                {
                    searchFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.LONG_PRESS);
                    // Returning true consumes the long press, so the row's click
                    // listener does not also fire when the finger lifts.
                    return true;
                }
            });

            ((TrackViewHolder)holder).ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP);
                }
            });

            // The reason code picks both the look and the tap action. Codes 1 and 2 grey the
            // title, and a tap shows the licence-expired or the explicit popup. Code 3 keeps the
            // title black, but a tap shows the broken-track alert. Any other value makes the row
            // playable. Every case sets both the colour and the listener, because the holder may
            // have shown another track before.
            switch ((SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds()))) {
                case 1:
                    ((TrackViewHolder)holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrackRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchFragmentListener.showLicenseExpiredPopup();
                        }
                    });
                    break;
                case 2:
                    ((TrackViewHolder)holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrackRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchFragmentListener.showExplicitPopup();
                        }
                    });
                    break;
                case 3:
                    // broken track
                    ((TrackViewHolder)holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrackRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchFragmentListener.showBrokenTrackAlertPopup((Entity) item);
                        }
                    });
                    break;
                default:
                    ((TrackViewHolder)holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrackRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Starts the queue at the tapped track, passing the adapter's own
                            // items list, which still holds the header and marker strings. It then
                            // runs a search for query with 1 as the first argument and sets the
                            // playlist id to -1.
                            playerQueueController.setupPlayerQueue(items, (Track) items.get(position), false);
                            searchController.search(1, query);
                            playerQueueController.setPlaylistID(-1L);
                        }
                    });
                    break;
            }

            // update play icon
            if (String.valueOf(((Track) item).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))) {
                ((TrackViewHolder)holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            }
            // update indicators
            searchFragmentListener.updateIndicators(item, ((TrackViewHolder)holder).ivTrackOfflineIndicator, ((TrackViewHolder)holder).ivTrackQueuedIndicator, ((TrackViewHolder)holder).ivTrackCachedIndicator, null, ((TrackViewHolder)holder).ivTrackFavouriteIndicator, null, ((TrackViewHolder)holder).ivTrackDownloadProgressIndicator, ((TrackViewHolder)holder).ivTrackBrokenIndicator);
        } else if ( item instanceof Album) {
            // Only album art uses DiskCacheStrategy.SOURCE, which makes Glide keep the original
            // download on disk rather than the resized image.
            Glide.with(context)
                    .load(imageController.getImageUrl((Album)item, ImageSize.GRID))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((GridViewHolder)holder).ivEntityArt);

            ((GridViewHolder)holder).tvEntityTitle.setText(((Album) item).getTitle());
            ((GridViewHolder)holder).tvEntityRow2.setText(((Album)item).getArtistName());

            ((GridViewHolder)holder).ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showMoreOptionsDialog((Album)items.get(position), MoreOptionsType.TAP);
                }
            });
            // A tap opens the album and a long press opens its options. All three listeners are
            // set on each bind, so a recycled cell does not keep the previous item's actions.
            CardView cvEntityRow = ((GridViewHolder)holder).cvEntity;
            cvEntityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showAlbum((Album) items.get(position));
                }
            });

            cvEntityRow.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view)
                {
                    searchFragmentListener.showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.LONG_PRESS);
                    return true;
                }
            });

        } else if ( item instanceof Artist) {
            // Artist cells use the artist placeholder, and their second line is the album count,
            // narrowed to int and formatted by FormatUtils.formatCount.
            Glide.with(context)
                    .load(imageController.getImageUrl((Artist)item, ImageSize.GRID))
                    .error(R.drawable.placeholder_artist)
                    .placeholder(R.drawable.placeholder_artist)
                    .into(((GridViewHolder)holder).ivEntityArt);

            ((GridViewHolder)holder).tvEntityTitle.setText(((Artist)item).getName());
            ((GridViewHolder)holder).tvEntityRow2.setText(FormatUtils.formatCount(context.getResources(), (int)((Artist)item).getAlbumsCount(), 2));

            ((GridViewHolder)holder).ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showMoreOptionsDialog((Artist)items.get(position), MoreOptionsType.TAP);
                }
            });

            CardView cvEntityRow = ((GridViewHolder)holder).cvEntity;
            cvEntityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showArtist((Artist) items.get(position));
                }
            });

            cvEntityRow.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view)
                {
                    searchFragmentListener.showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.LONG_PRESS);
                    return true;
                }
            });
        } else if ( item instanceof Playlist) {
            // Playlist cells use the playlist placeholder for both loading and failure.
            Glide.with(context)
                    .load(imageController.getImageUrl((Playlist)item, ImageSize.GRID))
                    .error(R.drawable.placeholder_playlist)
                    .placeholder(R.drawable.placeholder_playlist)
                    .into(((GridViewHolder)holder).ivEntityArt);

            ((GridViewHolder)holder).tvEntityTitle.setText(((Playlist)item).getTitle());

            // Playlists owned by the user show "count, duration", and all others show "count,
            // duration. owner", with the owner styled below. getUsername() must not return null
            // here, or equals throws.
            if (((Playlist)item).getUsername().equals(user.getUsername())) {
                ((GridViewHolder)holder).tvEntityRow2.setText(String.format("%s, %s",
                        FormatUtils.formatCount(context.getResources(), ((Playlist)item).getStreamableTracksCount().intValue(), 1),
                        FormatUtils.formatCount(context.getResources(), ((Playlist)item).getDuration().intValue(), 5)
                ));
            } else {
                ((GridViewHolder)holder).tvEntityRow2.setText(String.format("%s, %s. %s",
                        FormatUtils.formatCount(context.getResources(), ((Playlist)item).getStreamableTracksCount().intValue(), 1),
                        FormatUtils.formatCount(context.getResources(), ((Playlist)item).getDuration().intValue(), 5),
                        ((Playlist)item).getUsername()
                ));

                // change font!
                String textToEvaluateExplicit = String.valueOf(((GridViewHolder)holder).tvEntityRow2.getText());
                // The span starts one character after the first ". ", at the space before the
                // owner. For "A, B. owner", indexOf(". ") is 4, so the span covers index 5 to the
                // end.
                Spannable spannableExplicitString = new SpannableString(textToEvaluateExplicit);
                if (textToEvaluateExplicit.contains(".")) {
                    // Text that contains either literal anywhere in the line gets the colour span,
                    // and any other owner line gets bold.
                    if (textToEvaluateExplicit.contains("djsa") || textToEvaluateExplicit.contains("bestofsimfy")) {
                        ForegroundColorSpan purpleForeGroundColor = new ForegroundColorSpan(context.getResources().getColor(R.color.search_playlists_creator));
                        spannableExplicitString.setSpan(purpleForeGroundColor, textToEvaluateExplicit.indexOf(". ") + 1, textToEvaluateExplicit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Applies bold only, with no italic.
                        StyleSpan boldItalicSpan = new StyleSpan(Typeface.BOLD);
                        spannableExplicitString.setSpan(boldItalicSpan, textToEvaluateExplicit.indexOf(". ") + 1, textToEvaluateExplicit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                ((GridViewHolder)holder).tvEntityRow2.setText(spannableExplicitString);
            }

            ((GridViewHolder)holder).ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showMoreOptionsDialog((Playlist)items.get(position), MoreOptionsType.TAP);
                }
            });

            CardView cvEntityRow = ((GridViewHolder)holder).cvEntity;
            cvEntityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFragmentListener.showPlaylist((Playlist)items.get(position));
                }
            });

            cvEntityRow.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    searchFragmentListener.showMoreOptionsDialog((Playlist)items.get(position), MoreOptionsType.LONG_PRESS);
                    return true;
                }
            });
        } else if ( item instanceof Friend) {
            // Friend pictures show the default profile image while loading, and no separate error
            // image is set.
            Glide.with(context)
                    .load(imageController.getImageUrl((Friend)item, ImageSize.ROW))
                    .placeholder(R.drawable.img_default_profile)
                    .into(((FriendViewHolder)holder).ivUserArt);

            ((FriendViewHolder)holder).tvTrackTitle.setText(((Friend)item).getDisplayName());

            ((FriendViewHolder)holder).tvTrackRow2.setText("");
            // Row two is cleared first and then given the first name if there is one. " last" is
            // appended only when row two already has text. So first "A" and last "B" give "A B",
            // but a last name with no first name leaves the row empty.
            if (((Friend)item).getFirstname() != null && !((Friend)item).getFirstname().equals("")) {
                ((FriendViewHolder)holder).tvTrackRow2.setText(((Friend)item).getFirstname());
            }
            if (((Friend)item).getLastname() != null && !((Friend)item).getLastname().equals("") && ((FriendViewHolder)holder).tvTrackRow2.getText().length() > 0) {
                ((FriendViewHolder)holder).tvTrackRow2.setText(String.format("%s %s", ((FriendViewHolder)holder).tvTrackRow2.getText(), ((Friend)item).getLastname()));
            }

            ((FriendViewHolder)holder).cvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the friend captured at bind time and opens the profile by username.
                    searchFragmentListener.showProfileFragment(((Friend)item).getUsername());
                }
            });
        } else if (item instanceof  String) {
            // Any string containing "History:" is a history entry. The text after it, 8 being the
            // length of "History:", is both shown and re-run as the query, so "History:jazz" gives
            // "jazz".
            if (String.valueOf(items.get(position)).contains("History:")){
                // check and handle history search
                ((HistoryViewHolder)holder).tvHistoryText.setText(((String)item).substring(((String)item).indexOf("History:")+8));
                ((HistoryViewHolder)holder).tvHistoryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchFragmentListener.executeQuery(((String)item).substring(((String)item).indexOf("History:")+8));
                    }
                });
            }else {
                // Exact marker strings choose the header text, and "SONGS" and "TRACKS" share the
                // same title. Strings with no case here are shown verbatim as a message.
                switch (String.valueOf(items.get(position))) {
                    case "SONGS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_songs));
                        break;
                    case "TRACKS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_songs));
                        break;
                    case "ALBUMS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_albums));
                        break;
                    case "ARTISTS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_artists));
                        break;
                    case "PLAYLISTS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_playlists));
                        break;
                    case "FRIENDS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_section_friends));
                        break;
                    // Uses the history header holder, not the plain header, to match view type 8.
                    case "SEARCH HISTORY":
                        ((HistoryHeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.search_history));
                        break;
                    // "LOADING_INITIAL" and "LOADING" share a layout but show different texts.
                    case "LOADING_INITIAL":
                        ((LoadingViewHolder)holder).tvLoadingText.setText(context.getString(R.string.search_fetching_results));
                        break;
                    case "LOADING":
                        ((LoadingViewHolder)holder).tvLoadingText.setText(context.getString(R.string.search_fetching_more_results));
                        break;
                    case "TOP 10 EDITOR'S CHOICE PLAYLISTS":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.top_playlists));
                        break;
                    case "DID YOU MEAN?":
                        ((HeaderViewHolder)holder).tvHeaderTitle.setText(context.getString(R.string.did_you_mean));
                        break;
                    default:
                        ((MessageViewHolder)holder).tvMessageDesc.setText(String.valueOf(items.get(position)));
                        break;
                }
            }
        }
    }

    // view types: 0 header, 1 track, 2-4 grid, 5 friend, 6/10 loading, 7 message, 8 history header, 9 history row
    @Override
    public int getItemViewType(int position) {
        // Tests run in order and the first match wins. A String containing "History:" anywhere
        // becomes a history row before any exact match is tried, and objects of other classes get
        // -1.
        if ( items.get(position) instanceof Track) {
            return 1;
        } else if ( items.get(position) instanceof Album) {
            return 2;
        }else if ( items.get(position) instanceof Artist) {
            return 3;
        }else if ( items.get(position) instanceof Playlist) {
            return 4;
        } else if ( items.get(position) instanceof Friend) {
            return 5;
        } else if ( items.get(position) instanceof String) {

            if (String.valueOf(items.get(position)).contains("History:")){
                return 9;
            }else {
                // Header markers map to 0 and share HeaderViewHolder. "LOADING_INITIAL" gets 10
                // and "LOADING" gets 6, though both inflate the loading row. Unmatched text
                // becomes a message row, type 7.
                switch (String.valueOf(items.get(position))) {
                    case "PLAYLISTS":
                        return 0;
                    case "TRACKS":
                        return 0;
                    case "SONGS":
                        return 0;
                    case "PERSONALITIES":
                        return 0;
                    case "ALBUMS":
                        return 0;
                    case "ARTISTS":
                        return 0;
                    case "LOADING_INITIAL":
                        return 10;
                    case "LOADING":
                        return 6;
                    case "TOP 10 EDITOR'S CHOICE PLAYLISTS":
                        return 0;
                    case "SEARCH HISTORY":
                        return 8;
                    case "FRIENDS":
                        return 0;
                    case "DID YOU MEAN?":
                        return 0;
                    default:
                        return 7;
                }
            }
        }
        return -1;
    }

    /**
     * Counts every entry, markers and headers included, so adapter positions line up one-to-one
     * with items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HistoryViewHolder extends ViewHolder {
        @BindView(R.id.tvHistoryText)
        TextView tvHistoryText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Used for the "SEARCH HISTORY" marker; binding sets only its title.
     */
    public static class HistoryHeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        @BindView(R.id.linClearHistory)
        LinearLayout linClearHistory;
        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MessageViewHolder extends ViewHolder {
        @BindView(R.id.tvMessageDesc)
        TextView tvMessageDesc;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LoadingViewHolder extends ViewHolder {
        @BindView(R.id.tvLoadingText)
        TextView tvLoadingText;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the track row views. The download progress view is a ProgressBar, while the other five
     * indicators are ImageViews.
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
     * Shared by albums, artists and playlists (types 2 to 4); unlike the other holders it is
     * package-private.
     */
    static class GridViewHolder extends ViewHolder {

        @BindView(R.id.cvEntity)
        CardView cvEntity;

        @BindView(R.id.ivEntityArt)
        ImageView ivEntityArt;
        @BindView(R.id.tvEntityTitle)
        TextView tvEntityTitle;
        @BindView(R.id.tvEntityRow2)
        TextView tvEntityRow2;
        @BindView(R.id.ivMoreOptions)
        ImageView ivMoreOptions;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The friend layout reuses the ids tvTrackTitle and tvTrackRow2, here for the display name and
     * the first and last name.
     */
    public static class FriendViewHolder extends ViewHolder {

        @BindView(R.id.cvFriend)
        CardView cvFriend;
        @BindView(R.id.ivUserArt)
        ImageView ivUserArt;
        @BindView(R.id.tvTrackTitle)
        TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2)
        TextView tvTrackRow2;

        public FriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Common base so onCreateViewHolder can return any holder under the adapter's single holder
     * type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Posts to whichever handler the last update method created. Only those methods call this, and
     * each sets handler first.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Must be set before rows bind, because binding a track row calls updateIndicators on this
     * listener directly.
     */
    public void setSearchFragmentListener(AdvancedSearchFragment.SearchFragmentListener searchFragmentListener) {
        this.searchFragmentListener = searchFragmentListener;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
