/*
 * Holds a user's editable profile fields and privacy choices and changes them one preference key
 * at a time. updateValue maps each known key string to one field. It stores text values unchanged
 * and parses the three receive flags as booleans, and the getters read whatever is currently held.
 * The interest and about fields have getters but no updateValue case, so nothing in this class
 * assigns them.
 */
package com.ixreren.models.user;

import androidx.annotation.Nullable;

public class UserSettings
{
    /**
     * Every field starts null. Only updateValue changes fields afterwards, and only those it has a
     * case for.
     */
    public UserSettings()
    {

    }


    @Nullable
    private String displayname;
    @Nullable
    private String email;
    @Nullable
    private String firstname;
    @Nullable
    private String lastname;
    @Nullable
    private String city;
    @Nullable
    private String country;
    @Nullable
    private String birthday;
    @Nullable
    private String gender;
    @Nullable
    private String profileMessage;
    @Nullable
    private String relationshipStatus;
    @Nullable
    private String hobbies;
    @Nullable
    private String interest;
    @Nullable
    private String quotations;
    @Nullable
    private String about;
    @Nullable
    private String privacyShowProfile;
    @Nullable
    private String privacyShowOnlinestatus;
    @Nullable
    private String privacyShowCurrentTrack;
    @Nullable
    private String privacyShowPersonalData;
    @Nullable
    private String privacyShowComments;
    @Nullable
    private String privacyShowFavorite;
    @Nullable
    private String privacyShowPlaylists;
    @Nullable
    private String privacyShowCharts;
    @Nullable
    private String privacyShowPlayingHistory;
    @Nullable
    private String privacyShowLastPlaying;
    @Nullable
    private String privacyFindable;
    /**
     * Null until updateValue receives privacy_receive_personal_messages; from then on it always
     * holds true or false. The other two Boolean fields follow the same rule for their keys.
     */
    @Nullable
    private Boolean privacyReceivePersonalMessages;
    @Nullable
    private Boolean privacyReceiveSimfyMessages;
    @Nullable
    private Boolean receiveNewsletter;

    /**
     * Stores the value for the given preference key.
     *
     * @return false if the key is not known
     */
    public boolean updateValue(String type, String newValue)
    {
        // Starts true and is cleared only by the default branch. Any matched key therefore reports
        // success, even when newValue is null or empty.
        boolean value = true;

        // Switching on a null type throws NullPointerException. Matching is exact and
        // case-sensitive, so "Privacy_findable" falls to default and changes nothing.
        switch (type)
        {
            // Each case writes exactly one field and then breaks, so a single call changes at most
            // one value.
            case "preference_profile_email":
            {
                this.email = newValue;
                break;
            }

            case "preference_profile_display_name":
            {
                this.displayname = newValue;

                break;
            }
            case "preference_profile_firstname":
            {
                this.firstname = newValue;

                break;
            }
            // The key says surname but the value lands in lastname. Key strings and field names do
            // not always line up, as with privacy_show_favourites further down.
            case "preference_profile_surname":
            {
                this.lastname = newValue;

                break;
            }
            case "preference_profile_city":
            {
                this.city = newValue;
                break;
            }
            case "preference_profile_country":
            {
                this.country = newValue;

                break;
            }
            case "preference_profile_birthday":
            {
                this.birthday = newValue;

                break;
            }
            case "preference_profile_gender":
            {
                this.gender = newValue;

                break;
            }
            case "preference_profile_message":
            {
                this.profileMessage = newValue;

                break;
            }
            case "preference_profile_relationship_status":
            {
                this.relationshipStatus = newValue;

                break;
            }

            case "preference_profile_hobbies":
            {
                this.hobbies = newValue;

                break;
            }

            case "preference_profile_quotations":
            {
                this.quotations = newValue;

                break;
            }

            // Privacy values are stored as the raw strings passed in, with no check of what they
            // contain.
            case "privacy_show_profile":
            {
                this.privacyShowProfile = newValue;

                break;
            }

            case "privacy_show_online_status":
            {
                this.privacyShowOnlinestatus = newValue;

                break;
            }

            case "privacy_show_current_track":
            {
                this.privacyShowCurrentTrack = newValue;

                break;
            }

            case "privacy_show_personal_data":
            {
                this.privacyShowPersonalData = newValue;

                break;
            }

            case "privacy_show_comments":
            {
                this.privacyShowComments = newValue;
                break;
            }

            // The key uses the spelling favourites while the field uses Favorite. Callers must
            // send the key exactly as it appears here.
            case "privacy_show_favourites":
            {
                this.privacyShowFavorite = newValue;

                break;
            }

            case "privacy_show_playlists":
            {
                this.privacyShowPlaylists = newValue;

                break;
            }

            case "privacy_show_charts":
            {
                this.privacyShowCharts = newValue;

                break;
            }

            case "privacy_show_playing_history":
            {
                this.privacyShowPlayingHistory = newValue;

                break;
            }

            case "privacy_show_last_playing":
            {
                this.privacyShowLastPlaying = newValue;

                break;
            }

            case "privacy_findable":
            {
                this.privacyFindable = newValue;

                break;
            }

            case "privacy_receive_personal_messages":
            {
                // Boolean.valueOf returns true only for "true" in any letter case. For example
                // "yes", "1", "" and null all store false, never null.
                this.privacyReceivePersonalMessages = Boolean.valueOf(newValue);

                break;
            }

            case "privacy_receive_simfy_messages":
            {
                this.privacyReceiveSimfyMessages = Boolean.valueOf(newValue);

                break;
            }

            // This key has no privacy_ prefix, yet it is parsed as a boolean just like the two
            // keys above.
            case "receive_newsletter":
            {
                this.receiveNewsletter = Boolean.valueOf(newValue);

                break;
            }

            default:
            {
                // An unknown key leaves every field untouched and makes the method return false.
                value = false;
            }

        }

        return value;
    }


