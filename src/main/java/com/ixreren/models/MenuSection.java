/*
 * Models a menu section read from a cursor row. MAPPER pulls six named columns, five as strings
 * and artist_id as an int. There is no builder, so this type is only read from the database. Only
 * tag, icon and text are exposed through getters.
 */
package com.ixreren.models;

import android.database.Cursor;

import com.ixreren.db.Db;

import rx.functions.Func1;

public class MenuSection extends Entity {

    private String denomination;
    private String tag;
    private String icon;
    private String text;
    /**
     * Kept as a string here, whereas SectionContent reads its updated_at column as a long.
     */
    private String updated_at;
    private int artist_id;

    public MenuSection(String denomination, String tag, String icon, String text, String updated_at, int artist_id) {
        this.denomination = denomination;
        this.tag = tag;
        this.icon = icon;
        this.text = text;
        this.updated_at = updated_at;
        this.artist_id = artist_id;
    }


    /**
     * Each column is looked up by name, so renaming a column means changing the key string here as
     * well.
     */
    public static final Func1<Cursor, MenuSection> MAPPER = cursor -> {
        String denomination = Db.getString(cursor, "denomination");
        String tag = Db.getString(cursor, "tag");
        String icon = Db.getString(cursor, "icon");
        String text = Db.getString(cursor, "text");
        String updated_at = Db.getString(cursor, "updated_at");
        int artist_id = Db.getInt(cursor, "artist_id");
        return new MenuSection(denomination, tag, icon, text, updated_at, artist_id);
    };

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
