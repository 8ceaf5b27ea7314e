/*
 * Shows the profile step of onboarding. The form's display name, email and newsletter inputs
 * appear only when the host's ConfirmOtpResponse asks for them, and the screen also has a terms
 * text with tappable links and a step progress bar. The host activity supplies every outside value
 * through FillInProfileFieldsFragmentListener, which onAttach captures. onCreate injects
 * dependencies, onCreateView binds the views, and onViewCreated sets field visibility and the
 * required flags before setup() wires the terms text and the submit button. On a valid submit the
 * entered values go back to the host through updateUserDetails.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.models.onboarding.ConfirmOtpResponse;
import com.ixreren.util.OnboardingBranch;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

import javax.inject.Inject;

public class FillInProfileFieldsFragment extends Fragment {
    /**
     * Set from the host in onAttach; the view setup and the submit handler call it without a null
     * check.
     */
    FillInProfileFieldsFragmentListener fillInProfileFieldsFragmentListener;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_terms)
    TextView tv_terms;
    @BindView(R.id.etEnterDisplayName)
    EditText etEnterDisplayName;
    @BindView(R.id.etEnterEmail)
    EditText etEnterEmail;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.cbNewsletter)
    CheckBox cbNewsletter;
    @BindView(R.id.ivProgressIndicator)
    StateProgressBar ivProgressIndicator;
    /**
     * Filled in onViewCreated from the three prompt flags and read by the submit handler, so a
     * hidden field is neither validated nor sent.
     */
    boolean isDisplayNameRequired = false, isEmailRequired = false, isNewsletterRequired = false;
    @Inject
    ViewController viewController;
    @Inject
    SimfyApi simfyApi;
    @Inject
    Context context;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment from saved
     * state.
     */
    public FillInProfileFieldsFragment() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, with a ClassCastException naming
        // the context, instead of at the first listener call.
        try {
            fillInProfileFieldsFragmentListener = (FillInProfileFieldsFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FillInProfileFieldsFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects the @Inject fields through the application component; this runs after onAttach,
        // so those fields are not yet set there.
        MyApplication.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fill_in_profile_fields_fragment_layout, container, false);
        // Binds the @BindView fields to views in the inflated layout; onViewCreated and setup()
        // rely on them being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Callbacks the host activity implements: it receives the submitted values, draws the logo and
     * background, and supplies the terms and privacy URLs and the OTP confirmation response whose
     * flags decide which fields show.
     */
    public interface FillInProfileFieldsFragmentListener {
        void updateUserDetails(String displayName, String email, Boolean receiveNews);

        void loadLogo(ImageView ivLogo);

        void loadBackground(ImageView ivBackground);

        String getTermsUrl();

        String getPrivacyUrl();

        ConfirmOtpResponse getConfirmOtpResponse();

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Skips all setup when the fragment has no activity. An exception thrown in any step
            // below is caught and dropped, so the remaining steps, including setup(), do not run.
            if (getActivity() != null) {

                fillInProfileFieldsFragmentListener.loadBackground(iv_background);
                fillInProfileFieldsFragmentListener.loadLogo(iv_logo);
                // Each prompt flag both shows or hides its input and records whether the submit
                // handler should check and send it; GONE also removes the view's space from the
                // layout.
                if (fillInProfileFieldsFragmentListener.getConfirmOtpResponse().getPromptForDisplayName()) {
                    etEnterDisplayName.setVisibility(View.VISIBLE);
                    isDisplayNameRequired = true;
                } else {
                    etEnterDisplayName.setVisibility(View.GONE);
                    isDisplayNameRequired = false;
                }
                if (fillInProfileFieldsFragmentListener.getConfirmOtpResponse().getPromptForEmail()) {
                    etEnterEmail.setVisibility(View.VISIBLE);
                    isEmailRequired = true;
                } else {
                    etEnterEmail.setVisibility(View.GONE);
                    isEmailRequired = false;
                }
                if (fillInProfileFieldsFragmentListener.getConfirmOtpResponse().getPromptForReceiveNewsletter()) {
                    cbNewsletter.setVisibility(View.VISIBLE);
                    isNewsletterRequired = true;
                } else {
                    cbNewsletter.setVisibility(View.GONE);
                    isNewsletterRequired = false;
                }
                // Three descriptions, one per state of the progress bar, taken in order from
                // string resources.
                String[] descriptionData = {getString(R.string.onboarding_progress_first_desc),
                        getString(R.string.onboarding_progress_second_desc),
                        getString(R.string.onboarding_progress_third_desc)};
                ivProgressIndicator.setStateDescriptionData(descriptionData);
                setup();
            }
        } catch (Exception e) {
        }
    }

    public void setup() {
        String splash_info_full = getString(R.string.onboarding_terms_and_conditions);
        // The terms string is a format template; the terms URL and then the privacy URL fill its
        // arguments before the result is parsed as HTML.
        splash_info_full = String.format(splash_info_full, fillInProfileFieldsFragmentListener.getTermsUrl(), fillInProfileFieldsFragmentListener.getPrivacyUrl());
        Spannable spannedInfo;
        // The fromHtml overload that takes flags exists from API 24 (N), and older devices use the
        // one-argument form. Both results are cast to Spannable so that spans can be added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedInfo = (Spannable) Html.fromHtml(splash_info_full, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spannedInfo = (Spannable) Html.fromHtml(splash_info_full);
        }
        // Hide the underline on links
        for (URLSpan span : spannedInfo.getSpans(0, spannedInfo.length(), URLSpan.class)) {
            // Over the exact range of each URLSpan, adds a span whose draw step turns underlining
            // off, so the link stays clickable but is not underlined.
            spannedInfo.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, spannedInfo.getSpanStart(span), spannedInfo.getSpanEnd(span), 0);
        }
        tv_terms.setText(spannedInfo);
        // Without LinkMovementMethod the link spans would render, but tapping them would not open
        // the links.
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());
        btn_submit.setOnClickListener(v -> {
            // Checks run in order and stop at the first failure: the display name must be 1 to 25
            // characters, and then the email must be non-empty. With both fields shown, a
            // 26-character name marks only the name field. When both checks pass, a hidden field
            // is sent as an empty string and a hidden newsletter box as null, so a shown name
            // "Al", a hidden email and an unchecked box send ("Al", "", false).
            if (isDisplayNameRequired && (etEnterDisplayName.length() == 0 || etEnterDisplayName.length() > 25)) {
                etEnterDisplayName.setError(getString(R.string.display_name_invalid_length));
            } else if (isEmailRequired && etEnterEmail.length() == 0)
                etEnterEmail.setError(getString(R.string.email_invalid));
            else
                fillInProfileFieldsFragmentListener.updateUserDetails(isDisplayNameRequired ? etEnterDisplayName.getText().toString() : "", isEmailRequired ? etEnterEmail.getText().toString() : "", isNewsletterRequired ? cbNewsletter.isChecked() : null);
        });
        // The progress bar shows only on the SIGNUP onboarding branch, read from a static field on
        // MyApplication.
        if (MyApplication.onboardingBranch == OnboardingBranch.SIGNUP) {
            ivProgressIndicator.setVisibility(View.VISIBLE);
        } else {
            ivProgressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
