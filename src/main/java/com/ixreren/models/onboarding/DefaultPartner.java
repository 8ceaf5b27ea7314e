/*
 * Wraps one value read from the PartnerString key, returned by getPartnerString and null when the
 * key is missing.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultPartner {

    @SerializedName("PartnerString")
    @Expose
    private String partnerString;

    /**
     * @return The partnerString
     */
    public String getPartnerString() {
        return partnerString;
    }

}
