/*
 * Describes one selectable partner, with a display name and a partner string read from the Name
 * and PartnerString keys.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Partner {

    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Uses the same PartnerString key as DefaultPartner and ForcePartner, so values from all three
     * share one form.
     */
    @SerializedName("PartnerString")
    @Expose
    private String partnerString;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The partnerString
     */
    public String getPartnerString() {
        return partnerString;
    }

}
