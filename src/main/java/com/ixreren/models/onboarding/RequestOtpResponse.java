/*
 * Maps the reply to a one-time code request: an outcome, user messages and the sanitized MSISDN,
 * each filled by Gson from its capitalised key.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestOtpResponse {

    @SerializedName("Outcome")
    @Expose
    private String outcome;
    /**
     * Starts empty, so an absent UserMessages key leaves an empty list rather than null.
     */
    @SerializedName("UserMessages")
    @Expose
    private List<UserMessage> userMessages = new ArrayList<UserMessage>();
    /**
     * Holds the number as the reply returns it, apart from whatever value the caller sent.
     */
    @SerializedName("SanitizedMsisdn")
    @Expose
    private String sanitizedMsisdn;

    /**
     * @return The sanitizedMsisdn
     */
    public String getSanitizedMsisdn() {
        return sanitizedMsisdn;
    }

    /**
     * @return The outcome
     */
    public String getOutcome() {
        return outcome;
    }

    /**
     * @return The userMessages
     */
    public List<UserMessage> getUserMessages() {
        return userMessages;
    }

}
