/*
 * Wraps the prepaid_purchases JSON array as a list of PrepaidPurchase objects.
 */
package com.ixreren.models.prepaid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrepaidPurchasesResponse {

    /**
     * Starts as an empty list, so the getter returns an empty list rather than null unless the
     * field is replaced.
     */
    @SerializedName("prepaid_purchases")
    @Expose
    private ArrayList<PrepaidPurchase> prepaid_purchases = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ArrayList<PrepaidPurchase> getPrepaid_purchases() {
        return prepaid_purchases;
    }
}
