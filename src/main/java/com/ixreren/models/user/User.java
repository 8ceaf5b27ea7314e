/*
 * Holds a user's profile, subscription and session data and moves it between a database cursor,
 * Gson-mapped objects and ContentValues for writing. MAPPER reads one cursor row into a User
 * through the full constructor. ObjectBuilder turns a User back into ContentValues under the same
 * column names, so a row it writes can be read back by MAPPER. Most getters return fields as
 * stored, but four substitute a default for null. Those defaults, not the raw nulls, are what the
 * builder writes.
 */
package com.ixreren.models.user;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.ixreren.constants.ConstantsApi;
import com.ixreren.db.Db;
import com.google.gson.annotations.SerializedName;

import rx.functions.Func1;

public class User

{
    /**
     * Reads every column by name from the cursor's current row. The lambda itself never moves the
     * cursor, so the caller must position it first. The result is a new User built through the
     * 35-argument constructor.
     */
    public static final Func1<Cursor, User> MAPPER = cursor -> {
        String cacheServers = Db.getString(cursor, "cacheServers");
        String cacheServersMobile = Db.getString(cursor, "cacheServersMobile");
        // The boolean and int locals are primitives that get boxed on the call below. The Boolean
        // and Integer fields of a mapped User are therefore never null, unlike those of a User
        // made with the empty constructor.
        boolean canGetTrial = Db.getBoolean(cursor, "canGetTrial");
        int availableTrialDays = Db.getInt(cursor, "availableTrialDays");
        boolean desktopOfflineMode = Db.getBoolean(cursor, "desktopOfflineMode");
        boolean inTrialPeriod = Db.getBoolean(cursor, "inTrialPeriod");
        boolean playtimeLimitation = Db.getBoolean(cursor, "playtimeLimitation");
        String subscriptionType = Db.getString(cursor, "subscriptionType");
        String subscriptionName = Db.getString(cursor, "subscriptionName");
        String subscriptionValidUntil = Db.getString(cursor, "subscriptionValidUntil");
        String partner = Db.getString(cursor, "partner");
        String denomination = Db.getString(cursor, "denomination");
        String denominationApiName = Db.getString(cursor, "denominationApiName");
        // Several column names differ from the field names: access_token, firstName, lastName and
        // the image_ columns. Each must stay equal to the key written in ObjectBuilder.User, or
        // the value will not round-trip.
        String accessToken = Db.getString(cursor, "access_token");
        String uuid = Db.getString(cursor, "uuid");
        String deviceOrApplicationSession = Db.getString(cursor, "deviceOrApplicationSession");
        String firstname = Db.getString(cursor, "firstName");
        String lastname = Db.getString(cursor, "lastName");
        String gender = Db.getString(cursor, "gender");
        String email = Db.getString(cursor, "email");
        boolean emailConfirmed = Db.getBoolean(cursor, "emailConfirmed");
        String signupSource = Db.getString(cursor, "signupSource");
        String signupCountryCode = Db.getString(cursor, "signupCountryCode");
        String language = Db.getString(cursor, "language");
        boolean success = Db.getBoolean(cursor, "success");
        String username = Db.getString(cursor, "username");
        String displayName = Db.getString(cursor, "displayName");
        String userHash = Db.getString(cursor, "userHash");
        int clusterPhase = Db.getInt(cursor, "clusterPhase");
        int cdnWeight = Db.getInt(cursor, "cdnWeight");
        boolean isAdmin = Db.getBoolean(cursor, "isAdmin");
        String signature = Db.getString(cursor, "signature");
        String image50x50 = Db.getString(cursor, "image_50x50");
        String image160x160 = Db.getString(cursor, "image_160x160");
        String image320x320 = Db.getString(cursor, "image_320x320");


        // Arguments are positional and many neighbouring parameters are Strings. Swapping two of
        // them still compiles but silently stores each value in the other's field, so this order
        // must track the constructor's parameter list exactly.
        return new User(cacheServers, cacheServersMobile, canGetTrial, availableTrialDays, desktopOfflineMode, inTrialPeriod, playtimeLimitation, subscriptionType, subscriptionName,
                subscriptionValidUntil, partner, denomination, denominationApiName, accessToken, uuid, deviceOrApplicationSession, firstname, lastname, gender, email, emailConfirmed, signupSource, signupCountryCode, language,
                success, username, displayName, userHash, clusterPhase, cdnWeight, isAdmin, signature, image50x50, image160x160, image320x320);
    };


