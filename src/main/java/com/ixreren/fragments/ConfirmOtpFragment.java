/*
 * Runs the OTP entry screen and hands every user action to the hosting activity through
 * ConfirmOtpFragmentListener, doing no network work itself. onAttach requires the host to
 * implement that listener. onCreate injects dependencies, subscribes to the event bus and
 * registers an SMS receiver that copies a received PIN into the entry field, and onDestroy undoes
 * both registrations. onViewCreated loads images, builds the clickable terms text and wires the
 * resend and submit actions. An InvalidOtpErrorEvent from the bus shows its message as an error on
 * the PIN field.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activeUser.SmsReceiver;
import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.dagger.SimfyApi;
import com.ixreren.events.InvalidOtpErrorEvent;
import com.ixreren.util.OnboardingBranch;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.musictime.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

/**
 * The purpose of this fragment is to provide an interface for the user to enter the
 * received OTP. It also contains the option to resend the otp
 */

public class ConfirmOtpFragment extends Fragment {

    /**
     * These four fields are filled by the application component's inject call in onCreate, so they
     * are null before onCreate runs.
     */
    @Inject
    ViewController viewController;

    @Inject
    SimfyApi simfyApi;

    @Inject
    Context context;

    @Inject
    EventBus eventBus;

    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tvResendPin)
    TextView tvResendPin;

    @BindView(R.id.tv_terms)
    TextView tv_terms;

    @BindView(R.id.etEnterPin)
    EditText etEnterPin;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @BindView(R.id.rel_overlay)
    View relOverlay;

    @BindView(R.id.ivProgressIndicator)
    StateProgressBar ivProgressIndicator;

    /**
     * Set in onAttach from the hosting context, and every button and image action goes through it.
     */
    ConfirmOtpFragmentListener confirmOtpFragmentListener;

    /**
     * One receiver per fragment instance. It is registered in onCreate and unregistered in
     * onDestroy through the same injected context.
     */
    SmsReceiver smsReceiver = new SmsReceiver();

    /**
     * The host activity supplies these callbacks. confirmOtp receives the typed PIN, requestOtp
     * asks for a code with two flags, the load methods fill the two image views, and the two
     * getters give the URLs placed into the terms text.
     */
    public interface ConfirmOtpFragmentListener {
        void confirmOtp(String otp, String referralCode);

        void requestOtp(boolean viaCall, boolean resent);

        void loadBackground(ImageView imageView);

        void loadLogo(ImageView imageView);

        String getTermsUrl();

        String getPrivacyUrl();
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
        // Undoes both registrations made in onCreate, so no more bus events or SMS broadcasts
        // reach a destroyed fragment.
        eventBus.unregister(this);
        context.unregisterReceiver(smsReceiver);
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
            // The cast fails when the host does not implement the listener, and the exception is
            // rethrown with the host's description so the failing activity can be identified.
            confirmOtpFragmentListener = (ConfirmOtpFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ConfirmOtpFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before eventBus.register and context.registerReceiver, because both
        // fields are null until this call fills them.
        MyApplication.getApplicationComponent().inject(this);
        try {
            eventBus.register(this);
        } catch (EventBusException ex) {
            // Ignore exception when EventBus already registered
        }
        // The PIN found in an incoming SMS is put into the pin field
        smsReceiver.listener = pin -> etEnterPin.setText(pin);
        context.registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.confirm_otp_fragment_layout, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {

            //Load image at the background
            confirmOtpFragmentListener.loadBackground(iv_background);

            //Load the app logo
            confirmOtpFragmentListener.loadLogo(iv_logo);

            //Set Confirm OTP title and desc
            tvTitle.setText(getContext().getString(R.string.confirm_otp_title));
            tvDesc.setText(getContext().getString(R.string.confirm_otp_desc));

            //Handle resend Pin
            tvResendPin.setOnClickListener(v -> {
                confirmOtpFragmentListener.requestOtp(false, false);
            });

            //Formatted the TnC to include url
            String formattedTerms = String.format(getString(R.string.onboarding_terms_and_conditions),
                    confirmOtpFragmentListener.getTermsUrl(),
                    confirmOtpFragmentListener.getPrivacyUrl());

            // The Html.fromHtml overload with a mode flag exists only from API 24 (N), so older
            // devices use the one-argument form. Both results are cast to Spannable so spans can
            // be added in place.
            Spannable spannable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannable = (Spannable) Html.fromHtml(formattedTerms, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spannable = (Spannable) Html.fromHtml(formattedTerms);
            }
            // Over the exact start and end of each link in the formatted text, an UnderlineSpan
            // subclass is added whose updateDrawState turns underlining off.
            URLSpan spans[] = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for(URLSpan span : spans){
                spannable.setSpan(new UnderlineSpan()
                {
                    @Override
                    public void updateDrawState(TextPaint textPaint)
                    {
                        textPaint.setUnderlineText(false);
                    }
                }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
            }
            tv_terms.setText(spannable);
            // LinkMovementMethod makes the URLSpans respond to taps, and without it the links
            // would show but not open.
            tv_terms.setMovementMethod(LinkMovementMethod.getInstance());

            //Handle confirm Otp
            btn_submit.setOnClickListener(view1 -> {
                // The typed PIN is passed on as is with no length or empty check, and the referral
                // code is always an empty string.
                confirmOtpFragmentListener.confirmOtp(etEnterPin.getText().toString(), "");
            });

            // The step indicator is visible only on the SIGNUP branch and hidden on any other,
            // though its three descriptions are still set below.
            if(MyApplication.onboardingBranch == OnboardingBranch.SIGNUP){
                ivProgressIndicator.setVisibility(View.VISIBLE);
            } else {
                ivProgressIndicator.setVisibility(View.GONE);
            }

            String[] descriptionData = {getString(R.string.onboarding_progress_first_desc), getString(R.string.onboarding_progress_second_desc), getString(R.string.onboarding_progress_third_desc)};
            // set the description data
            ivProgressIndicator.setStateDescriptionData(descriptionData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onMessageEvent(InvalidOtpErrorEvent i) {
        // @Subscribe without a thread mode delivers on the posting thread, so the error is moved
        // to the UI thread. Nothing happens when the fragment has no activity.
        if(getActivity()!=null){
            getActivity().runOnUiThread(() -> {
                etEnterPin.setError(i.getErrorMessage());
            });
        }
    }
}
