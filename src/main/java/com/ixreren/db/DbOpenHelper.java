/*
 * Creates and migrates the app's local SQLite store through one shared SQLiteOpenHelper.
 * getInstance hands out a single helper, and the framework then calls onCreate when the database
 * file does not exist yet, or onUpgrade when its stored version is below 6. onCreate writes the
 * version 6 schema directly, so fresh installs never pass through onUpgrade, while onUpgrade moves
 * an older file forward one version per recursive call. Every table or column a migration adds
 * must also appear in onCreate, in the same column order.
 */
package com.ixreren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Holds the one helper for the process; it is created lazily on first request and never
     * cleared here.
     */
    private static DbOpenHelper sInstance;

    /**
     * Synchronized so two threads making the first call at once cannot each build a helper. Only
     * the first caller's context is used; later calls ignore their argument.
     */
    public static synchronized DbOpenHelper getInstance(Context context){
        if (sInstance == null){
            // The application context outlives any activity, so keeping it in a static field does
            // not pin a shorter-lived component in memory.
            sInstance = new DbOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }
    private DbOpenHelper(Context context){
        // The version 6 here must agree with the initial upgradeTo value and the last branch in
        // onUpgrade; with a higher number and no new branch, a version 6 file would fall into the
        // final else and be left unchanged.
        super(context, "simfyv4.db", null, 6);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // track_id, not id, carries the UNIQUE constraint, so that is the column a duplicate
        // insert collides on. The state and container columns default to 0, so inserts that omit
        // them still satisfy NOT NULL. LONG and BOOLEAN are not SQLite storage classes; by
        // SQLite's affinity rules both get NUMERIC affinity.
        db.execSQL("CREATE TABLE track(id INTEGER NOT NULL,track_id LONG NOT NULL UNIQUE," +
                "track_product_asset_id INTEGER," +
                "track_type TEXT," +
                "track_album_title TEXT," +
                "track_artist_id INTEGER," +
                "track_artist_name TEXT," +
                "track_cover TEXT," +
                "track_cover_320 TEXT," +
                "track_explicit_lyrics BOOLEAN," +
                "track_fallback_url TEXT," +
                "track_genre TEXT," +
                "track_bpm TEXT," +
                "track_length INTEGER," +
                "track_filesize TEXT," +
                "track_product_id INTEGER," +
                "track_released_on TEXT," +
                "track_title TEXT," +
                "track_track_number INTEGER," +
                "track_version_title TEXT," +
                "track_volume INTEGER," +
                "track_year INTEGER," +
                "track_premium_only BOOLEAN," +
                "track_isrc TEXT," +
                "track_token_expiry INTEGER," +
                "track_token TEXT," +
                "track_not_playable_because TEXT," +
                "track_cdn_clip TEXT," +
                "track_cdn_clip_d TEXT," +
                "track_quality TEXT," +
                "track_cdn_clip_p TEXT," +
                "track_state INTEGER DEFAULT 0 NOT NULL," +
                "track_container_id INTEGER DEFAULT 0 NOT NULL," +
                "track_container_type INTEGER DEFAULT 0 NOT NULL," +
                "track_playings_count INTEGER)");


        // Counts and sizes such as tracks_count and byte_size are declared TEXT, so they sort as
        // strings: "10" comes before "9".
        db.execSQL("CREATE TABLE album(album_cover_id TEXT," +
                "amazon_asin TEXT," +
                "artist_id LONG NOT NULL," +
                "artist_name TEXT," +
                "c_line TEXT," +
                "created_at TEXT," +
                "explicit_lyrics BOOLEAN," +
                "genre TEXT," +
                "label_name TEXT," +
                "length TEXT," +
                "id LONG NOT NULL UNIQUE," +
                "p_line TEXT," +
                "released_in TEXT," +
                "released_on TEXT," +
                "series_name TEXT," +
                "set_count TEXT," +
                "title TEXT," +
                "updated_at TEXT," +
                "version_title TEXT," +
                "videos_count TEXT," +
                "volume TEXT," +
                "upc TEXT," +
                "cover_44x44 TEXT," +
                "cover_160x160 TEXT," +
                "cover_320_320 TEXT," +
                "tracks_count TEXT," +
                "premium_only BOOLEAN," +
                "is_classical BOOLEAN," +
                "composer_name TEXT," +
                "byte_size TEXT," +
                "track_ids TEXT" +")");

        // Keyed on the pair, so one container_id can hold separate lists under different container
        // types, but a second row for the same pair is rejected.
        db.execSQL("CREATE TABLE container_tracks(container_id TEXT NOT NULL," +
                "container_type TEXT NOT NULL," +
                "track_ids TEXT," +
                "PRIMARY KEY (container_id,container_type))");



        // The image_80x80_* columns come last because the version 4 to 5 step appends them with
        // ADD COLUMN, which keeps upgraded and fresh tables in the same column order. id is UNIQUE
        // but nullable, and SQLite lets several rows hold NULL there.
        db.execSQL("CREATE TABLE playlist(byte_size INTEGER,created_at TEXT," +
                "description TEXT,id INTEGER UNIQUE,image_52x52 TEXT,image_80x80 TEXT,local_resource_code TEXT,playlist_items_count INTEGER," +
                "streamable_tracks_count INTEGER,popularity INTEGER,popularity_rating INTEGER,position INTEGER,session_key TEXT,title TEXT,updated_at TEXT,user_id INTEGER," +
                "uuid TEXT,username TEXT,display_name TEXT,type TEXT,duration INTEGER,editors_choice BOOLEAN,version TEXT," +
                "image_80x80_cover TEXT," +
                "image_80x80_album_1 TEXT," +
                "image_80x80_album_2 TEXT," +
                "image_80x80_album_3 TEXT," +
                "image_80x80_album_4 TEXT)");

        // Uniqueness is on record_id alone, so two teasers with the same record_id but different
        // record_type cannot both be stored.
        db.execSQL("CREATE TABLE teaser(teaser_id INTEGER,locale TEXT," +
                "teaser_type TEXT,record_type TEXT NOT NULL,record_id INTEGER UNIQUE NOT NULL," +
                "text TEXT," +
                "badge TEXT," +
                "background_image TEXT," +
                "typo_image TEXT," +
                "large_teaser_image TEXT," +
                "bigger_teaser_image TEXT," +
                "big_teaser_iamge TEXT," +
                "small_teaser_image TEXT," +
                "cover_image TEXT)");


        db.execSQL("CREATE TABLE device(identifier TEXT UNIQUE,name TEXT," +
                "created_at TEXT," +
                "updated_at TEXT," +
                "is_registered BOOLEAN," +
                "last_known_registered_date TEXT)");

        // Unlike section_entity, this table keys on entity_id alone, so an id has at most one
        // offline entry whatever its entity_type.
        db.execSQL("CREATE TABLE offline(entity_id TEXT NOT NULL UNIQUE,entity_type TEXT NOT NULL," +
                "entity_state TEXT NOT NULL)");

        db.execSQL("CREATE TABLE section_entity(entity_id TEXT NOT NULL," +
                "entity_type TEXT NOT NULL, PRIMARY KEY (entity_id, entity_type))");

        db.execSQL("CREATE TABLE favourite(entity_id TEXT NOT NULL UNIQUE,entity_type TEXT NOT NULL," +
                "entity_state TEXT NOT NULL)");


        // access_token is NOT NULL UNIQUE, so every user row needs a token and a second row with
        // the same token fails. On older files the denomination columns come from the version 2 to
        // 3 step and the image columns from the version 5 to 6 step.
        db.execSQL("CREATE TABLE user(cacheServers TEXT," +
                "cacheServersMobile TEXT," +
                "canGetTrial BOOLEAN," +
                "availableTrialDays INTEGER," +
                "desktopOfflineMode BOOLEAN," +
                "inTrialPeriod BOOLEAN," +
                "playtimeLimitation BOOLEAN," +
                "subscriptionType TEXT," +
                "subscriptionName TEXT," +
                "subscriptionValidUntil TEXT," +
                "partner TEXT," +
                "denomination TEXT," +
                "denominationApiName TEXT," +
                "access_token TEXT NOT NULL UNIQUE," +
                "uuid TEXT," +
                "deviceOrApplicationSession INTEGER," +
                "firstName TEXT," +
                "lastName INTEGER," +
                "gender TEXT," +
                "email TEXT," +
                "emailConfirmed BOOLEAN," +
                "signupSource TEXT," +
                "signupCountryCode TEXT," +
                "language TEXT," +
                "success BOOLEAN," +
                "username TEXT," +
                "displayName TEXT," +
                "userHash INTEGER," +
                "clusterPhase INTEGER," +
                "cdnWeight INTEGER," +
                "isAdmin BOOLEAN," +
                "signature TEXT," +
                "image_50x50 TEXT," +
                "image_160x160 TEXT," +
                "image_320x320 TEXT)");


        db.execSQL("CREATE TABLE artist(id INTEGER UNIQUE," +
                "name TEXT," +
                "type TEXT," +
                "updated_at TEXT ," +
                "albums_count INTEGER," +
                "short_biography TEXT," +
                "biography_gnu TEXT," +
                "biography_url TEXT," +
                "image_44_x_44 TEXT," +
                "image_320_x_100 TEXT," +
                "image_100_x_100 TEXT," +
                "image_120_x_120 TEXT," +
                "image_160_x_160 TEXT," +
                "image_546_x_248 TEXT)");


        // AUTOINCREMENT makes SQLite record the highest playing_id issued, so ids of deleted rows
        // are not reused. shuffle_mode and repeat_mode stay nullable, matching how the version 3
        // to 4 step adds them.
        db.execSQL("CREATE TABLE track_playings(playing_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playing_uuid TEXT NOT NULL UNIQUE," +
                "playing_playable_id INTEGER NOT NULL," +
                "playing_play_type TEXT NOT NULL," +
                "playing_duration INTEGER NOT NULL," +
                "playing_quality TEXT NOT NULL," +
                "playing_date TEXT NOT NULL," +
                "playing_state TEXT NOT NULL," +
                "playing_playlist_id TEXT NOT NULL," +
                "prepaid_purchase_id INTEGER," +
                "shuffle_mode INTEGER," +
                "repeat_mode INTEGER)");


        // No key or UNIQUE column, so nothing stops the same prepaid_id being stored twice.
        db.execSQL("CREATE TABLE prepaid_purchases(prepaid_id INTEGER NOT NULL," +
                "seconds_purchased INTEGER NOT NULL," +
                "seconds_available TEXT NOT NULL," +
                "expires_at TEXT NOT NULL," +
                "purchased_at TEXT NOT NULL)");

        db.execSQL("CREATE TABLE container_state(container_id TEXT NOT NULL," +
                "container_type TEXT NOT NULL," +
                "container_state TEXT NOT NULL," +
                " PRIMARY KEY (container_id, container_type))");

        // container_id alone is UNIQUE, so one id cannot be marked under two container types.
        db.execSQL("CREATE TABLE marked_for_offline(container_id TEXT NOT NULL UNIQUE," +
                "container_type TEXT NOT NULL)");
        // One row per partner name; apart from name, the four support and content request email
        // columns are the only TEXT ones, every other column being BOOLEAN.
        db.execSQL(
                "CREATE TABLE partnerSettings(" +
                        "name TEXT NOT NULL UNIQUE," +
                        "configure_profile BOOLEAN," +
                        "my_profile BOOLEAN," +
                        "username BOOLEAN," +
                        "display_name BOOLEAN," +
                        "first_name BOOLEAN," +
                        "surname BOOLEAN," +
                        "email BOOLEAN," +
                        "city BOOLEAN," +
                        "country BOOLEAN," +
                        "birthday BOOLEAN," +
                        "gender BOOLEAN," +
                        "profile_message BOOLEAN," +
                        "my_privacy BOOLEAN," +
                        "online_status BOOLEAN," +
                        "current_track BOOLEAN," +
                        "personal_data BOOLEAN," +
                        "comments BOOLEAN," +
                        "favourites BOOLEAN," +
                        "playlists BOOLEAN," +
                        "charts BOOLEAN," +
                        "play_history BOOLEAN," +
                        "change_password BOOLEAN," +
                        "forgot_password BOOLEAN," +
                        "logout BOOLEAN," +
                        "device_management BOOLEAN," +
                        "registered_devices_list BOOLEAN," +
                        "register_device BOOLEAN," +
                        "reset_device BOOLEAN," +
                        "de_register_device BOOLEAN," +
                        "reset_date BOOLEAN," +
                        "valid_until BOOLEAN," +
                        "hq_streaming BOOLEAN," +
                        "hq_streaming_enabled BOOLEAN," +
                        "hq_downloading BOOLEAN," +
                        "hq_downloading_enabled BOOLEAN," +
                        "gapless BOOLEAN," +
                        "gapless_enabled BOOLEAN," +
                        "explicit_lyrics BOOLEAN," +
                        "explicit_lyrics_enabled BOOLEAN," +
                        "external_storage BOOLEAN," +
                        "external_storage_enabled BOOLEAN," +
                        "cache_management BOOLEAN," +
                        "auto_caching BOOLEAN," +
                        "auto_caching_enabled BOOLEAN," +
                        "radio_caching BOOLEAN," +
                        "radio_caching_enabled BOOLEAN," +
                        "max_storage BOOLEAN," +
                        "current_cache_usage BOOLEAN," +
                        "clear_cache BOOLEAN," +
                        "delete_offline_music BOOLEAN," +
                        "fullscreen BOOLEAN," +
                        "fullscreen_enabled BOOLEAN," +
                        "disable_connectivity BOOLEAN," +
                        "disable_connectivity_enabled BOOLEAN," +
                        "mobile_downloads BOOLEAN," +
                        "mobile_downloads_enabled BOOLEAN," +
                        "background_downloads BOOLEAN," +
                        "background_downloads_enabled BOOLEAN," +
                        "social_mode BOOLEAN," +
                        "social_mode_enabled BOOLEAN," +
                        "sidebar_playlists BOOLEAN," +
                        "sidebar_playlists_enabled BOOLEAN," +
                        "display_notifications BOOLEAN," +
                        "display_notifications_enabled BOOLEAN," +
                        "contact_support BOOLEAN," +
                        "content_request BOOLEAN," +
                        "terms BOOLEAN," +
                        "licences BOOLEAN," +
                        "version BOOLEAN," +
                        "support_email_url TEXT," +
                        "content_request_email_url TEXT," +
                        "support_email_subject TEXT," +
                        "content_request_email_subject TEXT," +
                        "denomination_selection BOOLEAN)"
        );

        // The four-column key lets one entity appear in many sections and denominations, once per
        // combination.
        db.execSQL("CREATE TABLE section_content(entity_id TEXT NOT NULL," +
                "entity_type TEXT NOT NULL," +
                "denomination TEXT NOT NULL," +
                "section TEXT NOT NULL," +
                "updated_at LONG NOT NULL," +
                " PRIMARY KEY (entity_id, entity_type, section, denomination))");

        // Also created, with the same definition, by the version 2 to 3 step for older files.
        db.execSQL("CREATE TABLE broken(entity_id TEXT NOT NULL UNIQUE," +
                "entity_type TEXT NOT NULL)");

        db.execSQL("CREATE TABLE menu_section(denomination TEXT NOT NULL," +
                "tag TEXT NOT NULL," +
                "icon TEXT NOT NULL," +
                "text TEXT NOT NULL," +
                "updated_at TEXT NOT NULL," +
                "artist_id INTEGER NOT NULL," +
                " PRIMARY KEY (denomination, tag))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Starts at 6 because the version 5 branch never assigns it; that branch still recurses
        // with 6, which lands in the final else and ends the chain.
        int upgradeTo = 6;
        // Only one branch runs per call, so each call does exactly one step. From version 1: this
        // branch recurses with 2, then 3, 4 and 5 run in turn, and the call with 6 stops.
        if (oldVersion < 2) {
            // SQLite cannot add a primary key to an existing table, so the table is renamed,
            // recreated with the key and refilled. SELECT * copies by position, so the old table
            // must have exactly these two columns in this order, and a duplicated pair would
            // violate the new key and make the insert fail.
            db.execSQL("ALTER TABLE section_entity RENAME TO old_section_entity_table");
            db.execSQL("CREATE TABLE section_entity(entity_id TEXT NOT NULL," +
                    "entity_type TEXT NOT NULL, PRIMARY KEY (entity_id, entity_type))");
            db.execSQL("INSERT INTO section_entity SELECT * FROM old_section_entity_table;");
            db.execSQL("DROP TABLE old_section_entity_table;");
            // The rebuilt playlist ends at version, without the image_80x80_* columns; the version
            // 4 to 5 step adds them, and its ADD COLUMN would fail on a duplicate name if they
            // existed already.
            db.execSQL("ALTER TABLE playlist RENAME TO old_playlist_table");
            db.execSQL("CREATE TABLE playlist(byte_size INTEGER,created_at TEXT," +
                    "description TEXT,id INTEGER UNIQUE,image_52x52 TEXT,image_80x80 TEXT,local_resource_code TEXT,playlist_items_count INTEGER," +
                    "streamable_tracks_count INTEGER,popularity INTEGER,popularity_rating INTEGER,position INTEGER,session_key TEXT,title TEXT,updated_at TEXT,user_id INTEGER," +
                    "uuid TEXT,username TEXT,display_name TEXT,type TEXT,duration INTEGER,editors_choice BOOLEAN,version TEXT)");
            // The old playlist table must have the same 23 columns in the same order for this
            // positional copy to succeed.
            db.execSQL("INSERT INTO playlist SELECT * FROM old_playlist_table;");
            db.execSQL("DROP TABLE old_playlist_table;");
            upgradeTo = 2;
        } else if (oldVersion < 3) {
            db.execSQL("ALTER TABLE user ADD COLUMN denomination TEXT");
            db.execSQL("ALTER TABLE user ADD COLUMN denominationApiName TEXT");
            db.execSQL("CREATE TABLE broken(entity_id TEXT NOT NULL UNIQUE," +
                    "entity_type TEXT NOT NULL)");
            upgradeTo = 3;
        } else if (oldVersion < 4) {
            // SQLite rejects ADD COLUMN with NOT NULL and no default, so these stay nullable and
            // existing rows get NULL.
            db.execSQL("ALTER TABLE track_playings ADD COLUMN shuffle_mode INTEGER");
            db.execSQL("ALTER TABLE track_playings ADD COLUMN repeat_mode INTEGER");
            upgradeTo = 4;
        } else if (oldVersion < 5) {
            db.execSQL("ALTER TABLE playlist ADD COLUMN image_80x80_cover TEXT");
            db.execSQL("ALTER TABLE playlist ADD COLUMN image_80x80_album_1 TEXT");
            db.execSQL("ALTER TABLE playlist ADD COLUMN image_80x80_album_2 TEXT");
            db.execSQL("ALTER TABLE playlist ADD COLUMN image_80x80_album_3 TEXT");
            db.execSQL("ALTER TABLE playlist ADD COLUMN image_80x80_album_4 TEXT");
            upgradeTo = 5;
        } else if (oldVersion < 6) {
            db.execSQL("ALTER TABLE user ADD COLUMN image_50x50 TEXT");
            db.execSQL("ALTER TABLE user ADD COLUMN image_160x160 TEXT");
            db.execSQL("ALTER TABLE user ADD COLUMN image_320x320 TEXT");
        } else {
            // Reached when oldVersion is 6 or more; nothing runs, and the equality below stops the
            // recursion.
            upgradeTo = oldVersion;
        }
        // Step through the versions one at a time until no further upgrade applies
        if (upgradeTo != oldVersion) {
            // newVersion is passed along but never read, so how far migration goes is fixed by the
            // branches above.
            onUpgrade(db, upgradeTo, newVersion);
        } else if (oldVersion < 3) {
            db.execSQL("CREATE TABLE broken(entity_id TEXT NOT NULL UNIQUE," +
                    "entity_type TEXT NOT NULL)");
        }

    }
}