    /**
     * Every field may be null. Inside this class, only the constructor and the three subscription
     * setters assign them.
     */
    @Nullable
    private String cacheServers;
    @Nullable
    private String cacheServersMobile;
    @Nullable
    private Boolean canGetTrial;
    @Nullable
    private Integer availableTrialDays;
    @Nullable
    private Boolean desktopOfflineMode;
    @Nullable
    private Boolean inTrialPeriod;
    @Nullable
    private Boolean playtimeLimitation;
    @Nullable
    private String subscriptionType;
    @Nullable
    private String subscriptionName;
    @Nullable
    private String subscriptionValidUntil;
    @Nullable
    private String partner;
    @Nullable
    private String denomination;
    @Nullable
    private String denominationApiName;
    @Nullable
    private String accessToken;
    @Nullable
    private String uuid;
    @Nullable
    private String deviceOrApplicationSession;
    @Nullable
    private String firstname;
    @Nullable
    private String lastname;
    @Nullable
    private String gender;
    @Nullable
    private String email;
    @Nullable
    private Boolean emailConfirmed;
    @Nullable
    private String signupSource;
    @Nullable
    private String signupCountryCode;
    @Nullable
    private String language;
    @Nullable
    private Boolean success;
    @Nullable
    private String username;
    @Nullable
    private String displayName;
    @Nullable
    private String userHash;
    @Nullable
    private Integer clusterPhase;
    @Nullable
    private Integer cdnWeight;
    @Nullable
    private Boolean isAdmin;
    @Nullable
    private String signature;


    @Nullable
    @SerializedName("image_50x50")
    private String image50x50;

    @Nullable
    @SerializedName("image_160x160")
    private String image160x160;

    @Nullable
    @SerializedName("image_320x320")
    private String image320x320;


    /**
     * Assigns all 35 values as given, with no checks or defaults. A null stays null here, and only
     * the getters apply fallback values.
     */
    public User(@Nullable String cacheServers, @Nullable String cacheServersMobile, @Nullable Boolean canGetTrial,
                @Nullable Integer availableTrialDays, @Nullable Boolean desktopOfflineMode, @Nullable Boolean inTrialPeriod, @Nullable Boolean playtimeLimitation,
                @Nullable String subscriptionType, @Nullable String subscriptionName, @Nullable String subscriptionValidUntil,
                @Nullable String partner, @Nullable String denomination, @Nullable String denominationApiName,
                @Nullable String accessToken, @Nullable String uuid, @Nullable String deviceOrApplicationSession,
                @Nullable String firstname, @Nullable String lastname, @Nullable String gender,
                @Nullable String email, @Nullable Boolean emailConfirmed, @Nullable String signupSource, @Nullable String signupCountryCode,
                @Nullable String language, @Nullable Boolean success, @Nullable String username,
                @Nullable String displayName, @Nullable String userHash, @Nullable Integer clusterPhase,
                @Nullable Integer cdnWeight, @Nullable Boolean isAdmin, @Nullable String signature, @Nullable String image50x50, @Nullable String image160x160,
                @Nullable String image320x320)

