/*
 * Maps a JSON reply that confirms a one-time code onto typed fields through Gson, whose
 * @SerializedName keys use capitalised names such as Outcome and AccessToken. Callers read the
 * outcome, any messages, the token and three prompt flags through getters.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOtpResponse {

    @SerializedName("Outcome")
    @Expose
    private String outcome;
    /**
     * Starts as an empty list, so getUserMessages returns an empty list rather than null when the
     * key is absent; the getter hands back this same list object.
     */
    @SerializedName("UserMessages")
    @Expose
    private List<UserMessage> userMessages = new ArrayList<UserMessage>();
    @SerializedName("AccessToken")
    @Expose
    private String accessToken;
    /**
     * All three prompt flags are Boolean wrappers, so each can be true, false or null when its key
     * is missing, and unboxing a null one throws.
     */
    @SerializedName("PromptForDisplayName")
    @Expose
    private Boolean promptForDisplayName;
    @SerializedName("PromptForEmail")
    @Expose
    private Boolean promptForEmail;
    @SerializedName("PromptForReceiveNewsletter")
    @Expose
    private Boolean promptForReceiveNewsletter;

    /**
     * @return The promptForEmail
     */
    public Boolean getPromptForEmail() {
        return promptForEmail;
    }

    /**
     * @return The promptForDisplayName
     */
    public Boolean getPromptForDisplayName() {
        return promptForDisplayName;
    }

    /**
     * @return The promptForReceiveNewsletter
     */
    public Boolean getPromptForReceiveNewsletter() {
        return promptForReceiveNewsletter;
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

    /**
     * @return The accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }
}
