/*
 * Static helpers that read one column of a Cursor's current row by name. Each resolves the index
 * with getColumnIndexOrThrow, which throws IllegalArgumentException for an unknown column.
 */
package com.ixreren.db;

import android.database.Cursor;

public final class Db {
    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Only a stored 1 is true; 0, 2 or -1 all give false.
     */
    public static boolean getBoolean(Cursor cursor, String columnName) {
        return getInt(cursor, columnName) == 1;
    }

    public static long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }
}
