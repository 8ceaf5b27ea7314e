/*
 * Maps a header enrichment reply: an outcome and a status string, the detected MSISDN and a
 * confirm token, each filled by Gson from the capitalised key in its @SerializedName.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeaderEnrichmentResponse {

    @SerializedName("Outcome")
    @Expose
    private String outcome;
    /**
     * The JSON key is MSISDN in capitals while the field is mSISDN; only the annotation links the
     * two, so keep them in step.
     */
    @SerializedName("MSISDN")
    @Expose
    private String mSISDN;
    @SerializedName("ConfirmToken")
    @Expose
    private String confirmToken;
    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The mSISDN
     */
    public String getMSISDN() {
        return mSISDN;
    }

    /**
     * @return The outcome
     */
    public String getOutcome() {
        return outcome;
    }

    /**
     * @return The confirmToken
     */
    public String getConfirmToken() {
        return confirmToken;
    }

}
