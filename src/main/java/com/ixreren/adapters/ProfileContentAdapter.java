/*
 * Feeds a RecyclerView on a profile screen from one list of plain objects. The list holds model
 * items (tracks, chart tracks, albums, artists, playlists, friends, friend requests, message board
 * entries and a shuffle-play entry) plus marker strings for the loading row, empty or restricted
 * cards and section headers. getItemViewType maps each object to a number, onCreateViewHolder
 * inflates the layout and holder for that number, and onBindViewHolder casts the holder by the
 * item's class, so all three must agree. Clicks and indicator updates go to the listener set by
 * setProfileContentFragmentListener, and playback goes through the injected player queue
 * controller.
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
import android.widget.Button;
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
import com.ixreren.fragments.ProfileContentFragment;
import com.ixreren.models.Entity;
import com.ixreren.models.ShufflePlay;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.friend.Friend;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.FriendshipRequest;
import com.ixreren.models.user.MessageBoardActivity;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * All holders subclass the nested ViewHolder, so a single adapter type covers every row. The
 * injected fields are filled in onCreateViewHolder, not when the adapter is constructed.
 */
public class ProfileContentAdapter extends RecyclerView.Adapter<ProfileContentAdapter.ViewHolder> {

    public static String TAG = "MyMusicAdapter";
    /**
     * The backing list shared by every method. RecyclerView positions index straight into it, and
     * the play handlers pass the whole list, markers included, to the player queue.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Receives every user action from the rows, and is also called during binding itself.
     */
    private ProfileContentFragment.ProfileContentFragmentListener profileContentFragmentListener;

    /**
     * Filled by the inject call at the top of onCreateViewHolder. RecyclerView creates a holder
     * before binding it, so these fields are set by the time onBindViewHolder reads them.
     */
    @Inject Context context;
    @Inject SessionController sessionController;
    @Inject SharedPreferences sharedPreferences;
    @Inject ImageController imageController;
    @Inject AnalyticsController analyticsController;
    @Inject PlayerQueueController playerQueueController;
    @Inject ConstantsApi constantsApi;

    /**
     * Replaced by each update method with a Handler tied to the calling thread's Looper.
     * runOnUiThread posts to whichever Handler was created last.
     */
    Handler handler;
    /**
     * The largest play count in the chart. It is the 100 percent mark for each chart row's
     * progress bar and is set through setHighestChart.
     */
    private int highestChart;

