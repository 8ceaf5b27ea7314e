/*
 * Renders one mixed list of search results, section headers, a loading row, messages and search
 * history in a RecyclerView. items holds raw objects, either model entities or marker strings, and
 * getItemViewType turns each into a type number. onCreateViewHolder inflates the layout and holder
 * for that number, and onBindViewHolder fills the holder and attaches clicks that go to the
 * fragment listener, the search controller, the player queue or the event bus. The injected fields
 * are filled on each onCreateViewHolder call, so they are null until the first holder exists. The
 * listener must be set before track rows bind; the query and event bus are read only when a row is
 * tapped.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SearchController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.ExecuteQueryEvent;
import com.ixreren.fragments.CombinedSearchFragment;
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

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import org.greenrobot.eventbus.EventBus;

/**
 * Holders are typed as the common ViewHolder and cast to the concrete class in onBindViewHolder,
 * which relies on getItemViewType having chosen that class.
 */
public class CombinedSearchAdapter extends RecyclerView.Adapter<CombinedSearchAdapter.ViewHolder> {

  public static String TAG = "SearchAdapter";

  /**
   * Adapter positions index straight into this list. Entries are entities (Track, Album, Artist,
   * Playlist, Friend) or strings: fixed header keys, "LOADING", "SEARCH HISTORY", history entries
   * containing "History:", or any other text, which is shown as a message.
   */
  private List<Object> items = new ArrayList<>();

  /**
   * Set through setSearchFragmentListener; binding a track row calls its updateIndicators
   * directly, so it must be set before rows are bound.
   */
  private CombinedSearchFragment.CombinedSearchFragmentListener searchFragmentListener;
  private User user;
  private EventBus eventBus;
  @Inject
  Context context;
  @Inject
  ImageController imageController;
  @Inject
  PlayerQueueController playerQueueController;
  @Inject
  SessionController sessionController;
  @Inject
  SearchController searchController;
  @Inject
  SharedPreferences sharedPreferences;
  @Inject
  ConstantsApi constantsApi;

  /**
   * Read when a click handler runs rather than captured at bind time, so a later setQuery changes
   * what existing rows send.
   */
  private String query;

  Handler handler;

  /**
   * Creates an empty adapter; the injected fields stay null until the first holder is created.
   */
  public CombinedSearchAdapter() {
  }

  /**
   * Replace all items in the list and refresh
   *
   * @param items list of items
   */
  public void addAll(Object items) {
    // The argument is cast to a list without a check; a non-list throws ClassCastException after
    // the clear, which leaves the adapter empty. The elements are copied into this adapter's own
    // list, so later changes to the caller's list do not show until addAll runs again.
    this.items.clear();
    this.items.addAll((List<Object>) items);
    // Redraws every row, because replacing the whole list gives no per-item change positions.
    notifyDataSetChanged();
  }

  /**
   * Clear all items from list and refresh
   */
  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  /**
   * Refresh the row of the given track
   *
   * @param trackId
   */
  public void updateTrack(String trackId) {
    // new Handler() binds to the calling thread's Looper and throws on a thread without one, so
    // this method must be called from a Looper thread.
    handler = new Handler();

    // Ids are compared as strings: getTrackId() + "" turns id 42 into "42", which matches trackId
    // "42", and a null id becomes "null". Every matching entry posts its own refresh.
    for (Object o : items) {
      if (o instanceof Track && ((((Track) o).getTrackId() + "").equals(trackId))) {
        // The position comes from items.indexOf when the posted action runs on the UI thread. It
        // is therefore the first element equal to o in the list at that moment, not at scan time.
        AndroidOperation.runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
      }
    }
  }

  /**
   * Same scan as updateTrack, but matches Album entries by getId() as a string.
   */
  public void updateAlbum(String albumId) {
    handler = new Handler();
    for (Object o : items) {
      if (o instanceof Album && ((((Album) o).getId() + "").equals(albumId))) {
        AndroidOperation.runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
      }
    }
  }

  /**
   * Same scan, matching Artist entries by getId() as a string.
   */
  public void updateArtist(String artistId) {
    handler = new Handler();
    for (Object o : items) {
      if (o instanceof Artist && ((((Artist) o).getId() + "").equals(artistId))) {
        AndroidOperation.runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
      }
    }
  }

