/*
 * Loads the genre list from the discover API and shows it in a vertical RecyclerView through
 * GenreListAdapter. The host activity must implement GenreListFragmentListener; onAttach checks
 * this. onCreateView binds the views and injects dependencies, and only then can onViewCreated
 * build the adapter and start getGenres. getGenres fetches on an IO thread and gathers each
 * response's genres into genreListItemsList. It hands the whole list to the adapter once the
 * stream completes, or shows a toast if it fails.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.GenreListAdapter;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.models.genre.Genre;
import com.ixreren.models.genre.GenreList;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Needs its injected fields and bound views to be in place before onViewCreated runs, because that
 * method reads context and rvGenreList, and getGenres reads simfyApi, constantsApi and
 * userController.
 */
public class GenreListFragment extends Fragment {

    /**
     * The host activity, set in onAttach. It is used here for setupViews and passed to the
     * adapter, which calls showGenreFragment.
     */
    GenreListFragmentListener genreListFragmentListener;

    @BindView(R.id.rvGenreList)
    RecyclerView rvGenreList;

    /**
     * Buffer that onNext fills one response at a time; the adapter only receives it in
     * onCompleted.
     */
    List<Object> genreListItemsList;
    RecyclerView.LayoutManager genreListLayoutManager;

    GenreListAdapter genreListAdapter;

    @Inject
    Context context;

    @Inject
    SimfyApi simfyApi;

    @Inject
    UserController userController;

    @Inject
    ConstantsApi constantsApi;

    SharedPreferences preferences;

    /**
     * The host implements this interface: setupViews runs as each view is created, and
     * showGenreFragment opens a chosen genre.
     */
    public interface GenreListFragmentListener{
        void showGenreFragment(Genre genre);
        void setupViews();
    }

    @Override
        public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host without the interface fails at attach time, with its name in the message,
            // rather than later at first use.
            genreListFragmentListener = (GenreListFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement GenreListFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.genre_list, container, false);
        // Fills rvGenreList from the just-inflated view; doing this before return lets
        // onViewCreated use it.
        ButterKnife.bind(this, v);

        // Injection must come before onViewCreated, which reads context and, through getGenres,
        // the API and user fields.
        MyApplication.getApplicationComponent().inject(this);

        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        genreListFragmentListener.setupViews();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Each new view starts with an empty buffer.
        genreListItemsList = new ArrayList<>();
        rvGenreList.setHasFixedSize(true);

        genreListAdapter = new GenreListAdapter();

        rvGenreList.setAdapter(genreListAdapter);
        genreListLayoutManager = new LinearLayoutManager(context);

        // Passes the host listener to the adapter so that a tap on a genre can reach
        // showGenreFragment.
        genreListAdapter.setContext(context);
        genreListAdapter.setGenreListFragmentListener(genreListFragmentListener);

        rvGenreList.setLayoutManager(genreListLayoutManager);

        getGenres();
    }

    private void getGenres(){
        // Cleared first so that calling it again does not append a second copy of the genres.
        genreListItemsList.clear();
        // The request URL is the configured base endpoint followed by the genres path, the current
        // user's access token and a fixed English locale.
        simfyApi.getGenreList(constantsApi.getRailsBaseEndpoint() + "api/discover/genres.json?access_token="
                + userController.getUser().getAccessToken()
                + "&locale=en")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GenreList>() {
                    @Override
                    public void onCompleted() {
                        // The adapter gets every genre in one batch, and only after the stream has
                        // completed.
                        genreListAdapter.addAll(genreListItemsList);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("GenreListFragment", "Could not load genres", e);
                        // On failure the list stays empty; the error is logged and a general toast
                        // is shown on the main thread.
                        Toast.makeText(context, context.getString(R.string.error_message_general), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(GenreList gl) {
                        // Appends the genres of each emitted GenreList, so several emissions are
                        // joined in arrival order.
                        genreListItemsList.addAll(gl.getGenres());
                    }
                });
    }

}
