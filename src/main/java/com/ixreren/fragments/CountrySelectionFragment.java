/*
 * Shows the country-selection screen and leaves every decision and all data to the host activity,
 * which must implement CountrySelectionFragmentListener. In onCreate Dagger injects the EventBus,
 * and the fragment registers on it. In onCreateView ButterKnife binds the views. Then
 * onViewCreated branches on how many countries the host supports. With none it shows an alert and
 * closes the app, with one it verifies that country at once, and with more it lists them in a
 * RecyclerView. The Continue button then verifies whichever position the host reports as selected.
 * Each SelectedCountryChangedEvent redraws the list, and onDestroy unregisters from the bus.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.CountrySelectionAdapter;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.SelectedCountryChangedEvent;
import com.ixreren.models.onboarding.Country;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class CountrySelectionFragment extends Fragment {

    List<Object> supportedCountries;

     RecyclerView.LayoutManager countrySelectionLayoutManager;

    @BindView(R.id.rvCountrySelection)
     RecyclerView rvCountrySelection;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;


    @BindView(R.id.btn_continue)
    Button btnContinue;
    /**
     * Set in onAttach from the host context and used for all data and actions, so it is non-null
     * from attach onward.
     */
    CountrySelectionFragmentListener countrySelectionFragmentListener;

    /**
     * Created only in the branch for two or more countries; with zero or one country it stays
     * unset.
     */
    public CountrySelectionAdapter countrySelectionAdapter;

    @Inject
    EventBus eventBus;

    @Inject
    ViewController viewController;

    public CountrySelectionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering
        // SelectedCountryChangedEvent to a destroyed fragment.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the required interface.
            countrySelectionFragmentListener = (CountrySelectionFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CountrySelectionFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before register below, because eventBus is null until Dagger assigns it.
        MyApplication.getApplicationComponent().inject(this);
        try {
            // A registration failure, such as registering this instance a second time, is caught
            // and ignored, so creation continues.
            eventBus.register(this);
        } catch (EventBusException ev) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.country_selection_fragment_layout, container, false);
        // Fills the four @BindView fields through CountrySelectionFragment_ViewBinding; they are
        // null before this call.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading is delegated to the host and is skipped if the fragment is no longer attached to
        // an activity.
        if(getActivity()!=null){
            countrySelectionFragmentListener.loadBackground(iv_background);
            countrySelectionFragmentListener.loadLogo(iv_logo);
        }

        /** Handle the supported countries list **/

        if (countrySelectionFragmentListener.getSupportedCountries().size() == 0) {
            // With zero supported countries the user cannot continue, so the host shows the alert
            // and closes the app.
            countrySelectionFragmentListener.showAlertThenCloseApp(getString(R.string.country_selection_service_unavailable_title), getString(R.string.country_selection_service_unavailable_desc));
        } else
            /** There is only one country supported**/
            if (countrySelectionFragmentListener.getSupportedCountries().size() == 1) {
                // With exactly one country no choice is needed, so its MCC code goes straight to
                // verifyCountry and the list and button are never set up.
                countrySelectionFragmentListener.verifyCountry(countrySelectionFragmentListener.getSupportedCountries().get(0).getMccCode());
            } else {

                supportedCountries = new ArrayList<>();

                rvCountrySelection.setHasFixedSize(true);
                countrySelectionAdapter=new CountrySelectionAdapter();
                rvCountrySelection.setAdapter(countrySelectionAdapter);
                countrySelectionAdapter.setContext(getContext());
                countrySelectionAdapter.setCountrySelectionFragmentListener(countrySelectionFragmentListener);
                setupLayoutManager();

                // The adapter shows the host's list in the same order, so a row's position is also
                // its index in getSupportedCountries, which the Continue handler relies on.
                countrySelectionAdapter.addAll(countrySelectionFragmentListener.getSupportedCountries());

                /** Handle button continue setOnClickListener **/
                btnContinue.setOnClickListener(buttonView -> {
                    // A position of -1 means nothing is selected. For example, position 2 verifies
                    // the MCC code of the third country in the host's list.
                    if (countrySelectionFragmentListener.getSelectedPosition() != -1)
                        countrySelectionFragmentListener.verifyCountry(countrySelectionFragmentListener.getSupportedCountries().get(countrySelectionFragmentListener.getSelectedPosition()).getMccCode());
                    else
                        countrySelectionFragmentListener.showAlert(getString(R.string.country_selection_alert_selection_required_title), getString(R.string.country_selection_alert_selection_required_desc));
                });
            }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void setupLayoutManager() {
        // A LinearLayoutManager built with only a context lays the countries out as a vertical
        // list.
        countrySelectionLayoutManager = new LinearLayoutManager(getContext());
        rvCountrySelection.setLayoutManager(countrySelectionLayoutManager);
    }


    /**
     * ================================ subscribe eventbus ================================
     **/

    @Subscribe
    public void onMessageEvent(SelectedCountryChangedEvent event) {
        // Rebinds every row so the displayed selection matches the host's current selected
        // position.
        countrySelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host activity. It owns the country list and the selected position, and it
     * performs verification, alerts and image loading.
     */
    public interface CountrySelectionFragmentListener {

        /**
         * Receives the MCC code string of the single country being verified.
         */
        void verifyCountry(String mccList);
        void showAlert(String bodyHeader, String message);
        void showAlertThenCloseApp(String bodyHeader, String message);

        List<Country> getSupportedCountries();
        int getSelectedPosition();

        void setSelectedPosition(int position);

        void loadBackground(ImageView imageView);
        void loadLogo(ImageView imageView);
    }
}