  /**
   * Same scan, matching Playlist entries by getId() as a string.
   */
  public void updatePlaylist(String playlistId) {
    handler = new Handler();
    for (Object o : items) {
      if (o instanceof Playlist && ((((Playlist) o).getId() + "").equals(playlistId))) {
        AndroidOperation.runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
      }
    }
  }

  /**
   * Create a new view holder
   *
   * @param parent
   * @param viewType
   * @return the view holder for the type, or null for an unknown type
   */
  @Override
  public CombinedSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //init dagger
    MyApplication.getApplicationComponent().inject(this);
    // The inject call above runs on every holder creation. RecyclerView creates a holder before
    // binding it, so context and the controllers are set by the time onBindViewHolder runs.
    View view;

    // viewType comes from getItemViewType, so the cases here must cover each number it can return.
    switch (viewType) {
      case 0:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_header_row, parent, false);
        return new HeaderViewHolder(view);

      case 1:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_track_row, parent, false);
        return new TrackViewHolder(view);

      // Albums, artists and playlists share one grid layout; onBindViewHolder tells them apart by
      // the item's class.
      case 2:
      case 3:
      case 4:

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_entity_grid, parent, false);
        return new GridViewHolder(view);

      case 5:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_friend, parent, false);
        return new FriendViewHolder(view);

      case 6:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_loading_row, parent, false);
        return new LoadingViewHolder(view);

      case 7:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_message_row, parent, false);
        return new MessageViewHolder(view);

      case 8:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_history_header_row, parent, false);
        return new HistoryHeaderViewHolder(view);

      case 9:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_history_row, parent, false);
        return new HistoryViewHolder(view);

      // Show-all section headers; no type 10 exists.
      case 11:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_combined_header_row, parent, false);
        return new CombinedHeaderViewHolder(view);
    }

    // getItemViewType returns only 0 to 9 and 11, all handled above, so null is returned only for
    // a type number it never produces.
    return null;
  }

  /**
   * Bind the new view
   *
   * @param holder
   * @param position
   */
  @Override
  public void onBindViewHolder(CombinedSearchAdapter.ViewHolder holder, int position) {
    //get the object
    Object item = items.get(position);
    // Each branch casts holder to the class created for this item's type; for example, a Track
    // gives type 1 and so a TrackViewHolder. The branch order and the tests in getItemViewType
    // must agree, or the casts throw ClassCastException.
    Entity entity;

    //check for type of entity
    if (item instanceof Track) {
      //get the entity
      entity = (Entity) item;
      //set the image
      Glide.with(context).load(imageController.getImageUrl((Track) item, ImageSize.ROW))
              .error(R.drawable.placeholder_album).placeholder(R.drawable.placeholder_album)
              .into(((TrackViewHolder) holder).ivTrackAlbumArt);

      //track overview row1
          ((TrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle(entity));

      //track overview row2
      ((TrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2(entity));

      //set duration
      try {
        ((TrackViewHolder) holder).tvTrackDuration
                .setText(FormatUtils.formatDuration(((Track) item).getLength().intValue()));
      } catch (Exception ignored) {
      }
      // If getLength is null or formatting throws, the try block above skips setting the duration,
      // and the view keeps whatever text it held before.
      CardView cardView = ((TrackViewHolder) holder).cvTrack;

      //check if explicit
      if (SimfyUtils.isExplicit(entity)) {
        //explicit track, highlight
        TextView textView = ((TrackViewHolder) holder).tvTrackRow2;

        // Reads the second row back from the view and colours it from the first "EXPLICIT" to the
        // end of the text. For "Song EXPLICIT" (13 chars) the span covers 5 to 13. Text without
        // that word is set back unstyled.
        String text = String.valueOf(textView.getText());
        Spannable spannable = new SpannableString(text);
        if (text.contains("EXPLICIT")) {
          spannable.setSpan(
                  new ForegroundColorSpan(
                          context.getResources().getColor(R.color.entity_row_explicit_text)),
                  text.indexOf("EXPLICIT"), text.length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ((TrackViewHolder) holder).tvTrackRow2.setText(spannable);
      }

      //action clicks
      cardView.setOnLongClickListener(view -> {
        // Listeners read items.get(position) at tap time, so they use whatever entry sits at that
        // index then. Returning true consumes the long press.
        searchFragmentListener
                .showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.LONG_PRESS);
        return true;
      });

      ((TrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
        // The more-options tap opens the same dialog as the long press, only with TAP as the type.
        searchFragmentListener
                .showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP);
      });

      // track is used below to compare against the active track. The switch takes the grey-track
      // reason computed from the shared preferences and the session's broken track ids.
      Track track = (Track) item;
      // 1: license expired, 2: explicit content blocked, 3: broken track
      switch (SimfyUtils.getGreyTrackReason(entity, sharedPreferences, sessionController.getBrokenTrackIds())) {
        // Every case sets a click listener, because a recycled holder would otherwise keep the
        // previous row's action. Every case also sets the title colour.
        case 1:
          ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
          // Licence expired: the title turns grey, and a tap shows the licence popup instead of
          // playing.
          cardView.setOnClickListener(v -> searchFragmentListener.showLicenseExpiredPopup());
          break;
        case 2:
          ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
          // Explicit content blocked: the title turns grey, and a tap shows the explicit popup.
          cardView.setOnClickListener(v -> searchFragmentListener.showExplicitPopup());
          break;
        case 3:
          ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
          // Broken track: the title stays black, but a tap shows the broken-track alert for the
          // item bound here instead of reading items at tap time.
          cardView.setOnClickListener(v -> searchFragmentListener.showBrokenTrackAlertPopup((Entity) item));
          break;
        default:
          ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
          // Playable track: a tap hands the whole items list, headers and other entities included,
          // plus the tapped track to setupPlayerQueue. It then reports the search with 1 and the
          // current query, and clears the playlist id to -1.
          cardView.setOnClickListener(view -> {
            //set the queue
            playerQueueController.setupPlayerQueue(items, (Track) items.get(position), false);
            searchController.search(1, query);
            //remove playlist id
            playerQueueController.setPlaylistID(-1L);

            //hide keyboard
            searchFragmentListener.hideKeyboard();
          });
          break;
      }

      // Both ids go through String.valueOf, so a null active track becomes "null" and matches only
      // a track whose id also prints as "null". Each branch sets the visibility, since a recycled
      // row may still show the icon.
      if (String.valueOf(track.getTrackId())
              .equals(String.valueOf(playerQueueController.getActiveTrack()))) {
        //show icons
        ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
      } else {
        //hide icons
        ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
      }

      //update indicators
      searchFragmentListener
              .updateIndicators(
                      item,
                      ((TrackViewHolder) holder).ivTrackOfflineIndicator,
                      ((TrackViewHolder) holder).ivTrackQueuedIndicator,
                      ((TrackViewHolder) holder).ivTrackCachedIndicator,
                      null,
                      ((TrackViewHolder) holder).ivTrackFavouriteIndicator,
                      null,
                      ((TrackViewHolder) holder).ivTrackDownloadProgressIndicator,
                      ((TrackViewHolder) holder).ivTrackBrokenIndicator);

    } else if (item instanceof Album) {
      //set the image
      Glide.with(context).load(imageController.getImageUrl(((Album) item), ImageSize.GRID))
              .error(R.drawable.placeholder_album).placeholder(R.drawable.placeholder_album)
              .into(((GridViewHolder) holder).ivEntityArt);

      //album overview row1
      ((GridViewHolder) holder).tvEntityTitle.setText(((Album) item).getTitle());

      //album overview row2

      ((GridViewHolder) holder).tvEntityRow2.setText(
              String.format(
                      "%s, %s, %s",
                      ((Album) item).getReleasedIn(),
                      ((Album) item).getArtistName(),
                      FormatUtils.formatCount(
                              context.getResources(),
                              Integer.parseInt(((Album) item).getTracksCount()),
                              1)));

      //add click
      CardView cardView = ((GridViewHolder) holder).cvEntity;
      // Row 2 above joins getReleasedIn, the artist name and the formatted track count with ", ".
      // Integer.parseInt throws NumberFormatException for a count string that is not a whole
      // number, and nothing here catches it. Tapping opens the album, reports the search with 2
      // and hides the keyboard.
      cardView.setOnClickListener(view -> {
        searchFragmentListener.showAlbum((Album) items.get(position));
        searchController.search(2, query);

        //hide keyboard
        searchFragmentListener.hideKeyboard();
      });

      // The long press and the more-options tap both open the options dialog for the album at this
      // position; only the type passed differs.
      cardView.setOnLongClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.LONG_PRESS);
        return true;
      });

      ((GridViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.TAP);
      });
    } else if (item instanceof Artist) {
      //set the image
      Glide.with(context).load(imageController.getImageUrl(((Artist) item), ImageSize.GRID))
              .error(R.drawable.placeholder_artist).placeholder(R.drawable.placeholder_artist)
              .into(((GridViewHolder) holder).ivEntityArt);

      //artist overview row1
      ((GridViewHolder) holder).tvEntityTitle.setText(((Artist) item).getName());

      //artist overview row2
      ((GridViewHolder) holder).tvEntityRow2.setText(
              FormatUtils.formatCount(
                      context.getResources(),
                      (int) ((Artist) item).getAlbumsCount(),
                      2));

      //add click
      CardView cardView = ((GridViewHolder) holder).cvEntity;
      // Tapping an artist reports the search with 3; playlist taps below pass the same number.
      cardView.setOnClickListener(view -> {
        searchFragmentListener.showArtist((Artist) items.get(position));
        searchController.search(3, query);

        //hide keyboard
        searchFragmentListener.hideKeyboard();
      });

      cardView.setOnLongClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.LONG_PRESS);
        return true;
      });

      ((GridViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.TAP);
      });
    } else if (item instanceof Playlist) {
      //set the image
      Glide.with(context).load(imageController.getImageUrl(((Playlist) item), ImageSize.GRID))
              .error(R.drawable.placeholder_playlist).placeholder(R.drawable.placeholder_playlist)
              .into(((GridViewHolder) holder).ivEntityArt);

      //playlist overview row1
      ((GridViewHolder) holder).tvEntityTitle.setText(((Playlist) item).getTitle());

      //playlist overview row2
      ((GridViewHolder) holder).tvEntityRow2.setText(
              String.format(
                      "%s, %s",
                      FormatUtils.formatCount(
                              context.getResources(),
                              ((Playlist) item).getStreamableTracksCount().intValue(),
                              1),
                      FormatUtils.formatCount(
                              context.getResources(),
                              ((Playlist) item).getDuration().intValue(),
                              5)));

      //add click
      CardView cardView = ((GridViewHolder) holder).cvEntity;
      // Row 2 above unboxes the streamable track count and the duration with intValue, so a null
      // in either throws NullPointerException. Tapping opens the playlist and reports the search
      // with 3, the number artist taps also use.
      cardView.setOnClickListener(view -> {
        searchFragmentListener.showPlaylist((Playlist) items.get(position));
        searchController.search(3, query);

        //hide keyboard
        searchFragmentListener.hideKeyboard();
      });

      cardView.setOnLongClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.LONG_PRESS);
        return true;
      });

      ((GridViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
        searchFragmentListener
                .showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.TAP);
      });
    } else if (item instanceof Friend) {
      //set the image
      Glide.with(context).load(imageController.getImageUrl(((Friend) item), ImageSize.GRID))
              .placeholder(R.drawable.img_default_profile)
              .into(((FriendViewHolder) holder).ivUserArt);

      //profile overview row1
      ((FriendViewHolder) holder).tvTrackTitle.setText((((Friend) item).getDisplayName()));

      //profile overview row2
      ((FriendViewHolder) holder).tvTrackRow2.setText("");
      //set first and last name
      if (((Friend) item).getFirstname() != null && !((Friend) item).getFirstname().equals("")) {
        ((FriendViewHolder) holder).tvTrackRow2.setText(((Friend) item).getFirstname());
      }

      // The last name is appended only when the first name already filled the row. First "Ann" and
      // last "Lee" give "Ann Lee", while a last name alone leaves the row empty. Row 2 was reset
      // to "" first, so a recycled row never shows the previous friend's name.
      if (((Friend) item).getLastname() != null && !((Friend) item).getLastname().equals("")) {
        if (((FriendViewHolder) holder).tvTrackRow2.getText().length() > 0) {
          ((FriendViewHolder) holder).tvTrackRow2.setText(
                  String.format(
                          "%s %s",
                          ((FriendViewHolder) holder).tvTrackRow2.getText(),
                          ((Friend) item).getLastname()));
        }
      }

      //click
      CardView cardView = ((FriendViewHolder) holder).cvFriend;
      // Friend rows get no long press or options, and the tap uses the username of the item bound
      // here.
      cardView.setOnClickListener(view -> {
        searchFragmentListener.showProfileFragment(((Friend) item).getUsername());
      });
    } else {
      //check for header row
      if (item instanceof String) {
        //check for history row
        if (String.valueOf(items.get(position)).contains("History:")) {
          //show the search term
          ((HistoryViewHolder) holder).tvHistoryText
                  .setText(((String) item).substring(((String) item).indexOf("History:") + 8));

          ((HistoryViewHolder) holder).tvHistoryText.setOnClickListener(view -> {
            //post an event to trigger a new search with the selected search term
            eventBus.post(
                    new ExecuteQueryEvent(((String) item).substring(((String) item).indexOf("History:") + 8)));
          });
        } else {
          //localise header title
          switch (String.valueOf(items.get(position))) {
            // History entries above show the text after the first "History:", 8 being that
            // marker's length. "History:jazz" shows "jazz", and tapping it posts an
            // ExecuteQueryEvent for "jazz" on the event bus, which setEventBus must have supplied.
            // The string keys in this switch must match those in getItemViewType, since each case
            // casts to the holder class that type produced.
            case "LOADING":
              ((LoadingViewHolder) holder).tvLoadingText
                      .setText(context.getString(R.string.search_fetching_results));
              break;
            // Plain section titles bind to HeaderViewHolder, type 0, and get no click.
            case "SONGS":
              ((HeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_songs));
              break;
            case "ALBUMS":
              ((HeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_albums));
              break;
            case "ARTISTS":
              ((HeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_artists));
              break;
            case "PLAYLISTS":
              ((HeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_playlists));
              break;
            case "FRIENDS":
              ((HeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_friends));
              break;
            // When the link is tapped, show-all headers pass the current query and an entity name
            // to showIndividualSearch; the name is "Track", "Album", "Artist", "Playlist" or
            // "Friend" depending on the key.
            case "SHOW ALL SONGS":
              ((CombinedHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_songs));

              ((CombinedHeaderViewHolder) holder).tvShowAll.setOnClickListener(view -> {
                //send query
                searchFragmentListener
                        .showIndividualSearch(query, "Track");
              });
              break;
            case "SHOW ALL ALBUMS":
              ((CombinedHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_albums));

              ((CombinedHeaderViewHolder) holder).tvShowAll.setOnClickListener(view -> {
                //send query to search fragment
                searchFragmentListener.showIndividualSearch(query, "Album");
              });
              break;
            case "SHOW ALL ARTISTS":
              ((CombinedHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_artists));

              ((CombinedHeaderViewHolder) holder).tvShowAll.setOnClickListener(view -> {
                //send query
                searchFragmentListener.showIndividualSearch(query, "Artist");
              });
              break;
            case "SHOW ALL PLAYLISTS":
              ((CombinedHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_playlists));

              ((CombinedHeaderViewHolder) holder).tvShowAll.setOnClickListener(view -> {
                //send query
                searchFragmentListener.showIndividualSearch(query, "Playlist");
              });
              break;
            case "SHOW ALL FRIENDS":
              ((CombinedHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_section_friends));

              ((CombinedHeaderViewHolder) holder).tvShowAll.setOnClickListener(view -> {
                //send query
                searchFragmentListener.showIndividualSearch(query, "Friend");
              });
              break;
            // The history header's clear control calls clearHistory on the listener.
            case "SEARCH HISTORY":
              ((HistoryHeaderViewHolder) holder).tvHeaderTitle
                      .setText(context.getString(R.string.search_history));
              ((HistoryHeaderViewHolder) holder).linClearHistory.setOnClickListener(view -> {
                //clear search history and reset the view
                searchFragmentListener.clearHistory();
              });
              break;
            // Any other string arrives here as type 7, and the string itself becomes the message
            // text.
            default:
              //show no results and set description
              ((MessageViewHolder) holder).tvMessageDesc.setText(((String) item));
              break;
          }
        }
      }
    }
  }

  /**
   * Get the current item type
   *
   * @param position
   * @return the view type of the item
   */
  @Override
  public int getItemViewType(int position) {
    //track row
    if (items.get(position) instanceof Track) {
      // The instanceof tests run in the same order as in onBindViewHolder, and each class maps to
      // one type number.
      return 1;
    } else if (items.get(position) instanceof Album) {
      //album row
      return 2;
    } else if (items.get(position) instanceof Artist) {
      //artist row
      return 3;
    } else if (items.get(position) instanceof Playlist) {
      //playlist row
      return 4;
    } else if (items.get(position) instanceof Friend) {
      //friend row
      return 5;
    } else if (items.get(position) instanceof String) {
      //history row
      if (String.valueOf(items.get(position)).contains("History:")) {
        // The history test comes before the header keys, so a string containing "History:" is
        // always a history row, whatever else it holds.
        return 9;
      }

      //check header type
      switch (String.valueOf(items.get(position))) {
        case "LOADING":
          return 6;
        case "SEARCH HISTORY":
          return 8;
        case "SONGS":
        case "ALBUMS":
        case "ARTISTS":
        case "PLAYLISTS":
        case "FRIENDS":
          return 0;
        case "SHOW ALL SONGS":
        case "SHOW ALL ALBUMS":
        case "SHOW ALL ARTISTS":
        case "SHOW ALL PLAYLISTS":
        case "SHOW ALL FRIENDS":
          return 11;
      }

      // Strings that match no key get type 7 and are shown as message text.
      return 7;
    }

    // Any other object also gets type 7, but onBindViewHolder has no branch for it, so its message
    // row is left unfilled.
    return 7;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Common base type, so the adapter can hold every row kind; onBindViewHolder casts each holder
   * to its subclass.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Track row, type 1; its indicator views are passed to the listener's updateIndicators on each
   * bind.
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

    public TrackViewHolder(View view) {
      super(view);
      // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class. A
      // missing required view throws here, while the holder is being built.
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Cell for albums, artists and playlists, types 2 to 4.
   */
  public static class GridViewHolder extends ViewHolder {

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

    public GridViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public static class FriendViewHolder extends ViewHolder {

    @BindView(R.id.cvFriend)
    CardView cvFriend;
    @BindView(R.id.ivUserArt)
    ImageView ivUserArt;
    /**
     * Friend rows reuse the tvTrackTitle and tvTrackRow2 ids, bound from the cv_friend layout.
     */
    @BindView(R.id.tvTrackTitle)
    TextView tvTrackTitle;
    @BindView(R.id.tvTrackRow2)
    TextView tvTrackRow2;

    public FriendViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Loading row, type 6.
   */
  public static class LoadingViewHolder extends ViewHolder {

    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;

    public LoadingViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Plain section title, type 0.
   */
  public static class HeaderViewHolder extends ViewHolder {

    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;

    public HeaderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Show-all header, type 11, whose tvShowAll link opens the individual search.
   */
  public static class CombinedHeaderViewHolder extends ViewHolder {

    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;
    @BindView(R.id.tvShowAll)
    TextView tvShowAll;

    public CombinedHeaderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Message row, type 7, for any string that matches no header key.
   */
  public static class MessageViewHolder extends ViewHolder {

    @BindView(R.id.tvMessageDesc)
    TextView tvMessageDesc;

    public MessageViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Header of the history section, type 8.
   */
  public static class HistoryHeaderViewHolder extends ViewHolder {

    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;
    @BindView(R.id.linClearHistory)
    LinearLayout linClearHistory;

    public HistoryHeaderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * One past search term, type 9.
   */
  public static class HistoryViewHolder extends ViewHolder {

    @BindView(R.id.tvHistoryText)
    TextView tvHistoryText;

    public HistoryViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public void setUser(User user) {
    this.user = user;
  }

  /**
   * Replaces the listener for every click handler, including handlers already attached, because
   * they read this field when they run.
   */
  public void setSearchFragmentListener(
          CombinedSearchFragment.CombinedSearchFragmentListener searchFragmentListener) {
    this.searchFragmentListener = searchFragmentListener;
  }

  public void setEventBus(EventBus eventBus) {
    // Read only when a history row is tapped, so it can be set at any time before then.
    this.eventBus = eventBus;
  }

  public void setQuery(String query) {
    // Show-all taps and search reporting send this value, so set it before results can be tapped.
    this.query = query;
  }
}
