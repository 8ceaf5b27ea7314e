/*
 * Holds a success flag and one cdnClipP string.
 */
package com.ixreren.models.track;

import java.util.HashMap;
import java.util.Map;

public class TrackPreviewResponse {

    /**
     * A boxed Boolean, so getSuccess may return null, and unboxing it in a condition would then
     * throw.
     */
    private Boolean success;
    private String cdnClipP;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @return
     *     The cdnClipP
     */
    public String getCdnClipP() {
        return cdnClipP;
    }

}
