/*
 * Holds a partner string and a name read from the PartnerString and Name keys; only the partner
 * string has a getter.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ForcePartner {

    @SerializedName("PartnerString")
    @Expose
    private String partnerString;
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("Name")
    @Expose
    private String name;

    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Gson does not call constructors that take arguments, so ForcePartnerInstanceCreator calls
     * this one with its stored values.
     */
    ForcePartner(String name, String partnerString) {
        this.name = name;
        this.partnerString = partnerString;
    }

    /**
     * @return The partnerString
     */
    public String getPartnerString() {
        return partnerString;
    }
}