    {

        this.cacheServers = cacheServers;
        this.cacheServersMobile = cacheServersMobile;
        this.canGetTrial = canGetTrial;
        this.availableTrialDays = availableTrialDays;
        this.desktopOfflineMode = desktopOfflineMode;
        this.inTrialPeriod = inTrialPeriod;
        this.playtimeLimitation = playtimeLimitation;
        this.subscriptionType = subscriptionType;
        this.subscriptionName = subscriptionName;
        this.subscriptionValidUntil = subscriptionValidUntil;
        this.partner = partner;
        this.denomination = denomination;
        this.denominationApiName = denominationApiName;
        this.accessToken = accessToken;
        this.uuid = uuid;
        this.deviceOrApplicationSession = deviceOrApplicationSession;
        this.firstname = firstname;
        this.lastname = lastname;
        this.gender = gender;
        this.email = email;
        this.emailConfirmed = emailConfirmed;
        this.signupSource = signupSource;
        this.signupCountryCode = signupCountryCode;
        this.language = language;
        this.success = success;
        this.username = username;
        this.displayName = displayName;
        this.userHash = userHash;
        this.clusterPhase = clusterPhase;
        this.cdnWeight = cdnWeight;
        this.isAdmin = isAdmin;
        this.signature = signature;
        this.image50x50 = image50x50;
        this.image160x160 = image160x160;
        this.image320x320 = image320x320;
    }

    /**
     * Leaves every field null. On such an object getDenomination returns "Not Set", getDisplayName
     * returns "Display Name not set", getDenominationApiName and getSignupCountryCode return an
     * empty string, and every other getter returns null.
     */
    public User()
    {
    }

    @Nullable
    public String getCacheServers()
    {
        return cacheServers;
    }

    @Nullable
    public String getCacheServersMobile()
    {
        return cacheServersMobile;
    }

    @Nullable
    public Boolean getCanGetTrial()
    {
        return canGetTrial;
    }

    @Nullable
    public Integer getAvailableTrialDays()
    {
        return availableTrialDays;
    }

    @Nullable
    public Boolean getDesktopOfflineMode()
    {
        return desktopOfflineMode;
    }

    @Nullable
    public Boolean getInTrialPeriod()
    {
        return inTrialPeriod;
    }

    @Nullable
    public Boolean getPlaytimeLimitation()
    {
        return playtimeLimitation;
    }

    @Nullable
    public String getSubscriptionType()
    {
        return subscriptionType;
    }

    /**
     * Only the three subscription fields have setters, so these are the only values this class
     * lets callers change after construction.
     */
    public void setSubscriptionType(@Nullable String subscriptionType)
    {
        this.subscriptionType = subscriptionType;
    }

    @Nullable
    public String getSubscriptionName()
    {
        return subscriptionName;
    }

    public void setSubscriptionName(@Nullable String subscriptionName)
    {
        this.subscriptionName = subscriptionName;
    }

    @Nullable
    public String getSubscriptionValidUntil()
    {
        return subscriptionValidUntil;
    }

    public void setSubscriptionValidUntil(@Nullable String subscriptionValidUntil)
    {
        this.subscriptionValidUntil = subscriptionValidUntil;
    }

    @Nullable
    public String getPartner()
    {
        return partner;
    }

    public String getDenomination()
    {
        // Never returns null: a null denomination reads as "Not Set". Because ObjectBuilder stores
        // this getter's result, a User without a denomination is written as "Not Set". MAPPER then
        // reads that text back like any real value, and the original null cannot be recovered.
        return denomination != null ? denomination : "Not Set";
    }

    public String getDenominationApiName()
    {
        // An empty string replaces null here, so callers need no null check. The builder persists
        // that empty string rather than a null column.
        return denominationApiName != null ? denominationApiName : "";
    }

    @Nullable
    public String getAccessToken()
    {
        return accessToken;
    }

    @Nullable
    public String getUuid()
    {
        return uuid;
    }

