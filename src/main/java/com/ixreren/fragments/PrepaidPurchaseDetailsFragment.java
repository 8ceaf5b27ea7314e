/*
 * Lists the entries of the injected PrepaidTimeTracker's prepaidPurchases in a RecyclerView,
 * reusing the playlist search layout and view id. The host activity must implement the nested
 * listener; this is checked in onAttach. onCreate builds the adapter and backing list, and
 * onCreateView binds the RecyclerView and requests injection. onViewCreated relies on both: it
 * wires the adapter and layout manager, asks the host to set up its views and title, copies the
 * purchases into the adapter and posts a view analytics event.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.adapters.SimfyContentAdapter;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.dagger.MyApplication;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class PrepaidPurchaseDetailsFragment extends SimfyFragment {

    // Fields
    PrepaidTimeTracker prepaidTimeTracker;
    private static String TAG = "PrepaidPurchaseDetails";


    // Views
    @BindView(R.id.rvPlaylistSearch) RecyclerView rvPlaylistSearch;
    RecyclerView.LayoutManager prepaidPurchaseDetailsLayoutManager;
    SimfyContentAdapter prepaidPurchaseDetailsFragmentAdapter;


    // Listeners
    PrepaidPurchaseDetailsFragmentListener prepaidPurchaseDetailsFragmentListener;


    // Objects
    List<Object> prepaidPurchaseObjects;


    // LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);

        this.prepaidPurchaseDetailsFragmentAdapter = new SimfyContentAdapter();
        this.prepaidPurchaseObjects = new ArrayList<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() != null) {
            // Assumes the host is a BaseActivity; any other host throws ClassCastException here.
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Clears the list before copying from the tracker, so prepaidPurchaseObjects does not grow
     * across calls.
     */
    private void getPlaylistTags() {
        prepaidPurchaseObjects.clear();

        prepaidPurchaseObjects.addAll(prepaidTimeTracker.prepaidPurchases);

        try {
            // runOnUiThread runs the lambda at once when already on the main thread, as it is when
            // called from onViewCreated. A null activity throws inside the try and is swallowed,
            // which leaves the adapter unchanged.
            getActivity().runOnUiThread(() -> prepaidPurchaseDetailsFragmentAdapter.addAll(prepaidPurchaseObjects));
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter gets its context only here, after onViewCreated has already filled it.
        this.prepaidPurchaseDetailsFragmentAdapter.setContext(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playlist_search_rv, container, false);
        ButterKnife.bind(this, view);

        // prepaidTimeTracker, analyticsController and context stay null until this line, and
        // onViewCreated depends on all three.
        MyApplication.getApplicationComponent().inject(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the listener stored in onAttach, which the fragment lifecycle runs before this.
        this.prepaidPurchaseDetailsFragmentListener.setupViews();
        this.prepaidPurchaseDetailsFragmentListener.setToolbarTitle("MusicTime! Details");

        rvPlaylistSearch.setHasFixedSize(true);
        rvPlaylistSearch.setAdapter(prepaidPurchaseDetailsFragmentAdapter);

        prepaidPurchaseDetailsLayoutManager = new LinearLayoutManager(this.context);
        rvPlaylistSearch.setLayoutManager(prepaidPurchaseDetailsLayoutManager);

        getPlaylistTags();

        analyticsController.postUserActionEvent(AnalyticsCategory.VIEW, AnalyticsAction.PREPAID_PURCHASE_DETAILS, null, 0L);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof PrepaidPurchaseDetailsFragmentListener) {
            this.prepaidPurchaseDetailsFragmentListener = (PrepaidPurchaseDetailsFragmentListener) context;
        } else {
            // Failing here stops a host that lacks the listener before onViewCreated could reach a
            // null listener.
            throw new RuntimeException(context.toString() + " must implement PrepaidPurchaseDetailsFragmentListener");
        }
    }

    @Override
    public int getActiveId() {
        // Returns a fixed id; nothing in this class derives it.
        return 999;
    }


    /**
     * Fragment listener
     */
    public interface PrepaidPurchaseDetailsFragmentListener {
        void setupViews();
        void setToolbarTitle(String title);
    }
}