    /**
     * Replaces the whole list with the given one and redraws every row. The argument must be a
     * List, otherwise the cast throws ClassCastException; an empty list leaves the adapter with
     * zero rows.
     */
    public void addAll(Object mDataset) {
        this.items.clear();
        this.items.addAll((List<?>) mDataset);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page after the current rows. Unlike addAll, it makes no notify call of its own.
     */
    public void addAllPagination(Object mDataset) {
        this.items.addAll((List<?>) mDataset);
    }

    /**
     * Replaces the list with a single object and redraws. For example, a marker string such as
     * EMPTY_CHART, which getItemViewType turns into the empty card type 9.
     */
    public void add(Object mDataset) {
        this.items.clear();
        this.items.add(mDataset);
        this.notifyDataSetChanged();
    }

    /**
     * Appends one object and redraws all rows. For example, the LOADING marker, which
     * removeLoadingRow later takes out again.
     */
    public void addPagination(Object mDataset) {
        this.items.add(mDataset);
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(Object) compares with equals and removes only the first LOADING entry. If there
     * is none, the list is unchanged but every row is still redrawn.
     */
    public void removeLoadingRow() {
        this.items.remove("LOADING");
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row whose track id, turned into a string, equals trackId; chart rows are
     * matched through their inner track. Each match posts notifyItemChanged through the new
     * Handler instead of calling it directly, so the refresh runs later on that Handler's thread.
     * Example: a Track with id 42 matches trackId "42".
     */
    public void updateTrack(String trackId){
        // new Handler() takes the Looper of the thread calling this method, and the constructor
        // throws on a thread without a Looper.
        handler = new Handler();
        for(Object o : items){
            if(o instanceof Track){
                if((""+((Track)o).getTrackId()).equals(trackId)){
                    // indexOf runs when the posted task executes, so it uses the item's position
                    // at that time. It returns the first equal element, so an object that appears
                    // twice resolves both posts to the first index.
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
                }
            } else if(o instanceof ChartTrack){
                // ChartTrack wraps a Track, so the comparison goes through getTrack().
                if((""+((ChartTrack)o).getTrack().getTrackId()).equals(trackId)){
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
                }
            }
        }
    }

    /**
     * Same pattern as updateTrack, applied to albums: the id is compared as a string, and the
     * matching row is refreshed through a post on a new Handler.
     */
    public void updateAlbum(String id){
        handler = new Handler();
        for(Object o : items){
            if(o instanceof Album){
                if((""+((Album)o).getId()).equals(id)){
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
                }
            }
        }
    }

    /**
     * The artist counterpart of updateAlbum. Only Artist items are checked, so an album with the
     * same id is left alone.
     */
    public void updateArtist(String id){
        handler = new Handler();
        for(Object o : items){
            if(o instanceof Artist){
                if((""+((Artist)o).getId()).equals(id)){
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
                }
            }
        }
    }

    /**
     * The playlist counterpart of updateAlbum, matching Playlist items by their id as a string.
     */
    public void updatePlaylist(String id){
        handler = new Handler();
        for(Object o : items){
            if(o instanceof Playlist){
                if((""+((Playlist)o).getId()).equals(id)){
                    runOnUiThread(() -> notifyItemChanged(items.indexOf(o)));
                }
            }
        }
    }

    /**
     * Runs the dependency injection on every call, so the injected fields are set before any bind.
     * Each type number from getItemViewType picks a layout and a holder. Album, artist and
     * playlist rows inflate the same cv_track_row layout with different holders, while plain
     * tracks use cv_track_row_no_image, whose holder binds no album art. A number outside 0 to 10
     * falls out of the switch and returns null.
     */
    @Override
    public ProfileContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyApplication.getApplicationComponent().inject(this);
        View v;
        switch (viewType) {
            // Type 0 is the fallback for any string that is not a known marker; bind writes that
            // string in as the title.
            case 0: //HEADER_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_header_row, parent, false);
                return new HeaderViewHolder(v);
            // Type 1 serves both MessageBoardActivity and FriendshipRequest items.
            case 1: //INTERACTION_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_message_feed_item, parent, false);
                return new MessageBoardActivityViewHolder(v);
            case 2: //FRIEND_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_friend, parent, false);
                return new FriendViewHolder(v);
            case 3: //TRACK_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_no_image, parent, false);
                return new TrackViewHolder(v);
            case 4: //ALBUM_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new AlbumViewHolder(v);
            case 5: //ARTIST_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new ArtistViewHolder(v);
            case 6: //PLAYLIST_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row, parent, false);
                return new PlaylistViewHolder(v);
            case 7: //CHART_TRACK_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_chart_track_row, parent, false);
                return new ChartTrackViewHolder(v);
            // The loading holder binds no views, and onBindViewHolder does nothing for the LOADING
            // marker, so this layout appears exactly as inflated.
            case 8: //LOADING_ROW
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_loading_row, parent, false);
                return new LoadingViewHolder(v);
            // Type 9 covers all sixteen EMPTY_ and RESTRICTED_ markers; onBindViewHolder fills in
            // the text, image and button for each marker.
            case 9: //EMPTY,RESTRICTED CARD
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new EmptyViewViewHolder(v);
            case 10: //SHUFFLE_PLAY
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_shuffle_play_row, parent, false);
                return new ShufflePlayViewHolder(v);
        }
        return null;
    }

