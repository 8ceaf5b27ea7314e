// Stand-in for the app's backend (not the real service): the onboarding operations under "prt/" (countries, partners,
// sign-up options, OTP by number, welcome content). Every operation checks the API credentials of the settings
// musictime.api.username / musictime.api.password; a PIN is written to the server's log instead of an SMS. The mobile
// operator that tells the number of a phone on mobile data is played by the setting musictime.network.msisdn.
package stubs.server;

import stubs.server.Http.Handler;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Store.CountryDef;
import stubs.server.Store.PartnerDef;
import stubs.server.Store.Pin;
import stubs.server.Store.Purchase;
import stubs.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.encode;
import static stubs.server.Http.list;
import static stubs.server.Http.obj;

final class OnboardingApi {

    private static final int MAX_PIN_MISSES = 5;

    private OnboardingApi() {
    }

    static void register(StubServer s, Store st) {
        s.route("POST", "prt/GetCountryList", false, checked(st, r -> countries(st, r)));
        s.route("POST", "prt/GetPartnerListForCountry", false, checked(st, r -> partners(st, r)));
        s.route("POST", "prt/GetSignupAndLoginOptions", false, checked(st, r -> options(st, r)));
        s.route("POST", "prt/RequestOtp", false, checked(st, r -> requestOtp(st, r)));
        s.route("POST", "prt/ConfirmOtp", false, checked(st, r -> confirmOtp(st, r)));
        s.route("POST", "prt/GetWelcomeContent", false, checked(st, r -> welcome(st, r)));
        s.route("GET", "prt/DetectMsisdn", false, r -> detectMsisdn(st, r));
    }

    /**
     * The number the mobile network gives this phone (setting musictime.network.msisdn), sanitized for the country
     * when the country detects numbers and it is one of its numbers; else null.
     */
    private static String networkMsisdn(CountryDef c) {
        if (c == null || !c.supportsMsisdnDetection) return null;
        String msisdn = Store.sanitize(c, System.getProperty("musictime.network.msisdn"));
        return Store.validFor(c, msisdn) ? msisdn : null;
    }

    /**
     * The number-detection URL of the countries: with the network's number, a token that ConfirmOtp accepts once in
     * place of a PIN; without it, nothing is found.
     */
    private static Object detectMsisdn(Store st, Req r) {
        CountryDef c = st.country(null, r.p("CountryCode"));
        String msisdn = networkMsisdn(c);
        if (msisdn == null) return obj("Outcome", "NotDetected", "Status", "NotDetected", "MSISDN", "", "ConfirmToken", "");
        Pin token = new Pin();
        token.pin = st.randomHex(16);
        token.partner = st.partners.get(partnersOf(st, c).get(0));
        token.country = c.isoCode;
        st.pins.put(msisdn, token);
        return obj("Outcome", "ConfirmViaToken", "Status", "OK", "MSISDN", msisdn, "ConfirmToken", token.pin);
    }

    private static Handler checked(Store st, Handler h) {
        return r -> st.apiUsername.equals(r.p("ApiUsername")) && st.apiPassword.equals(r.p("ApiPassword"))
                ? h.handle(r)
                : Res.json(401, obj("Outcome", "Error", "UserMessages", list(message("credentials", "Unknown API credentials."))));
    }

    private static Map<String, Object> message(String field, String text) {
        return obj("Field", field, "Message", text);
    }

    private static String flag(Req r, String iso) {
        return Store.img(r, "flag", iso, "64x48");
    }

    private static List<Integer> partnersOf(Store st, CountryDef c) {
        List<Integer> out = new ArrayList<>();
        for (Integer i : c.partners) if (i < st.partners.size() && i < st.guestTokens.size()) out.add(i);
        return out;
    }

    private static Object countries(Store st, Req r) {
        List<Object> out = new ArrayList<>();
        for (CountryDef c : st.cat.countries) {
            List<Integer> ps = partnersOf(st, c);
            if (ps.isEmpty()) continue;
            out.add(obj("Name", c.name, "IsoCode", c.isoCode, "FlagImageUrl", flag(r, c.isoCode), "MccCode", c.mccCode,
                    "DefaultPartnerString", st.partners.get(ps.get(0)), "SupportsMsisdnDetection", c.supportsMsisdnDetection,
                    "RequiresPermissionForMsisdnDetection", c.requiresPermissionForMsisdnDetection,
                    "MsisdnDetectionUrl", r.base + "prt/DetectMsisdn"));
        }
        return obj("Outcome", out.isEmpty() ? "Error" : "Success", "Countries", out);
    }

