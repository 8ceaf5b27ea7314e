/*
 * Reply object with no readable fields; it holds only a map that starts empty.
 */
package com.ixreren.models.images;

import java.util.HashMap;
import java.util.Map;

public class UploadImageResponse {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public UploadImageResponse() {
    }


}
