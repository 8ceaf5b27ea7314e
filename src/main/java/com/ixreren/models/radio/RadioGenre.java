package com.ixreren.models.radio;

import java.util.HashMap;
import java.util.Map;

/**
 * A radio genre: the api name is sent to the API, the name is shown.
 * JSON keys "api_name" and "name".
 */
public class RadioGenre {

    private String apiName;
    private String name;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public RadioGenre() {}

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