    private static Object partners(Store st, Req r) {
        CountryDef c = st.country(r.p("MCCCode"), r.p("CountryCode"));
        List<Integer> ps = c == null ? new ArrayList<>() : partnersOf(st, c);
        if (ps.isEmpty()) {
            return obj("Outcome", "InvalidLocation", "CountryFlagUrl", flag(r, "XX"),
                    "UserMessages", list(message("country", "Music Time is not available in your country yet.")));
        }
        List<Object> partners = new ArrayList<>();
        for (Integer i : ps) partners.add(obj("Name", st.cat.partners.get(i).name, "PartnerString", st.partners.get(i)));
        String first = st.partners.get(ps.get(0));
        Map<String, Object> answer = obj("Outcome", ps.size() == 1 ? "UseThisPartner" : "SelectPartner",
                "DefaultPartner", obj("PartnerString", first), "Partners", partners, "CountryFlagUrl", flag(r, c.isoCode),
                "UserMessages", list());
        if (ps.size() == 1) answer.put("ForcePartner", obj("PartnerString", first, "Name", st.partnerName(first)));
        return answer;
    }

    private static Object options(Store st, Req r) {
        CountryDef c = st.country(null, r.p("CountryCode"));
        int i = st.partners.indexOf(r.p("PartnerString"));
        if (c == null) return obj("Outcome", "Error");
        if (i < 0 || !partnersOf(st, c).contains(i)) return obj("Outcome", "StartOver");
        PartnerDef p = st.cat.partners.get(i);
        String partner = encode(st.partners.get(i));
        return obj("Outcome", "ShowSignupAndLoginOptions", "UrlTerms", r.base + "web/terms?partner=" + partner,
                "UrlDataProtection", r.base + "web/privacy?partner=" + partner,
                "PartnerPromoMessageLine1", p.promoLines.get(0), "PartnerPromoMessageLine2", p.promoLines.get(1),
                "PartnerPromoMessageLine3", p.promoLines.get(2));
    }

    private static Object requestOtp(Store st, Req r) {
        CountryDef c = st.country(null, r.p("CountryCode"));
        int partner = st.partners.indexOf(r.p("PartnerString"));
        if (c == null || partner < 0 || !partnersOf(st, c).contains(partner)) {
            return obj("Outcome", "Error", "UserMessages", list(message("partner", "Unknown partner or country.")));
        }
        // No number typed: the one the network gives, where the country detects numbers.
        String typed = r.p("UserProvidedMsisdn", "");
        String msisdn = typed.isEmpty() ? networkMsisdn(c) : Store.sanitize(c, typed);
        if (!Store.validFor(c, msisdn)) {
            for (CountryDef other : st.cat.countries) {
                if (Store.validFor(other, msisdn)) {
                    return obj("Outcome", "MsisdnNotEligible", "SanitizedMsisdn", msisdn, "UserMessages",
                            list(message("msisdn", "This number can't be used with " + st.partnerName(st.partners.get(partner)) + ".")));
                }
            }
            return obj("Outcome", "MsisdnInvalid", "UserMessages", list(message("msisdn", "Please enter a valid mobile number.")));
        }
        Pin pin = new Pin();
        pin.pin = st.newPin();
        pin.partner = st.partners.get(partner);
        pin.country = c.isoCode;
        st.pins.put(msisdn, pin);
        st.lastPins.put(msisdn, pin.pin);
        StubServer.log("OTP for " + msisdn + ": " + pin.pin);
        return obj("Outcome", "ConfirmOTP", "SanitizedMsisdn", msisdn, "UserMessages", list());
    }

    private static Object confirmOtp(Store st, Req r) {
        CountryDef c = st.country(null, r.p("CountryCode"));
        String msisdn = c == null ? null : Store.sanitize(c, r.p("Msisdn"));
        if (c == null || !Store.validFor(c, msisdn)) {
            return obj("Outcome", "MsisdnInvalid", "UserMessages", list(message("msisdn", "Please enter a valid mobile number.")));
        }
        Pin pin = st.pins.get(msisdn);
        if (pin == null || !pin.pin.equals(r.p("Otp", "").trim())) {
            if (pin != null && ++pin.misses >= MAX_PIN_MISSES) st.pins.remove(msisdn);
            return obj("Outcome", "OtpIncorrect", "UserMessages", list(message("otp", pin == null
                    ? "This PIN has expired. Please ask for a new one." : "The PIN you entered is incorrect.")));
        }
        st.pins.remove(msisdn);
        User u = st.userForMsisdn(msisdn, pin.partner, pin.country);
        boolean fresh = u.displayName == null;
        return obj("Outcome", fresh ? "FillInProfileFields" : "Welcome", "AccessToken", st.issueToken(u),
                "UserMessages", list(), "PromptForDisplayName", u.displayName == null, "PromptForEmail", u.email == null,
                "PromptForReceiveNewsletter", !u.settings.containsKey("receive_newsletter"));
    }

    /** A welcome line for listening time added since the last sign-in; none for guests or without news. */
    private static Object welcome(Store st, Req r) {
        User u = st.userByUuid(r.p("SimfyUUID", ""));
        long seconds = 0;
        if (u != null && !u.guest) {
            for (Purchase p : u.purchases) {
                if (!p.announced && p.expiresAt > System.currentTimeMillis()) seconds += Store.remaining(p);
                p.announced = true;
            }
        }
        return obj("RedeemedPromoInfo", seconds == 0 ? null
                : obj("PromoWelcomeMessage", "Welcome! You have " + seconds / 60 + " minutes of music time to enjoy."));
    }
}
