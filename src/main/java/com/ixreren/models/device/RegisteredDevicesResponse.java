/*
 * Lists Device entries of the same type that the database mapper builds, in a list that starts as
 * an empty ArrayList.
 */
package com.ixreren.models.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredDevicesResponse {

    private List<Device> devices = new ArrayList<>();

    public List<Device> getDevices() {
        return devices;
    }

    private Map<String, Object> additionalProperties = new HashMap<>();

}
