/*
 * Holds one partner's feature switches and support contact strings, read from a database row, and
 * exposes them through read-only accessors. The static MAPPER reads each named column from a
 * Cursor with the Db helpers and collects the values in locals. It then passes them by position to
 * the single constructor, which copies them into fields named after the columns. No method changes
 * a field after construction, so an instance is a snapshot of the row as it was when MAPPER ran.
 * Many settings come in pairs, a base flag and a matching _enabled flag, and each is kept as its
 * own boolean.
 */
package com.ixreren.models.Partners;

import android.database.Cursor;

import com.ixreren.db.Db;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/**
 * The suppressed inspections cover members that nothing in this class reads and fields that could
 * be final, which fits every field here, since each is set only in its initialiser or in the
 * constructor.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class PartnerSettings {

    // Builds a PartnerSettings from the current row of a cursor.
    public static final Func1<Cursor, PartnerSettings> MAPPER = cursor -> {
        // Each read looks up a column by its exact snake_case name, so renaming a column in the
        // query or schema means changing the matching string here too.
        String name = Db.getString(cursor, "name");
        // Boolean columns go through Db.getBoolean, so how a stored value becomes true or false is
        // decided there and not in this class.
        boolean configureProfile = Db.getBoolean(cursor, "configure_profile");
        boolean myProfile = Db.getBoolean(cursor, "my_profile");
        boolean username = Db.getBoolean(cursor, "username");
        boolean displayName = Db.getBoolean(cursor, "display_name");
        boolean firstName = Db.getBoolean(cursor, "first_name");
        boolean surname = Db.getBoolean(cursor, "surname");
        boolean email = Db.getBoolean(cursor, "email");
        boolean city = Db.getBoolean(cursor, "city");
        boolean country = Db.getBoolean(cursor, "country");
        boolean birthday = Db.getBoolean(cursor, "birthday");
        boolean gender = Db.getBoolean(cursor, "gender");
        boolean profileMessage = Db.getBoolean(cursor, "profile_message");
        boolean myPrivacy = Db.getBoolean(cursor, "my_privacy");
        boolean onlineStatus = Db.getBoolean(cursor, "online_status");
        boolean currentTrack = Db.getBoolean(cursor, "current_track");
        boolean personalData = Db.getBoolean(cursor, "personal_data");
        boolean comments = Db.getBoolean(cursor, "comments");
        boolean favourites = Db.getBoolean(cursor, "favourites");
        boolean playlists = Db.getBoolean(cursor, "playlists");
        boolean charts = Db.getBoolean(cursor, "charts");
        boolean playHistory = Db.getBoolean(cursor, "play_history");
        // Account actions such as password change and logout are plain flags read the same way as
        // the profile columns, and this class attaches no behaviour to them beyond storing the
        // value.
        boolean changePassword = Db.getBoolean(cursor, "change_password");
        boolean forgotPassword = Db.getBoolean(cursor, "forgot_password");
        boolean logout = Db.getBoolean(cursor, "logout");
        boolean deviceManagement = Db.getBoolean(cursor, "device_management");
        boolean registeredDevicesList = Db.getBoolean(cursor, "registered_devices_list");
        boolean registerDevice = Db.getBoolean(cursor, "register_device");
        boolean resetDevice = Db.getBoolean(cursor, "reset_device");
        boolean deRegisterDevice = Db.getBoolean(cursor, "de_register_device");
        boolean resetDate = Db.getBoolean(cursor, "reset_date");
        boolean validUntil = Db.getBoolean(cursor, "valid_until");
        boolean hqStreaming = Db.getBoolean(cursor, "hq_streaming");
        // A base flag and its _enabled partner are read as two separate columns and nothing here
        // links them, so a row can yield any of the four combinations of true and false.
        boolean hqStreamingEnabled = Db.getBoolean(cursor, "hq_streaming_enabled");
        boolean hqDownloading = Db.getBoolean(cursor, "hq_downloading");
        boolean hqDownloadingEnabled = Db.getBoolean(cursor, "hq_downloading_enabled");
        boolean gapless = Db.getBoolean(cursor, "gapless");
        boolean gaplessEnabled = Db.getBoolean(cursor, "gapless_enabled");
        boolean explicitLyrics = Db.getBoolean(cursor, "explicit_lyrics");
        boolean explicitLyricsEnabled = Db.getBoolean(cursor, "explicit_lyrics_enabled");
        boolean externalStorage = Db.getBoolean(cursor, "external_storage");
        boolean externalStorageEnabled = Db.getBoolean(cursor, "external_storage_enabled");
        // The cache-related columns from here on are independent flags as well, and none of them
        // is derived from another during mapping.
        boolean cacheManagement = Db.getBoolean(cursor, "cache_management");
        boolean autoCaching = Db.getBoolean(cursor, "auto_caching");
        boolean autoCachingEnabled = Db.getBoolean(cursor, "auto_caching_enabled");
        boolean radioCaching = Db.getBoolean(cursor, "radio_caching");
        boolean radioCachingEnabled = Db.getBoolean(cursor, "radio_caching_enabled");
        boolean maxStorage = Db.getBoolean(cursor, "max_storage");
        boolean currentCacheUsage = Db.getBoolean(cursor, "current_cache_usage");
        boolean clearCache = Db.getBoolean(cursor, "clear_cache");
        boolean deleteOfflineMusic = Db.getBoolean(cursor, "delete_offline_music");
        boolean fullscreen = Db.getBoolean(cursor, "fullscreen");
        boolean fullscreenEnabled = Db.getBoolean(cursor, "fullscreen_enabled");
        boolean disableConnectivity = Db.getBoolean(cursor, "disable_connectivity");
        boolean disableConnectivityEnabled = Db.getBoolean(cursor, "disable_connectivity_enabled");
        boolean mobileDownloads = Db.getBoolean(cursor, "mobile_downloads");
        boolean mobileDownloadsEnabled = Db.getBoolean(cursor, "mobile_downloads_enabled");
        boolean backgroundDownloads = Db.getBoolean(cursor, "background_downloads");
        boolean backgroundDownloadsEnabled = Db.getBoolean(cursor, "background_downloads_enabled");
        boolean socialMode = Db.getBoolean(cursor, "social_mode");
        boolean socialModeEnabled = Db.getBoolean(cursor, "social_mode_enabled");
        boolean sidebarPlaylists = Db.getBoolean(cursor, "sidebar_playlists");
        boolean sidebarPlaylistsEnabled = Db.getBoolean(cursor, "sidebar_playlists_enabled");
        boolean displayNotifications = Db.getBoolean(cursor, "display_notifications");
        boolean displayNotificationsEnabled = Db.getBoolean(cursor, "display_notifications_enabled");
        boolean contactSupport = Db.getBoolean(cursor, "contact_support");
        boolean contentRequest = Db.getBoolean(cursor, "content_request");
        boolean terms = Db.getBoolean(cursor, "terms");
        boolean licences = Db.getBoolean(cursor, "licences");
        boolean version = Db.getBoolean(cursor, "version");
        // The four string columns are passed through exactly as Db.getString returns them, with no
        // trimming, defaulting or validation here or in the constructor.
        String supportEmailUrl = Db.getString(cursor, "support_email_url");
        String contentRequestEmailUrl = Db.getString(cursor, "content_request_email_url");
        String supportEmailSubject = Db.getString(cursor, "support_email_subject");
        String contentRequestEmailSubject = Db.getString(cursor, "content_request_email_subject");
        // This column is read last and becomes the last constructor argument. Adding a column
        // means adding a read here, a constructor parameter and a field, all in matching
        // positions.
        boolean denominationSelection = Db.getBoolean(cursor, "denomination_selection");
        // Arguments are matched by position, not by name, and all but five are boolean, so
        // swapping two neighbouring flags still compiles and silently stores one column's value in
        // the other's field. For example, passing username before myProfile would make
        // isMy_profile return the username column's value, so this list must follow the
        // constructor's parameter order exactly.
        return new PartnerSettings(name, configureProfile, myProfile, username, displayName, firstName, surname,
                email, city, country, birthday, gender, profileMessage, myPrivacy, onlineStatus, currentTrack,
                personalData, comments, favourites, playlists, charts, playHistory, changePassword, forgotPassword,
                logout, deviceManagement, registeredDevicesList, registerDevice, resetDevice, deRegisterDevice,
                resetDate, validUntil, hqStreaming, hqStreamingEnabled, hqDownloading, hqDownloadingEnabled, gapless,
                gaplessEnabled, explicitLyrics, explicitLyricsEnabled, externalStorage, externalStorageEnabled,
                cacheManagement, autoCaching, autoCachingEnabled, radioCaching, radioCachingEnabled, maxStorage,
                currentCacheUsage, clearCache, deleteOfflineMusic, fullscreen, fullscreenEnabled, disableConnectivity,
                disableConnectivityEnabled, mobileDownloads, mobileDownloadsEnabled, backgroundDownloads,
                backgroundDownloadsEnabled, socialMode, socialModeEnabled, sidebarPlaylists, sidebarPlaylistsEnabled,
                displayNotifications, displayNotificationsEnabled, contactSupport, contentRequest, terms, licences,
                version, supportEmailUrl, contentRequestEmailUrl, supportEmailSubject, contentRequestEmailSubject,
                denominationSelection);
    };

    private Map<String, Object> additionalProperties = new HashMap<>();
    // Each field below has the same snake_case name as the column MAPPER reads for it, so a column
    // can be traced to its field and accessor by name alone.
    private String name;
    private boolean configure_profile;
    private boolean my_profile;
    private boolean username;
    private boolean display_name;
    private boolean first_name;
    private boolean surname;
    private boolean email;
    private boolean city;
    private boolean country;
    private boolean birthday;
    private boolean gender;
    private boolean profile_message;
    private boolean my_privacy;
    private boolean online_status;
    private boolean current_track;
    private boolean personal_data;
    private boolean comments;
    private boolean favourites;
    private boolean playlists;
    private boolean charts;
    private boolean play_history;
    private boolean change_password;
    private boolean forgot_password;
    private boolean logout;
    private boolean device_management;
    private boolean registered_devices_list;
    private boolean register_device;
    private boolean reset_device;
    private boolean de_register_device;
    private boolean reset_date;
    private boolean valid_until;
    private boolean hq_streaming;
    // Each _enabled field sits right after its base flag, in the same order used by the
    // constructor parameters and by MAPPER's reads.
    private boolean hq_streaming_enabled;
    private boolean hq_downloading;
    private boolean hq_downloading_enabled;
    private boolean gapless;
    private boolean gapless_enabled;
    private boolean explicit_lyrics;
    private boolean explicit_lyrics_enabled;
    private boolean external_storage;
    private boolean external_storage_enabled;
    private boolean cache_management;
    private boolean auto_caching;
    private boolean auto_caching_enabled;
    private boolean radio_caching;
    private boolean radio_caching_enabled;
    private boolean max_storage;
    private boolean current_cache_usage;
    private boolean clear_cache;
    private boolean delete_offline_music;
    private boolean fullscreen;
    private boolean fullscreen_enabled;
    private boolean disable_connectivity;
    private boolean disable_connectivity_enabled;
    private boolean mobile_downloads;
    private boolean mobile_downloads_enabled;
    private boolean background_downloads;
    private boolean background_downloads_enabled;
    private boolean social_mode;
    private boolean social_mode_enabled;
    private boolean sidebar_playlists;
    private boolean sidebar_playlists_enabled;
    private boolean display_notifications;
    private boolean display_notifications_enabled;
    private boolean contact_support;
    private boolean content_request;
    private boolean terms;
    private boolean licences;
    private boolean version;
    // These String fields hold whatever Db.getString produced for the row, and the constructor
    // makes no null or empty checks, so callers of the get accessors must handle whatever the
    // column held.
    private String support_email_url;
    private String content_request_email_url;
    private String support_email_subject;
    private String content_request_email_subject;
    private boolean denomination_selection;

    // Copies each argument into the field of the same name and does nothing else: no validation
    // and no defaults, and additionalProperties keeps the empty map it was initialised with. This
    // is the only constructor, so every field is set in a single call and none can be set
    // afterwards.
    public PartnerSettings(String name, boolean configure_profile, boolean my_profile, boolean username, boolean display_name, boolean first_name, boolean surname, boolean email, boolean city, boolean country, boolean birthday, boolean gender, boolean profile_message, boolean my_privacy, boolean online_status, boolean current_track, boolean personal_data, boolean comments, boolean favourites, boolean playlists, boolean charts, boolean play_history, boolean change_password, boolean forgot_password, boolean logout, boolean device_management, boolean registered_devices_list, boolean register_device, boolean reset_device, boolean de_register_device, boolean reset_date, boolean valid_until, boolean hq_streaming, boolean hq_streaming_enabled, boolean hq_downloading, boolean hq_downloading_enabled, boolean gapless, boolean gapless_enabled, boolean explicit_lyrics, boolean explicit_lyrics_enabled, boolean external_storage, boolean external_storage_enabled, boolean cache_management, boolean auto_caching, boolean auto_caching_enabled, boolean radio_caching, boolean radio_caching_enabled, boolean max_storage, boolean current_cache_usage, boolean clear_cache, boolean delete_offline_music, boolean fullscreen, boolean fullscreen_enabled, boolean disable_connectivity, boolean disable_connectivity_enabled, boolean mobile_downloads, boolean mobile_downloads_enabled, boolean background_downloads, boolean background_downloads_enabled, boolean social_mode, boolean social_mode_enabled, boolean sidebar_playlists, boolean sidebar_playlists_enabled, boolean display_notifications, boolean display_notifications_enabled, boolean contact_support, boolean content_request, boolean terms, boolean licences, boolean version, String support_email_url, String content_request_email_url, String support_email_subject, String content_request_email_subject, boolean denomination_selection) {
        // The this prefix is required on every line because each parameter shadows the field of
        // the same name; without it the assignment would write the parameter to itself and leave
        // the field at its default.
        this.name = name;
        this.configure_profile = configure_profile;
        this.my_profile = my_profile;
        this.username = username;
        this.display_name = display_name;
        this.first_name = first_name;
        this.surname = surname;
        this.email = email;
        this.city = city;
        this.country = country;
        this.birthday = birthday;
        this.gender = gender;
        this.profile_message = profile_message;
        this.my_privacy = my_privacy;
        this.online_status = online_status;
        this.current_track = current_track;
        this.personal_data = personal_data;
        this.comments = comments;
        this.favourites = favourites;
        this.playlists = playlists;
        this.charts = charts;
        this.play_history = play_history;
        this.change_password = change_password;
        this.forgot_password = forgot_password;
        this.logout = logout;
        this.device_management = device_management;
        this.registered_devices_list = registered_devices_list;
        this.register_device = register_device;
        this.reset_device = reset_device;
        this.de_register_device = de_register_device;
        this.reset_date = reset_date;
        this.valid_until = valid_until;
        this.hq_streaming = hq_streaming;
        this.hq_streaming_enabled = hq_streaming_enabled;
        this.hq_downloading = hq_downloading;
        this.hq_downloading_enabled = hq_downloading_enabled;
        this.gapless = gapless;
        this.gapless_enabled = gapless_enabled;
        this.explicit_lyrics = explicit_lyrics;
        this.explicit_lyrics_enabled = explicit_lyrics_enabled;
        this.external_storage = external_storage;
        this.external_storage_enabled = external_storage_enabled;
        this.cache_management = cache_management;
        this.auto_caching = auto_caching;
        this.auto_caching_enabled = auto_caching_enabled;
        this.radio_caching = radio_caching;
        this.radio_caching_enabled = radio_caching_enabled;
        this.max_storage = max_storage;
        this.current_cache_usage = current_cache_usage;
        this.clear_cache = clear_cache;
        this.delete_offline_music = delete_offline_music;
        this.fullscreen = fullscreen;
        this.fullscreen_enabled = fullscreen_enabled;
        this.disable_connectivity = disable_connectivity;
        this.disable_connectivity_enabled = disable_connectivity_enabled;
        this.mobile_downloads = mobile_downloads;
        this.mobile_downloads_enabled = mobile_downloads_enabled;
        this.background_downloads = background_downloads;
        this.background_downloads_enabled = background_downloads_enabled;
        this.social_mode = social_mode;
        this.social_mode_enabled = social_mode_enabled;
        this.sidebar_playlists = sidebar_playlists;
        this.sidebar_playlists_enabled = sidebar_playlists_enabled;
        this.display_notifications = display_notifications;
        this.display_notifications_enabled = display_notifications_enabled;
        this.contact_support = contact_support;
        this.content_request = content_request;
        this.terms = terms;
        this.licences = licences;
        this.version = version;
        this.support_email_url = support_email_url;
        this.content_request_email_url = content_request_email_url;
        this.support_email_subject = support_email_subject;
        this.content_request_email_subject = content_request_email_subject;
        this.denomination_selection = denomination_selection;
    }

    // Returns the name column's string as MAPPER read it, unchanged.
    public String getName() {
        return name;
    }

    // Accessor names come straight from the field names, so they keep the underscores, as in
    // isConfigure_profile. Boolean fields use the is prefix and String fields the get prefix.
    public boolean isConfigure_profile() {
        return configure_profile;
    }

    public boolean isMy_profile() {
        return my_profile;
    }

    public boolean isUsername() {
        return username;
    }

    public boolean isDisplay_name() {
        return display_name;
    }

    public boolean isFirst_name() {
        return first_name;
    }

    public boolean isSurname() {
        return surname;
    }

    public boolean isCity() {
        return city;
    }

    public boolean isCountry() {
        return country;
    }

    public boolean isBirthday() {
        return birthday;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isProfile_message() {
        return profile_message;
    }

    // Returns the my_privacy column's flag. It is stored on its own, separately from the
    // individual privacy-related flags that follow it, such as online_status and current_track.
    public boolean isMy_privacy() {
        return my_privacy;
    }

    public boolean isOnline_status() {
        return online_status;
    }

    public boolean isCurrent_track() {
        return current_track;
    }

    public boolean isPersonal_data() {
        return personal_data;
    }

    public boolean isComments() {
        return comments;
    }

    public boolean isFavourites() {
        return favourites;
    }

    public boolean isPlaylists() {
        return playlists;
    }

    public boolean isCharts() {
        return charts;
    }

    public boolean isPlay_history() {
        return play_history;
    }

    public boolean isChange_password() {
        return change_password;
    }

    public boolean isForgot_password() {
        return forgot_password;
    }

    public boolean isLogout() {
        return logout;
    }

    // Returns only the device_management flag. The device flags read beside it in MAPPER are kept
    // in their own fields and are not combined into this value.
    public boolean isDevice_management() {
        return device_management;
    }

    // Like reset_date, valid_until is stored as a boolean, so this returns a flag rather than a
    // date value.
    public boolean isValid_until() {
        return valid_until;
    }

    public boolean isHq_streaming() {
        return hq_streaming;
    }

    // Returns only the _enabled half of the pair. The base flag comes from isHq_streaming, and the
    // two values are independent because each was read from its own column.
    public boolean isHq_streaming_enabled() {
        return hq_streaming_enabled;
    }

    public boolean isHq_downloading() {
        return hq_downloading;
    }

    public boolean isHq_downloading_enabled() {
        return hq_downloading_enabled;
    }

    public boolean isGapless() {
        return gapless;
    }

    // Same pattern as the high-quality pairs: isGapless returns the base flag and this returns the
    // separately stored _enabled flag.
    public boolean isGapless_enabled() {
        return gapless_enabled;
    }

    public boolean isExplicit_lyrics() {
        return explicit_lyrics;
    }

    public boolean isExplicit_lyrics_enabled() {
        return explicit_lyrics_enabled;
    }

    public boolean isExternal_storage() {
        return external_storage;
    }

    public boolean isExternal_storage_enabled() {
        return external_storage_enabled;
    }

    public boolean isCache_management() {
        return cache_management;
    }

    public boolean isAuto_caching() {
        return auto_caching;
    }

    public boolean isAuto_caching_enabled() {
        return auto_caching_enabled;
    }

    public boolean isRadio_caching() {
        return radio_caching;
    }

    public boolean isRadio_caching_enabled() {
        return radio_caching_enabled;
    }

    // Like current_cache_usage, max_storage is a boolean flag and not a size, and this class holds
    // no storage amount.
    public boolean isMax_storage() {
        return max_storage;
    }

    public boolean isCurrent_cache_usage() {
        return current_cache_usage;
    }

    public boolean isClear_cache() {
        return clear_cache;
    }

    public boolean isDelete_offline_music() {
        return delete_offline_music;
    }

    // Returns the fullscreen base flag; isFullscreen_enabled reads the separate _enabled column
    // for the same setting.
    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isFullscreen_enabled() {
        return fullscreen_enabled;
    }

    public boolean isDisable_connectivity() {
        return disable_connectivity;
    }

    public boolean isDisable_connectivity_enabled() {
        return disable_connectivity_enabled;
    }

    public boolean isMobile_downloads() {
        return mobile_downloads;
    }

    public boolean isMobile_downloads_enabled() {
        return mobile_downloads_enabled;
    }

    public boolean isBackground_downloads() {
        return background_downloads;
    }

    // Returns the social_mode base flag; its _enabled partner is returned by
    // isSocial_mode_enabled, and neither value affects the other.
    public boolean isSocial_mode() {
        return social_mode;
    }

    public boolean isSocial_mode_enabled() {
        return social_mode_enabled;
    }

    public boolean isSidebar_playlists() {
        return sidebar_playlists;
    }

    public boolean isSidebar_playlists_enabled() {
        return sidebar_playlists_enabled;
    }

    public boolean isDisplay_notifications() {
        return display_notifications;
    }

    public boolean isDisplay_notifications_enabled() {
        return display_notifications_enabled;
    }

    // Returns whether the contact_support column was set. The address and subject for support are
    // separate String fields, read through getSupport_email_url and getSupport_email_subject.
    public boolean isContact_support() {
        return contact_support;
    }

    public boolean isContent_request() {
        return content_request;
    }

    public boolean isTerms() {
        return terms;
    }

    public boolean isLicences() {
        return licences;
    }

    // Like max_storage, version is stored as a boolean flag, so this returns true or false and not
    // a version string.
    public boolean isVersion() {
        return version;
    }

    // Returns the support_email_url column's string unchanged, so building a link or a message
    // from it is left to the caller.
    public String getSupport_email_url() {
        return support_email_url;
    }

    public String getContent_request_email_url() {
        return content_request_email_url;
    }

    // The subject is stored separately from the URL, so a caller composing a support message
    // combines getSupport_email_url with this value itself.
    public String getSupport_email_subject() {
        return support_email_subject;
    }

    // Pairs with getContent_request_email_url in the same way the support subject pairs with its
    // URL, and it is likewise returned exactly as read from the row.
    public String getContent_request_email_subject() {
        return content_request_email_subject;
    }
}
