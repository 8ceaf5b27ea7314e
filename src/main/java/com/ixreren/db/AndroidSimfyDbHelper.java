/*
 * Defines and migrates the app's SQLite schema through Android's SQLiteOpenHelper, which calls
 * onCreate when the database file is new and onUpgrade when its stored version is below
 * DATABASE_VERSION. onCreate writes every table in its version-64 shape in one pass. onUpgrade
 * moves a stored version forward one step per recursive call, each step running ALTER TABLE or
 * CREATE TABLE statements and naming the version it reaches. Both paths must end with matching
 * tables, so a schema change needs a new onCreate statement, a new upgrade case and a raised
 * DATABASE_VERSION.
 */
package com.ixreren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AndroidSimfyDbHelper extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper. It must equal the version the last onUpgrade case
     * reaches (64), because the upgrade chain stops at the first version with no case, not at
     * newVersion.
     */
    private static final int DATABASE_VERSION = 64;
    /**
     * Keeps the name the helper was opened with, the same value passed to the superclass, where a
     * null name means an in-memory database.
     */
    public final String databaseName;
    /**
     * Becomes true on the first onUpgrade call and stays true for this instance, even when the
     * stored version matches no migration case.
     */
    private boolean upgradePerformed = false;

    public AndroidSimfyDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory) {
        super(context, dbName, factory, DATABASE_VERSION);
        databaseName = dbName;
    }

    /**
     * Runs only for a brand-new database file, inside the framework's transaction. Each table is
     * built in its final shape, so no onUpgrade step runs afterwards.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Albums (album_id INTEGER, title TEXT, artist INTEGER, tracks_count UNSIGNED INTEGER, disc_count UNSIGNED INTEGER DEFAULT 1, year UNSIGNED INTEGER, explicit_lyrics INTEGER DEFAULT 0, PRIMARY KEY(album_id), FOREIGN KEY(artist) REFERENCES artist(artist_id))");
        db.execSQL("CREATE TABLE Artists (artist_id INTEGER, name TEXT, album_count INTEGER DEFAULT 0, PRIMARY KEY(artist_id))");
        db.execSQL("CREATE TABLE TrackTokens (track_id INTEGER, token TEXT, expiration INTEGER, not_playable_because TEXT, cdnclip TEXT, PRIMARY KEY(track_id))");
        db.execSQL("CREATE TABLE Playlists (playlist_id INTEGER, title TEXT, tracks_count UNSIGNED INTEGER, length UNSIGNED_INTEGER, username TEXT, dirty INTEGER DEFAULT 0, image_80x80_1 TEXT, image_80x80_2 TEXT, image_80x80_3 TEXT, image_80x80_4 TEXT, image_80x80_cover TEXT, PRIMARY KEY(playlist_id))");
        db.execSQL("CREATE TABLE Tracks (track_id INTEGER, title TEXT, length INTEGER, album_position INTEGER DEFAULT -1, album_disc INTEGER DEFAULT 1, album INTEGER, artist INTEGER, version TEXT, quality TEXT DEFAULT 'low', explicit_lyrics INTEGER DEFAULT 0, PRIMARY KEY(track_id), FOREIGN KEY(artist) REFERENCES artist(artist_id), FOREIGN KEY(album) REFERENCES album(album_id))");
        // Uniqueness spans all three columns, so one track may appear in a playlist several times
        // as long as each copy has its own position. Inserting the same track, playlist and
        // position twice violates the constraint.
        db.execSQL("CREATE TABLE PlaylistTracks (track_id INTEGER, playlist_id INTEGER, position INTEGER, UNIQUE(track_id, playlist_id, position))");
        // Has no key or uniqueness, so every inserted row is kept, including exact repeats.
        db.execSQL("CREATE TABLE Tracking (track_id INTEGER, duration INTEGER, should_chart INTEGER, quality TEXT, state TEXT, type INTEGER, playlist_id TEXT)");
        // user_hash is UNIQUE, so two rows with the same non-null hash conflict even when their
        // user_id differs.
        db.execSQL("CREATE TABLE Users (user_id INTEGER, username TEXT, email TEXT, valid_until INTEGER DEFAULT 0, user_hash TEXT UNIQUE, token TEXT, cache_servers TEXT, device_session TEXT, partner TEXT, subscription_type TEXT, subscription_name TEXT, PRIMARY KEY(user_id))");
        db.execSQL("CREATE TABLE UserPlaylists (user INTEGER, playlist INTEGER, position INTEGER DEFAULT 0, state INTEGER, FOREIGN KEY(user) REFERENCES Users(user_id), FOREIGN KEY(playlist) REFERENCES Playlists(playlist_id), UNIQUE(user, playlist))");
        db.execSQL("CREATE TABLE Tags (tag_id INTEGER, name TEXT UNIQUE, PRIMARY KEY(tag_id))");
        // Rows pair an entity_type with an entity id and have no uniqueness, so the same entity
        // can be tagged twice; position is stored for ordering.
        db.execSQL("CREATE TABLE TaggedEntities (tag INTEGER, entity_type INTEGER, entity INTEGER, position UNSIGNED INTEGER, FOREIGN KEY(tag) REFERENCES Tags(tag_id))");
        db.execSQL("CREATE TABLE GENRES (tag INTEGER, description TEXT, locale TEXT, position UNSIGNED INTEGER, artist_id UNSIGNED INTEGER, FOREIGN KEY(tag) REFERENCES Tags(tag_id))");
        // UNIQUE(query) means a repeated search cannot add a second row; inserting an existing
        // query fails unless the insert uses a conflict policy such as replace.
        db.execSQL("CREATE TABLE RecentSearches (query TEXT, searched_at INTEGER, UNIQUE(query))");
        db.execSQL("CREATE TABLE SearchTerms (term_id INTEGER, term TEXT, UNIQUE(term), PRIMARY KEY(term_id))");
        db.execSQL("CREATE TABLE SearchResults (term INTEGER, entity_type INTEGER, entity INTEGER, position UNSIGNED INTEGER, FOREIGN KEY(term) REFERENCES SearchTerms(term_id))");
        // The UNIQUE pair allows at most one count row per term and entity type.
        db.execSQL("CREATE TABLE SearchResultCounts (term INTEGER, entity_type INTEGER, more_results INTEGER, UNIQUE(term, entity_type), FOREIGN KEY(term) REFERENCES SearchTerms(term_id))");
        // track is the primary key, so each track has at most one download row whatever container
        // queued it. The failure counters start at 0.
        db.execSQL("CREATE TABLE Downloads (track INTEGER, status INTEGER, position INTEGER, container INTEGER, container_type INTEGER, last_failure_at INTEGER DEFAULT 0, failure_count INTEGER DEFAULT 0, quality TEXT DEFAULT 'n/a', PRIMARY KEY(track), FOREIGN KEY(track) REFERENCES Tracks(track_id))");
        db.execSQL("CREATE TABLE ContainerDownloads (container INTEGER, container_type INTEGER, container_status INTEGER, UNIQUE(container, container_type))");
        // One row per entity, type and user; a fresh row starts with favorited 1 and dirty 0.
        db.execSQL("CREATE TABLE Favorites (entity INTEGER, entity_type INTEGER, user INTEGER, dirty INTEGER DEFAULT 0, favorited INTEGER DEFAULT 1, FOREIGN KEY(user) REFERENCES Users(user_id), UNIQUE(entity, entity_type, user))");
        db.execSQL("CREATE TABLE Teasers (teaser_id INTEGER, entity_type INTEGER, entity INTEGER, position UNSIGNED INTEGER, small_url TEXT, big_url TEXT)");
        // request_hash is unique, giving at most one cached etag and response per hash.
        db.execSQL("CREATE TABLE HttpCache (request_hash INTEGER, etag TEXT, response TEXT, requested_at INTEGER DEFAULT 0, UNIQUE(request_hash))");
        db.execSQL("CREATE TABLE TrackUsage (track_id INTEGER, play_count INTEGER, last_play INTEGER, UNIQUE(track_id))");
    }

    // Applies one migration step, then recurses until no step matches the current version.
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.upgradePerformed = true;
        // newOldVersion starts equal to oldVersion and changes only when a case matches; the check
        // after the switch uses this to end the recursion. Versions below 30, versions 38 and 39,
        // and anything from 64 up match no case and return with no schema change.
        int newOldVersion = oldVersion;
        // Trace from 62: case 62 adds five Playlists image columns and yields 63, the recursive
        // call runs case 63 and yields 64, and the call for 64 finds no case and returns.
        switch (oldVersion) {
            case 30:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN dirty UNSIGNED INTEGER DEFAULT 0", new Object[]{"Playlists"}));
                newOldVersion = 31;
                break;
            case 31:
                // Creates Favorites with dirty and favorited already present and adds
                // Artists.album_count. That covers the work of the 32 and 33 steps, so this step
                // goes straight to 34.
                db.execSQL("CREATE TABLE Favorites (entity INTEGER, entity_type INTEGER, user INTEGER, dirty INTEGER DEFAULT 0, favorited INTEGER DEFAULT 1, FOREIGN KEY(user) REFERENCES Users(user_id), UNIQUE(entity, entity_type, user))");
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN album_count INTEGER DEFAULT 0", new Object[]{"Artists"}));
                newOldVersion = 34;
                break;
            case 32:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN album_count INTEGER DEFAULT 0", new Object[]{"Artists"}));
                newOldVersion = 33;
                break;
            case 33:
                // Adds dirty and favorited to a Favorites table created without them. A database
                // passing through case 31 skips this step because its table already has both
                // columns.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN dirty INTEGER DEFAULT 0", new Object[]{"Favorites"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN favorited INTEGER DEFAULT 1", new Object[]{"Favorites"}));
                newOldVersion = 34;
                break;
            case 34:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN last_failure_at INTEGER DEFAULT 0", new Object[]{"Downloads"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN failure_count INTEGER DEFAULT 0", new Object[]{"Downloads"}));
                newOldVersion = 35;
                break;
            case 35:
                db.execSQL("CREATE TABLE Teasers (teaser_id INTEGER, entity_type INTEGER, entity INTEGER, position UNSIGNED INTEGER, small_url TEXT, big_url TEXT)");
                newOldVersion = 36;
                break;
            case 36:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN version TEXT", new Object[]{"Tracks"}));
                newOldVersion = 37;
                break;
            case 37:
                // Adds a single column and then jumps from 37 to 40, so versions 38 and 39 are
                // never visited on this path.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN position INTEGER DEFAULT 0", new Object[]{"UserPlaylists"}));
                newOldVersion = 40;
                break;
            case 40:
                // Creates HttpCache with requested_at already present and skips to 42. Case 41
                // only adds that column to an existing table, because ADD COLUMN fails in SQLite
                // when the column already exists.
                db.execSQL("CREATE TABLE HttpCache (request_hash INTEGER, etag TEXT, response TEXT, requested_at INTEGER DEFAULT 0, UNIQUE(request_hash))");
                newOldVersion = 42;
                break;
            case 41:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN requested_at INTEGER DEFAULT 0", new Object[]{"HttpCache"}));
                newOldVersion = 42;
                break;
            case 42:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN username TEXT", new Object[]{"Users"}));
                newOldVersion = 43;
                break;
            case 43:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN email TEXT", new Object[]{"Users"}));
                newOldVersion = 44;
                break;
            case 44:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN valid_until INTEGER DEFAULT 0", new Object[]{"Users"}));
                newOldVersion = 45;
                break;
            case 45:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN disc_count UNSIGNED INTEGER DEFAULT 1", new Object[]{"Albums"}));
                newOldVersion = 46;
                break;
            case 46:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN album_disc UNSIGNED INTEGER DEFAULT 1", new Object[]{"Tracks"}));
                newOldVersion = 47;
                break;
            case 47:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN partner TEXT", new Object[]{"Users"}));
                newOldVersion = 48;
                break;
            case 48:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN cdnclip TEXT", new Object[]{"TrackTokens"}));
                newOldVersion = 49;
                break;
            case 49:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN subscription_type TEXT", new Object[]{"Users"}));
                newOldVersion = 50;
                break;
            case 50:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN type INTEGER", new Object[]{"Tracking"}));
                newOldVersion = 51;
                break;
            case 51:
                db.execSQL("CREATE TABLE TrackUsage (track_id INTEGER, play_count INTEGER, last_play INTEGER, UNIQUE(track_id))");
                newOldVersion = 52;
                break;
            case 52:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN container_status INTEGER", new Object[]{"ContainerDownloads"}));
                newOldVersion = 53;
                break;
            case 53:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN state INTEGER", new Object[]{"UserPlaylists"}));
                newOldVersion = 54;
                break;
            case 54:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN subscription_name TEXT", new Object[]{"Users"}));
                newOldVersion = 55;
                break;
            case 55:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN quality TEXT", new Object[]{"Tracking"}));
                newOldVersion = 56;
                break;
            case 56:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN state TEXT", new Object[]{"Tracking"}));
                newOldVersion = 57;
                break;
            case 57:
                // Existing Tracks rows read the default 'n/a' for the new column.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN quality TEXT DEFAULT 'n/a'", new Object[]{"Tracks"}));
                newOldVersion = 58;
                break;
            case 58:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN quality TEXT DEFAULT 'n/a'", new Object[]{"Downloads"}));
                newOldVersion = 59;
                break;
            case 59:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN username TEXT", new Object[]{"Playlists"}));
                newOldVersion = 60;
                break;
            case 60:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN explicit_lyrics INTEGER DEFAULT 0", new Object[]{"Albums"}));
                newOldVersion = 61;
                break;
            case 61:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN explicit_lyrics INTEGER DEFAULT 0", new Object[]{"Tracks"}));
                newOldVersion = 62;
                break;
            case 62:
                // Uses five separate ALTERs because SQLite's ADD COLUMN takes one column per
                // statement. All five run before the version moves to 63.
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN image_80x80_1 TEXT", new Object[]{"Playlists"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN image_80x80_2 TEXT", new Object[]{"Playlists"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN image_80x80_3 TEXT", new Object[]{"Playlists"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN image_80x80_4 TEXT", new Object[]{"Playlists"}));
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN image_80x80_cover TEXT", new Object[]{"Playlists"}));
                newOldVersion = 63;
                break;
            case 63:
                db.execSQL(String.format("ALTER TABLE %s ADD COLUMN playlist_id TEXT", new Object[]{"Tracking"}));
                newOldVersion = 64;
                break;
        }
        // Recursing only after a change keeps each call to one step. A database at 30 makes 30
        // calls in all (30, 31, 34, 35, 36, 37, 40, then 42 through 64), and the last call, at 64,
        // matches nothing. An exception from execSQL propagates out of the framework's
        // transaction, so the stored version stays unchanged.
        if (newOldVersion != oldVersion) {
            onUpgrade(db, newOldVersion, newVersion);
        }
    }
}
