/*
 * Describes one country entry that Gson fills from the JSON keys given by @SerializedName: its
 * name, ISO code, flag image URL, MCC code and default partner string. Two Boolean flags and a URL
 * describe MSISDN detection for that country, and each field is read only through a getter.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("IsoCode")
    @Expose
    private String isoCode;
    @SerializedName("FlagImageUrl")
    @Expose
    private String flagImageUrl;
    @SerializedName("MccCode")
    @Expose
    private String mccCode;
    @SerializedName("DefaultPartnerString")
    @Expose
    private String defaultPartnerString;
    /**
     * Boolean wrapper that is null when the key is absent, so code testing it in a condition must
     * handle null before unboxing.
     */
    @SerializedName("SupportsMsisdnDetection")
    @Expose
    private Boolean supportsMsisdnDetection;
    /**
     * Kept apart from supportsMsisdnDetection; this class does not tie the two flags together, so
     * callers must combine them.
     */
    @SerializedName("RequiresPermissionForMsisdnDetection")
    @Expose
    private Boolean requiresPermissionForMsisdnDetection;
    /**
     * Kept as a plain String; nothing here checks that it is a well-formed URL or that it is set
     * when detection is supported.
     */
    @SerializedName("MsisdnDetectionUrl")
    @Expose
    private String msisdnDetectionUrl;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The isoCode
     */
    public String getIsoCode() {
        return isoCode;
    }

    /**
     * @return The flagImageUrl
     */
    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    /**
     * @return The mccCode
     */
    public String getMccCode() {
        return mccCode;
    }

    /**
     * @return The defaultPartnerString
     */
    public String getDefaultPartnerString() {
        return defaultPartnerString;
    }

    /**
     * @return The supportsMsisdnDetection
     */
    public Boolean getSupportsMsisdnDetection() {
        return supportsMsisdnDetection;
    }

    /**
     * @return The requiresPermissionForMsisdnDetection
     */
    public Boolean getRequiresPermissionForMsisdnDetection() {
        return requiresPermissionForMsisdnDetection;
    }

    /**
     * @return The msisdnDetectionUrl
     */
    public String getMsisdnDetectionUrl() {
        return msisdnDetectionUrl;
    }

}
