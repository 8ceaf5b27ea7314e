/*
 * Pairs a message text with the field it refers to, read from the Field and Message keys; the OTP
 * and partner list replies each carry a list of these.
 */
package com.ixreren.models.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class UserMessage {

    @SerializedName("Field")
    @Expose
    private String field;
    @SerializedName("Message")
    @Expose
    private String message;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The field
     */
    public String getField() {
        return field;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }


}
