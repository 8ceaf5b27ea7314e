/*
 * Shows radio genres as check boxes and keeps the chosen ones as a list of api names. addAll
 * supplies the rows and setSelectedGeneres seeds the checked state. Each bind attaches a listener
 * that updates the names and then calls storeSelection, which writes the matching RadioGenre
 * objects to SessionController. The injected fields come from the application component in the
 * constructor, so that component must exist before an adapter is built.
 */
package com.ixreren.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixreren.controllers.AnalyticsController;
import com.ixreren.controllers.SessionController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.radio.RadioGenre;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The radio genres to pick for a custom radio. A tap toggles a genre; the session keeps the selected ones, which
 * RadioController plays when the selection is accepted.
 */
public class StationSelectionAdapter extends RecyclerView.Adapter<StationSelectionAdapter.StationViewHolder> {

    @Inject
    SessionController sessionController;
    @Inject
    AnalyticsController analyticsController;

    private final List<RadioGenre> genres = new ArrayList<>();
    /**
     * Selection is matched by api name, not by object, so a genre from a newly loaded list counts
     * as selected when its api name matches.
     */
    private final List<String> selectedApiNames = new ArrayList<>();

    public StationSelectionAdapter() {
        MyApplication.getApplicationComponent().inject(this);
    }

    /**
     * Only the rows are replaced. selectedApiNames is kept, so names chosen earlier stay checked
     * if the new list has them.
     */
    public void addAll(List<RadioGenre> radioGenres) {
        genres.clear();
        genres.addAll(radioGenres);
        notifyDataSetChanged();
    }

    /**
     * Marks the genres already selected in the session, matched by their api name.
     */
    public void setSelectedGeneres(List<RadioGenre> selectedGenres) {
        selectedApiNames.clear();
        for (RadioGenre genre : selectedGenres) {
            selectedApiNames.add(genre.getApiName());
        }
        notifyDataSetChanged();
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_station_selection_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        RadioGenre genre = genres.get(position);
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not fire the previous genre's listener and change the selection.
        holder.cbStation.setOnCheckedChangeListener(null);
        holder.cbStation.setText(genre.getName());
        holder.cbStation.setChecked(selectedApiNames.contains(genre.getApiName()));
        holder.cbStation.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedApiNames.add(genre.getApiName());
            } else {
                selectedApiNames.remove(genre.getApiName());
            }
            storeSelection();
        });
    }

    /**
     * Builds the list in display order from genres and drops names that have no genre in the
     * current list. Example: rows Rock(rock) and Jazz(jazz) with names [jazz, pop] store [Jazz]
     * only.
     */
    private void storeSelection() {
        List<RadioGenre> selected = new ArrayList<>();
        for (RadioGenre genre : genres) {
            if (selectedApiNames.contains(genre.getApiName())) {
                selected.add(genre);
            }
        }
        // The whole selection is replaced on every toggle. With nothing checked, an empty list is
        // stored.
        sessionController.setSelectedRadioGenres(selected);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    static class StationViewHolder extends RecyclerView.ViewHolder {
        final CheckBox cbStation;

        StationViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a CheckBox with id cbStation, or binding fails on the first
            // bind.
            cbStation = itemView.findViewById(R.id.cbStation);
        }
    }
}
