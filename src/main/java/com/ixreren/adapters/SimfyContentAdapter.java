/*
 * Feeds a RecyclerView from one mixed list, whose elements may be header strings, a "LOADING"
 * marker, tracks, albums, artists, playlists, teasers, teaser responses or prepaid purchases.
 * getItemViewType turns each element's class into a number from 0 to 7. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills the views and wires taps to
 * the fragment listener or the player queue. Teaser elements refill the shared teasers and
 * imageViews lists, which the inner pager adapter reads to show swipeable banners. setContext and
 * setSimfyContentFragmentListener must be called before rows are created or bound, because both
 * are used there.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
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
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.constants.ImageSize;
import com.ixreren.constants.MoreOptionsType;
import com.ixreren.controllers.ImageController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.SimfyContentFragment;
import com.ixreren.models.ActiveTeaserResponse;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.models.track.Track;
import com.ixreren.models.user.Teaser;
import com.ixreren.util.FormatUtils;
import com.ixreren.util.SimfyUtils;
import com.ixreren.util.WrapContentViewPager;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SimfyContentAdapter extends RecyclerView.Adapter<SimfyContentAdapter.ViewHolder>
                    implements ViewPagerEx.OnPageChangeListener
{
    /**
     * Used during binding: sessionController supplies broken track ids, sharedPreferences feeds
     * the grey-track check, and imageController builds art URLs. playerQueueController starts
     * playback. Only sessionController has a setter here.
     */
    SessionController sessionController;
    ConstantsApi constantsApi;
    ImageController imageController;
    PlayerQueueController playerQueueController;
    SharedPreferences sharedPreferences;
    /**
     * Required by onCreateViewHolder for the album-count preference and by binding for Glide,
     * colours and resources, so it must be set first.
     */
    private Context context;
    /**
     * Element order is display order, and an element's class alone decides its row type. A String
     * shows as a header unless it equals "LOADING".
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The pager adapter takes its page count from teasers and its page views from imageViews, at
     * matching indexes.
     */
    private List<Teaser> teasers = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();
    public static String TAG = "SimfyContentAdapter";
    /**
     * Receives every tap, long press and indicator update; it is used without a null check.
     */
    private SimfyContentFragment.SimfyContentFragmentListener simfyContentFragmentListener;


    //  METHODS
    public void add(Object object)
    {
        // Replaces the whole list with this one element instead of appending. For example, a list
        // of 20 rows becomes a list of 1.
        items.clear();
        items.add(object);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the localized general_loading string. Any exception, for
     * instance from a null context, is swallowed, and the list is refreshed either way.
     */
    public void removeLoadingRow()
    {
        try
        {
            items.remove(context.getResources().getString(R.string.general_loading));
        } catch (Exception ex) {}
        notifyDataSetChanged();
    }

    public void addAll(List<Object> items)
    {
        try {
            // Teaser state is reset before the new list arrives, so banners from the old list are
            // not kept as pages.
            teasers.clear();
            imageViews.clear();
        } catch (Exception ex){}

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    //  RECYCLERVIEW METHODS
    @Override
    public int getItemViewType(int position) {
        //  View type for the item at this position.
        if (items.get(position) instanceof Album) return 3;
        // Checks run in order and the first match wins. Albums give 3, artists 4, playlists 5 and
        // tracks 2.
        if (items.get(position) instanceof Artist) return 4;
        if (items.get(position) instanceof Playlist) return 5;
        if (items.get(position) instanceof Track) return 2;
        // For example, "LOADING" gives 6, while "Top Albums" gives 0 and becomes a header row.
        if (items.get(position) instanceof String)
        {
            if (items.get(position).equals("LOADING"))
            {
                return 6;
            } else return 0;
        }
        // Both the teaser response and a single teaser use type 1, so both share the teaser
        // holder.
        if (items.get(position) instanceof ActiveTeaserResponse) return 1;
        if (items.get(position) instanceof Teaser) return 1;
        if (items.get(position) instanceof PrepaidPurchase) return 7;
        // Any other class falls back to the header type. That creates a HeaderViewHolder that
        // onBindViewHolder then leaves unfilled.
        return 0;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Runs on every holder creation, handing the adapter to the application component before
        // any holder is built.
        MyApplication.getApplicationComponent().inject(this);
        View itemView;
        switch (viewType)
        {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_header_row, parent, false);
                return new HeaderViewHolder(itemView);
            case 1:
                // Below API 11 the older teaser layout, without the circle indicator, is used. The
                // bind code repeats this check so its casts match.
                if(Build.VERSION.SDK_INT<11) {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cv_teaser_row_old, parent, false);
                    return new TeaserViewHolderOld(itemView);
                }else {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cv_teaser_row, parent, false);
                    return new TeaserViewHolder(itemView);
                }
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row, parent, false);
                return new TrackViewHolder(itemView);
            case 3:
                // The preference is read on every album holder creation, with "3" as its default.
                // A value that is not a number makes parseInt throw.
                int count = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("preference_we_recommend_album_count", "3"));
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_entity_grid, parent, false);
                // 1 gives a list row, 3 a grid cell and 5 the five-column grid. Any other value,
                // such as 2, keeps the cv_entity_grid inflated just above.
                if(count==1){
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cv_album_row, parent, false);
                } else if(count==3) {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cv_entity_grid, parent, false);
                } else if(count==5) {
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cv_album_grid_x5, parent, false);
                }
                return new AlbumViewHolder(itemView);
            case 4:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_entity_grid, parent, false);
                return new ArtistViewHolder(itemView);
            case 5:
                // Playlists reuse the track row layout, which is why PlaylistViewHolder's fields
                // carry track names.
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_track_row, parent, false);
                return new PlaylistViewHolder(itemView);
            case 6:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cv_loading_row, parent, false);
                return new LoadingViewHolder(itemView);
            case 7:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_prepaid_purchase_row, parent, false);
                return new PrepaidPurchaseViewHolder(itemView);
        }
        // Only reached for types outside 0 to 7, which getItemViewType never returns.
        return null;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The listeners below call items.get(position) when tapped rather than holding on to this
        // item, so they see whatever sits at that index at tap time.
        final Object item = items.get(position);
        if(item instanceof String) {
            if (item.equals("LOADING")) {
                return;
            } else {
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                header.tvHeaderTitle.setText((String) item);
            }
        } else if(item instanceof Track) {
            //  Set Image
            Glide
                .with(context)
                .load(imageController.getImageUrl((Track) item, ImageSize.ROW))
                .error(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(((TrackViewHolder)holder).ivTrackAlbumArt);
            //  Set Text
            ((TrackViewHolder) holder).tvTrackTitle.setText(SimfyUtils.getTrackTitle((Entity) item));
            ((TrackViewHolder) holder).tvTrackRow2.setText(SimfyUtils.getTrackRow2((Entity) item));
            //  Explicit Content
            CardView cardView = ((TrackViewHolder) holder).cvTrack;
            // Colours the row's second line from the first "EXPLICIT" to the end. For example, in
            // "Band EXPLICIT" the red span starts at index 5 and runs to 13. If the word is
            // absent, the text is set again unstyled.
            if (SimfyUtils.isExplicit((Entity) item)) {
                String content = String.valueOf(((TrackViewHolder) holder).tvTrackRow2.getText());
                Spannable spanText = new SpannableString(content);
                if (content.contains("EXPLICIT")) {
                    spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), content.indexOf("EXPLICIT"), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TrackViewHolder) holder).tvTrackRow2.setText(spanText);
            }
            //  Set Up Click Events
            cardView.setOnLongClickListener(view -> {simfyContentFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.LONG_PRESS);return true;});
            ((TrackViewHolder) holder).ivMoreOptions.setOnClickListener(view -> {simfyContentFragmentListener.showMoreOptionsDialog((Track) items.get(position), MoreOptionsType.TAP);});
            //  CHECK WHICH FEATURE LOCKS, IF ANY, THIS TRACK:
            switch (SimfyUtils.getGreyTrackReason((Entity) item, sharedPreferences, sessionController.getBrokenTrackIds())) {
                // Reasons from getGreyTrackReason: 1 and 2 grey the title and show a popup instead
                // of playing. 3 sets it black and reports the broken track.
                case 1:// license expired
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context,R.color.grey));
                    cardView.setOnClickListener(view -> {simfyContentFragmentListener.showLicenseExpiredPopup(); });
                    break;
                case 2:// explicit content blocked
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context,R.color.grey));
                    cardView.setOnClickListener(view -> {simfyContentFragmentListener.showExplicitPopup(); });
                    break;
                case 3:// broken track
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context,android.R.color.black));
                    cardView.setOnClickListener(view -> {simfyContentFragmentListener.showBrokenTrackAlertPopup((Entity) item); });
                    break;
                // A playable track starts the queue from the full mixed list, with this row's
                // track as the starting one. The playlist id is then set to -1.
                default:
                    ((TrackViewHolder) holder).tvTrackTitle.setTextColor(ContextCompat.getColor(context,android.R.color.black));
                    cardView.setOnClickListener(view -> {
                        playerQueueController.setupPlayerQueue(items, (Track) items.get(position), true);
                        playerQueueController.setPlaylistID(-1l);
                    });
                    // Every reason sets both a title colour and a click listener, so a recycled
                    // holder never keeps the state of the previous track.
                    break;
            }
            //  Set Up Indicators
            simfyContentFragmentListener.updateIndicators(
                    item,
                    ((TrackViewHolder)holder).ivTrackOfflineIndicator,
                    ((TrackViewHolder)holder).ivTrackQueuedIndicator,
                    ((TrackViewHolder)holder).ivTrackCachedIndicator,
                    null,
                    ((TrackViewHolder)holder).ivTrackFavouriteIndicator,
                    null, null, null);
        } else if(item instanceof Album) {
            // Albums load grid-sized art, and artists do too, while tracks and playlists load
            // row-sized art. Failed or pending loads show the album placeholder.
            Glide
                .with(context)
                .load(imageController.getImageUrl((Album) item, ImageSize.GRID))
                .error(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(((AlbumViewHolder) holder).ivEntityArt);
            ((AlbumViewHolder) holder).tvEntityTitle.setText(((Album) item).getTitle());
            ((AlbumViewHolder) holder).tvEntityRow2.setText(((Album) item).getArtistName());
            ((AlbumViewHolder) holder).ivMoreOptions.setOnClickListener(view -> simfyContentFragmentListener.showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.TAP));
            CardView cardAlbum = ((AlbumViewHolder) holder).cvEntity;
            cardAlbum.setOnClickListener(view -> simfyContentFragmentListener.showAlbum((Album) items.get(position)));
            // A tap opens the entity, while a long press or the more-options icon opens the
            // options dialog. Returning true consumes the long press.
            cardAlbum.setOnLongClickListener(view -> {simfyContentFragmentListener.showMoreOptionsDialog((Album) items.get(position), MoreOptionsType.LONG_PRESS);return true;});
        } else if(item instanceof Artist) {
            // The second line shows the album count through FormatUtils.formatCount, after
            // narrowing the count to int.
            Glide
                .with(context)
                .load(imageController.getImageUrl((Artist) item, ImageSize.GRID))
                .error(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(((ArtistViewHolder) holder).ivEntityArt);
            ((ArtistViewHolder) holder).tvEntityTitle.setText(((Artist) item).getName());
            ((ArtistViewHolder) holder).tvEntityRow2.setText(FormatUtils.formatCount(context.getResources(),
                    (int) ((Artist) item).getAlbumsCount(), 2));
            ((ArtistViewHolder) holder).ivMoreOptions
                    .setOnClickListener(view -> simfyContentFragmentListener.showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.TAP));
            CardView cardArtist = ((ArtistViewHolder) holder).cvEntity;
            cardArtist.setOnClickListener(view -> simfyContentFragmentListener.showArtist((Artist) items.get(position)));
            cardArtist.setOnLongClickListener(view -> {
                simfyContentFragmentListener.showMoreOptionsDialog((Artist) items.get(position), MoreOptionsType.LONG_PRESS);return true;});
        } else if(item instanceof Playlist) {
            // The second line joins two formatted values with ", ": first the streamable track
            // count, then the duration.
            Glide
                .with(context)
                .load(imageController.getImageUrl((Playlist) item, ImageSize.ROW))
                .error(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(((PlaylistViewHolder)holder).ivTrackAlbumArt);
            ((PlaylistViewHolder) holder).tvTrackTitle.setText(((Playlist)item).getTitle());
            ((PlaylistViewHolder) holder).tvTrackRow2.setText(String.format("%s, %s",
                    FormatUtils.formatCount(context.getResources(), ((Playlist)item).getStreamableTracksCount().intValue(), 1),
                    FormatUtils.formatCount(context.getResources(), ((Playlist)item).getDuration().intValue(), 5)));
            CardView cardViewPlaylist = ((PlaylistViewHolder)holder).cvTrack;
            cardViewPlaylist.setOnClickListener(view -> simfyContentFragmentListener.showPlaylist((Playlist) items.get(position)));
            cardViewPlaylist.setOnLongClickListener(view -> {simfyContentFragmentListener.showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.LONG_PRESS);return true;});
            ((PlaylistViewHolder)holder).ivMoreOptions.setOnClickListener(view -> simfyContentFragmentListener.showMoreOptionsDialog((Playlist) items.get(position), MoreOptionsType.TAP));
            //  Set Up Indicators
            simfyContentFragmentListener.updateIndicators(
                    item,
                    ((PlaylistViewHolder)holder).ivTrackOfflineIndicator,
                    null,
                    ((PlaylistViewHolder)holder).ivTrackCachedIndicator,
                    ((PlaylistViewHolder)holder).ivTrackPartiallyCachedIndicator,
                    ((PlaylistViewHolder)holder).ivTrackFollowedIndicator,
                    null, null, null);
        } else if(item instanceof ActiveTeaserResponse) {
            // Each bind of a teaser response rebuilds all banner pages from its teaser list. For
            // example, a response with 4 teasers yields 4 image views at indexes 0 to 3.
            teasers.clear();
            imageViews.clear();
            teasers.addAll(((ActiveTeaserResponse) item).getTeasers());
            for (Teaser teaser : teasers)
            {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                loadTeaserImage(imageView, teaser.getBig_teaser_image());
                // Each listener holds its own loop teaser. "Product" opens an album and "Playlist"
                // opens a playlist, both preferring the embedded record and otherwise falling back
                // to the record id as text. Any other record type does nothing.
                imageView.setOnClickListener(v -> {
                    if (teaser.getRecord_type().equals("Product")) {
                        if (teaser.getRecord()!=null) {
                            simfyContentFragmentListener.showAlbum(teaser.getRecord().getAlbum());
                        } else {
                            simfyContentFragmentListener.showAlbum(teaser.getRecord_id()+"", "0");
                        }
                    } else if (teaser.getRecord_type().equals("Playlist")){
                        if (teaser.getRecord() != null){
                            simfyContentFragmentListener.showPlaylist(teaser.getRecord().getPlaylist());
                        } else {
                            simfyContentFragmentListener.showPlaylist(teaser.getRecord_id()+"");
                        }
                    }
                });
                imageViews.add(imageView);
            }
            // HONEYCOMB is API 11, which matches the switch in onCreateViewHolder, so each cast
            // meets the holder type created there. A new pager adapter is set on each bind.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                ((TeaserViewHolder) holder).vpTeasers.setAdapter(new MyViewPagerAdapter());
                ((TeaserViewHolder) holder).indicator.setViewPager(((TeaserViewHolder) holder).vpTeasers);
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                ((TeaserViewHolderOld) holder).vpTeasers.setAdapter(new MyViewPagerAdapter());
            }
        } else if(item instanceof Teaser) {
            // A lone teaser builds a single banner with the same click routing as above.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            loadTeaserImage(imageView, ((Teaser) item).getBig_teaser_image());
            imageView.setOnClickListener(v -> {
                Teaser teaser = ((Teaser) item);
                if (teaser.getRecord_type().equals("Product")) {
                    if (teaser.getRecord()!=null) {
                        simfyContentFragmentListener.showAlbum(teaser.getRecord().getAlbum());
                    } else {
                        simfyContentFragmentListener.showAlbum(teaser.getRecord_id()+"", "0");
                    }
                } else if (teaser.getRecord_type().equals("Playlist")){
                    if (teaser.getRecord() != null){
                        simfyContentFragmentListener.showPlaylist(teaser.getRecord().getPlaylist());
                    } else {
                        simfyContentFragmentListener.showPlaylist(teaser.getRecord_id()+"");
                    }
                }
            });
            // The view is appended to the existing imageViews rather than replacing them, while
            // teasers is not touched here.
            imageViews.add(imageView);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                ((TeaserViewHolder) holder).vpTeasers.setAdapter(new MyViewPagerAdapter());
                ((TeaserViewHolder) holder).indicator.setViewPager(((TeaserViewHolder) holder).vpTeasers);
            }
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                ((TeaserViewHolderOld) holder).vpTeasers.setAdapter(new MyViewPagerAdapter());
            }
        } else if (item instanceof PrepaidPurchase) {
            PrepaidPurchase prepaidPurchase = (PrepaidPurchase) item;
            // For example, "3725" seconds gives 1 hour, 2 minutes and 5 seconds: 3725 / 3600 = 1,
            // 3725 % 3600 = 125, 125 / 60 = 2 and 125 % 60 = 5. A string that is not a number
            // makes parseInt throw.
            long hoursAvailable = (Integer.parseInt(prepaidPurchase.getSecondsAvailable()) / 3600);
            long minutesAvailable = (Integer.parseInt(prepaidPurchase.getSecondsAvailable()) % 3600 / 60);
            long secondsAvailable = (Integer.parseInt(prepaidPurchase.getSecondsAvailable()) % 3600 % 60);
            // For example, 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second. Each
            // part calls getSecondsTillExpiration again, so the clock is read four times.
            long daysTillExpire = (getSecondsTillExpiration(prepaidPurchase) / 86400);
            int hoursTillExpire = (getSecondsTillExpiration(prepaidPurchase) % 86400 / 3600);
            int minutesTillExpire = (getSecondsTillExpiration(prepaidPurchase) % 86400 % 3600 / 60);
            long secondsTillExpire = (getSecondsTillExpiration(prepaidPurchase) % 86400 % 3600 % 60);
            ((PrepaidPurchaseViewHolder) holder).tvPurchaseDetails.setText(String.format("Hours: %s\nMinutes: %s\nSeconds:%s\n\nDays: %s\nHours: %s\nMinutes: %s\nSeconds: %s",
                    hoursAvailable, minutesAvailable, secondsAvailable, daysTillExpire, hoursTillExpire, minutesTillExpire, secondsTillExpire));
        }
    }

    private int getSecondsTillExpiration(PrepaidPurchase item) {
        // Subtracts the current time from the expiry, both in milliseconds, divides by 1000 and
        // truncates to int. An expiry already past gives a negative count, and every derived part
        // is then zero or negative.
        return (int) ((item.getExpiresAt().getTime() - Calendar.getInstance().getTimeInMillis())/1000);
    }

    /**
     * Teaser banners use their own placeholder and have no error image, unlike the entity art.
     */
    private void loadTeaserImage(ImageView imageView, String url) {
        Glide
                .with(context)
                .load(url)
                .placeholder(R.drawable.teaser_placeholder_music_time)
                .into(imageView);
    }

    @Override
    public int getItemCount()
    {
        // Counts every element, including headers, the loading marker and teasers.
        return items.size();
    }

    //  PUBLIC USABILITY
    public void setSessionController(SessionController sessionController) {
        this.sessionController = sessionController;
    }
    public void setSimfyContentFragmentListener(SimfyContentFragment.SimfyContentFragmentListener simfyContentFragmentListener){
        this.simfyContentFragmentListener = simfyContentFragmentListener;
    }
    /**
     * Must run before the first layout pass, since holder creation and binding both dereference
     * it.
     */
    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //  HELPER CLASSES
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The common base lets the adapter's generic type cover every row holder.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
    public static class HeaderViewHolder extends ViewHolder
    {
        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the matching _ViewBinding class
            // and throws if a required view is missing.
            ButterKnife.bind(this, itemView);
        }
    }
    public static class TrackViewHolder extends ViewHolder
    {
        //  CardView
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        //  Header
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
        @BindView(R.id.ivTrackDownloadProgressIndicator)
        ProgressBar ivTrackDownloadProgressIndicator;
        @BindView(R.id.ivTrackFavouriteIndicator)
        ImageView ivTrackFavouriteIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;

        //  CONSTRUCTOR
        public TrackViewHolder(View itemView) { super(itemView); ButterKnife.bind(this, itemView);}
    }
    /**
     * Has no bound fields; the row shows the loading layout and onBindViewHolder returns early for
     * it.
     */
    public static class LoadingViewHolder extends ViewHolder
    {
        public LoadingViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public static class PlaylistViewHolder extends ViewHolder
    {
        //  CardView
        @BindView(R.id.cvTrack)
        CardView cvTrack;
        //  Header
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
        @BindView(R.id.ivTrackFollowedIndicator)
        ImageView ivTrackFollowedIndicator;

        //  CONSTRUCTOR
        public PlaylistViewHolder(View itemView) { super(itemView); ButterKnife.bind(this, itemView);}
    }
    public static class AlbumViewHolder extends ViewHolder
    {
        //  CardView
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

        //  CONSTRUCTOR
        public AlbumViewHolder(View itemView) { super(itemView); ButterKnife.bind(this, itemView);}
    }
    public static class ArtistViewHolder extends ViewHolder
    {
        //  CardView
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

        //  CONSTRUCTOR
        public ArtistViewHolder(View itemView) { super(itemView); ButterKnife.bind(this, itemView);}
    }
    public static class TeaserViewHolderOld extends ViewHolder
    {
        @BindView(R.id.vpTeasers)
        WrapContentViewPager vpTeasers;
        public TeaserViewHolderOld(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public static class TeaserViewHolder extends ViewHolder
    {
        @BindView(R.id.vpTeasers)
        WrapContentViewPager vpTeasers;

        @BindView(R.id.bannerIndicator)
        CircleIndicator indicator;
        public TeaserViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Inner class so it can read the adapter's teasers and imageViews. Each page is a prebuilt
     * ImageView, not one inflated on demand.
     */
    private class MyViewPagerAdapter extends PagerAdapter
    {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page view from the pager. The view itself stays in imageViews, so it can
            // be added again later.
            container.removeView((View) object);
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
            // Don't do anything.
        }
        @Override
        public Parcelable saveState() { return null; }
        @Override
        public void finishUpdate(ViewGroup container) {}
        @Override
        public void startUpdate(ViewGroup container) {}
        @Override
        public int getCount()
        {
            // The page count comes from teasers while the pages come from imageViews, so
            // instantiateItem relies on both lists having matching indexes.
            return teasers.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Adds the same stored view object that is then returned as the page key.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity comparison works because the key returned by instantiateItem is the page
            // view itself.
            return view == object;
        }
    }
    /**
     * Its second field is the only view the bind code writes to, filling it with the time
     * breakdown.
     */
    public static class PrepaidPurchaseViewHolder extends ViewHolder {
        @BindView(R.id.cvPrepaidPurchase)
        CardView cvPrepaidPurchase;

        @BindView(R.id.tvPurchaseDetails)
        TextView tvPurchaseDetails;

        public PrepaidPurchaseViewHolder(View itemView) { super(itemView); ButterKnife.bind(this, itemView);}
    }
}
