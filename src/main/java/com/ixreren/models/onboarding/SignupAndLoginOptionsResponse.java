/*
 * Maps the signup and login options reply: links to the terms and data protection pages, three
 * partner promo text lines and an outcome string. Gson sets each field from its @SerializedName
 * key, and every getter returns the value as it is.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupAndLoginOptionsResponse {

    /**
     * Both links are stored as plain strings; no URL parsing or checking happens here.
     */
    @SerializedName("UrlTerms")
    @Expose
    private String urlTerms;
    @SerializedName("UrlDataProtection")
    @Expose
    private String urlDataProtection;
    /**
     * The promo text arrives as three separate keys, Line1 to Line3, rather than as a list; any of
     * them may be null when its key is missing.
     */
    @SerializedName("PartnerPromoMessageLine1")
    @Expose
    private String partnerPromoMessageLine1;
    @SerializedName("PartnerPromoMessageLine2")
    @Expose
    private String partnerPromoMessageLine2;
    @SerializedName("PartnerPromoMessageLine3")
    @Expose
    private String partnerPromoMessageLine3;
    @SerializedName("Outcome")
    @Expose
    private String outcome;

    /**
     * @return The urlTerms
     */
    public String getUrlTerms() {
        return urlTerms;
    }

    /**
     * @return The urlDataProtection
     */
    public String getUrlDataProtection() {
        return urlDataProtection;
    }

    /**
     * @return The partnerPromoMessageLine1
     */
    public String getPartnerPromoMessageLine1() {
        return partnerPromoMessageLine1;
    }

    /**
     * @return The partnerPromoMessageLine2
     */
    public String getPartnerPromoMessageLine2() {
        return partnerPromoMessageLine2;
    }

    /**
     * @return The partnerPromoMessageLine3
     */
    public String getPartnerPromoMessageLine3() {
        return partnerPromoMessageLine3;
    }

    /**
     * @return The outcome
     */
    public String getOutcome() {
        return outcome;
    }

}