    /**
     * Chooses a branch by the item's class and casts the holder to the class onCreateViewHolder
     * made for that item's type number, so a mismatch with getItemViewType throws
     * ClassCastException. Holders are recycled, and each branch replaces the listeners it uses on
     * every bind. Most click lambdas reread items.get(position) when tapped rather than using the
     * item captured here, so they act on whatever sits at that index at tap time.
     */
    @Override
    public void onBindViewHolder(ProfileContentAdapter.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof MessageBoardActivity) {
            // The avatar comes from the activity's action object, and Glide shows the default
            // profile drawable until the image arrives. The card's click listener is then cleared,
            // because type 1 holders are shared with friend requests and a recycled holder may
            // still carry a request's listener.
            Glide.with(context).load(imageController.getImageUrl(((MessageBoardActivity) item).getActionObject(), ImageSize.ROW)).placeholder(R.drawable.img_default_profile).into(((MessageBoardActivityViewHolder) holder).ivUserArt);

            ((MessageBoardActivityViewHolder) holder).tvTrackTitle.setText(((MessageBoardActivity) item).getActionObject().getDisplayName());
            ((MessageBoardActivityViewHolder) holder).tvTrackRow2.setText(((MessageBoardActivity) item).getComment());
            ((MessageBoardActivityViewHolder) holder).cvMessageBoardItem.setOnClickListener(null);

        } else if (item instanceof FriendshipRequest) {
            // Friend requests reuse the message board holder, since both are type 1. The second
            // line is the friend_request_desc format string filled in with the requester's display
            // name.
            Glide.with(context).load(imageController.getImageUrl(((FriendshipRequest) item).getUser(), ImageSize.ROW)).placeholder(R.drawable.img_default_profile).into(((MessageBoardActivityViewHolder) holder).ivUserArt);
            ((MessageBoardActivityViewHolder) holder).tvTrackTitle.setText(((FriendshipRequest) item).getUser().getDisplayName());
            ((MessageBoardActivityViewHolder) holder).tvTrackRow2.setText(String.format(context.getString(R.string.friend_request_desc), ((FriendshipRequest) item).getUser().getDisplayName()));
            ((MessageBoardActivityViewHolder) holder).cvMessageBoardItem.setOnClickListener(view -> {
                // Passes the request id, username and display name, read from the item captured at
                // bind time, to the listener.
                profileContentFragmentListener.showFriendRequestOptions(((FriendshipRequest)item).getId(), ((FriendshipRequest)item).getUser().getUsername(), ((FriendshipRequest)item).getUser().getDisplayName());
            });
        } else if (item instanceof Friend) {
            // The second line is built from the first and last names. It is reset to empty first
            // so that a recycled holder does not keep another friend's name.
            Glide.with(context).load(imageController.getImageUrl(((Friend) item), ImageSize.ROW)).placeholder(R.drawable.img_default_profile).into(((FriendViewHolder) holder).ivUserArt);
            ((FriendViewHolder) holder).tvTrackTitle.setText(((Friend) item).getDisplayName());
            ((FriendViewHolder) holder).tvTrackRow2.setText("");
            // A null or empty first name leaves the line empty.
            if(((Friend)item).getFirstname() != null && !((Friend)item).getFirstname().equals("")){
                ((FriendViewHolder) holder).tvTrackRow2.setText(((Friend)item).getFirstname());
            }
            // The last name is appended only when a first name was already written, which is
            // checked through the text length. Example: first "A" and last "B" give "A B"; no
            // first name with last "B" leaves the line empty.
            if(((Friend)item).getLastname() != null && !((Friend)item).getLastname().equals("") && ((FriendViewHolder) holder).tvTrackRow2.getText().length()>0){
                ((FriendViewHolder) holder).tvTrackRow2.setText(String.format("%s %s", ((FriendViewHolder) holder).tvTrackRow2.getText(),((Friend)item).getLastname()));
            }
            ((FriendViewHolder) holder).cvFriend.setOnClickListener(view -> {
                // Opens the friend's profile by username.
                profileContentFragmentListener.showProfileFragment(((Friend)item).getUsername());
            });

        } else if (item instanceof Track) {
            ((TrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
            ((TrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));
            ((TrackViewHolder) holder).tvTrackDuration.setText(FormatUtils.formatDuration(((Track) item).getLength().intValue()));
            // cvTrack carries the play or popup click listener and the long-press listener set
            // below; all of them are replaced on each bind.
            CardView cvTrack = (((TrackViewHolder) holder).cvTrack);
            // For explicit tracks, the second line is rebuilt as a span so that everything from
            // the first EXPLICIT to the end of the text gets the explicit colour. Example: in a
            // 20-character line with EXPLICIT starting at index 12, characters 12 to 19 are
            // coloured.
            if(SimfyUtils.isExplicit((Entity) item)){
                String text = String.valueOf(((TrackViewHolder) holder).tvTrackRow2.getText());
                Spannable spannable = new SpannableString( text );
                // If the word is missing, the line is set again with no colour span.
                if(text.contains("EXPLICIT")){
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)), text.indexOf("EXPLICIT"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ((TrackViewHolder) holder).tvTrackRow2.setText(spannable);
            }

            // Returning true consumes the long press, so releasing does not also trigger the
            // card's click listener.
            cvTrack.setOnLongClickListener(view -> {
                // Looks the track up by the position captured at bind time and tells the listener
                // the dialog came from a long press.
                profileContentFragmentListener.showMoreOptionsDialog((Track) items.get(position),MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((TrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                // Opens the same dialog from the more-options icon, flagged as a tap.
                profileContentFragmentListener.showMoreOptionsDialog((Track) items.get(position),MoreOptionsType.TAP);
            });

            // The helper returns a reason code built from the item, the preferences and the
            // session's broken track ids. Codes 1 and 2 grey the title and replace playback with a
            // popup. Code 3 keeps a black title but opens the broken-track alert, and any other
            // code plays. Each branch sets the title colour, since a recycled holder may still be
            // grey from an earlier row.
            switch(SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())){
                case 1:
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showLicenseExpiredPopup();
                    });
                    break;
                case 2:
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showExplicitPopup();
                    });
                    break;
                case 3:
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showBrokenTrackAlertPopup((Entity) item);
                    });
                    break;
                default:
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        // Builds the player queue from the whole adapter list, headers and markers
                        // included, starting at the tapped track, then sets the playlist id to
                        // -1L.
                        playerQueueController.setupPlayerQueue(items, (Track) items.get(position), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
                    break;
            }

