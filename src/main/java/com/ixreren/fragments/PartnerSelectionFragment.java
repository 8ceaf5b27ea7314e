/*
 * Lists the partners supplied by the host activity in a RecyclerView and sends the user on once
 * one is chosen. The host, cast in onAttach, provides the partners, the response messages and the
 * selected position, and it carries out the follow-up actions. The adapter is handed the same
 * listener. The fragment registers on the injected EventBus in onCreate and unregisters in
 * onDestroy, and each SelectedPartnerChangedEvent redraws all rows. The continue button reads the
 * selected position and either passes that partner on or shows an alert.
 */
package com.ixreren.fragments;

import android.content.Context;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.adapters.PartnerSelectionAdapter;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.SelectedPartnerChangedEvent;
import com.ixreren.models.onboarding.Partner;
import com.ixreren.models.onboarding.UserMessage;
import com.musictime.android.R;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Partner picker shown during onboarding when the country has several partners. The host activity
 * supplies the partner list, its messages and the selection state; the chosen partner is handed
 * back to it, and it goes on to the sign-up options.
 */
public class PartnerSelectionFragment extends Fragment {

    @BindView(R.id.rvPartnerSelection)
    RecyclerView rvPartnerSelection;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    PartnerSelectionFragmentListener partnerSelectionFragmentListener;

    /**
     * Assigned in onViewCreated, and replaced by a new adapter each time the view is created.
     */
    public PartnerSelectionAdapter partnerSelectionAdapter;

    @Inject
    EventBus eventBus;

    @Inject
    ViewController viewController;

    public PartnerSelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no events reach this fragment after it is
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            partnerSelectionFragmentListener = (PartnerSelectionFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PartnerSelectionFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplicationComponent().inject(this);
        // EventBus raises EventBusException on register, for example when the object is already
        // registered; the exception is caught here so that onCreate still completes.
        try {
            eventBus.register(this);
        } catch (EventBusException ev) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.partner_selection_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the image loads depend on the activity; the message, the list and the button are
        // set up either way.
        if (getActivity() != null) {
            partnerSelectionFragmentListener.loadBackground(iv_background);
            partnerSelectionFragmentListener.loadLogo(iv_logo);
        }

        // The first message of the partner-list response, if any, is shown above the list.
        List<UserMessage> userMessages = partnerSelectionFragmentListener.getPartnerListForCountryResponseUserMessages();
        // A null or empty list leaves the text that the layout already holds.
        if (userMessages != null && !userMessages.isEmpty()) {
            tvDesc.setText(userMessages.get(0).getMessage());
        }

        // Tells RecyclerView that its own size does not change with the adapter's contents.
        rvPartnerSelection.setHasFixedSize(true);
        partnerSelectionAdapter = new PartnerSelectionAdapter();
        rvPartnerSelection.setAdapter(partnerSelectionAdapter);
        // The context and the listener are given to the adapter before addAll fills its rows.
        partnerSelectionAdapter.setContext(getContext());
        partnerSelectionAdapter.setPartnerSelectionFragmentListener(partnerSelectionFragmentListener);
        rvPartnerSelection.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter receives the same getPartners() list that the continue button indexes.
        partnerSelectionAdapter.addAll(partnerSelectionFragmentListener.getPartners());

        btnContinue.setOnClickListener(buttonView -> {
            // -1 means nothing is selected. The position indexes getPartners(), the list handed to
            // the adapter.
            int position = partnerSelectionFragmentListener.getSelectedPartnerPosition();
            // For example, position 2 passes the third partner's getPartnerString() to
            // setSelectedPartner and then calls getSignupAndLoginOptions(true). The position is
            // not checked against the list size here.
            if (position != -1) {
                partnerSelectionFragmentListener.setSelectedPartner(partnerSelectionFragmentListener.getPartners().get(position).getPartnerString());
                partnerSelectionFragmentListener.getSignupAndLoginOptions(true);
            } else {
                partnerSelectionFragmentListener.showAlert(getString(R.string.partner_selection_alert_selection_required_title), getString(R.string.partner_selection_alert_selection_required_desc));
            }
        });
    }

    /**
     * Called for each posted SelectedPartnerChangedEvent; all rows are rebound, so each row can
     * show the current selection.
     */
    @Subscribe
    public void onMessageEvent(SelectedPartnerChangedEvent event) {
        partnerSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Contract the host activity must implement; onAttach enforces it, and the adapter receives
     * the same instance.
     */
    public interface PartnerSelectionFragmentListener {

        List<Partner> getPartners();

        List<UserMessage> getPartnerListForCountryResponseUserMessages();

        void setSelectedPartner(String partnerString);

        /**
         * -1 means that no partner is selected; any other value indexes getPartners().
         */
        int getSelectedPartnerPosition();

        /**
         * This fragment does not call it itself; the adapter holds the listener too.
         */
        void setSelectedPartnerPosition(int position);

        /**
         * Requests the sign-up and login options for the selected partner.
         */
        void getSignupAndLoginOptions(boolean loading);

        void showAlert(String title, String message);

        void loadBackground(ImageView imageView);

        void loadLogo(ImageView imageView);
    }
}
