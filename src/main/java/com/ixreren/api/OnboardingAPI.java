/*
 * Builds requests for the sign-up and start-up flows against two back ends. Calls to the PRT base
 * endpoint authenticate with the API username and password from constantsApi, and each adds
 * platform, platform version, device language and application language. Calls to the Rails base
 * endpoint use the user's access token instead. Several methods return a raw Observable, so the
 * values they emit are untyped for callers.
 */
package com.ixreren.api;

import com.ixreren.models.onboarding.ConfirmOtpResponse;
import com.ixreren.models.onboarding.GetWelcomeContentResponse;
import com.ixreren.models.onboarding.HeaderEnrichmentResponse;
import com.ixreren.models.onboarding.SignupAndLoginOptionsResponse;
import com.ixreren.models.onboarding.SupportedCountriesResponse;
import com.ixreren.util.SimfyUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class OnboardingAPI extends BaseAPI {

    /**
     * Needs no user or token. Device language comes from the system resources, and application
     * language comes from the loaded user, empty if there is none.
     */
    public Observable<SupportedCountriesResponse> getSupportedCountries() {
        Map<String, String> params = new HashMap<>();
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        return simfyApi.getSupportedCountries(constantsApi.getPrtBaseEndpoint() + "GetCountryList", params);
    }

    /**
     * Only non-empty strings and a non-null flag are sent, so a caller changes just the fields it
     * passes. A false flag is sent as "false", not left out.
     */
    public Observable updateProfileDetails(String displayname, String email, Boolean receiveNewsletter) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        if (displayname != null && displayname.length() > 0) {
            params.put("user[displayname]", displayname);
        }
        if (email != null && email.length() > 0) {
            params.put("user[email]", email);
        }
        if (receiveNewsletter != null) {
            params.put("user[receive_newsletter]", receiveNewsletter.toString());
        }
        return simfyApi.updateProfile(constantsApi.getRailsBaseEndpoint() + "api/user_settings/update_personal.json", params);
    }

    /**
     * Unlike the other methods, the parameters are concatenated into the URL's query string, so no
     * parameter map is passed.
     */
    public Observable getDeviceOrApplicationSessionUser() {
        return simfyApi.getDeviceOrApplicationSessionUser(constantsApi.getRailsBaseEndpoint() +
                "api/get_device_or_application_session.json?" +
                "access_token=" + this.accessToken() +
                "&device_or_application=" + constantsApi.getDevice_or_application() +
                "&device_or_application_version=" + SimfyUtils.getVersionName(this.context));
    }

    /**
     * The number is sent under the key UserProvidedMsisdn here, but under Msisdn in confirmOtp.
     */
    public Observable requestOtp(String partnerString, String countryCode, String msisdn) {
        Map<String, String> params = new HashMap<>();
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("PartnerString", partnerString);
        params.put("CountryCode", countryCode);
        params.put("UserProvidedMsisdn", msisdn);
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        return simfyApi.requestOtp(constantsApi.getPrtBaseEndpoint() + "RequestOtp", params);
    }

    /**
     * Repeats the partner and country fields of requestOtp and adds the Otp value.
     */
    public Observable<ConfirmOtpResponse> confirmOtp(String partnerString, String countryCode, String msisdn, String otp) {
        Map<String, String> params = new HashMap<>();
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("PartnerString", partnerString);
        params.put("CountryCode", countryCode);
        params.put("Otp", otp);
        params.put("Msisdn", msisdn);
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        return simfyApi.confirmOtp(constantsApi.getPrtBaseEndpoint() + "ConfirmOtp", params);
    }

    /**
     * Sends the partner and country with the shared PRT fields; no user token is needed.
     */
    public Observable<SignupAndLoginOptionsResponse> getSignupAndLoginOptionsResponse(String partnerString, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("CountryCode", countryCode);
        params.put("PartnerString", partnerString);
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        return simfyApi.getSignupAndLoginOptions(constantsApi.getPrtBaseEndpoint() + "GetSignupAndLoginOptions", params);
    }

    /**
     * The UUID is stored as given, so a null UUID becomes a null map value.
     */
    public Observable<GetWelcomeContentResponse> getWelcomeContent(String simfyUuid) {
        Map<String, String> params = new HashMap<>();
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        params.put("SimfyUUID", simfyUuid);
        return simfyApi.getWelcomeContent(constantsApi.getPrtBaseEndpoint() + "GetWelcomeContent", params);
    }

    /**
     * Needs no token. The client type becomes a path segment and the app version a parameter, e.g.
     * client type tv and version 3.2.1 give a URL ending in api/devices/tv/versions.json, with
     * device_or_application_version=3.2.1.
     */
    public Observable versionCheck() {
        Map<String, String> params = new HashMap<>();
        params.put("device_or_application_version", SimfyUtils.getVersionName(this.context));
        return simfyApi.versionCheck(constantsApi.getRailsBaseEndpoint() + "api/devices/" + constantsApi.getDevice_or_application() + "/versions.json", params);
    }

    /**
     * Reads the token from the user object directly rather than through accessToken(), so a user
     * must be loaded or this throws NullPointerException. pageSize is sent as decimal text, e.g.
     * 20 becomes "20".
     */
    public Observable getCombinedGenreContent(String tags, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", this.userController.getUser().getAccessToken());
        params.put("tags", tags);
        params.put("per_page", pageSize+"");
        return simfyApi.getGenreContent(constantsApi.getRailsBaseEndpoint() + "api/recommendations/filter_by_tags/combined.json?", params);
    }

    /**
     * Has the same loaded-user precondition as the method above. The locale comes from the caller,
     * not from locale().
     */
    public Observable getTeasers(String locale) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", this.userController.getUser().getAccessToken());
        params.put("locale", locale);
        return simfyApi.getActiveTeasers(constantsApi.getRailsBaseEndpoint() + "api/active_teaser_set.json?", params);
    }

    /**
     * A null code still sends CountryCode as an empty string, so one of the two keys is always
     * present. For example, "655" goes out as MCCCode and "ZA" goes out as CountryCode.
     */
    public Observable getPartnerListForCountry(String mccCode) {
        Map<String, String> params = new HashMap<>();
        // A numeric value is an MCC, anything else a country code
        if (mccCode != null) {
            if (SimfyUtils.isInteger(mccCode)) {
                params.put("MCCCode", mccCode);
            } else {
                params.put("CountryCode", mccCode);
            }
        } else {
            params.put("CountryCode", "");
        }
        params.put("ApiUsername", constantsApi.getMusicTimeAPIUsername());
        params.put("ApiPassword", constantsApi.getMusicTimeAPIPassword());
        params.put("Platform", constantsApi.getPrtApiPlatform());
        params.put("PlatformVersion", constantsApi.getPrtApiPlatformVersion());
        params.put("DeviceLanguage", deviceLanguage());
        params.put("ApplicationLanguage", applicationLanguage());
        return simfyApi.getPartnerListForCountry(constantsApi.getPrtBaseEndpoint() + "GetPartnerListForCountry", params);

    }

    /**
     * Calls the given URL as is, with no parameters or token; neither base endpoint is prepended.
     */
    public Observable<HeaderEnrichmentResponse> doHeaderEnrichment(String baseUrl) {
        return simfyApi.doHeaderEnrichment(baseUrl);
    }
}
