/*
 * Shows a selectable list built from two parallel string lists passed in the fragment arguments,
 * with the entries already chosen in the session marked. onCreateView binds the views and reads
 * the lists, and onViewCreated pairs them into RadioGenre objects and fills a
 * StationSelectionAdapter. The accept menu action calls RadioController.startRadio, posts an
 * analytics event and pops the back stack; decline only pops it. The ticker is hidden during view
 * setup and collapsed on stop for prepaid users.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.StationSelectionAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.RadioController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.radio.RadioGenre;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class StationSelectionFragment extends SimfyFragment {

    /**
     * Not assigned; getInstance creates a new fragment on every call.
     */
    private static Fragment instance = null;

    /**
     * These are the keys for the two lists a caller puts into the arguments. The lists are read by
     * position, so entry i of each list describes the same item.
     */
    public static String strDisplayNames = "DISPLAY_NAMES";
    public static String strApiNames = "API_NAMES";

    @BindView(R.id.rvStationSelection)
    RecyclerView rvStationSelection;

    StationSelectionAdapter radioStationSelectionAdapter;
    RecyclerView.LayoutManager stationLayoutManager;
    List<Object> stationItemList;
    SharedPreferences preferences;

    private List<String> displayNames;
    private List<String> apiNames;

    /**
     * Returns a new fragment with no arguments. The caller must still attach a Bundle holding both
     * lists before the view is created, because onCreateView reads the arguments unconditionally.
     */
    public static Fragment getInstance() {
        return new StationSelectionFragment();
    }


    public StationSelectionFragment() {
        MyApplication.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.station_selection_rv, container, false);
        ButterKnife.bind(this, result);
        MyApplication.getApplicationComponent().inject(this);
        displayNames = new ArrayList<String>();
        apiNames = new ArrayList<String>();
        Bundle extras = getArguments();
        // getStringArrayList returns null for a missing key, and onViewCreated then throws when it
        // calls size or get on that list.
        displayNames = extras.getStringArrayList(strDisplayNames);
        apiNames = extras.getStringArrayList(strApiNames);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<RadioGenre> genres = new ArrayList<>();
        // Pairs the lists by index. For example, displayNames ["A","B"] with apiNames ["a","b"]
        // yields two RadioGenre objects, A/a and B/b. apiNames must be at least as long as
        // displayNames or get(i) throws; extra apiNames entries are ignored.
        for (int i = 0; i < displayNames.size(); i++) {
            RadioGenre radioGenre = new RadioGenre();
            radioGenre.setName(displayNames.get(i));
            radioGenre.setApiName(apiNames.get(i));
            genres.add(radioGenre);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        stationItemList = new ArrayList<Object>();
        rvStationSelection.setHasFixedSize(true);
        radioStationSelectionAdapter = new StationSelectionAdapter();
        rvStationSelection.setAdapter(radioStationSelectionAdapter);
        stationLayoutManager = new LinearLayoutManager(context);
        rvStationSelection.setLayoutManager(stationLayoutManager);
        // Items are added only after the adapter and layout manager are attached. The session's
        // selected genres are applied after the items exist.
        radioStationSelectionAdapter.addAll(genres);
        radioStationSelectionAdapter.setSelectedGeneres(sessionController.getSelectedRadioGenres());
        // The ticker stays hidden while this screen is shown. The next line casts the host
        // activity, so this fragment must be hosted by a BaseActivity.
        tickerController.hideTicker();
        ((BaseActivity) getActivity()).setupViews();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, this fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never invoked and the accept and decline actions do not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getActiveId() {
        return 19;
    }

    //Menu items
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.station_selection, menu);
        MenuItem acceptMenuItem = menu.findItem(R.id.action_accept);
        // SRC_ATOP keeps each icon's shape and paints it white. Both IDs must exist in the
        // station_selection menu, since findItem returns null otherwise.
        acceptMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        MenuItem declineMenuItem = menu.findItem(R.id.action_decline);
        declineMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches return true to mark the item as handled and close this screen. Any other
        // item goes to the superclass.
        if (id == R.id.action_accept) {
            RadioController.getInstance().startRadio(false, null,null, true);
            analyticsController.postUserActionEvent(AnalyticsCategory.ACTION, AnalyticsAction.RADIO_CUSTOM_RADIO, null, 0L);
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        if (id == R.id.action_decline) {
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The user's subscription type is compared as a string with the name
        // SubscriptionType.PREPAID gives for the application context. The ticker is collapsed only
        // on a match.
        if (userController.getUser().getSubscriptionType().equals(SubscriptionType.PREPAID.getName(context.getApplicationContext())))
            tickerController.collapseTicker();
    }

}
