/*
 * Shows an onboarding screen with background, logo and flag images, an optional three-line partner
 * promo, the current country, and signup and login buttons. The host activity must implement
 * GiftFragmentListener: onAttach casts it, onCreate injects the ViewController and application
 * Context, onCreateView inflates and binds the views and asks the listener to load the images, and
 * onViewCreated fills the text and wires the clicks. Both buttons record an onboarding branch on
 * the application object, pass a mode to the listener and let ViewController open the number entry
 * screen. The country can only be changed when the listener supplies at least two supported
 * countries.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.controllers.ViewController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.onboarding.Country;
import com.ixreren.models.onboarding.SignupAndLoginOptionsResponse;
import com.ixreren.util.OnboardingBranch;
import com.musictime.android.R;

import java.util.List;

import javax.inject.Inject;

public class GiftFragment extends Fragment {

    /**
     * Stays null until onCreate runs the component injection, so it is only used from
     * onViewCreated and click handlers.
     */
    @Inject
    ViewController viewController;

    /**
     * The click handlers cast this to MyApplication, so the bound Context must be the application
     * object itself.
     */
    @Inject
    Context context;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are unusable before it.
     */
    @BindView(R.id.iv_background)
    ImageView iv_background;

    @BindView(R.id.iv_background_man)
    ImageView iv_background_man;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.iv_flag)
    ImageView iv_flag;

    @BindView(R.id.tv_line_1)
    TextView tv_line_1;

    @BindView(R.id.tv_line_2)
    TextView tv_line_2;

    @BindView(R.id.tv_line_3)
    TextView tv_line_3;

    @BindView(R.id.btn_signup)
    Button btn_signup;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.tv_country)
    TextView tv_country;

    /**
     * Hidden when fewer than two countries are supported, as a hint that the footer can be tapped.
     */
    @BindView(R.id.tv_change_country)
    TextView tv_change_country;

    /**
     * Gets a click handler only when two or more countries are supported; otherwise taps do
     * nothing.
     */
    @BindView(R.id.rel_footer)
    RelativeLayout rel_footer;

    /**
     * Holds the three promo lines and is hidden as a whole when the first line is null or empty.
     */
    @BindView(R.id.linGiftText)
    LinearLayout linGiftText;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate and onCreateView, so
     * those methods can call it.
     */
    private GiftFragmentListener giftFragmentListener;

    public interface GiftFragmentListener {
        void loadBackground(ImageView image);

        void loadBackgroundMan(ImageView image);

        void loadLogo(ImageView image);

        /**
         * The only call here passes true for white.
         */
        void loadFlag(ImageView image, boolean white);

        /**
         * The signup button passes 0 and the login button passes 1.
         */
        void setMode(int mode);

        List<Country> getSupportedCountries();

        SignupAndLoginOptionsResponse getSignupAndLoginOptionsResponse();

        /**
         * Its name fills tv_country in onViewCreated, so it must not return null there.
         */
        Country getSupportedCountry();
    }

    /**
     * Fragments are recreated through a public no-argument constructor, so no arguments are taken
     * here.
     */
    public GiftFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            giftFragmentListener = (GiftFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement GiftFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView and onViewCreated, which read viewController and context.
        MyApplication.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gift_fragment_layout, container,
                false);
        // Binding comes first; the listener calls below receive the bound ImageView fields and
        // would get null otherwise.
        ButterKnife.bind(this, rootView);

        // When detached, the inflated view is returned without loading any images.
        if (getActivity() == null) return rootView;
        giftFragmentListener.loadBackground(iv_background);
        giftFragmentListener.loadBackgroundMan(iv_background_man);
        giftFragmentListener.loadLogo(iv_logo);
        giftFragmentListener.loadFlag(iv_flag, true);

        return rootView;

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same detached guard skips all text and click wiring, leaving the buttons inert.
        if (getActivity() == null) return;
        // Example: a null list or a list with one country hides the change text and leaves the
        // footer unclickable; a list of two or more wires the footer to country selection.
        if (giftFragmentListener.getSupportedCountries() == null || giftFragmentListener.getSupportedCountries().size() < 2) {
            tv_change_country.setVisibility(View.GONE);
        } else {
            // getActivity is read again at click time, not captured now.
            rel_footer.setOnClickListener((View clickedView) ->
                viewController.showCountrySelectionFragment(getActivity().getSupportFragmentManager())
            );
        }

        // Only the first line decides visibility: if it is null or empty the whole block is hidden
        // even when lines two and three have text.
        if (giftFragmentListener.getSignupAndLoginOptionsResponse().getPartnerPromoMessageLine1() == null ||
                giftFragmentListener.getSignupAndLoginOptionsResponse().getPartnerPromoMessageLine1().length() <= 0) {
            linGiftText.setVisibility(View.GONE);
        } else {
            tv_line_1.setText(
                    giftFragmentListener.getSignupAndLoginOptionsResponse().getPartnerPromoMessageLine1());
            tv_line_2.setText(
                    giftFragmentListener.getSignupAndLoginOptionsResponse().getPartnerPromoMessageLine2());
            tv_line_3.setText(
                    giftFragmentListener.getSignupAndLoginOptionsResponse().getPartnerPromoMessageLine3());
        }

        tv_country.setText(giftFragmentListener.getSupportedCountry().getName());

        // The branch is stored on the application before navigation, so the next screen can read
        // it; both buttons open the same screen and differ only in branch and mode.
        btn_signup.setOnClickListener((View clickedView) -> {
            ((MyApplication) context).onboardingBranch = OnboardingBranch.SIGNUP;
            giftFragmentListener.setMode(0);   // 0 == signup
            viewController.showEnterNumberFragment(getActivity().getSupportFragmentManager());
        });

        btn_login.setOnClickListener((View clickedView) -> {
            ((MyApplication) context).onboardingBranch = OnboardingBranch.LOGIN;
            giftFragmentListener.setMode(1);
            viewController.showEnterNumberFragment(getActivity().getSupportFragmentManager());

        });

        // Set in code after all other wiring, overriding any text color given in the layout.
        tv_country.setTextColor(getResources().getColor(android.R.color.white));
        tv_change_country.setTextColor(getResources().getColor(android.R.color.white));
    }
}
