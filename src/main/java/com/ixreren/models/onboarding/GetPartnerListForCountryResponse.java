/*
 * Maps the reply that lists partners for a country: an outcome string, a default partner, the
 * partner list, user messages, a flag URL and an optional forced partner. Gson fills each field
 * from its capitalised @SerializedName key, and the getters return the values as they are.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPartnerListForCountryResponse {

    @SerializedName("Outcome")
    @Expose
    private String outcome;
    @SerializedName("DefaultPartner")
    @Expose
    private DefaultPartner defaultPartner;
    /**
     * Unlike the lists in the OTP replies, neither list here is pre-initialised, so both getters
     * return null when their key is absent.
     */
    @SerializedName("Partners")
    @Expose
    private List<Partner> partners;
    @SerializedName("UserMessages")
    @Expose
    private List<UserMessage> userMessages;
    @SerializedName("CountryFlagUrl")
    @Expose
    private String countryFlagUrl;
    /**
     * Null unless the reply holds a ForcePartner key, so callers must check it before reading its
     * partner string.
     */
    @SerializedName("ForcePartner")
    @Expose
    private ForcePartner forcePartner;

    /**
     * @return The forcePartner
     */
    public ForcePartner getForcePartner() {
        return forcePartner;
    }

    /**
     * @return The countryFlagUrl
     */
    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }


    /**
     * @return The outcome
     */
    public String getOutcome() {
        return outcome;
    }

    /**
     * @return The defaultPartner
     */
    public DefaultPartner getDefaultPartner() {
        return defaultPartner;
    }

    /**
     * @return The partners
     */
    public List<Partner> getPartners() {
        return partners;
    }

    /**
     * @return The userMessages
     */
    public List<UserMessage> getUserMessages() {
        return userMessages;
    }

}
