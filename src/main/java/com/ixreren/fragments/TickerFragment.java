/*
 * Drives the prepaid ticker, a sliding panel that shows the remaining prepaid listening time, when
 * it expires, and upsell or promo alerts. The host passes in the SlidingUpPanelLayout through
 * setSlidingLayoutTicker before onStart. In onStart, setupTicker wires the toggle button, the buy
 * button and a panel listener, but only for prepaid or guest users. Each panel state change calls
 * setTickerUI, which picks icons and text from the PrepaidTimeTracker status and the panel state.
 * For balance states it also fills the time and expiration labels. showTickerAlert swaps the play
 * row for an alert layout and expands the panel, and the ShouldShowPromoMessage preference gates
 * the promo alert.
 */
package com.ixreren.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.UpsellWebViewActivity;
import com.ixreren.components.PrepaidTimeTracker;
import com.ixreren.constants.SubscriptionType;
import com.ixreren.controllers.PlayerController;
import com.ixreren.controllers.SessionController;
import com.ixreren.controllers.UserController;
import com.ixreren.dagger.MyApplication;
import com.ixreren.events.TickerShowAlertEvent;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.ixreren.util.SimfyConstants;
import com.ixreren.util.SimfyUtils;
import com.musictime.android.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Arrays;
import java.util.Calendar;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

/**
 * Ticker Fragment is the view controller for the Prepaid Ticker
 * and the expanded Prepaid Ticker also called the Prepaid-Player
 */
public class TickerFragment extends Fragment {

    /**
     * Log tag passed to SimfyUtils when setupTicker or setTickerUI catches an exception.
     */
    public static String TAG = "TickerFragment";

    @Inject
    SessionController sessionController;

    @Inject
    Context context;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    UserController userController;

    @Inject
    PlayerController playerController;

    @Inject
    PrepaidTimeTracker prepaidTimeTracker;


    /**
     * Panel that hosts the ticker, supplied by the host through setSlidingLayoutTicker; while it
     * is null, setupTicker does nothing, and the other methods that use it would fail.
     */
    SlidingUpPanelLayout sliding_layout_ticker;
    /**
     * Kept so that setupTicker can detach the previous listener before adding a new one; otherwise
     * every onStart would stack another listener and run setTickerUI several times per state
     * change.
     */
    SlidingUpPanelLayout.PanelSlideListener panelSlideListener;
    SlidingUpPanelLayout mini_player;
    boolean hasShownPromo = false;

    @BindView(R.id.ticker_header)
    TextView ticker_header;
    @BindView(R.id.ticker_iv)
    ImageView ticker_iv;
    @BindView(R.id.ticker_tv)
    TextView ticker_tv;
    @BindView(R.id.ticker_buy_more_musictime_btn_ticker)
    Button ticker_buy_more_musictime_btn_ticker;
    @BindView(R.id.ticker_btn)
    FrameLayout ticker_expand_btn_ticker;

