/*
 * Holds the supported countries list and an outcome string, read from the Countries and Outcome
 * keys.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SupportedCountriesResponse {

    /**
     * Pre-initialised, so getCountries returns an empty list, not null, when the key is absent.
     */
    @SerializedName("Countries")
    @Expose
    private List<Country> countries = new ArrayList<Country>();
    @SerializedName("Outcome")
    @Expose
    private String outcome;

    /**
     * @return The countries
     */
    public List<Country> getCountries() {
        return countries;
    }

    /**
     * @return The outcome
     */
    public String getOutcome() {
        return outcome;
    }

}
