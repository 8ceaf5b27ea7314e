/*
 * Holds the fields of one event, fixed at construction, and flattens them into a key-value map.
 * The constructor takes every field positionally, so callers pass null for anything that does not
 * apply, and getEventDataAsMap then emits a key only for non-null fields. eventName is never
 * placed in the map, so a caller reads it separately through getEventName.
 */
package com.ixreren.models.appsFlyer;

import java.util.HashMap;
import java.util.Map;

public class JellyfishEvent {

    private String eventName;
    private String screenName;
    private String userID;
    private String appName;
    private String appVersion;
    private String registrationMethod;
    /**
     * Wrapper types let null mean absent; a Boolean false or a Float 0 is still non-null and so
     * still appears in the map.
     */
    private Boolean newSubscription;
    private Float revenue;
    private String currency;
    private Float secondsConsumed;
    private String content;
    private Float secondsRemaining;
    private String loginState;
    private Boolean cellNumberAccepted;
    private String errorMessage;
    private String type;

    /**
     * Sixteen positional parameters, several sharing a type: the three Float values revenue,
     * secondsConsumed and secondsRemaining can be swapped by a caller without a compile error.
     */
    public JellyfishEvent(String eventName, String screenName, String userID, String appName, String appVersion, String registrationMethod, Boolean newSubscription, Float revenue, String currency, Float secondsConsumed, String content, Float secondsRemaining, String loginState, Boolean cellNumberAccepted, String errorMessage, String type) {
        this.eventName = eventName;
        this.screenName = screenName;
        this.userID = userID;
        this.appName = appName;
        this.appVersion = appVersion;
        this.registrationMethod = registrationMethod;
        this.newSubscription = newSubscription;
        this.revenue = revenue;
        this.currency = currency;
        this.secondsConsumed = secondsConsumed;
        this.content = content;
        this.secondsRemaining = secondsRemaining;
        this.loginState = loginState;
        this.cellNumberAccepted = cellNumberAccepted;
        this.errorMessage = errorMessage;
        this.type = type;
    }

    public String getEventName() {
        return eventName;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserID() {
        return userID;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getRegistrationMethod() {
        return registrationMethod;
    }

    public Boolean getNewSubscription() {
        return newSubscription;
    }

    public Float getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public Float getSecondsConsumed() {
        return secondsConsumed;
    }

    public String getContent() {
        return content;
    }

    public Float getSecondsRemaining() {
        return secondsRemaining;
    }

    public String getLoginState() {
        return loginState;
    }

    public Boolean getCellNumberAccepted() {
        return cellNumberAccepted;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a fresh HashMap on each call, so a caller may change it without touching the event,
     * and its iteration order is unspecified. Example: an event built with screenName "Home",
     * revenue 9.99f and every other map field null yields {screenName=Home, af_revenue=9.99}.
     */
    public Map<String, Object> getEventDataAsMap() {
        Map<String, Object> map = new HashMap<>();

        if (getScreenName() != null) {
            map.put("screenName", getScreenName());
        }
        if (getUserID() != null) {
            map.put("userID", getUserID());
        }
        if (getAppName() != null) {
            map.put("appName", getAppName());
        }
        if (getAppVersion() != null) {
            map.put("appVersion", getAppVersion());
        }
        // Some keys differ from the getter names: registration method, revenue, currency and
        // content take an af_ prefix, and others switch to snake case.
        if (getRegistrationMethod() != null) {
            map.put("af_registration_method", getRegistrationMethod());
        }
        if (getNewSubscription() != null) {
            map.put("new_subscription", getNewSubscription());
        }
        if (getRevenue() != null) {
            map.put("af_revenue", getRevenue());
        }
        if (getCurrency() != null) {
            map.put("af_currency", getCurrency());
        }
        if (getSecondsConsumed() != null) {
            map.put("seconds_consumed", getSecondsConsumed());
        }
        if (getContent() != null) {
            map.put("af_content", getContent());
        }
        if (getSecondsRemaining() != null) {
            map.put("seconds_remaining", getSecondsRemaining());
        }
        if (getLoginState() != null) {
            map.put("loginState", getLoginState());
        }
        // The key is cellNoAccepted, shorter than the field name cellNumberAccepted, so a consumer
        // matching on the field name will not find it.
        if (getCellNumberAccepted() != null) {
            map.put("cellNoAccepted", getCellNumberAccepted());
        }
        if (getErrorMessage() != null) {
            map.put("errorMessage", getErrorMessage());
        }
        if (getType() != null) {
            map.put("type", getType());
        }

        return map;
    }
}
