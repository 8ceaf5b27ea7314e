package com.ixreren.models.friend;

import com.google.gson.annotations.SerializedName;
import com.ixreren.models.Entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A user in a friends, fans or search list. Read-only: fields come only from deserialization.
 * The image key is "image_50x50", as in User.
 */
public class Friend extends Entity {

    private String username;
    private String displayName;
    private String firstname;
    private String lastname;
    @SerializedName("image_50x50")
    private String image50x50;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getImage50x50() {
        return image50x50;
    }

}
