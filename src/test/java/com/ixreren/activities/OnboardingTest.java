/*
 * Runs the onboarding flow end to end under Robolectric. startOnSim gives the shadow
 * TelephonyManager a SIM and network operator code, runs SplashActivity and follows the app into
 * OnboardingActivity. From there each test waits for screens with AppHarness and taps their
 * buttons as a user would. setUp calls AppHarness.onDevice and clears MyApplication's static
 * onboarding state. forgetDatabase drops the database helper singleton before and after each test,
 * so each test starts with no stored user. The sign-up paths read the PIN the server issued with
 * lastOtp and enter it by typing it or through an SMS broadcast built by receiveSms.
 */
package com.ixreren.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixreren.AppHarness;
import com.ixreren.constants.ConstantsApi;
import com.ixreren.dagger.MyApplication;
import com.ixreren.db.DbOpenHelper;
import com.ixreren.fragments.ConfirmOtpFragment;
import com.ixreren.fragments.CountryNotSupportedFragment;
import com.ixreren.fragments.CountrySelectionFragment;
import com.ixreren.fragments.EnterNumberFragment;
import com.ixreren.fragments.FillInProfileFieldsFragment;
import com.ixreren.fragments.GiftFragment;
import com.ixreren.fragments.PartnerSelectionFragment;
import com.ixreren.fragments.PermissionRequestFragment;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Serializable;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding as a first run goes through it: SplashActivity reads the countries from the stand-in server and the
 * MCC of the SIM, OnboardingActivity asks for the partners of that country and logs in (or signs up) before opening
 * BaseActivity. The countries and partners are the stand-in server's catalogue: ZA (MCC 655) has one partner, NA
 * (MCC 649) two; MCC 234 is not in it. On mobile data both detect the number; NA asks for the SMS permission first.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppHarness.onDevice();
        // Also run before the test, so a helper left by another test class is dropped before this
        // one starts.
        forgetDatabase();
        // Statics persist between tests: the branch and the pre-filled number would otherwise
        // carry over.
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
        MyApplication.msisdnForPrePopulation = null;
    }

    /** Leaves no database to the next test (its helper is a process-wide singleton). */
    @After
    public void forgetDatabase() throws ReflectiveOperationException {
        // Reflection sets the private static sInstance to null, so the next getInstance builds a
        // new helper. The name must match DbOpenHelper's field, or getDeclaredField throws and
        // every test errors.
        Field database = DbOpenHelper.class.getDeclaredField("sInstance");
        database.setAccessible(true);
        database.set(null, null);
    }

    @Test
    public void firstRunWithOneSupportedCountryLogsInAsGuestWithItsPartner() {
        OnboardingActivity onboarding = startOnSim("65501");

        // With a single partner for the country, no partner screen is shown and the guest login
        // goes straight through to the main screen.
        AppHarness.follow(BaseActivity.class);

        // The empty default makes a missing partner fail this check.
        assertEquals(ConstantsApi.PARTNERS.get(0), preferences().getString(Preferences.PARTNER, ""));
        User user = user();
        assertTrue(user.isGuestUser());
        // Guest token 0 pairs with partner 0: the two lists are read by the same index.
        assertEquals(ConstantsApi.GUEST_TOKENS.elementAt(0), user.getAccessToken());
        assertEquals(ConstantsApi.PARTNERS.get(0), user.getPartner());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void countryWithSeveralPartnersShowsThemAndUsesTheChoice() {
        OnboardingActivity onboarding = startOnSim("64901");

        PartnerSelectionFragment partnerSelection = AppHarness.waitForScreen(onboarding, PartnerSelectionFragment.class);
        RecyclerView partners = partnerSelection.getView().findViewById(R.id.rvPartnerSelection);
        // Exactly two rows, the country's two partners; the wait ends once both are bound.
        AppHarness.waitFor("the partner rows", () -> partners.getChildCount() == 2);
        // The server lists the country's default partner first; the other one is chosen.
        View chosen = partners.getChildAt(1);
        assertEquals("Music Time", ((TextView) chosen.findViewById(R.id.tvPartnerName)).getText().toString());
        chosen.findViewById(R.id.cvPartner).performClick();
        // Choosing a row must check it and uncheck the other, so the selection is exclusive.
        AppHarness.waitFor("the chosen row to be checked", () ->
                ((CheckBox) partners.getChildAt(1).findViewById(R.id.cbPartnerSelected)).isChecked()
                        && !((CheckBox) partners.getChildAt(0).findViewById(R.id.cbPartnerSelected)).isChecked());
        partnerSelection.getView().findViewById(R.id.btn_continue).performClick();

        AppHarness.follow(BaseActivity.class);

        User user = user();
        assertTrue(user.isGuestUser());
        // The token is looked up by the chosen partner's position in PARTNERS. This works because
        // GUEST_TOKENS follows the same order.
        assertEquals(ConstantsApi.GUEST_TOKENS.elementAt(ConstantsApi.PARTNERS.indexOf("MusicTimeLocal")), user.getAccessToken());
        assertEquals("MusicTimeLocal", user.getPartner());
    }

    @Test
    public void unsupportedLocationShowsCountryNotSupportedAndGoesBackToTheCountries() {
        OnboardingActivity onboarding = startOnSim("23415");

        CountryNotSupportedFragment notSupported = AppHarness.waitForScreen(onboarding, CountryNotSupportedFragment.class);
        // The screen shows the service-unavailable text for a country outside the catalogue.
        assertEquals(onboarding.getString(R.string.country_selection_service_unavailable_desc),
                ((TextView) notSupported.getView().findViewById(R.id.tvNotSupportedDesc)).getText().toString());
        notSupported.getView().findViewById(R.id.btn_change_country).performClick();

        CountrySelectionFragment countrySelection = AppHarness.waitForScreen(onboarding, CountrySelectionFragment.class);
        RecyclerView countries = countrySelection.getView().findViewById(R.id.rvCountrySelection);
        // Two rows, one for each country in the catalogue.
        AppHarness.waitFor("the country rows", () -> countries.getChildCount() == 2);
    }

    @Test
    public void guestUpgradeSignsUpWithNumberPinAndProfile() {
        startOnSim("65501");
        BaseActivity guestSession = AppHarness.follow(BaseActivity.class);
        assertTrue(user().isGuestUser());

        // The guest chooses to sign up: the app starts again from SplashActivity without the guest.
        guestSession.upsell(OnboardingBranch.SIGNUP);
        AppHarness.follow(SplashActivity.class);
        OnboardingActivity onboarding = AppHarness.follow(OnboardingActivity.class);

        EnterNumberFragment enterNumber = AppHarness.waitForScreen(onboarding, EnterNumberFragment.class);
        assertEquals(OnboardingBranch.SIGNUP, MyApplication.onboardingBranch);
        // On the sign-up branch each onboarding step shows the progress indicator.
        assertProgressShown(enterNumber);
        ((EditText) enterNumber.getView().findViewById(R.id.etEnterNumber)).setText("082 987 0001");
        enterNumber.getView().findViewById(R.id.btn_send_me_a_pin).performClick();

        ConfirmOtpFragment confirmOtp = AppHarness.waitForScreen(onboarding, ConfirmOtpFragment.class);
        assertProgressShown(confirmOtp);
        // The local number typed above in international form: the spaces are dropped and the
        // leading 0 becomes 27, so "082 987 0001" becomes 27829870001.
        String msisdn = "27829870001";
        String pin = AppHarness.server().lastOtp(msisdn);
        EditText pinField = confirmOtp.getView().findViewById(R.id.etEnterPin);
        // Types a PIN that cannot match. If the issued PIN is "0000", "1111" is typed; otherwise
        // "0000".
        pinField.setText(pin.equals("0000") ? "1111" : "0000");
        confirmOtp.getView().findViewById(R.id.btn_submit).performClick();
        // A wrong PIN sets an error on the field and keeps the same fragment instance on screen.
        AppHarness.waitFor("the wrong-PIN error", () -> pinField.getError() != null);
        assertTrue(AppHarness.waitForScreen(onboarding, ConfirmOtpFragment.class) == confirmOtp);

        // The PIN arrives by SMS and is read into the field.
        pinField.setText("");
        receiveSms("Your MusicTime PIN is " + pin + ".");
        AppHarness.waitFor("the PIN from the SMS", () -> pin.equals(pinField.getText().toString()));
        confirmOtp.getView().findViewById(R.id.btn_submit).performClick();

        FillInProfileFieldsFragment profile = AppHarness.waitForScreen(onboarding, FillInProfileFieldsFragment.class);
        assertProgressShown(profile);
        ((EditText) profile.getView().findViewById(R.id.etEnterDisplayName)).setText("Thandi");
        ((EditText) profile.getView().findViewById(R.id.etEnterEmail)).setText("thandi@example.com");
        profile.getView().findViewById(R.id.btn_submit).performClick();

        AppHarness.follow(BaseActivity.class);

        User user = user();
        assertFalse(user.isGuestUser());
        // The username is the one the server created for this number, not the guest's.
        assertEquals(AppHarness.server().usernameForMsisdn(msisdn), user.getUsername());
        assertEquals("Thandi", user.getDisplayName());
        // The signed-up user no longer holds the guest token.
        assertNotEquals(ConstantsApi.GUEST_TOKENS.elementAt(0), user.getAccessToken());
    }

    @Test
    public void upgradeWithoutAChosenBranchOffersSignupAndLoginOnTheGiftScreen() {
        // The upgrade flag outlived the process that set the branch.
        preferences().edit().putBoolean(Preferences.UPGRADING_FROM_GUEST, true).apply();
        // The branch is still NONE from setUp, so only the flag marks this run as an upgrade.
        OnboardingActivity onboarding = startOnSim("65501");

        GiftFragment gift = AppHarness.waitForScreen(onboarding, GiftFragment.class);
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.linGiftText).getVisibility());
        assertFalse(((TextView) gift.getView().findViewById(R.id.tv_line_1)).getText().toString().isEmpty());
        // The gift screen names the country derived from the SIM.
        assertEquals("South Africa", ((TextView) gift.getView().findViewById(R.id.tv_country)).getText().toString());
        gift.getView().findViewById(R.id.btn_login).performClick();

        EnterNumberFragment enterNumber = AppHarness.waitForScreen(onboarding, EnterNumberFragment.class);
        assertEquals(OnboardingBranch.LOGIN, MyApplication.onboardingBranch);
        // On the login branch the progress indicator is hidden, in contrast to sign-up.
        assertEquals(View.GONE, enterNumber.getView().findViewById(R.id.ivProgressIndicator).getVisibility());
    }

    @Test
    public void numberDetectionOnMobileDataSignsUpByTheNetworksTokenOrByAPinSentToItsNumber() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data as the active network enables number detection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        try {
            // South Africa detects numbers; with none from the network, the number is asked for as on Wi-Fi.
            AppHarness.waitForScreen(signUpAfterGuest("65501"), EnterNumberFragment.class);

            // With the network's number, its token signs the user up: no PIN is made or typed.
            System.setProperty("musictime.network.msisdn", "27829870021");
            AppHarness.waitForScreen(signUpAfterGuest("65501"), FillInProfileFieldsFragment.class);
            // No PIN was issued for that number, which shows the network's token was used.
            assertNull(AppHarness.server().lastOtp("27829870021"));

            // Namibia asks for the SMS permission first; granted, the PIN goes to the network's number and its SMS is read.
            System.setProperty("musictime.network.msisdn", "264811230021");
            OnboardingActivity onboarding = signUpAfterGuest("64901");
            AppHarness.waitForScreen(onboarding, PermissionRequestFragment.class).getView().findViewById(R.id.btn_continue).performClick();
            // Robolectric only records a permission request; the test asserts it and then grants
            // the permission itself.
            ShadowActivity.PermissionsRequest request = shadowOf(onboarding).getLastRequestedPermission();
            assertEquals(911, request.requestCode);
            assertEquals(Manifest.permission.RECEIVE_SMS, request.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
            // The result is delivered by hand, since Robolectric never calls
            // onRequestPermissionsResult on its own.
            onboarding.onRequestPermissionsResult(911, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

            ConfirmOtpFragment confirmOtp = AppHarness.waitForScreen(onboarding, ConfirmOtpFragment.class);
            String pin = AppHarness.server().lastOtp("264811230021");
            receiveSms("Your MusicTime PIN is " + pin + ".");
            EditText pinField = confirmOtp.getView().findViewById(R.id.etEnterPin);
            AppHarness.waitFor("the PIN from the SMS", () -> pin.equals(pinField.getText().toString()));
            confirmOtp.getView().findViewById(R.id.btn_submit).performClick();
            AppHarness.waitForScreen(onboarding, FillInProfileFieldsFragment.class);
        } finally {
            // Cleared in finally, so no later test sees a network number.
            System.clearProperty("musictime.network.msisdn");
        }
    }

    /** Starts the app as it starts again once a guest has chosen "Sign up" (BaseActivity.upsell), on a SIM of the operator. */
    private OnboardingActivity signUpAfterGuest(String operator) {
        // Reproduces the state that upsell leaves behind: the static branch plus the persisted
        // upgrade flag.
        MyApplication.onboardingBranch = OnboardingBranch.SIGNUP;
        preferences().edit().putBoolean(Preferences.UPGRADING_FROM_GUEST, true).apply();
        return startOnSim(operator);
    }

    /** Starts the app from SplashActivity with a SIM of the given operator code and follows it into onboarding. */
    private OnboardingActivity startOnSim(String operator) {
        TelephonyManager telephonyManager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is marked ready, and the same code is set as both SIM and network operator.
        shadowOf(telephonyManager).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephonyManager).setSimOperator(operator);
        shadowOf(telephonyManager).setNetworkOperator(operator);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.follow(OnboardingActivity.class);
    }

    private static void assertProgressShown(Fragment fragment) {
        // The progress indicator appears on the sign-up branch, as in the sign-up test.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.ivProgressIndicator).getVisibility());
    }

    /** Broadcasts an incoming SMS (one GSM SMS-DELIVER PDU in the 7-bit alphabet) as the telephony stack does. */
    private static void receiveSms(String text) {
        // The header's last byte is the message length in characters, and the packed text below
        // must hold that many septets.
        byte[] header = {0x00, 0x04, 0x0B, (byte) 0x91, 0x72, 0x28, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00, 0x00,
                0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00, (byte) text.length()};
        // Room for seven bits per character, rounded up to whole bytes. For example, 27 characters
        // are 189 bits and need (189+7)/8 = 24 bytes.
        byte[] septets = new byte[(text.length() * 7 + 7) / 8];
        // Bit b of character i goes to stream bit 7i+b, least significant first. For example, bit
        // 0 of character 1 lands in bit 7 of byte 0.
        for (int i = 0, bit = 0; i < text.length(); i++) {
            for (int b = 0; b < 7; b++, bit++) {
                if ((text.charAt(i) >> b & 1) != 0) septets[bit / 8] |= 1 << (bit % 8);
            }
        }
        byte[] pdu = new byte[header.length + septets.length];
        System.arraycopy(header, 0, pdu, 0, header.length);
        System.arraycopy(septets, 0, pdu, header.length, septets.length);
        // SMS_RECEIVED carrying a "pdus" array and a "format" extra is the form that the
        // platform's SMS intent parsing reads.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", (Serializable) new Object[]{pdu});
        sms.putExtra("format", "3gpp");
        // Delivered to every registered receiver, including the one that fills in the PIN field.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static User user() {
        // The user that the application currently holds, which is null once the guest has been
        // dropped.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUser_2();
    }
}
