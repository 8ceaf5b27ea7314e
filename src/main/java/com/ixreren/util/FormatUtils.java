/*
 * Provides string helpers: clock-style durations, counted nouns from string resources,
 * comma-joined lists either plain or as quoted literals, and splitting a comma string back into a
 * list.
 */
package com.ixreren.util;

import android.content.res.Resources;

import com.musictime.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormatUtils {
    /**
     * For 3725 seconds, hours 1, minutes 2 and seconds 5 give 1:02:05; for 125, hours is 0 so the
     * hour field is dropped, giving 2:05.
     */
    public static String formatDuration(int durationInSeconds) {
        int seconds, minutes, hours;
        String time;
        seconds = durationInSeconds % 60;
        minutes = (durationInSeconds % 3600) / 60;
        hours = durationInSeconds / 3600;
        if (hours > 0) {
            time = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format("%d:%02d", minutes, seconds);
        }

        return time;
    }

    /**
     * type picks the noun: 1 track, 2 album, 3 artist, 4 playlist, with the singular only when
     * count is 1, so 0 uses the plural. Type 5 treats count as seconds and shows whole minutes, so
     * 150 gives 2 plus the minute string. Any other type gives an empty string.
     */
    public static String formatCount(Resources resources, int count, int type){
        switch (type) {
            case 1:
                if (count == 1){
                    return count + " " + resources.getString(R.string.track_singular);
                }else{
                    return count + " " + resources.getString(R.string.track_plural);
                }
            case 2:
                if (count == 1){
                return count + " " + resources.getString(R.string.album_singular);
                }else{
                    return count + " " + resources.getString(R.string.album_plural);
                }
            case 3:
                if (count == 1){
                return count + " " + resources.getString(R.string.artist_singular);
                }else{
                    return count + " " + resources.getString(R.string.artist_plural);
                }
            case 4:
                if (count == 1){
                return count + " " + resources.getString(R.string.playlist_singular);
                }else{
                    return count +  " " + resources.getString(R.string.playlist_plural);
                }
            case 5:
                int minutes = (count/60);
                return String.format("%d " + resources.getString(R.string.minute_compact), minutes);
            default:
                return "";


        }
    }

    /**
     * Joins with bare commas and no spaces, so [a, b, c] gives a,b,c; every size branch yields
     * that same form, and an empty list gives an empty string.
     */
    public static String commaSeperate(List<String> list) {
        String linkString = "";
        if (list.size() == 0){
            return linkString;
        }else {

        for (int i = 0; i < list.size(); i++) {
                if(list.size() == 1){
                    linkString += list.get(i);
                }else if (list.size() == 2){
                if (i == 0) {
                    linkString += list.get(i);
                } else {
                    linkString += "," + list.get(i);

                }
            }else{
                if (i == 0){
                    linkString += list.get(i);

                } else if(i == list.size()-1){
                    linkString += "," + list.get(i);
                }else{
                    linkString += "," + list.get(i);

                }
            }

            }
        }

        return linkString;
    }


    /**
     * This is the same join, but each item is escaped and then wrapped in single quotes, so [it's,
     * x] gives 'it''s','x'.
     */
    public static String commaSeperateForQuery(List<String> list) {
        String linkString = "";
        if (list.size() == 0){
            return linkString;
        }else {

            for (int i = 0; i < list.size(); i++) {
                if(list.size() == 1){
                    linkString += "'" +  escapeQuotes(list.get(i)) + "'";
                }else if (list.size() == 2){
                    if (i == 0) {
                        linkString += "'" +  escapeQuotes(list.get(i)) + "'";
                    } else {
                        linkString += "," + "'" +  escapeQuotes(list.get(i))  + "'";

                    }
                }else{
                    if (i == 0){
                        linkString += "'" +  escapeQuotes(list.get(i)) + "'";

                    } else if(i == list.size()-1){
                        linkString += "," + "'" +  escapeQuotes(list.get(i))  + "'";
                    }else{
                        linkString += "," + "'" +  escapeQuotes(list.get(i)) + "'";

                    }
                }

            }
        }

        return linkString;
    }

    // Doubles single quotes so a value cannot end its quoted literal early
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null element into the text null rather than throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Splits on commas and drops the whitespace around them, so "a , b" gives [a, b]. Null or
     * empty input gives a one-element list holding an empty string, not an empty list. The
     * Arrays.asList result is fixed-size, so add and remove throw.
     */
    public static List<String> commaSeperatedStringToList(String commaSeperatedList){
        if (commaSeperatedList != null && !commaSeperatedList.isEmpty()) {
            return Arrays.asList(commaSeperatedList.split("\\s*,\\s*"));
        }else{
            return Collections.singletonList("");
        }
    }
}
