/*
 * Shows a single charts page inside a ViewPager whose tab strip is hidden. The host activity must
 * implement ChartsFragmentListener, which onAttach checks, and it is told to set up its views once
 * this fragment's view exists. The page list is then rebuilt with one genre tagged charts_tips and
 * handed to a pager adapter that gets the page from GenreContentFragment. Dependencies such as
 * userController are injected in onCreateView after the views are bound, and a static field keeps
 * one shared instance until that instance is destroyed.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.genres.Genre;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

public class ChartsAndPopularFragment extends SimfyFragment {
    @BindView(R.id.genres_pager)
    ViewPager genres_pager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    List<Genre> genres;
    ChartsFragmentListener chartsFragmentListener;
    /**
     * onDestroy clears this only if the fragment being destroyed is the stored one, so destroying
     * a different ChartsAndPopularFragment leaves it in place.
     */
    private static Fragment instance;

    /**
     * After the first call, every call returns that same fragment object until it is destroyed,
     * when the static field is cleared.
     */
    public static Fragment getInstance() {
        if (instance != null) {
            return instance;
        }
        else {
            instance =  new ChartsAndPopularFragment();
            return instance;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            chartsFragmentListener = (ChartsFragmentListener) context;
        } catch (ClassCastException e) {
            // The exception is rethrown with the context named in the message, so a host that
            // lacks the interface fails at attach time rather than later in onViewCreated.
            throw new ClassCastException(context.toString()
                    + " must implement ChartsFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity()!=null) {
            inflater.inflate(((BaseActivity)getActivity()).getMainMenu(), menu);
        }

        try {
            if (!userController.checkSubscription(SubscriptionType.PREPAID)) {
                CastButtonFactory.setUpMediaRouteButton(getActivity().
                        getApplicationContext(), menu, R.id.media_route_menu_item);
            }
        } catch (Exception exc) {

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.genres, container, false);
        ButterKnife.bind(this, view);
        MyApplication.getApplicationComponent().inject(this);
        tabs.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartsFragmentListener.setupViews();
        // A fresh list on each view creation keeps the page count at one even when the view is
        // recreated.
        genres = new ArrayList<>();
        getGenreTags();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void getGenreTags() {
        Genre genre = new Genre();
        genre.setTag("charts_tips");
        genre.setText("Charts & Popular");
        genres.add(genre);
        genres_pager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
    }

    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * This is read once, when the adapter is built. getGenreTags adds its single genre first,
         * so PAGE_COUNT is 1, and genres added later would not change it.
         */
        final int PAGE_COUNT = genres.size();

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return GenreContentFragment.getInstance(genres.get(position).getTag());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return genres.get(position).getText();
        }

    }

    public interface ChartsFragmentListener {
        void setupViews();
    }

    @Override
    public int getActiveId() {
        return 15;
    }

}