    @BindView(R.id.ivTickerImage)
    ImageButton ivTickerImage;
    @BindView(R.id.tvTickerText)
    TextView tvTickerText;
    @BindView(R.id.linLayoutTickerAlert)
    LinearLayout linLayoutTickerAlert;
    @BindView(R.id.linLayTicker)
    LinearLayout linLayTicker;
    @BindView(R.id.btnTickerAlert)
    Button btnTickerAlert;
    @BindView(R.id.tvTickerAlertTitle)
    TextView tvTickerAlertTitle;
    @BindView(R.id.tvTickerAlertDescription)
    TextView tvTickerAlertDescription;
    @BindView(R.id.tvTickerLogin)
    TextView tvTickerLogin;
    @BindView(R.id.tvTickerExpiration)
    TextView tvTickerExpiration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View root_view = inflater.inflate(R.layout.prepaid_ticker_layout, container, false);
        ButterKnife.bind(this, root_view);
        // Injection runs here, after view binding, so the injected controllers and preferences are
        // still null before onCreateView; onStart, which calls setupTicker, always comes after
        // this point.
        MyApplication.getApplicationComponent().inject(this);
        return root_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the listener and click handlers are rebuilt each time the
        // fragment becomes visible.
        setupTicker();
    }

    public void setSlidingLayoutTicker(SlidingUpPanelLayout sliding_layout_ticker) {
        this.sliding_layout_ticker = sliding_layout_ticker;
    }

    public void setMini_player(SlidingUpPanelLayout mini_player) {
        this.mini_player = mini_player;
    }

    /**
     * Defaults to true, so a user with no stored flag counts as not yet having seen the promo.
     */
    public boolean shouldShowPromo() {
        return sharedPreferences.getBoolean("ShouldShowPromoMessage", true);
    }

    /**
     * Stores false under the same key that shouldShowPromo and showTickerPromo read; apply writes
     * it asynchronously.
     */
    public void setHasShownPromo() {
        sharedPreferences
                .edit()
                .putBoolean("ShouldShowPromoMessage", false)
                .apply();
    }

    /**
     * Wires the ticker only for prepaid subscribers or guests; for any other user, the panel gets
     * no drag view, listener or button handlers.
     */
    public void setupTicker() {


        try {


            // The layout setter must be called before onStart, or the ticker stays unwired until
            // the next start.
            if (sliding_layout_ticker == null)
                return;

            // userController is null if injection has not run yet, which makes the whole wiring a
            // no-op.
            if (userController != null && (userController.checkSubscription(SubscriptionType.PREPAID) || userController.isGuestUser())) {

                //Click listener of the button to expand or collapse the ticker
                ivTickerImage.setOnClickListener(view -> toggleTicker());
                // Makes the same image button both the tap target for toggleTicker and the handle
                // for dragging the panel.
                sliding_layout_ticker.setDragView(ivTickerImage);

                // Removing the old instance first keeps exactly one listener from this fragment on
                // the panel across repeated onStart calls.
                if (panelSlideListener != null)
                    sliding_layout_ticker.removePanelSlideListener(panelSlideListener);

                //Restart playing for the ticker to reflect on.
                prepaidTimeTracker.postPlayings(true);


                // The listener checks the subscription again at each state change, because the
                // user's status can change after setup.
                panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {


                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {

                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                        // On expand, tells the tracker to post playings with false, whereas setup
                        // passes true to restart them.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED && (userController.checkSubscription(SubscriptionType.PREPAID) || userController.isGuestUser())) {
                            prepaidTimeTracker.postPlayings(false);
                        }

                        // For non-guest users, collapsing restores the play row and hides any
                        // alert that showTickerAlert put up; guests keep the alert layout.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && !userController.isGuestUser()) {
                            linLayTicker.setVisibility(View.VISIBLE);
                            linLayoutTickerAlert.setVisibility(View.GONE);
                        }

                        // Runs for every state change, including dragging states, where
                        // setTickerUI's inner switches fall to default and change nothing.
                        setTickerUI();

                    }
                };



                sliding_layout_ticker.addPanelSlideListener(panelSlideListener);
                // Opens the upsell web view via showMicroSite, which needs a connection.
                ticker_buy_more_musictime_btn_ticker.setOnClickListener(view -> showMicroSite());

            }

        }catch (NullPointerException e){
            // Only NullPointerException is caught here, for example from an unbound view; other
            // exceptions propagate to onStart.
            SimfyUtils.logExeption(TAG, e);
        }
    }

    //Set Ticker UI
    public void setTickerUI() {

        try {

            // Without an attached activity the update is dropped rather than queued.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    Resources rez = context.getResources();
                    // The panel state is read inside the UI runnable, so it reflects the state
                    // when the runnable executes, not when it was posted.
                    SlidingUpPanelLayout.PanelState panelState = sliding_layout_ticker.getPanelState();
                    // Each status has its own icon colour for the two stable panel states: green
                    // for guest, loading and positive balance, orange when running low, red at
                    // zero. Any other panel state leaves the views unchanged.
                    switch (prepaidTimeTracker.getStatus()) {
                        case GUEST: {
                            switch (panelState) {

                                case EXPANDED:
                                    ticker_iv.setImageResource(R.drawable.headphone_green_h);
                                    ivTickerImage.setImageResource(R.drawable.tickermin_green_h);
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;

                                case COLLAPSED:
                                    ivTickerImage.setImageResource(R.drawable.tickerexp_green_h);
                                    tvTickerText.setText(getString(R.string.general_preview));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.white));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        }
                        case LOADING_WITH_UI: {
                            switch (panelState) {

                                case EXPANDED:
                                    ticker_iv.setImageResource(R.drawable.headphone_green_h);
                                    ivTickerImage.setImageResource(R.drawable.tickermin_green_h);
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;

                                case COLLAPSED:
                                    ivTickerImage.setImageResource(R.drawable.tickerexp_green_h);
                                    tvTickerText.setText(context.getString(R.string.loading));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.white));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        }
                        // When collapsed during LOADING, nothing is touched, so the previous icon
                        // and text stay visible.
                        case LOADING: {
                            switch (panelState) {

                                case EXPANDED:
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        }
                        // updateTickerRemainingMinutes first writes the time into tvTickerText. In
                        // the EXPANDED branch, the close label then replaces it, because that
                        // branch runs afterwards.
                        case BALANCE_POSITIVE: {
                            updateTickerRemainingMinutes();
                            switch (panelState) {

                                case EXPANDED:
                                    ticker_iv.setImageResource(R.drawable.headphone_green_h);
                                    ivTickerImage.setImageResource(R.drawable.tickermin_green_h);
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;

                                case COLLAPSED:
                                    ivTickerImage.setImageResource(R.drawable.tickerexp_green_h);
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.white));
                                    updateTickerRemainingMinutes();
                                    break;

                                default:
                                    break;
                            }
                            break;

                        }
                        case BALANCE_RUNNING_LOW: {
                            updateTickerRemainingMinutes();
                            switch (panelState) {

                                case EXPANDED:
                                    ticker_iv.setImageResource(R.drawable.headphone_orange_h);
                                    ivTickerImage.setImageResource(R.drawable.tickermin_orange_h);
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;

                                case COLLAPSED:
                                    ivTickerImage.setImageResource(R.drawable.tickerexp_orange_h);
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.white));
                                    updateTickerRemainingMinutes();
                                    break;

                                default:
                                    break;
                            }
                            break;

                        }
                        case BALANCE_ZERO: {
                            updateTickerRemainingMinutes();
                            switch (panelState) {

                                case EXPANDED:
                                    ticker_iv.setImageResource(R.drawable.headphone_red_h);
                                    ivTickerImage.setImageResource(R.drawable.tickermin_red_h);
                                    tvTickerText.setText(getString(R.string.general_close));
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.black));
                                    break;

                                case COLLAPSED:
                                    ivTickerImage.setImageResource(R.drawable.tickerexp_red_exc_h);
                                    // Empty text at zero balance leaves only the red exclamation
                                    // icon in the collapsed ticker.
                                    tvTickerText.setText("");
                                    tvTickerText.setTextColor(rez.getColor(android.R.color.white));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                    }

                });
            }

        } catch (Exception e) {

            // Any exception from the posting step is logged with location and method tags.
            // Exceptions thrown later inside the runnable are outside this try.
            SimfyUtils.logException(TAG, e, Arrays.asList(new Pair<>("Location", "TickerFragment"), new Pair<>("Method", "setTickerUI")));
        }
    }


    /**
     * Builds one label from two parts: the remaining balance, then the time until the active
     * purchase expires. Each part uses the largest whole unit. If there is no active purchase or
     * no expiry date, the label is left as it was.
     */
    private void setupTickerExpirationInfo() {

        PrepaidPurchase activePrepaidPurchase = prepaidTimeTracker.getActivePrepaidPurchase();
        if (activePrepaidPurchase != null && activePrepaidPurchase.getExpiresAt() != null) {


            // The balance arrives as a string and is parsed here; a non-numeric value would throw
            // NumberFormatException.
            int totalSecondsLeft = Integer.parseInt(activePrepaidPurchase.getSecondsAvailable());
            String expiresInLabel = "";

            //How much time is left
            if (totalSecondsLeft < 60) {

                // Below 2 seconds, including 0 or a negative value, the last-second template is
                // used with the singular unit; for example, 45 seconds uses the seconds template
                // with 45.
                if (totalSecondsLeft < 2) {
                    expiresInLabel = String.format(getString(R.string.ticker_expiration_last_second), getString(R.string.second_singular));
                } else {
                    expiresInLabel = String.format(getString(R.string.ticker_expiration_seconds), totalSecondsLeft, getString(R.string.second_plural));
                }

            } else if (totalSecondsLeft < 120) {
                // From 60 to 119 seconds the last-minute template is used; at 300 seconds the
                // minutes template gets 300 / 60 = 5.
                expiresInLabel = String.format(getString(R.string.ticker_expiration_last_minute), getString(R.string.minute_singular));
            } else {
                expiresInLabel = String.format(getString(R.string.ticker_expiration_minutes), totalSecondsLeft / 60, getString(R.string.minute_plural));
            }

            // Negative once the expiry time has passed; that falls into the below-2 branch and
            // reads as 1 second.
            int secondsTillExpiration = getSecondsTillExpiration(activePrepaidPurchase);
            if (secondsTillExpiration < 60) {

                if (secondsTillExpiration < 2) {
                    expiresInLabel += " 1 " + getString(R.string.second_singular);
                } else {
                    expiresInLabel += " " + secondsTillExpiration + " " + getString(R.string.second_plural);
                }

            } else {

                // Integer division truncates: for example, 7,250 seconds gives 120 minutes, which
                // is 2 hours, and 3,000 minutes gives 50 hours, which is 2 days.
                int minutesTillExpiration = secondsTillExpiration / 60;
                if (minutesTillExpiration < 60) {
                    if (minutesTillExpiration < 2) {
                        expiresInLabel += " 1 " + getString(R.string.minute_singular);
                    } else {
                        expiresInLabel += " " + minutesTillExpiration + " " + getString(R.string.minute_plural);
                    }
                } else if (minutesTillExpiration < 1440) {
                    // Less than 1 day
                    if (minutesTillExpiration < 120) {
                        expiresInLabel += " 1 " + getString(R.string.hour_singular);
                    } else {
                        expiresInLabel += " " + minutesTillExpiration / 60 + " " + getString(R.string.hour_plural);
                    }

                } else if (minutesTillExpiration < 2880) {
                    // Less than 2 days
                    expiresInLabel += " 1 day";
                } else {
                    // Two days or more: minutes are divided by 60 and then 24, so 4,400 minutes
                    // gives 73 hours, which is 3 days.
                    expiresInLabel += " " + ((minutesTillExpiration / 60) / 24) + " days";
                }
            }


            tvTickerExpiration.setText(expiresInLabel);
        }
    }

    /**
     * Returns seconds till expiration
     */
    private int getSecondsTillExpiration(PrepaidPurchase prepaidPurchase) {
        // Difference in milliseconds between the expiry date and now, truncated to whole seconds;
        // an expiry 90,500 ms ahead gives 90.
        return (int) ((prepaidPurchase.getExpiresAt().getTime() - Calendar.getInstance().getTimeInMillis()) / 1000);
    }

    /**
     * Method that invokes opening and closing the UI of the Prepaid Ticker(Small)
     */
    private void toggleTicker() {

        AndroidOperation.runOnUiThread(() -> {
            // Only COLLAPSED and EXPANDED swap. HIDDEN, ANCHORED or mid-drag states are left as
            // they are, so a tap does nothing then.
            if (sliding_layout_ticker.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                sliding_layout_ticker.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            } else if (sliding_layout_ticker.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

                sliding_layout_ticker.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    //Sets the promo text and style of the ticker
    public void showTickerPromo() {

        // Reads the flag with a false default, so the promo appears only when the key has been
        // stored as true. Unlike shouldShowPromo, a missing key does not show it.
        AndroidOperation.runOnUiThread(() -> {
            // Skip if the promo has already been shown.
            if (!sharedPreferences.getBoolean("ShouldShowPromoMessage", false)) {
                return;
            }

            // The ALERT_PROMO branch of showTickerAlert stores the flag as false, so each promo
            // appears once until the flag is set to true again.
            showTickerAlert(new TickerShowAlertEvent(SimfyConstants.TICKER_MODE.ALERT_PROMO, "Whoop whoop!", sharedPreferences.getString("PromoMessage", "")));
            // The message is cleared right after it is used, so a later call shows an empty
            // description unless a new message is stored.
            sharedPreferences.edit().putString("PromoMessage", "").apply();
        });
    }

    /**
     * Update ticker with remaining minutes.
     *
     */
    public void updateTickerRemainingMinutes() {

        //Sanity check.
        if (getContext() == null) return;

        // The total is in seconds: for example, 125 gives 2 min for the collapsed label and 2 and
        // 5 for the balance header, while 45 gives 45 sec.
        long totalTimeRemaining = prepaidTimeTracker.getTotalTimeRemaining();
        long minutes = totalTimeRemaining / 60;
        long seconds = totalTimeRemaining % 60;
        // Seconds are shown in the collapsed label only under a full minute, so 61 reads as 1 min.
        if (minutes > 0) {
            String text = String.format("%d min", minutes);
            tvTickerText.setText(text);
        } else {
            String text = String.format("%d sec", seconds);
            tvTickerText.setText(text);
        }

        //Clear label in case running out off money.
        if (totalTimeRemaining == 0) {
            // At exactly 0, the 0 sec text written above is replaced by an empty label.
            tvTickerText.setText("");
        }

        //Ticker header in the expanded player
        String text = String.format(getString(R.string.prepaid_balance), minutes, seconds);
        // The expanded header always shows minutes and seconds, even when the collapsed label is
        // cleared.
        ticker_tv.setText(text);

        //Set Tickers expire info
        setupTickerExpirationInfo();
    }

    /**
     * Method used to invoke and provide Alerts of different modes
     *
     * @param tickerShowAlertEvent Specifies alert mode and messages to show.
     */
    public void showTickerAlert(TickerShowAlertEvent tickerShowAlertEvent) {

        // Everything runs on the UI thread, so callers on other threads can use this method.
        AndroidOperation.runOnUiThread(() -> {
            // The cast assumes the host is a BaseActivity. getActivity can be null after detach,
            // hence the null checks in the click handlers.
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            btnTickerAlert.setBackgroundResource(R.color.simfy_blue);

            // Hidden by default, and shown again only by the two guest modes.
            tvTickerLogin.setVisibility(View.GONE);
            String loginText = String.valueOf(tvTickerLogin.getText());
            Spannable htmlText = new SpannableString(loginText);

            // Makes the text from the login phrase to the end of the string clickable, opening the
            // login upsell; if the phrase is missing, the text stays plain.
            if (loginText.contains(context.getString(R.string.login_here))) {
                htmlText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        if (baseActivity != null)
                            baseActivity.upsell(OnboardingBranch.LOGIN);
                    }
                }, htmlText.toString().indexOf(context.getString(R.string.login_here)), htmlText.length(), 0);
            }

            //This allows the link to make it clickable
            tvTickerLogin.setMovementMethod(LinkMovementMethod.getInstance());

            //Set the login text to clickable text
            tvTickerLogin.setText(htmlText);

            // All three modes hide the play row and show the alert layout. Guest modes offer
            // signup, and the promo mode links to trending. An unknown mode changes only the login
            // text before the panel expands.
            switch (tickerShowAlertEvent.getTickerMode()) {

                //General message for Guest
                case GUEST_UPSELL:
                    linLayTicker.setVisibility(View.GONE);    //Hide play button UI
                    linLayoutTickerAlert.setVisibility(View.VISIBLE); //Show promo linear layout

                    tvTickerLogin.setVisibility(View.VISIBLE);   //Show login text

                    btnTickerAlert.setText(context.getString(R.string.gift_view_signup_btn));
                    btnTickerAlert.setOnClickListener(view -> {
                        if (baseActivity != null)
                            baseActivity.upsell(OnboardingBranch.SIGNUP);
                    });


                    tvTickerAlertTitle.setText(getString(R.string.guest_upsell_alert_title));

                    // Uses the stored guest welcome message when present, else the bundled
                    // fallback string.
                    String prepaidPromoGuestUpsellMessage = sharedPreferences.getString(Preferences.GUEST_WELCOME, getString(R.string.fallback_guest_welcome_message));
                    tvTickerAlertDescription.setText(String.format("%s", prepaidPromoGuestUpsellMessage));
                    break;


                //Message when Guest Stream limit is reached
                case GUEST_RESTRICTION:
                    linLayTicker.setVisibility(View.GONE);    //Hide play button UI
                    linLayoutTickerAlert.setVisibility(View.VISIBLE); //Show promo linear layout
                    tvTickerLogin.setVisibility(View.VISIBLE);   //Show login text


                    btnTickerAlert.setText(context.getString(R.string.gift_view_signup_btn));
                    btnTickerAlert.setOnClickListener(view -> {
                        if (baseActivity != null)
                            baseActivity.upsell(OnboardingBranch.SIGNUP);
                    });

                    tvTickerAlertTitle.setText(getString(R.string.guest_restriction_alert_title));

                    // Falls back to the bundled restriction message when no promo text is stored
                    // for the guest restriction.
                    String defaultMessageForUnknownPlanPromo = getString(R.string.fallback_restriction_promo_message);
                    String prepaidPromoEventMessage = sharedPreferences.getString(Preferences.GUEST_RESTRICTION_PROMO, defaultMessageForUnknownPlanPromo);
                    tvTickerAlertDescription.setText(String.format("%s", prepaidPromoEventMessage));
                    break;


                //Shows a General promo message
                case ALERT_PROMO:
                    linLayTicker.setVisibility(View.GONE);
                    linLayoutTickerAlert.setVisibility(View.VISIBLE);

                    btnTickerAlert.setText(context.getString(R.string.trending_link_From_ticker));
                    btnTickerAlert.setOnClickListener(view -> {
                        if (baseActivity != null)
                            baseActivity.showTrending();
                    });
                    tvTickerAlertTitle.setText(tickerShowAlertEvent.getTitle());
                    tvTickerAlertDescription.setText(tickerShowAlertEvent.getMessage());
                    // Marks the promo as shown, so showTickerPromo skips it from then on.
                    setHasShownPromo();
                    break;
            }

            //On Showing of the alert expand Ticker.
            sliding_layout_ticker.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);


            //Minimize MiniPlayer
            if (baseActivity != null)
                baseActivity.MinimizePlayer();
        });
    }

    //Collapse Ticker
    public void collapseTicker() {

        AndroidOperation.runOnUiThread(() -> sliding_layout_ticker.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
    }

    //Hides the ticker panel.
    public void hideTicker() {

        AndroidOperation.runOnUiThread(() -> sliding_layout_ticker.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN));
    }

    /**
     * Opens the upsell web view when online, and otherwise shows a general error alert. It assumes
     * the host is a BaseActivity that is still attached.
     */
    private void showMicroSite() {

        BaseActivity activity = (BaseActivity) getActivity();

        if (activity.checkConnectivity()) {
            Intent intent = new Intent(context, UpsellWebViewActivity.class);
            // NEW_TASK lets startActivity work when the injected context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.showAlert(context.getString(R.string.error_message_general));
        }
    }

}
