/*
 * Static helpers shared across the app: they classify tracks for display (title, second row,
 * explicit flag, greyed-out reason), read the app version and connectivity, report exceptions to
 * Crashlytics, schedule AlarmManager alarms and build a Gson deserializer for playlists.
 * getGreyTrackReason builds on isPlayable and isExplicit. isExplicit, getTrackTitle, getTrackRow2
 * and getGreyTrackReason accept either a Track or a ChartTrack, reading the ChartTrack's inner
 * track. The alarm helpers keep their state in SharedPreferences. continueSetup reads and rewrites
 * the set of active prepaid-expiry alarm ids, and cancels the saved ones through clearAlarms
 * before scheduling new ones.
 */
package com.ixreren.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.ixreren.activeUser.AlarmReceiver;
import com.ixreren.activeUser.PrepaidPurchaseExpiryAlarmReceiver;
import com.ixreren.controllers.EntityController;
import com.ixreren.models.Entity;
import com.ixreren.models.album.Album;
import com.ixreren.models.playlist.Playlist;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.models.track.ChartTrack;
import com.ixreren.models.track.Track;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.musictime.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.joda.time.DateTime;

public class SimfyUtils {


    /**
     * Returns the explicit-lyrics flag of a Track, the inner track of a ChartTrack or an Album.
     * Any other entity type yields false, and so does any exception thrown while reading the flag,
     * such as a ChartTrack whose inner track is null.
     */
    public static boolean isExplicit(Entity item) {
        try {
            if (item instanceof Track) {
                Track track = (Track) item;
                return track.getExplicitLyrics();
            } else if (item instanceof ChartTrack) {
                ChartTrack track = (ChartTrack) item;
                return track.getTrack().getExplicitLyrics();
            } else if (item instanceof Album) {
                Album album = (Album) item;
                return album.getExplicitLyrics();
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * Builds the display title, appending the version title in parentheses when present; title
     * "Song" and version "Live" give "Song (Live)". Anything that is not a ChartTrack is cast to
     * Track, so other entity types throw ClassCastException.
     */
    public static String getTrackTitle(Entity data) {
        if (data instanceof ChartTrack) {
            ChartTrack chartTrack = (ChartTrack) data;

            if (chartTrack.getTrack().getVersionTitle() != null) {
                return String.format("%s (%s)", chartTrack.getTrack().getTitle(), chartTrack.getTrack().getVersionTitle());
            } else {
                return chartTrack.getTrack().getTitle();
            }
        } else {
            Track track = (Track) data;

            if (track.getVersionTitle() != null) {
                return String.format("%s (%s)", track.getTitle(), track.getVersionTitle());
            } else {
                return track.getTitle();
            }
        }

    }


    /**
     * Builds the second display row: "Artist - EXPLICIT" for explicit tracks, otherwise "Artist -
     * Album". If reading the explicit flag throws, the catch falls back to the artist-album form.
     * Non-ChartTrack entities are cast to Track, as in getTrackTitle.
     */
    public static String getTrackRow2(Entity data) {
        if (data instanceof ChartTrack) {
            try {
                ChartTrack chartTrack = (ChartTrack) data;

                if (chartTrack.getTrack().getExplicitLyrics()) {
                    return String.format("%s - EXPLICIT", chartTrack.getTrack().getArtistName());
                } else {
                    return String.format("%s - %s", chartTrack.getTrack().getArtistName(), chartTrack.getTrack().getAlbumTitle());
                }
            } catch (Exception e) {
                return String.format("%s - %s", ((ChartTrack) data).getTrack().getArtistName(), ((ChartTrack) data).getTrack().getAlbumTitle());
            }
        } else {

            try {
                if (((Track) data).getExplicitLyrics()) {
                    return String.format("%s - EXPLICIT", ((Track) data).getArtistName());
                } else {
                    return String.format("%s - %s", ((Track) data).getArtistName(), ((Track) data).getAlbumTitle());
                }
            } catch (Exception e) {
                return String.format("%s - %s", ((Track) data).getArtistName(), ((Track) data).getAlbumTitle());
            }
        }
    }


    // 0 = not greyed, 1 = not playable, 2 = explicit lyrics filtered, 3 = in the ignored list
    public static int getGreyTrackReason(Entity entity, SharedPreferences prefs, List<String> ignored) {
        // The checks run in order and the first match wins, so an unplayable explicit track
        // reports 1, not 2. Entities that are neither Track nor ChartTrack are never greyed.
        Track mTrack = null;

        if (entity instanceof ChartTrack) {
            mTrack = ((ChartTrack) entity).getTrack();
        } else if (entity instanceof Track) {
            mTrack = (Track) entity;
        } else {
            return 0;
        }

        if (!isPlayable(mTrack)) {
            return 1;
        }

        // Explicit tracks are greyed only when the user has turned this preference on; it defaults
        // to false.
        if (isExplicit(entity) && prefs.getBoolean("preference_general_explicit_lyrics", false)) {
            return 2;
        }

        // The ignored list holds track ids as strings, so the id is turned into a string before
        // the lookup; id 42 matches the entry "42".
        if (ignored.contains("" + mTrack.getTrackId())) {
            return 3;
        }

        return 0;
    }

    /**
     * A track is playable only when its not-playable reason is null or empty. Any exception, such
     * as a null track, counts as not playable.
     */
    public static boolean isPlayable(Track mTrack) {
        try {
            if (mTrack.getNotPlayableBecause() == null
                    || mTrack.getNotPlayableBecause().isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Returns the installed versionName cut at the first hyphen, so "4.2.1-beta" becomes "4.2.1".
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = null;

            try {
                // Without a hyphen, indexOf gives -1, so substring throws and the catch keeps the
                // full versionName.
                version = pInfo.versionName.substring(0, pInfo.versionName.indexOf("-"));
            } catch (Exception e) {
                version = pInfo.versionName;
            }

            return version;

        } catch (Exception e) {
            // falls back to the default version below
        }

        // Reached only when the package lookup throws.
        return "4.0.0.0";
    }


    /**
     * Accepts an optional leading minus followed by one or more ASCII digits, with no plus sign,
     * spaces or decimal point. "-12" passes, while "-" and "" fail. Range is not checked, so a
     * digit string too long for an int still returns true.
     */
    public static boolean isInteger(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        if (length == 0) {
            return false;
        }
        int i = 0;
        if (str.charAt(0) == '-') {
            if (length == 1) {
                return false;
            }
            i = 1;
        }
        for (; i < length; i++) {
            char c = str.charAt(i);
            // In ASCII, '/' sits just below '0' and ':' just above '9', so this rejects every
            // non-digit character.
            if (c <= '/' || c >= ':') {
                return false;
            }
        }
        return true;
    }


    /**
     * Matches the lower-cased title against a fixed keyword list by substring. A null title throws
     * NullPointerException.
     */
    public static boolean isContentCreatorPlaylist(String title) {
        List<String> keywords = new ArrayList<>();
        keywords.add("djsa");
        keywords.add("bestofsimfy");
        keywords.add("djeconetls");
        keywords.add("filtr_za");

        for (String keyword : keywords) {
            if (title.toLowerCase().contains(keyword)) return true;
        }
        return false;
    }


    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean checkConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;

    }


    /**
     * Wraps the single entity in a one-element list because the controller stores lists.
     */
    public static void storeEntity(Entity entity, SimfyConstants.STORAGE_TYPE type, EntityController controller) {
        List<Entity> list = new ArrayList<>();
        list.add(entity);
        controller.storeEntity(list, type);
    }


    /**
     * Writes the exception text to the Crashlytics log at error level, then records the exception
     * itself as a non-fatal report.
     */
    public static void logExeption(String tag, Throwable e) {
        Crashlytics.log(Log.ERROR, tag, e.toString());
        Crashlytics.logException(e);
    }

    /**
     * Works like logExeption, but first sets each attribute as a Crashlytics key so the keys are
     * in place when the exception is recorded. A later pair with the same key overwrites an
     * earlier one.
     */
    public static void logException(String tag, Throwable e, List<Pair<String, String>> attributes) {
        Crashlytics.log(Log.ERROR, tag, e.toString());
        for (Pair<String, String> attribute : attributes) {
            Crashlytics.setString(attribute.first, attribute.second);
        }
        Crashlytics.logException(e);
    }


    /**
     * Request code for the inactivity alarm's PendingIntent. Reusing the same code and intent lets
     * a later setRepeating call replace the existing alarm rather than add a second one.
     */
    private static int INACTIVITY_ALARM_REQUEST_CODE = 1;
    /**
     * 7 × 24 × 60 × 60 × 1000 milliseconds.
     */
    private static int SEVEN_DAYS_IN_MILLIS = 604800000;
    private static int TEN_MINUTES_IN_MILLIS = 600000;

    /**
     * The inactivity alarm repeats weekly after its first firing.
     */
    private static int REPEAT_DURATION = SEVEN_DAYS_IN_MILLIS;


    /**
     * Schedules a repeating AlarmReceiver alarm seven days after the last recorded activity, or
     * five minutes from now if that point has already passed. With no stored time, the default 0
     * is the epoch, so the five-minute branch is taken.
     */
    public static void setInactivityAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        DateTime mLastActive = new DateTime(mSharedPref.getLong(context.getString(R.string.preference_last_active), 0));

        DateTime now = new DateTime();

        if (now.isAfter(mLastActive.plusDays(7))) {
            calendar.setTime(now.plusMinutes(5).toDate());
        } else {
            // The elapsed time is held in a DateTime built from a millisecond difference, and only
            // its millis are used, so now + 7 days − elapsed equals last-active + 7 days. If the
            // user was last active 2 days ago, the alarm fires 5 days from now.
            DateTime timeSinceLastActive = now.minus(mLastActive.getMillis());
            DateTime newAlarmTimeMillis = now.plusDays(7).minus(timeSinceLastActive.getMillis());
            calendar.setTime(newAlarmTimeMillis.toDate());
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, INACTIVITY_ALARM_REQUEST_CODE, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), REPEAT_DURATION, pendingIntent);
    }


    /**
     * Media-style notifications default to off when the manufacturer, upper-cased, is "HUAWEI",
     * and to on elsewhere; a stored preference overrides the default.
     */
    public static boolean shouldShowMediaStyleNotifications(Context context, SharedPreferences sp) {

        boolean defaultValue = !Build.MANUFACTURER.toUpperCase().equals("HUAWEI");
        return sp.getBoolean(context.getResources().getString(R.string.preference_display_notifications), defaultValue);
    }


    /**
     * Picks a random Track or ChartTrack from the list and returns its index in the original list.
     * If the list holds no such item, nextRand calls nextInt(0), which throws
     * IllegalArgumentException.
     */
    public static int getRandomPlayableContentPositionFromList(List<Object> items) {
        List<Object> mTmpList = new ArrayList<>();
        mTmpList.addAll(items);

        for (Object obj : items) {
            if (!(obj instanceof Track || obj instanceof ChartTrack)) {
                // remove(Object) drops the first equal element, leaving only Track and ChartTrack
                // entries in the copy.
                mTmpList.remove(obj);
            }
        }

        int rand = nextRand(new Random(), mTmpList);
        Object playable = mTmpList.get(rand);

        // indexOf finds the first equal element, so with duplicates the result is the position of
        // the first copy.
        return items.indexOf(playable);
    }


    private static int nextRand(Random random, List<Object> objs) {
        return random.nextInt(objs.size());
    }


    /**
     * Reschedules prepaid-expiry alarms. It cancels every alarm id saved as active and clears that
     * preference. It then schedules an alarm 48 hours before expiry for each purchase whose id is
     * not in the completed set. Runs only on API 11 and above, where SharedPreferences string sets
     * exist.
     */
    public static void continueSetup(Context context, SharedPreferences prefs, Vector<PrepaidPurchase> purchases) {
        if (Build.VERSION.SDK_INT >= 11) {
            Set<String> activeAlarms = prefs.getStringSet(Preferences.PREPAID_ACTIVE_EXPIRY_ALARMS,
                    new HashSet<String>(Collections.<String>emptyList()));
            Set<String> completedAlarms = prefs.getStringSet(Preferences.PREPAID_COMPLETED_EXPIRY_ALARMS, new HashSet<String>(Collections.<String>emptyList()));

            // The saved alarms are cancelled before rescheduling, so purchases no longer in the
            // list stop firing.
            if (!activeAlarms.isEmpty()) {
                // remove the old ones first
                clearAlarms(context, activeAlarms);
                prefs.edit().putStringSet(Preferences.PREPAID_ACTIVE_EXPIRY_ALARMS,
                        new HashSet<String>(Collections.<String>emptyList())).apply();
            }

            for (int i = 0; i < purchases.size(); i++) {
                try {
                    // Purchases whose id is recorded as completed get no new alarm.
                    if (!completedAlarms.contains(String.valueOf(purchases.get(i).getId()))) {
                        PrepaidPurchase prepaid = purchases.get(i);

                        // A purchase expiring at noon on a Friday gets an alarm at noon on the
                        // Wednesday before.
                        DateTime twoDaysBeforeExpiry = new DateTime(prepaid.getExpiresAt().getTime()).minusHours(48);
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(context, PrepaidPurchaseExpiryAlarmReceiver.class);
                        intent.putExtra("PrepaidID", String.valueOf(prepaid.getId()));
                        // The purchase id, cast to int, is the request code, which gives each
                        // purchase its own PendingIntent. clearAlarms rebuilds the same code to
                        // cancel it.
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, (int)prepaid.getId(), intent, 0);

                        // From API 19, set() may be delivered inexactly, so setExact keeps the
                        // alarm at the requested time.
                        if (Build.VERSION.SDK_INT >= 19) {
                            am.setExact(AlarmManager.RTC_WAKEUP, twoDaysBeforeExpiry.getMillis(), alarmIntent);
                        } else {
                            am.set(AlarmManager.RTC_WAKEUP, twoDaysBeforeExpiry.getMillis(), alarmIntent);
                        }
                        activeAlarms.add(String.valueOf((int)prepaid.getId()));
                    }
                } catch (Exception e) {
                    // A failure on one purchase is reported with that purchase attached, and the
                    // loop moves on to the next.
                    Crashlytics.setString("purchase", purchases.get(i).toString());
                    Crashlytics.logException(e);
                }
            }

            // Saves the in-memory active set, which now also holds the ids scheduled in this pass.
            prefs.edit().putStringSet(Preferences.PREPAID_ACTIVE_EXPIRY_ALARMS, activeAlarms).apply();
        }
    }

