/*
 * Carries the welcome-content reply, whose one field holds the redeemed promo info and is null
 * when the RedeemedPromoInfo key is absent.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetWelcomeContentResponse {

    @SerializedName("RedeemedPromoInfo")
    @Expose
    private RedeemedPromoInfo redeemedPromoInfo;

    /**
     * @return The redeemedPromoInfo
     */
    public RedeemedPromoInfo getRedeemedPromoInfo() {
        return redeemedPromoInfo;
    }
}
