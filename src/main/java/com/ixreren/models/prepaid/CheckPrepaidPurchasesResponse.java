/*
 * Carries one result string, which no code in this class assigns.
 */
package com.ixreren.models.prepaid;

public class CheckPrepaidPurchasesResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
