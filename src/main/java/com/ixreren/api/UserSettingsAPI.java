/*
 * Sends profile and settings updates and reads personal and country settings through the REST
 * client inherited from BaseAPI. Each write method gathers form-style parameters named user[field]
 * into a map and always adds the access token. It leaves out every field whose value is null, so a
 * request carries only the fields that were supplied, and posts the map to the same
 * update_personal.json path. Every method returns the client's Observable as it is, without
 * subscribing or changing it.
 */
package com.ixreren.api;

import com.ixreren.models.user.CountrySettings;
import com.ixreren.models.user.UpdateProfileResponse;
import com.ixreren.models.user.UserSettings;
import com.ixreren.models.user.UserSettingsResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UserSettingsAPI extends BaseAPI {
    public UserSettingsAPI() {
        super();
    }

    /**
     * Takes each field as its own argument. A null argument adds no parameter, so a call with only
     * email set sends just access_token and user[email].
     */
    public Observable<UpdateProfileResponse> updateProfileDetails(
            String displayName,
            String email,
            Boolean receiveNewsletter,
            String firstName,
            String lastName,
            String city,
            String country,
            String birthday,
            String gender,
            String profileMessage) {

        Map<String,String> params = new HashMap<String, String>();
        // The token goes in first and unconditionally, so a call with every field null still sends
        // a request holding access_token alone.
        params.put("access_token", accessToken());

        if (displayName != null) {
            params.put("user[displayname]", displayName);
        }
        if (email != null) {
            params.put("user[email]", email);
        }
        // The Boolean is sent as its text form, so Boolean.TRUE becomes "true" and Boolean.FALSE
        // becomes "false".
        if (receiveNewsletter != null) {
            params.put("user[receive_newsletter]", receiveNewsletter.toString());
        }
        if (firstName != null) {
            params.put("user[firstname]", firstName);
        }
        if (lastName != null) {
            params.put("user[lastname]", lastName);
        }
        if (city != null) {
            params.put("user[city]", city);
        }
        if (country != null) {
            params.put("user[country]", country);
        }
        if (birthday != null) {
            params.put("user[birthday]", birthday);
        }
        if (gender != null) {
            params.put("user[gender]", gender);
        }
        if (profileMessage != null) {
            params.put("user[profile_message]", profileMessage);
        }
        // This goes through the client's updateProfile method. updateUserSettings posts to this
        // same path through the client's updateUserSettings method.
        return simfyApi.updateProfile(constantsApi.getRailsBaseEndpoint() + "api/user_settings/update_personal.json", params);
    }

    /**
     * Copies every non-null getter of the settings object into user[...] keys. It uses the same
     * keys as updateProfileDetails, plus relationship, hobbies, interest, quotations, about,
     * privacy and newsletter keys. A null settings object throws NullPointerException at the first
     * getter, before any request is built.
     */
    public Observable<UpdateProfileResponse> updateUserSettings(UserSettings userSettings) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        // Email is checked before displayname here, the reverse of updateProfileDetails. The order
        // has no effect, because a HashMap keeps no insertion order.
        if (userSettings.getEmail() != null) {
            params.put("user[email]", userSettings.getEmail());
        }
        if (userSettings.getDisplayname() != null) {
            params.put("user[displayname]", userSettings.getDisplayname());
        }
        if (userSettings.getFirstname() != null) {
            params.put("user[firstname]", userSettings.getFirstname());
        }
        if (userSettings.getLastname() != null) {
            params.put("user[lastname]", userSettings.getLastname());

        }
        if (userSettings.getCity() != null) {
            params.put("user[city]", userSettings.getCity());

        }
        if (userSettings.getCountry() != null) {
            params.put("user[country]", userSettings.getCountry());
        }
        if (userSettings.getBirthday() != null) {
            params.put("user[birthday]", userSettings.getBirthday());
        }
        if (userSettings.getGender() != null) {
            params.put("user[gender]", userSettings.getGender());
        }
        // This key is written in snake_case, the same key spelling updateProfileDetails uses for
        // the profile message.
        if (userSettings.getProfileMessage() != null) {
            params.put("user[profile_message]", userSettings.getProfileMessage());
        }
        if (userSettings.getRelationshipStatus() != null) {
            params.put("user[relationship_status]", userSettings.getRelationshipStatus());
        }
        if (userSettings.getHobbies() != null) {
            params.put("user[hobbies]", userSettings.getHobbies());
        }
        if (userSettings.getInterest() != null) {
            params.put("user[interest]", userSettings.getInterest());
        }
        if (userSettings.getQuotations() != null) {
            params.put("user[quotations]", userSettings.getQuotations());
        }
        if (userSettings.getAbout() != null) {
            params.put("user[about]", userSettings.getAbout());
        }
        // The privacy_show_* and privacy_findable values go into the map with no conversion, so
        // these getters must already yield Strings.
        if (userSettings.getPrivacyShowProfile() != null) {
            params.put("user[privacy_show_profile]", userSettings.getPrivacyShowProfile());
        }
        if (userSettings.getPrivacyShowOnlinestatus() != null) {
            params.put("user[privacy_show_onlinestatus]", userSettings.getPrivacyShowOnlinestatus());
        }
        if (userSettings.getPrivacyShowCurrentTrack() != null) {
            params.put("user[privacy_show_current_track]", userSettings.getPrivacyShowCurrentTrack());
        }
        if (userSettings.getPrivacyShowPersonalData() != null) {
            params.put("user[privacy_show_personal_data]", userSettings.getPrivacyShowPersonalData());
        }
        if (userSettings.getPrivacyShowComments() != null) {
            params.put("user[privacy_show_comments]", userSettings.getPrivacyShowComments());
        }
        if (userSettings.getPrivacyShowFavorite() != null) {
            params.put("user[privacy_show_favorite]", userSettings.getPrivacyShowFavorite());
        }
        if (userSettings.getPrivacyShowPlaylists() != null) {
            params.put("user[privacy_show_playlists]", userSettings.getPrivacyShowPlaylists());
        }
        if (userSettings.getPrivacyShowCharts() != null) {
            params.put("user[privacy_show_charts]", userSettings.getPrivacyShowCharts());
        }
        if (userSettings.getPrivacyShowPlayingHistory() != null) {
            params.put("user[privacy_show_playing_history]", userSettings.getPrivacyShowPlayingHistory());
        }
        if (userSettings.getPrivacyShowLastPlaying() != null) {
            params.put("user[privacy_show_last_playing]", userSettings.getPrivacyShowLastPlaying());
        }
        if (userSettings.getPrivacyFindable() != null) {
            params.put("user[privacy_findable]", userSettings.getPrivacyFindable());
        }
        if (userSettings.getPrivacyReceivePersonalMessages() != null) {
            // Only these last three values pass through toString before insertion, because the map
            // holds Strings only.
            params.put("user[privacy_receive_personal_messages]", userSettings.getPrivacyReceivePersonalMessages().toString());
        }
        if (userSettings.getPrivacyReceiveSimfyMessages() != null) {
            params.put("user[privacy_receive_simfy_messages]", userSettings.getPrivacyReceiveSimfyMessages().toString());
        }
        if (userSettings.getReceiveNewsletter() != null) {
            params.put("user[receive_newsletter]", userSettings.getReceiveNewsletter().toString());
        }

        // Same path as updateProfileDetails, so both methods reach the same server endpoint with
        // overlapping user[...] keys.
        return simfyApi.updateUserSettings(constantsApi.getRailsBaseEndpoint()+ "api/user_settings/update_personal.json",params);
    }

    /**
     * Fetches the stored personal settings and sends only the access token as a parameter.
     */
    public Observable<UserSettingsResponse> getSettings() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken());
        return simfyApi.getSettings(constantsApi.getRailsBaseEndpoint() + "api/user_settings/personal.json", params);
    }

    /**
     * Unlike every other call in this class, this one sends no parameter map, so no access token
     * goes with the request.
     */
    public Observable<CountrySettings> getCountrySettings() {

        return simfyApi.getCountrySettings(constantsApi.getRailsBaseEndpoint() + "api/get_country_settings.json");
    }
}
