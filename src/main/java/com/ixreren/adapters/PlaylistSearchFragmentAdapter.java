/*
 * Drives the RecyclerView of the playlist search screen. The first row is always a search box, and
 * later rows are section headers (String items) or tappable search terms (SearchTerm items).
 * getItemViewType picks a type from the position and the item's class, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills the row and installs its click
 * handler. Each handler posts an analytics event and asks the fragment listener for the advanced
 * search. setContext and setPlaylistSearchFragmentListener must be called before rows are tapped,
 * because the handlers use both.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.PlaylistSearchFragment;
import com.ixreren.models.search.SearchTerm;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlaylistSearchFragmentAdapter extends RecyclerView.Adapter<PlaylistSearchFragmentAdapter.ViewHolder> {

    public static String TAG = "AlbumAdapter";

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the three
     * values must stay distinct for that mapping to hold.
     */
    private static final int MAIN = 1;
    private static final int SEARCH = 2;
    private static final int TITLE = 3;

    private PlaylistSearchFragment.PlaylistSearchFragmentListener playlistSearchFragmentListener;

    /**
     * Mixed row data. The object at index 0 is never shown, because position 0 is the search box
     * whatever it holds.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;

    @Inject AnalyticsController analyticsController;

    /**
     * Replaces every row with the given list and redraws. The argument is cast to List, so any
     * other object throws ClassCastException after the old rows have already been cleared.
     */
    public void addAll(Object object) {
        this.items.clear();
        this.items.addAll((List) object);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Injects analyticsController each time a holder is made, so the field is set before any
        // click handler bound to that holder can run.
        MyApplication.getApplicationComponent().inject(this);
        switch (viewType) {
            case MAIN:
                View main = LayoutInflater.
                        from(viewGroup.getContext())
                        .inflate(R.layout.playlist_search_main, viewGroup, false);
                return new MainViewHolder(main);
            case SEARCH:
                return new TagViewHolder(LayoutInflater.
                        from(viewGroup.getContext())
                        .inflate(R.layout.cv_tag_row, viewGroup, false));
            case TITLE:
                View title = LayoutInflater.
                        from(viewGroup.getContext())
                        .inflate(R.layout.cv_desc_row_playlist_search, viewGroup, false);
                return new HeaderViewHolder(title);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Object object = items.get(position);

        // The casts below rely on getItemViewType having chosen the holder type from this same
        // position and item class.
        if (position != 0) {
            if (object instanceof SearchTerm) {
                TagViewHolder tagViewHolder = (TagViewHolder) viewHolder;
                tagViewHolder.tvTagTitle.setText(((SearchTerm) object).getTerm());
                // On tap, the handler logs the text currently shown in the row but passes the
                // SearchTerm's own term to the listener.
                tagViewHolder.tvTagTitle.setOnClickListener(view -> {
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_SEARCH_TOP_SEARCH,
                            ((TagViewHolder) viewHolder).tvTagTitle.getText().toString(), 0L);
                    playlistSearchFragmentListener.showAdvancedSearch(3,
                            ((SearchTerm) object).getTerm());
                });
            } else if (object instanceof String) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                headerViewHolder.tvHeaderTitle.setText((String) object);
            }
        } else {
            MainViewHolder tagViewHolder = (MainViewHolder) viewHolder;
            // The field is read when the button is tapped, not at bind time. An empty field shows
            // a short toast through the stored context instead of searching.
            tagViewHolder.btnSearch.setOnClickListener(view -> {
                MainViewHolder mainViewHolder = (MainViewHolder) viewHolder;
                if (mainViewHolder.etSearch.getText().length() > 0) {
                    analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.PLAYLIST_SEARCH_SEARCH,
                            mainViewHolder.etSearch.getText().toString(), 0L);
                    playlistSearchFragmentListener.showAdvancedSearch(3,
                            mainViewHolder.etSearch.getText().toString());
                } else {
                    Toast.makeText(context, context.getString(R.string.playlist_search_please_enter_query), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for items [x, "Top", term1, term2] the types are MAIN, TITLE, SEARCH, SEARCH.
        // Any non-String item after position 0 counts as SEARCH.
        if (position != 0) {
            if (items.get(position) instanceof String) {
                return TITLE;
            } else {
                return SEARCH;
            }
        } else {
            return MAIN;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MainViewHolder extends ViewHolder {
        @BindView(R.id.btnSearch) Button btnSearch;
        @BindView(R.id.etSearch) AppCompatEditText etSearch;

        public MainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TagViewHolder extends ViewHolder {
        @BindView(R.id.tvTagTitle) TextView tvTagTitle;

        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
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
     * Used only by the search button's toast, so it must be set before that button can be tapped
     * with an empty field.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setPlaylistSearchFragmentListener(PlaylistSearchFragment.PlaylistSearchFragmentListener playlistSearchFragmentListener) {
        this.playlistSearchFragmentListener = playlistSearchFragmentListener;
    }
}