    @Nullable
    public String getDeviceOrApplicationSession()
    {
        return this.deviceOrApplicationSession;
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
    public String getGender()
    {
        return gender;
    }

    @Nullable
    public String getEmail()
    {
        return email;
    }

    @Nullable
    public Boolean getEmailConfirmed()
    {
        return emailConfirmed;
    }

    @Nullable
    public String getSignupSource()
    {
        return signupSource;
    }

    public String getSignupCountryCode()
    {
        // Same rule as getDenominationApiName: null comes back as an empty string, and the empty
        // string is what gets stored.
        return signupCountryCode != null ? signupCountryCode : "";
    }

    @Nullable
    public String getLanguage()
    {
        return language;
    }

    @Nullable
    public Boolean getSuccess()
    {
        return success;
    }

    @Nullable
    public String getUsername()
    {
        return username;
    }

    public String getDisplayName()
    {
        // Null becomes the text "Display Name not set". Like the other defaults, this text is
        // written by ObjectBuilder and read back as if it were a real name.
        return displayName != null ? displayName : "Display Name not set";

    }

    @Nullable
    public String getUserHash()
    {
        return userHash;
    }

    @Nullable
    public Integer getClusterPhase()
    {
        return clusterPhase;
    }

    @Nullable
    public Integer getCdnWeight()
    {
        return cdnWeight;
    }

    @Nullable
    public Boolean getIsAdmin()
    {
        return isAdmin;
    }

    @Nullable
    public String getSignature()
    {
        return signature;
    }

    @Nullable
    public String getImage50x50()
    {
        return image50x50;
    }

    @Nullable
    public String getImage160x160()
    {
        return image160x160;
    }

    @Nullable
    public String getImage320x320()
    {
        return image320x320;
    }

    public boolean isGuestUser()
    {
        // Guest status is decided only by whether the current access token appears in
        // ConstantsApi.GUEST_TOKENS. No separate flag is stored, so changing the token changes the
        // answer.
        return ConstantsApi.GUEST_TOKENS.contains(accessToken);
    }

    /**
     * Collects one User's columns into a ContentValues that build returns. The method named User
     * returns the builder itself so calls can be chained, as in new
     * ObjectBuilder().User(u).build().
     */
    public static final class ObjectBuilder
    {
        /**
         * There is one ContentValues per builder. Calling User a second time overwrites the same
         * keys with the second user's values. build hands out this same instance, so later puts
         * still change an object already returned.
         */
        private final ContentValues values = new ContentValues();

        public ObjectBuilder User(User user)
        {
            // A null user throws NullPointerException at this first getter, before any key is put.
            values.put("cacheServers", user.getCacheServers());
            values.put("cacheServersMobile", user.getCacheServersMobile());
            values.put("canGetTrial", user.getCanGetTrial());
            values.put("availableTrialDays", user.getAvailableTrialDays());
            values.put("desktopOfflineMode", user.getDesktopOfflineMode());
            values.put("inTrialPeriod", user.getInTrialPeriod());
            values.put("playtimeLimitation", user.getPlaytimeLimitation());
            values.put("subscriptionType", user.getSubscriptionType());
            values.put("subscriptionName", user.getSubscriptionName());
            values.put("subscriptionValidUntil", user.getSubscriptionValidUntil());
            values.put("partner", user.getPartner());
            // Getter results are written, not raw fields. As a result, denomination,
            // denominationApiName, signupCountryCode and displayName are never stored as null.
            values.put("denomination", user.getDenomination());
            values.put("denominationApiName", user.getDenominationApiName());
            // This key must stay access_token, the column MAPPER reads. The same applies to
            // firstName, lastName and the three image keys, which differ from the field names.
            values.put("access_token", user.getAccessToken());
            values.put("uuid", user.getUuid());
            values.put("deviceOrApplicationSession", user.getDeviceOrApplicationSession());
            values.put("firstName", user.getFirstname());
            values.put("lastName", user.getLastname());
            values.put("gender", user.getGender());
            values.put("email", user.getEmail());
            values.put("emailConfirmed", user.getEmailConfirmed());
            values.put("signupSource", user.getSignupSource());
            values.put("signupCountryCode", user.getSignupCountryCode());
            values.put("language", user.getLanguage());
            values.put("success", user.getSuccess());
            values.put("username", user.getUsername());
            values.put("displayName", user.getDisplayName());
            values.put("userHash", user.getUserHash());
            values.put("clusterPhase", user.getClusterPhase());
            values.put("cdnWeight", user.getCdnWeight());
            values.put("isAdmin", user.getIsAdmin());
            values.put("signature", user.getSignature());
            values.put("image_50x50", user.getImage50x50());
            values.put("image_160x160", user.getImage160x160());
            values.put("image_320x320", user.getImage320x320());

            return this;
        }

        public ContentValues build()
        {
            return values;
        }
    }
}
