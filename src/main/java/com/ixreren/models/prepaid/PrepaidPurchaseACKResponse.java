/*
 * Holds a single result string, which is only read here through getResult.
 */
package com.ixreren.models.prepaid;

public class PrepaidPurchaseACKResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
