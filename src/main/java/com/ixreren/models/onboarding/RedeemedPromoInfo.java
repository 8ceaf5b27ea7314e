/*
 * Holds the promo welcome message, read from the PromoWelcomeMessage key and null when that key is
 * absent.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemedPromoInfo {

    @SerializedName("PromoWelcomeMessage")
    @Expose
    private String promoWelcomeMessage;

    /**
     * @return The promoWelcomeMessage
     */
    public String getPromoWelcomeMessage() {
        return promoWelcomeMessage;
    }

    /**
     * Package-private no-argument constructor: Gson can still call it by reflection, while code
     * outside the package cannot create instances.
     */
    RedeemedPromoInfo() {
    }

}
