/*
 * Shows the screen for an unsupported location and leaves its images and its button action to the
 * host activity. onAttach casts the host context to CountryNotSupportedFragmentListener, and
 * onCreate fills the injected field from the application component. onCreateView inflates the
 * layout and binds the views, and onViewCreated then asks the listener to load the background,
 * logo and flag and wires the button. The listener and the bound views must both exist before
 * onViewCreated uses them, so this lifecycle order must hold.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.musictime.android.R;

import javax.inject.Inject;

/**
 * Onboarding screen for a location with no partner. It shows the flag from the partner-list
 * response and a button back to the country selection.
 */
public class CountryNotSupportedFragment extends Fragment {

    @Inject
    ViewController viewController;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.iv_flag)
    ImageView iv_flag;

    @BindView(R.id.btn_change_country)
    Button btnChangeCountry;

    @BindView(R.id.tvNotSupportedDesc)
    TextView tvNotSupportedDesc;

    /**
     * Set in onAttach from the host context; every image load and the button action in this
     * fragment go through it.
     */
    CountryNotSupportedFragmentListener countryNotSupportedFragmentListener;

    public CountryNotSupportedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails at attach time with a message naming that
            // context, rather than later at the first listener call.
            countryNotSupportedFragmentListener = (CountryNotSupportedFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CountryNotSupportedFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the application component to be built already; this fills the @Inject field before
        // any view exists.
        MyApplication.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.country_not_supported_fragment_layout, container, false);
        // Fills the @BindView fields from rootView, so onViewCreated can use them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When detached, it returns before any image is loaded or the button gets a click
        // listener.
        if (getActivity() == null) return;

        countryNotSupportedFragmentListener.loadBackground(iv_background);
        countryNotSupportedFragmentListener.loadLogo(iv_logo);
        // false: the flag of the unsupported location, from the partner-list response
        countryNotSupportedFragmentListener.loadFlag(iv_flag, false);

        tvNotSupportedDesc.setText(getString(R.string.country_selection_service_unavailable_desc));

        // The click only reports to the host; the fragment does not change screens itself.
        btnChangeCountry.setOnClickListener(buttonView ->
                countryNotSupportedFragmentListener.showCountrySelectionFragment()
        );
    }

    /**
     * Contract the host activity must implement; onAttach enforces it with a cast.
     */
    public interface CountryNotSupportedFragmentListener {

        void showCountrySelectionFragment();

        void loadBackground(ImageView imageView);

        void loadLogo(ImageView imageView);

        void loadFlag(ImageView imageView, boolean supported);
    }
}