    /**
     * Cancels the expiry alarm for each saved id. A PendingIntent matches on request code and
     * intent, ignoring extras, so rebuilding one with the same receiver and id finds the scheduled
     * alarm. Ids that fail to parse are skipped.
     */
    private static void clearAlarms(Context context, Set<String> alarmIds) {
        AlarmManager alarmManager;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int alarmId;
        PendingIntent pendingIntent;
        Intent intent = new Intent(context, PrepaidPurchaseExpiryAlarmReceiver.class);

        for (String id : alarmIds) {
            try {
                alarmId = Integer.parseInt(id);
                intent.putExtra("PrepaidID", String.valueOf(alarmId));
                pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * Returns a Gson deserializer for Playlist, typed as Object. Track items are parsed with a
     * separate Gson that maps lower_case_with_underscores JSON names to fields. The five cover
     * images and display_name are optional and stay null when absent. Every other field is read
     * directly, so a missing one makes the deserializer throw.
     */
    public static Object getPlaylistDeserializer(){
        JsonDeserializer<Playlist> deserializer = (json, typeOfT, context) -> {
            GsonBuilder builder = new GsonBuilder();
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson = builder.create();
            JsonObject object = json.getAsJsonObject();

            JsonObject cover_images = object.getAsJsonObject("cover_images");

            JsonArray playlistItems = object.getAsJsonArray("playlist_items");

            String mCover = null;
            String m1st = null;
            String m2nd = null;
            String m3rd = null;
            String m4th =null;

            // Each image sits in its own try, so one missing key does not blank the others. If
            // cover_images itself is absent, getAsJsonObject gives null and all five stay null.
            try {
                mCover = cover_images.get("image_80x80_cover").getAsString();
            } catch (Exception e){}
            try {
                m1st = cover_images.get("image_80x80_1").getAsString();
            } catch (Exception e){}
            try {
                m2nd = cover_images.get("image_80x80_2").getAsString();
            } catch (Exception e){}
            try {
                m3rd = cover_images.get("image_80x80_3").getAsString();
            } catch (Exception e){}
            try {
                m4th = cover_images.get("image_80x80_4").getAsString();
            } catch (Exception e){}

            List<Track>tracks = new ArrayList<>();
            // A playlist without playlist_items gets an empty track list.
            if (playlistItems != null)
                for (int i = 0; i < playlistItems.size(); i++) {
                    tracks.add(gson.fromJson(playlistItems.get(i), Track.class));
                }

            String mDisplayName = null;
            try {
                mDisplayName = object.get("display_name").getAsString();
            } catch (Exception e){}

            // The nulls fill constructor slots this JSON does not supply.
            return new Playlist(
                    object.get("byte_size").getAsLong(),
                    object.get("created_at").getAsString(),
                    null,
                    object.get("id").getAsLong(),
                    object.get("image_52x52").getAsString(),
                    object.get("image_80x80").getAsString(),
                    null,
                    object.get("playlist_items_count").getAsInt(),
                    object.get("streamable_tracks_count").getAsInt(),
                    object.get("popularity").getAsInt(),
                    object.get("popularity_rating").getAsInt(),
                    object.get("position").getAsInt(),
                    null,
                    object.get("title").getAsString(),
                    object.get("updated_at").getAsString(),
                    object.get("user_id").getAsInt(),
                    object.get("uuid").getAsString(),
                    object.get("username").getAsString(),
                    mDisplayName,
                    object.get("type").getAsString(),
                    object.get("duration").getAsInt(),
                    object.get("editors_choice").getAsBoolean(),
                    tracks,
                    object.get("version").getAsString(),
                    mCover,
                    m1st,
                    m2nd,
                    m3rd,
                    m4th
            );
        };
        return deserializer;
    }
}