    @Nullable
    public String getEmail()
    {
        return email;
    }

    @Nullable
    public String getDisplayname()
    {
        return displayname;
    }

    @Nullable
    public String getFirstname()
    {
        return firstname;
    }

    @Nullable
    public String getLastname()
    {
        return lastname;
    }

    @Nullable
    public String getCity()
    {
        return city;
    }

    @Nullable
    public String getCountry()
    {
        return country;
    }

    @Nullable
    public String getBirthday()
    {
        return birthday;
    }

    @Nullable
    public String getGender()
    {
        return gender;
    }

    @Nullable
    public String getProfileMessage()
    {
        return profileMessage;
    }

    @Nullable
    public String getRelationshipStatus()
    {
        return relationshipStatus;
    }

    @Nullable
    public String getHobbies()
    {
        return hobbies;
    }

    @Nullable
    public String getInterest()
    {
        // Returns the value held since creation, because updateValue has no case that writes it.
        return interest;
    }

    @Nullable
    public String getQuotations()
    {
        return quotations;
    }

    @Nullable
    public String getAbout()
    {
        return about;
    }

    /**
     * The getters return stored strings unchanged; there are no fallback defaults like those in
     * User.
     */
    @Nullable
    public String getPrivacyShowProfile()
    {
        return privacyShowProfile;
    }

    @Nullable
    public String getPrivacyShowOnlinestatus()
    {
        return privacyShowOnlinestatus;
    }

    @Nullable
    public String getPrivacyShowCurrentTrack()
    {
        return privacyShowCurrentTrack;
    }

    @Nullable
    public String getPrivacyShowPersonalData()
    {
        return privacyShowPersonalData;
    }

    @Nullable
    public String getPrivacyShowComments()
    {
        return privacyShowComments;
    }

    @Nullable
    public String getPrivacyShowFavorite()
    {
        return privacyShowFavorite;
    }

    @Nullable
    public String getPrivacyShowPlaylists()
    {
        return privacyShowPlaylists;
    }

    @Nullable
    public String getPrivacyShowCharts()
    {
        return privacyShowCharts;
    }

    @Nullable
    public String getPrivacyShowPlayingHistory()
    {
        return privacyShowPlayingHistory;
    }

    @Nullable
    public String getPrivacyShowLastPlaying()
    {
        return privacyShowLastPlaying;
    }

    @Nullable
    public String getPrivacyFindable()
    {
        return privacyFindable;
    }

    @Nullable
    public Boolean getPrivacyReceivePersonalMessages()
    {
        return privacyReceivePersonalMessages;
    }

    @Nullable
    public Boolean getPrivacyReceiveSimfyMessages()
    {
        return privacyReceiveSimfyMessages;
    }

    @Nullable
    public Boolean getReceiveNewsletter()
    {
        return receiveNewsletter;
    }
}
