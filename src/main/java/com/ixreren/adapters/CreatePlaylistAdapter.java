package com.ixreren.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a name field plus a create button. The prefilled name comes from entity, and
 * creation receives entity or, when it is null, object.
 */
public class CreatePlaylistAdapter extends RecyclerView.Adapter<CreatePlaylistAdapter.ViewHolder> {

    private final List<Object> items = new ArrayList<>();
    private Activity activity;
    private Entity entity;
    private Object object;

    /**
     * Replaces the list. Only its size matters, since binding never reads the items.
     */
    public void addAll(List<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p/>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p/>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {

        case 0: {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_create_playlist_row, parent, false);
            return new CreatePlaylistViewHolder(v);
        }

            }

        return null;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p/>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated position.
     * <p/>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle effcient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // display playlist name
        if (this.entity instanceof Album) {
            ((CreatePlaylistViewHolder)holder).etPlaylistName.setText(((Album) this.entity).getTitle());
        } else if (this.entity instanceof Playlist){
            ((CreatePlaylistViewHolder)holder).etPlaylistName.setText(((Playlist)this.entity).getTitle());
        } else {
            ((CreatePlaylistViewHolder)holder).etPlaylistName.setText(R.string.new_playlist_title_default);
        }

        ((CreatePlaylistViewHolder)holder).etPlaylistName.setOnTouchListener((View v, MotionEvent event) -> {
            // Acts only on finger lift, so a touch that starts on the icon is judged by where it
            // ends.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A touch counts as
                // hitting it when its x, relative to the field, lies within that drawable's width
                // of the field's right edge. For example, with a width of 600 and an icon 48 wide,
                // any x from 552 up clears the text.
                if (event.getX() >= ((CreatePlaylistViewHolder)holder).etPlaylistName.getWidth() - ((CreatePlaylistViewHolder)holder).etPlaylistName.getCompoundDrawables()[2].getBounds().width()) {
                    // tap on the trailing drawable clears the name
                    ((CreatePlaylistViewHolder)holder).etPlaylistName.getText().clear();
                    // Consumes the event so the field does not also treat it as a normal tap.
                    return true;
                }
            }
            // All other touches fall through to the EditText's default handling.
            return false;
        });

        ((CreatePlaylistViewHolder) holder).btnCreatePlaylist.setOnClickListener(v -> {
            // An empty name never reaches playlist creation; an alert is shown instead.
            if (((CreatePlaylistViewHolder)holder).etPlaylistName.getText().length() > 0){

                // With no entity, the raw object is handed over. The "" + concatenation turns the
                // Editable into a String.
                if (this.entity == null) {
                    ((BaseActivity)this.activity).InitiateCreatePlaylist(this.object, "" + ((CreatePlaylistViewHolder)holder).etPlaylistName.getText());
                } else {
                    ((BaseActivity)this.activity).InitiateCreatePlaylist(this.entity, "" + ((CreatePlaylistViewHolder)holder).etPlaylistName.getText());
                }

            } else {
                // show warning - user must define name for the new playlist
                ((BaseActivity)this.activity).showAlert(this.activity.getString(R.string.new_playlist_title_empty_error));
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // A single view type, so every position gets a CreatePlaylistViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Must be a BaseActivity, because the click handler casts it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static class CreatePlaylistViewHolder extends ViewHolder{
        @BindView(R.id.etPlaylistName)
        EditText etPlaylistName;
        @BindView(R.id.btnCreatePlaylist)
        Button btnCreatePlaylist;

        public CreatePlaylistViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    public static class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvHeaderTitle)
        TextView tvHeaderTitle;

        protected HeaderViewHolder() {
            super(null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
