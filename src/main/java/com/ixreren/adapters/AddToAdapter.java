/*
 * Supplies the rows of a RecyclerView list that mixes String action labels with Playlist objects,
 * filled through addAll after the entity, object, preferences, context and activity have been set.
 * getItemViewType maps each item to layout type 0 or 2. onCreateViewHolder inflates the matching
 * row and injects the image and queue controllers, and onBindViewHolder fills the row and attaches
 * a click action. Label rows queue the entity next or at the bottom, or open the create-playlist
 * dialog; playlist rows add the entity to the tapped playlist through the activity.
 */
package com.ixreren.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixreren.activities.BaseActivity;
import com.ixreren.components.PlayerQueueController;
import com.ixreren.constants.ImageSize;
import com.ixreren.controllers.ImageController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Entity;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.util.FormatUtils;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AddToAdapter extends RecyclerView.Adapter<AddToAdapter.ViewHolder> {

    /**
     * String entries become action rows and Playlist entries become playlist rows; an item of any
     * other type gets view type 0, but neither bind branch touches it.
     */
    private final List<Object> items = new ArrayList<>();
    @Inject
    ImageController imageController;
    @Inject
    PlayerQueueController playerQueueController;
    /**
     * Click listeners read this field when tapped, not when bound, so a later setEntity changes
     * what an existing row acts on.
     */
    private Entity entity;
    /**
     * Passed to the create-playlist dialog only while entity is null.
     */
    private Object theObject;
    private SharedPreferences sharedPreferences;
    private Context context;
    private Activity activity;

    /**
     * The list is replaced rather than appended to: it is cleared first, then the whole adapter
     * redraws through notifyDataSetChanged. An empty list empties the view; a null list throws
     * from ArrayList.addAll.
     */
    public void addAll(List<Object> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Runs on every holder creation and refills both controller fields; they stay null until
        // the first holder is created, which RecyclerView does before any bind.
        MyApplication.getApplicationComponent().inject(this); // inject the dependencies
        View v;
        // The cases follow getItemViewType, which yields only 0 or 2: type 0 gets the action-row
        // layout, and type 2 gets the track-row layout without overflow.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_long_press_item_row, parent, false);
                return new ItemViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_track_row_no_overflow, parent, false);
                return new PlaylistViewHolder(v);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


       final Object item = items.get(position);

        if (item instanceof String) {

            String title = item.toString();
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Every label row starts with white text, and only an unmatched label keeps it, since
            // each matched case sets its own colour.
            itemViewHolder.tvItemTitle.setTextColor(context.getResources().getColor(android.R.color.white));

            // Labels match by exact, case-sensitive text, so the caller's strings must equal these
            // cases.
            switch ((String) item) {
                case "Add as Next in Queue":

                    itemViewHolder.tvItemTitle.setText(title);
                    itemViewHolder.tvItemTitle.setTextColor(context.getResources().getColor(R.color.add_to_next));
                    itemViewHolder.ivItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.queuenext_blue));

                    itemViewHolder.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                    // while radio is enabled the entry gets the menu background and no click action
                    boolean radioEnabled = sharedPreferences.getBoolean("RadioEnabled", false);
                    if (radioEnabled){

                        itemViewHolder.relItem.setBackgroundColor(activity.getResources().getColor(R.color.menu_background));
                        itemViewHolder.relItem.setOnClickListener(null);
                        break;
                    }

                    // The entity is read at tap time, so a null entity at that moment reaches
                    // addToPlayerQueueNext as null.
                    itemViewHolder.relItem.setOnClickListener(view -> playerQueueController.addToPlayerQueueNext(entity));

                    break;
                case "Add to Bottom of Queue":

                    itemViewHolder.tvItemTitle.setText(title);
                    itemViewHolder.tvItemTitle.setTextColor(context.getResources().getColor(R.color.add_to_bottom));
                    itemViewHolder.ivItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.queuebottom_blue));
                    itemViewHolder.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

                    // while radio is enabled the entry gets the menu background and no click action
                    boolean radioEnabled2 = sharedPreferences.getBoolean("RadioEnabled", false);
                    if (radioEnabled2){

                        itemViewHolder.relItem.setBackgroundColor(activity.getResources().getColor(R.color.menu_background));
                        itemViewHolder.relItem.setOnClickListener(null);
                        break;
                    }
                    itemViewHolder.relItem.setOnClickListener(view -> playerQueueController.addToPlayerQueueBottom(entity));

                    break;
                case "Create New Playlist":


                    itemViewHolder.tvItemTitle.setText(title);
                    itemViewHolder.tvItemTitle.setTextColor(ContextCompat.getColor(context, R.color.entity_row_subtext));
                    itemViewHolder.ivItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.createplaylist_grey));


                    // With no entity set, the dialog gets the object from setObject instead. In
                    // both branches the activity must be a BaseActivity, or the tap throws
                    // ClassCastException.
                    if (entity == null){
                        itemViewHolder.relItem.setOnClickListener(view -> ((BaseActivity) activity).showCreatePlaylistDialog(theObject));

                    } else {
                        itemViewHolder.relItem.setOnClickListener(view -> ((BaseActivity) activity).showCreatePlaylistDialog(entity));
                    }



                    break;

                default:

                    break;

            }





        } else if (item instanceof Playlist) {

            // Loads the row-size image URL from ImageController and shows the album placeholder
            // while the image loads and when loading fails.
            Glide.with(context)
                    .load(imageController.getImageUrl((Playlist) item, ImageSize.ROW))
                    .error(R.drawable.placeholder_album)
                    .placeholder(R.drawable.placeholder_album)
                    .into(((PlaylistViewHolder) holder).ivTrackAlbumArt);

            ((PlaylistViewHolder) holder).tvTrackTitle.setText(((Playlist) item).getTitle());

            // Both values go through FormatUtils.formatCount, each with its own third argument;
            // because of intValue, a null count or duration throws here.
            String playStreamableTracksString = FormatUtils.formatCount(activity.getResources(), ((Playlist) item).getStreamableTracksCount().intValue(), 1);
            String durationString = FormatUtils.formatCount(activity.getResources(), ((Playlist) item).getDuration().intValue(), 5);

            ((PlaylistViewHolder) holder).tvTrackRow2.setText(String.format("%s, %s", playStreamableTracksString, durationString));
            ((PlaylistViewHolder) holder).cvTrack.setOnClickListener(view -> ((BaseActivity) activity).addToPlaylist((Playlist) item, entity));

        }

    }





    /**
     * Playlists get type 2 and every other item gets type 0; for items ["Add as Next in Queue",
     * somePlaylist] the types are 0 and 2.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof Playlist) {
            return 2;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The setters only store references and trigger no redraw. Binding reads context, activity and
     * sharedPreferences, so they must be set before rows are bound, or the rows that use them
     * throw NullPointerException.
     */
    public void setEntity(Entity entity){
        this.entity = entity;
    }

    public void setObject(Object object){
        this.theObject = object;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences){
        this.sharedPreferences = sharedPreferences;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setActivity (Activity activity){
        this.activity = activity;
    }


    /**
     * Common base so that the adapter can hold both row kinds; it adds nothing to
     * RecyclerView.ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder with only a header title field, which its ViewBinding fills rather than its own
     * constructor.
     */
    public static class HeaderViewHolder extends AddToAdapter.ViewHolder {

        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public static class ItemViewHolder extends AddToAdapter.ViewHolder {
        @BindView(R.id.relItem)
        RelativeLayout relItem;
        @BindView(R.id.tvItemTitle)
        TextView tvItemTitle;
        @BindView(R.id.ivItemImage)
        ImageView ivItemImage;


        public ItemViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills relItem, tvItemTitle and ivItemImage from the row and throws
            // if the layout lacks any of them.
            ButterKnife.bind(this, view);
        }

    }



    /**
     * onBindViewHolder sets only the card, album art, title and second text line; the play icon,
     * duration and indicator views keep their layout state.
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
        @BindView(R.id.tvTrackDuration)
        TextView tvTrackDuration;
        @BindView(R.id.ivTrackOfflineIndicator)
        ImageView ivTrackOfflineIndicator;
        @BindView(R.id.ivTrackCachedIndicator)
        ImageView ivTrackCachedIndicator;
        @BindView(R.id.ivTrackPartiallyCachedIndicator)
        ImageView ivTrackPartiallyCachedIndicator;
        @BindView(R.id.ivTrackQueuedIndicator)
        ImageView ivTrackQueuedIndicator;
        @BindView(R.id.ivTrackFollowedIndicator)
        ImageView ivTrackFollowedIndicator;


        public PlaylistViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
