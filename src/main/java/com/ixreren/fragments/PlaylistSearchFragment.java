/*
 * Shows a list of top playlist search terms in a RecyclerView for a host that implements
 * PlaylistSearchFragmentListener. onAttach stores the host as listener, onCreate builds the
 * adapter, and onCreateView inflates, binds views and runs injection. onViewCreated then wires the
 * RecyclerView, starts the request and posts an analytics event. getPlaylistTags fills a list off
 * the UI thread and hands it to the adapter when the request completes; onDestroyView cancels that
 * subscription, and onDetach drops the listener and the cached instance that getInstance returns.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixreren.adapters.PlaylistSearchFragmentAdapter;
import com.ixreren.constants.AnalyticsAction;
import com.ixreren.constants.AnalyticsCategory;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.search.TopSearchTermsResponse;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PlaylistSearchFragment extends SimfyFragment {

    private static String TAG = "PlaylistSearchFragment";
    /**
     * Returns one shared instance, created on the first call and reused until it is detached.
     */
    public static Fragment getInstance(){
        if (instance != null) {
            return instance;
        }

        instance = new PlaylistSearchFragment();
        return instance;
    }
    /**
     * Being static, it outlives any single fragment; it is reset to null only by onDetach of that
     * same object.
     */
    private static Fragment instance;
    List<Object> playlistSearchObjects;
    List<Object> genreContentList;
    RecyclerView.LayoutManager genreContentLayoutManager;
    @BindView(R.id.rvPlaylistSearch)
    RecyclerView rvPlaylistSearch;
    PlaylistSearchFragmentAdapter playlistSearchFragmentAdapter;
    Subscription playlistTagsSubscription;

    public interface PlaylistSearchFragmentListener {
        void setupViews();
        void showAdvancedSearch(int type, String title);
    }
    PlaylistSearchFragmentListener playlistSearchFragmentListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu(true) the framework would not call onCreateOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
        playlistSearchFragmentAdapter = new PlaylistSearchFragmentAdapter();
        playlistSearchObjects = new ArrayList<>();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource comes from the host, which must be a BaseActivity or the cast throws
        // ClassCastException; with no activity attached, nothing is inflated.
        if (getActivity() != null) {
            inflater.inflate(((BaseActivity) getActivity()).getMainMenu(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Starts a new list for each request, fills it in onNext on an io thread, and passes it to
     * the adapter only in onCompleted. Only the adapter update is posted to the UI thread.
     */
    private void getPlaylistTags(){
        playlistSearchObjects = new ArrayList<>();
        // The final local pins the list made for this request, so the callbacks keep filling it
        // even if a later call replaces playlistSearchObjects.
        final List<Object> items = playlistSearchObjects;
        playlistTagsSubscription = apiUrlGenerator.SearchAPI().getTopPlaylistSearchTerms()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TopSearchTermsResponse>() {
                    @Override
                    public void onCompleted() {
                        // If the fragment has no activity by now, getActivity returns null and the
                        // resulting exception is caught and ignored, so the adapter is not
                        // updated.
                        try {
                            getActivity().runOnUiThread(()->playlistSearchFragmentAdapter.addAll(items));
                        } catch(Exception ex){}
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TopSearchTermsResponse response) {
                        // Each response appends a marker string and the localized header before
                        // its terms; for a response with three terms the list holds five items, in
                        // that order.
                        items.add("Playlist Search Main View");
                        items.add(context.getString(R.string.playlist_search_top_searches));
                        items.addAll(response.getSearchTerms());
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onAttach has set the listener, so the adapter receives the
        // current host.
        playlistSearchFragmentAdapter.setContext(context);
        playlistSearchFragmentAdapter.setPlaylistSearchFragmentListener(playlistSearchFragmentListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playlist_search_rv, container, false);
        // Views are bound here, before onViewCreated reads rvPlaylistSearch.
        ButterKnife.bind(this, view);
        MyApplication.getApplicationComponent().inject(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onAttach having set the listener; the host's setupViews runs before this
        // fragment configures its list.
        playlistSearchFragmentListener.setupViews();
        genreContentList = new ArrayList<>();
        rvPlaylistSearch.setHasFixedSize(true);
        rvPlaylistSearch.setAdapter(playlistSearchFragmentAdapter);
        genreContentLayoutManager = new LinearLayoutManager(context);
        rvPlaylistSearch.setLayoutManager(genreContentLayoutManager);
        // A new request and subscription start each time a view is created, matched by the
        // unsubscribe in onDestroyView.
        getPlaylistTags();
        analyticsController.postUserActionEvent(AnalyticsCategory.VIEW, AnalyticsAction.PLAYLIST_SEARCH_OPEN, null, 0L);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlaylistSearchFragmentListener) {
            playlistSearchFragmentListener = (PlaylistSearchFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PlaylistSearchFragmentListener");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further callbacks for the request started in onViewCreated once its view is gone;
        // the field is null when no request has started.
        if (playlistTagsSubscription != null) {
            playlistTagsSubscription.unsubscribe();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        playlistSearchFragmentListener = null;
        if (instance == this) {
            instance = null;
        }
    }
    @Override
    public int getActiveId() {
        return 16;
    }
}
