/*
 * Shows the onboarding screen where the user types a mobile number to receive a one-time PIN. The
 * hosting activity supplies backgrounds, flag, country data, link URLs and the OTP request through
 * EnterNumberFragmentListener. The fragment forwards the typed number and triggers the request
 * when the button is pressed. Dependencies are injected in onCreate, views are bound in
 * onCreateView, and onViewCreated fills them, so that lifecycle order must hold. Error messages
 * arrive as SetEnterNumberErrorEvent on the EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.SetEnterNumberErrorEvent;
import com.ixreren.models.onboarding.Country;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.SimfyUtils;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment: Show enter number page. User has to enter mobile number for OTP validation
 */
@SuppressWarnings("ALL")
public class EnterNumberFragment extends Fragment {
    /**
     * Filled by MyApplication's component in onCreate, so these fields are null before that call.
     */
    @Inject
    Context context;
    @Inject
    ViewController viewController;
    @Inject
    SimfyApi simfyApi;
    @Inject
    EventBus eventBus;
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreateView and are only valid
     * between that call and the view's teardown.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.iv_flag)
    ImageView iv_flag;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_change_country)
    TextView tv_change_country;
    @BindView(R.id.btn_send_me_a_pin)
    Button btn_send_me_a_pin;
    @BindView(R.id.rel_footer)
    RelativeLayout rel_footer;
    @BindView(R.id.tv_terms)
    TextView tv_terms;
    @BindView(R.id.etEnterNumber)
    EditText etEnterNumber;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.ivProgressIndicator)
    StateProgressBar ivProgressIndicator;

    /**
     * Set in onAttach to the host Context. onViewCreated and the click handlers dereference it
     * without a null check.
     */
    EnterNumberFragmentListener enterNumberFragmentListener;
    private String TAG = "EnterNumberFragment";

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
        // Pairs with the register call in onCreate. Without it the bus would keep a reference to
        // this fragment and keep delivering events after destruction.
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

        // A host that does not implement the listener fails immediately at attach time. The
        // ClassCastException is rethrown with the host's toString in the message.
        try {
            enterNumberFragmentListener = (EnterNumberFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EnterNumberFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before register, because eventBus is null until the component fills
        // it.
        MyApplication.getApplicationComponent().inject(this);
        try {
            // EventBus throws EventBusException, for example when the object is already
            // registered. That exception is swallowed here, so a repeated onCreate on the same
            // instance does not crash.
            eventBus.register(this);
        } catch (EventBusException e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(R.layout.enter_number_fragment_layout, container, false);
        // Binding here makes every view field non-null before onViewCreated reads them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skip UI setup when the fragment is no longer attached to an activity
        if (getActivity() != null) {
            // Load Background Image
            enterNumberFragmentListener.loadBackground(iv_background);

            // Load Logo
            enterNumberFragmentListener.loadLogo(iv_logo);

            // Update flag image
            enterNumberFragmentListener.loadFlag(iv_flag, true);

            // Set text for title and description
            tvTitle.setText(getContext().getString(R.string.enter_number_title));
            // Both texts come from resources, so they follow the device locale.
            tvDesc.setText(getContext().getString(R.string.enter_number_desc));

            //Set click listener on change country.
            if (enterNumberFragmentListener.getSupportedCountries() != null
                    && enterNumberFragmentListener.getSupportedCountries().size() >= 2) {
                // The footer becomes clickable only when the host offers two or more countries.
                // With null or a one-element list, the change-country label is hidden and the
                // footer gets no listener. For example, a list of size 1 gives a footer without a
                // listener.
                rel_footer.setOnClickListener((viewClick) -> {
                    viewController.showCountrySelectionFragment(getActivity().getSupportFragmentManager());
                });
            } else {
                tv_change_country.setVisibility(View.GONE);
            }

            //Remove underline from terms and conditions links.
            Spannable termAndConditionsCS = null;
            // The format string receives the terms URL first and the privacy URL second, so the
            // placeholder order in the resource must match.
            String textWithLink = String.format(getString(R.string.onboarding_terms_and_conditions), enterNumberFragmentListener.getTermsUrl(),
                    enterNumberFragmentListener.getPrivacyUrl());
            // API 24 and above use the flag-taking overload. Older versions fall back to the
            // single-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                termAndConditionsCS = (Spannable) Html.fromHtml(textWithLink,
                        Html.FROM_HTML_MODE_LEGACY);
            } else {
                termAndConditionsCS = (Spannable) Html.fromHtml(textWithLink);
            }
            // Each URLSpan gets an overlapping UnderlineSpan covering the same start and end, with
            // flags 0. Its updateDrawState turns underlining off, so the links stay clickable but
            // are drawn without underline.
            for (URLSpan u : termAndConditionsCS.getSpans(0, termAndConditionsCS.length(), URLSpan.class)) {
                termAndConditionsCS.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, termAndConditionsCS.getSpanStart(u), termAndConditionsCS.getSpanEnd(u), 0);
            }

            // Set country string value.
            try {
                // If getSupportedCountry returns null, getName throws. The catch logs the failure
                // and leaves tv_country unchanged instead of crashing.
                tv_country.setText(enterNumberFragmentListener.getSupportedCountry().getName());
            } catch (Exception e) {
                List<Pair<String, String>> errorSlugs = new ArrayList<>(Arrays.asList(
                        new Pair<>("Location", "BaseActivity"),
                        new Pair<>("Method", "getStreamableTracksCountFromObjects")
                ));

                // The country's string form is added to the log only when it is non-null, so the
                // slug list holds either two or three pairs.
                if (enterNumberFragmentListener.getSupportedCountry() != null) {
                    errorSlugs.add(new Pair<>("SupportedCountry", enterNumberFragmentListener.getSupportedCountry().toString()));
                }

                SimfyUtils.logException(TAG, e, errorSlugs);
            }

            // Set UI value for Terms and Condition.
            tv_terms.setText(termAndConditionsCS);
            // Without LinkMovementMethod the spans would render as plain text and taps would not
            // open the URLs.
            tv_terms.setMovementMethod(LinkMovementMethod.getInstance());

            // Add send me a pin button click listener.
            btn_send_me_a_pin.setOnClickListener(v -> {
                // The number is passed exactly as typed, without trimming or validation. The
                // request then follows with createAccount true and sendViaEmail false.
                enterNumberFragmentListener.setMobileNumber(etEnterNumber.getText().toString());
                enterNumberFragmentListener.requestOtp(true, false);

            });

            // A non-empty static number on MyApplication pre-fills the field. With a null or empty
            // value, the field is left as the layout defines it.
            if (MyApplication.msisdnForPrePopulation != null && !MyApplication.msisdnForPrePopulation.isEmpty())
                etEnterNumber.setText(MyApplication.msisdnForPrePopulation);

            // Assumes the injected Context is the MyApplication instance itself. Any other Context
            // would throw ClassCastException here.
            MyApplication myApplication = (MyApplication) context;
            // The step progress bar is shown only on the SIGNUP branch and hidden for every other
            // branch.
            if (myApplication.onboardingBranch == OnboardingBranch.SIGNUP) {
                ivProgressIndicator.setVisibility(View.VISIBLE);
            } else {
                ivProgressIndicator.setVisibility(View.GONE);
            }

            // Set text description for progress indicator
            String[] desc = {
                    getString(R.string.onboarding_progress_first_desc),
                    getString(R.string.onboarding_progress_second_desc),
                    getString(R.string.onboarding_progress_third_desc)
            };
            // Supplies one description per step: three strings, in first-to-third order.
            ivProgressIndicator.setStateDescriptionData(desc);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, which may not be the
     * main thread.
     */
    @Subscribe
    public void onMessageEvent(SetEnterNumberErrorEvent setEnterNumberErrorEvent) {
        // Events that arrive after the fragment has left its activity are dropped. Views are
        // touched only via runOnUiThread, because this may run off the main thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                etEnterNumber.setError(setEnterNumberErrorEvent.getErrorMessage());
            });
        }
    }

    /**
     * Callbacks the hosting activity provides for the enter number page.
     */
    public interface EnterNumberFragmentListener {

        /**
         * Load background image for view.
         *
         * @param ivBackground Imageview
         */
        void loadBackground(ImageView ivBackground);

        /**
         * Load logo image.
         *
         * @param ivLogo Imageview
         */
        void loadLogo(ImageView ivLogo);

        /**
         * Load Flag Image.
         *
         * @param ivFlag Imageview
         * @param hide   flag option
         */
        void loadFlag(ImageView ivFlag, boolean hide);

        /**
         * Get terms url.
         *
         * @return terms URL
         */
        String getTermsUrl();

        /**
         * Get privacy policy url.
         *
         * @return privacy policy url
         */
        String getPrivacyUrl();

        /**
         * Request an OTP for the entered number.
         */
        void requestOtp(boolean createAccount, boolean sendViaEmail);

        /**
         * Get list of supported countries.
         *
         * @return supported list
         */
        List<Country> getSupportedCountries();

        /**
         * Get Supported Country.
         *
         * @return Country
         */
        Country getSupportedCountry();

        /**
         * Set Mobile Number.
         *
         * @param mobileNumber mobile number
         */
        void setMobileNumber(String mobileNumber);
    }
}
