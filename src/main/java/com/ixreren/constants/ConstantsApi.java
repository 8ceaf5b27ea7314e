package com.ixreren.constants;

import java.util.Arrays;
import java.util.Vector;

/**
 * The backend's addresses and credentials. Every endpoint derives from the system property
 * "musictime.backend" (default: this machine's loopback), read when an instance is built; the
 * statics read their properties once, when the class loads.
 */
public class ConstantsApi {

    /**
     * Partner strings, parallel to GUEST_TOKENS: a partner's guest token sits at the same index.
     */
    public static final Vector<String> PARTNERS =
            splitList(System.getProperty("musictime.partners", "MusicTimeLocal,MusicTimeOther"));

    /**
     * Guest access tokens; a user whose token is in this list counts as a guest.
     */
    public static final Vector<String> GUEST_TOKENS =
            splitList(System.getProperty("musictime.guest.tokens", "guest-token-local,guest-token-other"));

    /**
     * When true, image and preview hosts are rewritten to split hosts. Off: one backend serves all.
     */
    public static final boolean SPLIT_ENDPOINTS = false;

    private final String baseUrl;
    private final String apiUsername;
    private final String apiPassword;

    public ConstantsApi() {
        String base = System.getProperty("musictime.backend", "http://127.0.0.1:8765/");
        // Every endpoint is appended to the base, so it must end with "/".
        this.baseUrl = base.endsWith("/") ? base : base + "/";
        this.apiUsername = System.getProperty("musictime.api.username", "local-api-user");
        this.apiPassword = System.getProperty("musictime.api.password", "local-api-password");
    }

    private static Vector<String> splitList(String list) {
        return new Vector<>(Arrays.asList(list.split(",")));
    }

    /**
     * Retrofit's base URL; ends with "/".
     */
    public String getRailsBaseEndpoint() {
        return baseUrl;
    }

    public String getPrtBaseEndpoint() {
        return baseUrl + "prt/";
    }

    public String getAudioBaseEndpoint() {
        return baseUrl + "audio/";
    }

    public String getImageBaseUrl() {
        return baseUrl;
    }

    public String getShareBaseUrl(String countryCode) {
        return baseUrl + "share/" + countryCode + "/";
    }

    public String getShareTwitterHashtag() {
        return "#MusicTime";
    }

    /**
     * Already carries a query string, so callers append with "&".
     */
    public String getMicrositeUrl() {
        return baseUrl + "web/microsite?source=app";
    }

    public String getAccountManagementUrl() {
        return baseUrl + "web/account";
    }

    public String getVoucherRedemptionUrl() {
        return baseUrl + "web/voucher";
    }

    public String getMusicTimeAPIUsername() {
        return apiUsername;
    }

    public String getMusicTimeAPIPassword() {
        return apiPassword;
    }

    public String getPrtApiPlatform() {
        return "Android";
    }

    public String getPrtApiPlatformVersion() {
        return "1.0";
    }

    /**
     * The same value UpsellWebViewActivity writes into its session URL.
     */
    public String getDevice_or_application() {
        return "android_v4";
    }

    public boolean getSTAGING() {
        return false;
    }

}