            // The play icon shows only on the row whose track id equals the player's active track,
            // both compared as strings; every other row hides it with GONE.
            if(String.valueOf(((Track) item).getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))){
                ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ((TrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            }

            // The listener sets the offline, queued, cached, favourite, download progress and
            // broken indicators. The two nulls fill the slots where album rows pass their
            // partially cached view and playlist rows pass their editors view.
            profileContentFragmentListener.updateIndicators(item, ((TrackViewHolder) holder).ivTrackOfflineIndicator, ((TrackViewHolder) holder).ivTrackQueuedIndicator, ((TrackViewHolder) holder).ivTrackCachedIndicator, null, ((TrackViewHolder) holder).ivTrackFavouriteIndicator, null, ((TrackViewHolder) holder).ivTrackDownloadProgressIndicator, ((TrackViewHolder) holder).ivTrackBrokenIndicator);

        } else if(item instanceof ChartTrack){

            // When the list starts with the shuffle-play entry, that entry holds position 0, so
            // the rank is the position itself; otherwise ranks start at 1. Example: with the
            // shuffle entry first, the first chart row sits at position 1 and shows rank 1.
            if(items.get(0)instanceof ShufflePlay){
                ((ChartTrackViewHolder) holder).tvRank.setText(String.format("%d", position));
            } else{
                ((ChartTrackViewHolder) holder).tvRank.setText(String.format("%d", position + 1));
            }

            // Chart rows show the inner track's art, with the album placeholder both while loading
            // and on error.
            Glide.with(context).load(imageController.getImageUrl(((ChartTrack) item).getTrack(), ImageSize.ROW)).error(R.drawable.placeholder_album).placeholder(R.drawable.placeholder_album).into(((ChartTrackViewHolder) holder).ivTrackAlbumArt);
            ((ChartTrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
            ((ChartTrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));
            // The bar's fill is this track's play count as a percentage of highestChart, truncated
            // to an int. Example: 45 plays with highestChart 180 gives 25. setHighestChart has to
            // be called with the list's top count before chart rows are bound.
            int progress = (int)((double)((ChartTrack) item).getTrack().getPlayingsCount().intValue() / highestChart * 100.0);
            ((ChartTrackViewHolder) holder).pbPlayingsCount.setProgress(progress);
            ((ChartTrackViewHolder) holder).tvTrackDuration.setText(FormatUtils.formatDuration(((ChartTrack) item).getTrack().getLength().intValue()));
            // The explicit colouring and listener setup below repeat the Track branch, but unwrap
            // the ChartTrack with getTrack() for the dialog, the broken-track alert and the queue.
            CardView cvTrack = (((ChartTrackViewHolder) holder).cvTrack);
            if(SimfyUtils.isExplicit((Entity) item)){
                String text = String.valueOf(((ChartTrackViewHolder) holder).tvTrackRow2.getText());
                Spannable spannable = new SpannableString( text );
                if(text.contains("EXPLICIT")){
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.entity_row_explicit_text)), text.indexOf("EXPLICIT"), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ((ChartTrackViewHolder) holder).tvTrackRow2.setText(spannable);
            }

            cvTrack.setOnLongClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog(((ChartTrack)items.get(position)).getTrack(), MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((ChartTrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog(((ChartTrack)items.get(position)).getTrack(), MoreOptionsType.TAP);
            });

            // Uses the same reason codes as the Track branch, but the broken-track alert receives
            // the inner track rather than the ChartTrack.
            switch(SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())){
                case 1:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showLicenseExpiredPopup();
                    });
                    break;
                case 2:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showExplicitPopup();
                    });
                    break;
                case 3:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        profileContentFragmentListener.showBrokenTrackAlertPopup(((ChartTrack)item).getTrack());
                    });
                    break;
                default:
                    ((ChartTrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    cvTrack.setOnClickListener(view -> {
                        // The queue is built from the full list, which holds ChartTrack wrappers,
                        // starting at the unwrapped track.
                        playerQueueController.setupPlayerQueue(items, ((ChartTrack)items.get(position)).getTrack(), true);
                        playerQueueController.setPlaylistID(-1L);
                    });
                    break;
            }

            // The active-track check compares the inner track's id, as a string, with the player's
            // active track.
            if(String.valueOf(((ChartTrack) item).getTrack().getTrackId()).equals(String.valueOf(playerQueueController.getActiveTrack()))){
                ((ChartTrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.VISIBLE);
            } else {
                ((ChartTrackViewHolder) holder).ivTrackPlayIcon.setVisibility(View.GONE);
            }

            // Unlike track rows, this call passes null in the download progress slot, so the chart
            // holder's progress view of that id is not handed to the listener.
            profileContentFragmentListener.updateIndicators(item, ((ChartTrackViewHolder) holder).ivTrackOfflineIndicator, ((ChartTrackViewHolder) holder).ivTrackQueuedIndicator, ((ChartTrackViewHolder) holder).ivTrackCachedIndicator, null, ((ChartTrackViewHolder) holder).ivTrackFavouriteIndicator, null, null, ((ChartTrackViewHolder) holder).ivTrackBrokenIndicator);

        } else if (item instanceof Artist) {
            // Artist art falls back to the artist placeholder while loading and on error. The
            // second line is the album count passed through FormatUtils.formatCount with code 2.
            Glide.with(context).load(imageController.getImageUrl((Artist) item, ImageSize.ROW)).error(R.drawable.placeholder_artist).placeholder(R.drawable.placeholder_artist).into(((ArtistViewHolder) holder).ivTrackAlbumArt);
            ((ArtistViewHolder) holder).tvTrackTitle.setText(((Artist) item).getName());
            ((ArtistViewHolder) holder).tvTrackRow2.setText(FormatUtils.formatCount(context.getResources(), (int) ((Artist) item).getAlbumsCount(), 2));
            CardView cvTrack = (((ArtistViewHolder) holder).cvTrack);

            // Tapping the card opens the artist found at the bound position.
            cvTrack.setOnClickListener(view -> {
                profileContentFragmentListener.showArtist((Artist)items.get(position));
            });
            cvTrack.setOnLongClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Artist) items.get(position),MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((ArtistViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Artist) items.get(position),MoreOptionsType.TAP);
            });

            // Favourite state is read directly from the session's favourited artist ids, compared
            // as strings, instead of going through updateIndicators.
            if(sessionController.getFavouritedArtistIDs().contains(""+((Artist) item).getId())){
                ((ArtistViewHolder) holder).ivTrackFavouriteIndicator.setVisibility(View.VISIBLE);
            } else{
                ((ArtistViewHolder) holder).ivTrackFavouriteIndicator.setVisibility(View.GONE);
            }
        } else if (item instanceof Album) {
            // Album art uses only a placeholder, with no separate error drawable. The second line
            // joins getReleasedIn, the artist name and the formatted track count with commas.
            // tracksCount is a string parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException during bind.
            Glide.with(context).load(imageController.getImageUrl((Album) item, ImageSize.ROW)).placeholder(R.drawable.placeholder_album).into(((AlbumViewHolder) holder).ivTrackAlbumArt);
            ((AlbumViewHolder) holder).tvTrackTitle.setText(((Album) item).getTitle());
            ((AlbumViewHolder) holder).tvTrackRow2.setText(String.format("%s, %s, %s", ((Album) item).getReleasedIn(), ((Album) item).getArtistName(), FormatUtils.formatCount(context.getResources(), Integer.parseInt(((Album) item).getTracksCount()), 1)));
            CardView cvTrack = (((AlbumViewHolder) holder).cvTrack);

            cvTrack.setOnClickListener(view -> {
                // Opens the album found at the bound position.
                profileContentFragmentListener.showAlbum((Album)items.get(position));
            });
            cvTrack.setOnLongClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Album) items.get(position),MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((AlbumViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Album) items.get(position),MoreOptionsType.TAP);
            });

            // Albums pass their partially cached and favourite views. The last three slots are
            // null because an album row has no editors, download progress or broken view.
            profileContentFragmentListener.updateIndicators(item, ((AlbumViewHolder) holder).ivTrackOfflineIndicator, ((AlbumViewHolder) holder).ivTrackQueuedIndicator, ((AlbumViewHolder) holder).ivTrackCachedIndicator, ((AlbumViewHolder) holder).ivTrackPartiallyCachedIndicator, ((AlbumViewHolder) holder).ivTrackFavouriteIndicator, null, null, null);

        } else if (item instanceof Playlist) {
            // Playlist art uses the playlist placeholder while loading and on error. The second
            // line shows the streamable track count and the duration, both formatted through
            // FormatUtils.formatCount with codes 1 and 5.
            Glide.with(context).load(imageController.getImageUrl((Playlist) item, ImageSize.ROW)).error(R.drawable.placeholder_playlist).placeholder(R.drawable.placeholder_playlist).into(((PlaylistViewHolder) holder).ivTrackAlbumArt);
            ((PlaylistViewHolder) holder).tvTrackTitle.setText(((Playlist) item).getTitle());
            ((PlaylistViewHolder) holder).tvTrackRow2.setText(String.format("%s, %s", FormatUtils.formatCount(context.getResources(), ((Playlist)item).getStreamableTracksCount().intValue(), 1), FormatUtils.formatCount(context.getResources(), ((Playlist)item).getDuration().intValue(), 5)));
            CardView cvTrack = (((PlaylistViewHolder) holder).cvTrack);

            cvTrack.setOnClickListener(view -> {
                // Opens the playlist found at the bound position.
                profileContentFragmentListener.showPlaylist((Playlist) items.get(position));
            });
            cvTrack.setOnLongClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Playlist) items.get(position),MoreOptionsType.LONG_PRESS);
                return true;
            });
            ((PlaylistViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {
                profileContentFragmentListener.showMoreOptionsDialog((Playlist) items.get(position),MoreOptionsType.TAP);
            });
            // Playlists send their followed view in the slot where albums put their favourite
            // view, and their editors view in the slot after it.
            profileContentFragmentListener.updateIndicators(item, ((PlaylistViewHolder) holder).ivTrackOfflineIndicator, ((PlaylistViewHolder) holder).ivTrackQueuedIndicator, ((PlaylistViewHolder) holder).ivTrackCachedIndicator, ((PlaylistViewHolder) holder).ivTrackPartiallyCachedIndicator, ((PlaylistViewHolder) holder).ivTrackFollowedIndicator, ((PlaylistViewHolder) holder).ivTrackEditorsIndicator, null, null);
        } else if (item instanceof String) {
            // Strings are markers: LOADING needs nothing, each EMPTY_ or RESTRICTED_ case fills in
            // the empty card, and anything else is a header. The EMPTY_ cases read the
            // LastKnownProfile preference. "Own" selects the own-profile text, any other non-empty
            // value is prefixed with no separator to the friend text, and an empty value selects
            // the general text.
            switch (String.valueOf(items.get(position))) {
                case "LOADING":
                    break;
                case "EMPTY_MESSAGE_BOARD":
                    ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_messageboard);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_message_board_empty_own));
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_message_board_empty_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_message_board_empty_general));
                    }
                    break;
                case "EMPTY_CHART":
                    ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_charts);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_chart_empty_own));
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_chart_empty_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_chart_empty_general));
                    }
                    break;
                case "EMPTY_PLAY_HISTORY":
                    ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_playhistory);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_history_empty_own));
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_history_empty_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_history_empty_general));
                    }
                    break;
                // For the favourites cases, the own profile also shows the action button, which
                // opens combined search; a friend's profile hides it.
                case "EMPTY_FAVOURITE_ARTISTS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favartists);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_artists_empty_own));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.VISIBLE);
                        ((EmptyViewViewHolder) holder).btn_action1.setOnClickListener(v -> profileContentFragmentListener.showCombinedSearch());
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_artists_empty_friend))));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_artists_empty_general));
                    }
                    break;
                case "EMPTY_FAVOURITE_ALBUMS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favalbums);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_albums_empty_own));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.VISIBLE);
                        ((EmptyViewViewHolder) holder).btn_action1.setOnClickListener(v -> profileContentFragmentListener.showCombinedSearch());
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_albums_empty_friend))));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_albums_empty_general));
                    }
                    break;
                case "EMPTY_FAVOURITE_SONGS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favsongs);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_tracks_empty_own));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.VISIBLE);
                        ((EmptyViewViewHolder) holder).btn_action1.setOnClickListener(v -> profileContentFragmentListener.showCombinedSearch());
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_tracks_empty_friend))));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_tracks_empty_general));
                    }
                    break;
                case "EMPTY_PLAYLISTS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_playlists);
                    // On the own profile the button is labelled with the create-playlist format
                    // string, filled in with the singular playlist word, and it opens the create
                    // dialog with null.
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_playlists_empty_own));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.VISIBLE);
                        ((EmptyViewViewHolder) holder).btn_action1.setText(String.format(context.getString(R.string.profile_playlists_empty_create_playlist_button), context.getString(R.string.playlist_singular)));
                        ((EmptyViewViewHolder) holder).btn_action1.setOnClickListener(v -> profileContentFragmentListener.showCreatePlaylistDialog(null));
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_playlists_empty_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_playlists_empty_general));
                    }
                    break;
                // The own-profile branch and the empty-preference branch both use the own-profile
                // friends text.
                case "EMPTY_FRIENDS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_friends);
                    if (sharedPreferences.getString("LastKnownProfile", "").equals("Own")) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_friends_empty_own));
                        ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    } else if(sharedPreferences.getString("LastKnownProfile", "").length() > 0){
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_friends_empty_friends))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_friends_empty_own));
                    }
                    break;
                // The RESTRICTED_ cases only check whether the preference is non-empty, so any
                // stored value, "Own" included, is used as the name prefix.
                case "RESTRICTED_CHART":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_charts);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_charts_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_charts_restricted_general));
                    }
                    break;
                case "RESTRICTED_PLAY_HISTORY":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_playhistory);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_play_history_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_play_history_restricted_general));
                    }
                    break;
                case "RESTRICTED_FAVOURITE_ARTISTS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favartists);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_artists_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_artists_restricted_general));
                    }
                    break;
                case "RESTRICTED_FAVOURITE_ALBUMS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favalbums);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_albums_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_albums_restricted_general));
                    }
                    break;
                case "RESTRICTED_FAVOURITE_SONGS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_favsongs);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_favourite_songs_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_favourite_songs_restricted_general));
                    }
                    break;
                case "RESTRICTED_PLAYLISTS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_playlists);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_playlists_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_playlists_restricted_general));
                    }
                    break;
                case "RESTRICTED_FRIENDS":
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_friends);
                    if (sharedPreferences.getString("LastKnownProfile", "").length() > 0) {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(String.format("%s%s", sharedPreferences.getString("LastKnownProfile", ""), context.getString((R.string.profile_friends_restricted_friend))));
                    } else {
                        ((EmptyViewViewHolder) holder).tvEmptyText.setText(context.getString(R.string.profile_friends_restricted_general));
                    }

                    break;
                // The restricted message board card hides the button and shows empty text.
                case "RESTRICTED_MESSAGE_BOARD":
                    ((EmptyViewViewHolder) holder).btn_action1.setVisibility(View.GONE);
                    ((EmptyViewViewHolder) holder).ivEmptyImage.setImageResource(R.drawable.background_messageboard);
                    ((EmptyViewViewHolder) holder).tvEmptyText.setText("");
                    break;
                default:
                    // any other string is a section header title
                    ((HeaderViewHolder) holder).tvHeaderTitle.setText((String) item);
                    break;
            }
        } else if (item instanceof ShufflePlay) {
            ((ShufflePlayViewHolder) holder).cvShufflePlay.setOnClickListener( (View.OnClickListener) v -> {
                Track track = null;
                // On each tap the helper picks a random playable position from the whole list. A
                // ChartTrack and a Track log different analytics actions, and if the chosen item
                // is neither, nothing is queued.
                int trackPosition = SimfyUtils.getRandomPlayableContentPositionFromList(items);
                if(items.get(trackPosition) instanceof ChartTrack){
                    track = ((ChartTrack)items.get(trackPosition)).getTrack();
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_MY_CHART, null, 0L);
                } else if(items.get(trackPosition) instanceof Track){
                    track = ((Track)items.get(trackPosition));
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.SHUFFLE_PLAY_MY_FAVOURITE_SONGS, null, 0L);
                }
                if (track == null) {
                    return;
                }
                // Starts playback with shuffle enabled from the chosen track over the whole list,
                // then sets the playlist id to -1L, like the other play paths.
                playerQueueController.setupPlayerQueueEnabledShufflePlay(items, track, true);
                playerQueueController.setPlaylistID(-1L);
            });
        }
    }

    /**
     * Checks classes in a fixed order, with Track before ChartTrack and Album before Artist, and
     * falls back to the string value otherwise. These numbers must stay in step with the switch in
     * onCreateViewHolder and the casts in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MessageBoardActivity) {
            return 1;
        } else if(items.get(position) instanceof FriendshipRequest){
            // Friend requests share type 1 with message board entries, which is why bind casts
            // them to MessageBoardActivityViewHolder.
            return 1;
        } else if(items.get(position) instanceof Friend){
            return 2;
        } else if (items.get(position) instanceof Track) {
            return 3;
        } else if (items.get(position) instanceof ChartTrack) {
            return 7;
        } else if (items.get(position) instanceof Album) {
            return 4;
        } else if (items.get(position) instanceof Artist) {
            return 5;
        } else if (items.get(position) instanceof Playlist) {
            return 6;
        } else if (items.get(position) instanceof ShufflePlay) {
            return 10;
        } else {
            // Reached by strings and by any other object, which String.valueOf turns into its
            // toString text. Unknown values map to 0, the header layout.
            switch (String.valueOf(items.get(position))) {
                case "LOADING":
                    return 8;
                case "EMPTY_MESSAGE_BOARD":
                case "EMPTY_CHART":
                case "EMPTY_PLAY_HISTORY":
                case "EMPTY_FRIENDS":
                case "EMPTY_FAVOURITE_ARTISTS":
                case "EMPTY_FAVOURITE_ALBUMS":
                case "EMPTY_FAVOURITE_SONGS":
                case "EMPTY_PLAYLISTS":
                case "RESTRICTED_FRIENDS":
                case "RESTRICTED_PLAYLISTS":
                case "RESTRICTED_CHART":
                case "RESTRICTED_FAVOURITE_ARTISTS":
                case "RESTRICTED_FAVOURITE_ALBUMS":
                case "RESTRICTED_FAVOURITE_SONGS":
                case "RESTRICTED_PLAY_HISTORY":
                case "RESTRICTED_MESSAGE_BOARD":
                    // Every listed marker shares the single empty-card layout. The bind switch has
                    // a case for each one; a marker added here without one would fall to the
                    // header case and cast the empty holder to HeaderViewHolder.
                    return 9;
                default:
                    return 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, markers and headers included.
        return items.size();
    }

    /**
     * Must be set before binding starts, because bind calls updateIndicators on this listener for
     * track, chart, album and playlist rows.
     */
    public void setProfileContentFragmentListener(ProfileContentFragment.ProfileContentFragmentListener profileContentFragmentListener){
        this.profileContentFragmentListener = profileContentFragmentListener;
    }

    /**
     * A common base so the adapter can be typed on one holder class; it adds nothing to
     * RecyclerView.ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvHeaderTitle) TextView tvHeaderTitle;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Has no bound views; ButterKnife.bind is still called, but there is nothing to fill.
     */
    public static class LoadingViewHolder extends ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for all sixteen EMPTY_ and RESTRICTED_ markers. btn_action1 is shown or hidden per
     * marker during bind.
     */
    public static class EmptyViewViewHolder extends ViewHolder {
        @BindView(R.id.tvEmptyText) TextView tvEmptyText;
        @BindView(R.id.ivEmptyImage) ImageView ivEmptyImage;
        @BindView(R.id.btn_action1) Button btn_action1;

        public EmptyViewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for plain track rows. It has no album art view, so the Track branch loads no image.
     */
    public static class TrackViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack) CardView cvTrack;
        @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
        @BindView(R.id.ivTrackBrokenIndicator) ImageView ivTrackBrokenIndicator;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackQueuedIndicator) ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator) ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator) ImageView ivTrackCachedIndicator;
        /**
         * A ProgressBar despite the iv prefix, and only this holder passes it to updateIndicators.
         */
        @BindView(R.id.ivTrackDownloadProgressIndicator) ProgressBar ivTrackDownloadProgressIndicator;
        public TrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds rank text and a play count bar to the views of a track row.
     */
    public static class ChartTrackViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack) CardView cvTrack;
        @BindView(R.id.tvRank) TextView tvRank;
        @BindView(R.id.pbPlayingsCount) ProgressBar pbPlayingsCount;
        @BindView(R.id.ivTrackAlbumArt) ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
        @BindView(R.id.ivTrackBrokenIndicator) ImageView ivTrackBrokenIndicator;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackQueuedIndicator) ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator) ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator) ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackDownloadProgressIndicator) ProgressBar ivTrackDownloadProgressIndicator;
        public ChartTrackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declares the shared row views, but the artist branch sets only the art, title, second line,
     * listeners and favourite indicator.
     */
    public static class ArtistViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack) CardView cvTrack;
        @BindView(R.id.ivTrackAlbumArt) ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator) ImageView ivTrackFavouriteIndicator;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The listener's updateIndicators fills this holder's indicators, including the partially
     * cached one.
     */
    public static class AlbumViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack) CardView cvTrack;
        @BindView(R.id.ivTrackAlbumArt) ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackQueuedIndicator) ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator) ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator) ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator) ImageView ivTrackPartiallyCachedIndicator;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Carries followed and editors indicators in place of a favourite indicator.
     */
    public static class PlaylistViewHolder extends ViewHolder {
        @BindView(R.id.cvTrack) CardView cvTrack;
        @BindView(R.id.ivTrackAlbumArt) ImageView ivTrackAlbumArt;
        @BindView(R.id.ivTrackPlayIcon) ImageView ivTrackPlayIcon;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.ivMoreOptions) ImageView ivMoreOptions;
        @BindView(R.id.tvTrackDuration) TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator) ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackFollowedIndicator) ImageView ivTrackFollowedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator) ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackCachedIndicator) ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator) ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackEditorsIndicator) ImageView ivTrackEditorsIndicator;
        public PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by message board entries and friend requests.
     */
    public static class MessageBoardActivityViewHolder extends ViewHolder {
        @BindView(R.id.ivUserArt) ImageView ivUserArt;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        @BindView(R.id.cvMessageBoardItem) CardView cvMessageBoardItem;
        public MessageBoardActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FriendViewHolder extends ViewHolder {
        @BindView(R.id.cvFriend) CardView cvFriend;
        @BindView(R.id.ivUserArt) ImageView ivUserArt;
        @BindView(R.id.tvTrackTitle) TextView tvTrackTitle;
        @BindView(R.id.tvTrackRow2) TextView tvTrackRow2;
        public FriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the card; bind attaches the shuffle click handler to it.
     */
    public static class ShufflePlayViewHolder extends ViewHolder {
        @BindView(R.id.cvShufflePlay) CardView cvShufflePlay;
        public ShufflePlayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets the divisor for chart progress. It does not redraw any rows, so a new value shows only
     * on rows bound after the call.
     */
    public void setHighestChart(int highestChart){
        this.highestChart = highestChart;
    }

    private void runOnUiThread(Runnable r) {
        // Posts to the Handler last created by an update method, so the task runs on that
        // Handler's thread. It is called only from the update methods, and each of them sets
        // handler first.
        handler.post(r);
    }
}
