/*
 * Shows radio genres in a two-column grid that is filled from a network request. When the view is
 * created, the fragment sets up the RecyclerView and adapter, shows a loading entry and starts
 * getRadioStations. The response is stored, used to size the grid's span pattern, and appended to
 * the adapter on the UI thread. The host activity must implement RadioFragmentListener, which the
 * fragment calls and also hands to the adapter. A static instance is shared through getInstance
 * and cleared when destroyed, and the request is cancelled when the view goes away.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.RadioAdapter;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.artist.Artist;
import com.ixreren.models.radio.GenreRadioGenresResponse;
import com.ixreren.util.Converter;
import com.ixreren.util.SpacesItemDecorationRadio;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RadioFragment extends SimfyFragment {

    public static String TAG = RadioFragment.class.getSimpleName();

    /**
     * Shared instance returned by getInstance. onDestroy resets it only when the destroyed
     * fragment is this same object, so an older instance's teardown cannot clear a newer one.
     */
    private static Fragment instance;

    @Override
    public int getActiveId() {
        return 7;
    }

    /**
     * Set in onAttach from the host context and used in onViewCreated, so attachment must come
     * before view creation.
     */
    RadioFragmentListener radioFragmentListener;
    public static String strARTIST_NAME = "artist_name";
    public static String ARTIST_NAME;
    SharedPreferences preferences;

    List<Object> radioItemsList;

    RadioAdapter radioAdapter;

    List<Artist> artistRadioIncludedArtists;

    GenreRadioGenresResponse genreRadioGenresResponseHolder;

    /**
     * Handle to the in-flight genre request. It is kept so the request can be cancelled before a
     * new one starts and when the view is destroyed.
     */
    private Subscription radioStationsSubscription;

    @BindView(R.id.rvRadioStations)
    RecyclerView rvRadioStations;
    RecyclerView.LayoutManager radioLayoutManager;

    /**
     * Lazily creates one shared instance. Later calls return the same object until it is
     * destroyed, when the instance is reset.
     */
    public static Fragment getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new RadioFragment();
            return instance;
        }
    }

    public interface RadioFragmentListener {
        void setupViews();

        int getGenreCover(String string);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radio, container, false);

        ButterKnife.bind(this, rootView);
        // Runs after binding and before onViewCreated, which reads fields such as apiUrlGenerator
        // that this class uses but never assigns itself.
        MyApplication.getApplicationComponent().inject(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioFragmentListener.setupViews();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        radioItemsList = new ArrayList<>();
        artistRadioIncludedArtists = new ArrayList<>();

        rvRadioStations.setHasFixedSize(true);
        rvRadioStations.addItemDecoration(new SpacesItemDecorationRadio(Converter.pxToDpBetter(context, 10)));

        radioAdapter = new RadioAdapter();
        rvRadioStations.setAdapter(radioAdapter);

        radioAdapter.setContext(context);
        radioAdapter.setRadioFragmentListener(radioFragmentListener);

        // Adds a loading text entry before any result arrives. Genres from the response are later
        // appended after it with addAll.
        getActivity().runOnUiThread(() -> radioAdapter.add(context.getString(R.string.loading).toUpperCase()));

        displayStoredEntities();
        // Starts the network request; results arrive asynchronously in the subscriber built by
        // getRadioStations.
        displayLiveEntities();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onNext from posting adapter and layout updates once the view is
        // gone. The field is nulled so getRadioStations does not unsubscribe the same request
        // again.
        if (radioStationsSubscription != null) {
            radioStationsSubscription.unsubscribe();
            radioStationsSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast rejects hosts that do not implement the listener. It rethrows with the
            // host's description, so the error names the offending context.
            radioFragmentListener = (RadioFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement RadioFragmentListener");
        }
    }

    private void displayStoredEntities() {
    }

    private void displayLiveEntities() {
        getRadioStations();
    }

    private void getRadioStations() {
        // Cancels any earlier request, so two responses cannot both append genres to the adapter.
        if (radioStationsSubscription != null) {
            radioStationsSubscription.unsubscribe();
        }
        // Both subscribing and observing use the io scheduler, so onNext runs off the main thread.
        // That is why its view work is posted with runOnUiThread.
        radioStationsSubscription = apiUrlGenerator.RadiosAPI()
                .getAvailableGenres()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<GenreRadioGenresResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("Test", "Test");
                    }

                    @Override
                    public void onNext(final GenreRadioGenresResponse response) {
                        // Kept for the genre-selection menu item, which only opens when this holds
                        // a non-empty genre list.
                        genreRadioGenresResponseHolder = response;
                        getActivity().runOnUiThread(() -> {
                            //manage Layout manager with stations
                            if (response.getResultSet().getTotalCount() > response.getResultSet().getPerPage()) {
                                setupLayoutManager(response.getResultSet().getPerPage());
                            } else {
                                setupLayoutManager(response.getResultSet().getTotalCount());
                            }
                            radioAdapter.addAll(response.getRadioGenres());
                        });
                    }
                });
    }

    /**
     * Builds a two-column grid where position 0 takes a full row. After it, items repeat in groups
     * of five: two half-width pairs, then one full-width item. With count 10 the rows are 0; 1,2;
     * 3,4; 5; 6,7; 8,9.
     */
    private void setupLayoutManager(final int count) {
        radioLayoutManager = new GridLayoutManager(context, 2);
        ((GridLayoutManager) radioLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // First 'genre' should be in full width
                if (position == 0) {
                    return 2;
                }
                // The last item keeps half width only when it closes a pair, that is when
                // (position - 1) % 5 is 1 or 3. Otherwise it would sit alone in half a row, so it
                // takes the full width instead. With count 7, the last position 6 gives 0 and
                // becomes full width; with count 8, position 7 gives 1 and stays half width.
                if (position == count - 1) {
                    switch ((position - 1) % 5) {
                        case 1: {
                            return 1;
                        }
                        case 3: {
                            return 1;
                        }
                        default: {
                            return 2;
                        }
                    }
                }
                //(position - 1) because of “first” Genre
                switch ((position - 1) % 5) {

                    // Every fifth item after the first (positions 5, 10, 15 and so on) spans both
                    // columns.
                    case 4:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        rvRadioStations.setLayoutManager(radioLayoutManager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_radio, menu);
        menu.findItem(R.id.action_genre_selection).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        try {
            // The cast button is set up only when the prepaid subscription check returns false.
            // Any exception from the check or the setup is swallowed, so the rest of the menu
            // still builds.
            if (!userController.checkSubscription(SubscriptionType.PREPAID))
                CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(),
                        menu,
                        R.id.media_route_menu_item);
        } catch (Exception ignored) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_genre_selection) {

            // Opens station selection only after a response with at least one genre has arrived.
            // The item is reported as handled either way.
            if (genreRadioGenresResponseHolder != null && genreRadioGenresResponseHolder.getRadioGenres().size() > 0) {
                viewController.showStationSelectionFragment(getActivity().getSupportFragmentManager(), genreRadioGenresResponseHolder);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
