/*
 * Shows radio genres as a grid of cards, mixing full-width and half-width layouts by position.
 * getItemViewType picks 0 (full) or 1 (half), onCreateViewHolder inflates that layout into a
 * StationViewHolder, and onBindViewHolder loads the genre cover through the listener and Glide. It
 * then sets the genre name and makes a tap start that genre's radio and post an analytics event.
 * Rows are cast to RadioGenre, and setContext and setRadioFragmentListener must be called before
 * binding.
 */
package com.ixreren.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.RadioController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.fragments.RadioFragment;
import com.ixreren.models.radio.GenreRadioGenresResponse;
import com.ixreren.models.radio.RadioGenre;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {

    public static String TAG = "RadioAdapter";

    private RadioFragment.RadioFragmentListener radioFragmentListener;

    private List<Object> items = new ArrayList<>();
    private Context context;

    @Inject AnalyticsController analyticsController;

    /**
     * Replaces all rows with the given list and redraws. A non-List argument throws after the
     * existing rows have already been cleared.
     */
    public void addAll(Object object) {
        this.items.clear();
        this.items.addAll((List) object);
        notifyDataSetChanged();
    }

    /**
     * Unlike addAll, this leaves exactly one row: the given object.
     */
    public void add(Object object) {
        this.items.clear();
        this.items.add(object);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Re-injects analyticsController on each holder creation, so click handlers bound later
        // have it.
        MyApplication.getApplicationComponent().inject(this);
        switch (viewType) {
            case 0:
                View stationsFullWidth = LayoutInflater.
                        from(viewGroup.getContext())
                        .inflate(R.layout.cv_radio_station_grid_full_width, viewGroup, false);
                return new StationViewHolder(stationsFullWidth);
            case 1:
                View stationsHalfWidth = LayoutInflater.
                        from(viewGroup.getContext())
                        .inflate(R.layout.cv_radio_station_grid_half_width, viewGroup, false);
                return new StationViewHolder(stationsHalfWidth);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Object item = items.get(position);

        // The listener maps the genre's API name to a cover value, which is wrapped by
        // Integer.valueOf and loaded by Glide. placeholder_album shows while the image loads and
        // if loading fails.
        Glide.with(context).load(Integer.valueOf(radioFragmentListener.getGenreCover(((RadioGenre) item).getApiName())))
                .error(R.drawable.placeholder_album)
                .placeholder(R.drawable.placeholder_album)
                .into(((StationViewHolder) viewHolder).ivStationArt);
        ((StationViewHolder) viewHolder).tvStationTitle.setText(((RadioGenre) item).getName());
        ((StationViewHolder) viewHolder).cvEntity.setOnClickListener((view) -> {
                // Wraps only the tapped genre in a one-element GenreRadioGenresResponse and hands
                // it to startRadio.
                GenreRadioGenresResponse radioGenreResponse = new GenreRadioGenresResponse();
                List<RadioGenre> genresList = new ArrayList<>();
                genresList.add((RadioGenre) item);
                radioGenreResponse.setRadioGenres(genresList);
                RadioController.getInstance().startRadio(false, radioGenreResponse, null, true);

                analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.RADIO_START,
                        ((RadioGenre) item).getApiName(), 0L);
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is full width. A middle position is full only when (position-1)%5 is 4, as
        // for 5, 10 and 15, and half otherwise. The last position is half when (position-1)%5 is 1
        // or 3, and full otherwise. With 4 items: 0 is full, 1 and 2 are half, and 3 gives (3-1)%5
        // = 2, so full. With 8 items the last position 7 gives 6%5 = 1, so half.
        if (position == 0) {
            return 0;
        } else if (position == items.size() - 1) {
            switch ((position - 1) % 5) {
                case 1: // 2 Right
                    return 1;
                case 3: // 2 Right
                    return 1;
                default:
                    break;
            }
            return 0;
        } else {
            if ((position - 1) % 5 == 4) { // 1 Full
                return 0;
            } else {
                return 1;
            }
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

    public static class StationViewHolder extends ViewHolder {
        @BindView(R.id.cvEntity) CardView cvEntity;
        @BindView(R.id.tvStationTitle) TextView tvStationTitle;
        @BindView(R.id.ivStationArt) ImageView ivStationArt;

        public StationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Glide loads cover art with this context, so it must be set before the first row is bound.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setRadioFragmentListener(RadioFragment.RadioFragmentListener radioFragmentListener) {
        this.radioFragmentListener = radioFragmentListener;
    }
}
