/*
 * Shows the choices of a long-press menu as a list of rows, each with a title, an icon and a tint
 * chosen by the LongPress value it holds. The caller fills it through setContext, setEntity and
 * addAll, and setContext must come before any row is bound because binding reads every string,
 * color and drawable through that context. Every row uses one layout from onCreateViewHolder, and
 * onBindViewHolder picks text, color and icon through a switch over the LongPress value and, for
 * some choices, from the entity the menu acts on. A tap on a row hands the LongPress value and the
 * current entity to the injected LongPressController.
 */
package com.ixreren.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.constants.LongPress;
import com.ixreren.controllers.LongPressController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.track.Track;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LongPressAdapter extends RecyclerView.Adapter<LongPressAdapter.ViewHolder> {
    /**
     * Filled by Dagger in onCreateViewHolder; the row click listeners call it, so it must be set
     * before any tap.
     */
    @Inject
    LongPressController longPressController;
    /**
     * Source of strings, colors, drawables and theme during binding; while it is still null,
     * binding a LongPress row throws.
     */
    private Context context;
    private Activity activity;
    /**
     * Menu rows; entries that are not LongPress values are still counted, but binding gives them
     * no text, icon or listener.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The item the menu acts on; it supplies the text of SHARE, VIEW_ARTIST and VIEW_ALBUM rows
     * and goes to the controller on a tap.
     */
    private Entity entity;

    /**
     * Replaces the whole row list rather than appending; the argument must be a List, otherwise
     * the cast throws after the old rows have already been cleared.
     */
    public void addAll(Object o) {
        items.clear();
        items.addAll((List<Object>) o);
        notifyDataSetChanged();
    }

    @Override
    public LongPressAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Injection runs each time a holder is created; RecyclerView creates a holder before it
        // binds one, so longPressController is set before any listener can fire.
        MyApplication.getApplicationComponent().inject(this);
        switch (viewType) {
            // Matches the single type getItemViewType returns; inflate with attachToRoot false
            // lets RecyclerView attach the row itself while the parent still supplies layout
            // params.
            case 1:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_long_press_item_row, viewGroup, false);
                return new LongPressAdapter.ItemViewHolder(v);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final LongPressAdapter.ViewHolder holder, int position) {
        // The value is looked up by position on every bind, so a holder recycled to another
        // position is rewritten for its new row.
        Object o = items.get(position);
        if (o instanceof LongPress) {
            LongPress longPress = (LongPress) o;
            String s = longPress.getName(context);
            LongPressAdapter.ItemViewHolder vh = (LongPressAdapter.ItemViewHolder) holder;
            // Resets the title to the normal color first because holders are recycled:
            // UNFAVOURITE, UNFOLLOW, REMOVE_DOWNLOAD and REMOVE_FROM_CACHE override it, and
            // without this reset a reused row would keep that color.
            vh.tvItemTitle.setTextColor(context.getResources().getColor(R.color.long_press_text));
            // Each named branch sets title, icon and tint; FAVOURITE and UNFAVOURITE share an
            // icon, as do FOLLOW and UNFOLLOW, and in each pair only the text and tint colors
            // differ.
            switch (longPress) {
                case FAVOURITE:
                    vh.tvItemTitle.setText(s);
                    // Below API 23 the vector icon is built through VectorDrawableCompat with the
                    // context theme; from API 23 on the platform inflates the resource itself.
                    // Every branch repeats this split.
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_favorite_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_favorite_black_24dp);
                    // The tint is set in every named branch, so a recycled row does not keep its
                    // old tint unless it falls into default.
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case UNFAVOURITE:
                    vh.tvItemTitle.setText(s);
                    // Replaces the reset color with the selected one, so this row's text differs
                    // from a FAVOURITE row's.
                    vh.tvItemTitle.setTextColor(context.getResources().getColor(R.color.long_press_text_favourite_selected));
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_favorite_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_favorite_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon_favourite_selected));
                    break;
                case ADD_TO:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_playlist_add_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_playlist_add_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case FOLLOW:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_playlist_add_check_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_playlist_add_check_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case UNFOLLOW:
                    vh.tvItemTitle.setText(s);
                    vh.tvItemTitle.setTextColor(context.getResources().getColor(R.color.long_press_icon_follow_selected));
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_playlist_add_check_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_playlist_add_check_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_text_follow_selected));
                    break;
                case DOWNLOAD:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_file_download_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_file_download_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case REMOVE_DOWNLOAD:
                    vh.tvItemTitle.setText(s);
                    vh.tvItemTitle.setTextColor(context.getResources().getColor(R.color.long_press_icon_marked_for_offline));
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_remove_download_192px, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_remove_download_192px);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_text_marked_for_offline));
                    break;
                // Same icon and plain colors as DOWNLOAD; only the label returned by getName
                // differs.
                case MOVE_TO_DOWNLOADS:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_file_download_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_file_download_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case REMOVE_FROM_CACHE:
                    vh.tvItemTitle.setText(s);
                    vh.tvItemTitle.setTextColor(context.getResources().getColor(R.color.long_press_icon_remove_from_cache));
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_remove_download_192px, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_remove_download_192px);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_text_remove_from_cache));
                    break;
                case SHARE:
                    // Label and entity name are joined by one space; a label "Share" and a track
                    // titled "Intro" give "Share Intro". Artists use getName, the other types
                    // getTitle; for any other entity, or null, the text is left as it was.
                    if (entity instanceof Track)
                        vh.tvItemTitle.setText(String.format("%s %s", s, ((Track) entity).getTitle()));
                    else if (entity instanceof Album)
                        vh.tvItemTitle.setText(String.format("%s %s", s, ((Album) entity).getTitle()));
                    else if (entity instanceof Artist)
                        vh.tvItemTitle.setText(String.format("%s %s", s, ((Artist) entity).getName()));
                    else if (entity instanceof Playlist)
                        vh.tvItemTitle.setText(String.format("%s %s", s, ((Playlist) entity).getTitle()));
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_share_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_share_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case VIEW_ARTIST:
                    // Shows the entity's artist name instead of the label; only Track and Album
                    // entities set text here.
                    if (entity instanceof Track)
                        vh.tvItemTitle.setText(((Track) entity).getArtistName());
                    else if (entity instanceof Album)
                        vh.tvItemTitle.setText(((Album) entity).getArtistName());
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mic_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_mic_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case VIEW_ALBUM:
                    // Only a Track sets text, its album title; for other entities the text keeps
                    // its earlier value.
                    if (entity instanceof Track)
                        vh.tvItemTitle.setText(((Track) entity).getAlbumTitle());
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_album_24px, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_album_24px);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case START_ARTIST_RADIO:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_genres_radio_192px, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_genres_radio_192px);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case DELETE_PLAYLIST:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23)
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_delete_black_24dp, context.getTheme()));
                    else
                        vh.ivItemImage.setImageResource(R.drawable.ic_delete_black_24dp);
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon));
                    break;
                case CLOSE:
                    vh.tvItemTitle.setText(s);
                    if (Build.VERSION.SDK_INT < 23) {
                        vh.ivItemImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_close_black_24dp, context.getTheme()));
                    } else {
                        vh.ivItemImage.setImageResource(R.drawable.ic_close_black_24dp);
                    }
                    // CLOSE is the only branch tinted with long_press_icon_close.
                    vh.ivItemImage.setColorFilter(ContextCompat.getColor(context, R.color.long_press_icon_close));
                    break;
                // Any other value keeps the reset text color but leaves text, icon and tint as
                // they were.
                default:
                    break;
            }
            // The lambda keeps this row's value but reads the entity field when tapped, so a later
            // setEntity changes what an already bound row passes to the controller.
            vh.relItem.setOnClickListener(view -> longPressController.longPressItemClick((LongPress) o, entity));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including any that are not LongPress values.
        return items.size();
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(final int position) {
        // Always 1, the only view type onCreateViewHolder handles.
        return 1;
    }

    /**
     * Holder for the single row layout; ButterKnife fills its three fields through the generated
     * binding class.
     */
    public static class ItemViewHolder extends LongPressAdapter.ViewHolder {
        @BindView(R.id.relItem)
        RelativeLayout relItem;
        @BindView(R.id.tvItemTitle)
        TextView tvItemTitle;
        @BindView(R.id.ivItemImage)
        ImageView ivItemImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Binds the fields during construction, so they are set before the first
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The adapter's declared holder type; onBindViewHolder casts it to ItemViewHolder before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
