/*
 * Response holder whose getSuccess returns the Boolean success flag, which stays null until the
 * field is assigned.
 */
package com.ixreren.dagger;

import java.util.HashMap;
import java.util.Map;

public class DisablePrepaidDeviceResponse {

    private Boolean success;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

}
