/*
 * Exercises the app's alarm scheduling and broadcast receivers through Robolectric's shadow
 * AlarmManager and NotificationManager. Tests seed prepaid purchases on the harness's server, or a
 * last-active time in the default SharedPreferences. They then start the app through
 * SplashActivity or a BOOT_COMPLETED broadcast and poll the scheduled alarms. Alarms are told
 * apart by the receiver class in each PendingIntent's saved intent. Firing an alarm through the
 * shadow runs its receiver, whose notification is then looked up. Times are compared within SLACK
 * of values computed from the test's own clock reading.
 */
package com.ixreren.jobs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixreren.AppHarness;
import com.ixreren.activeUser.AlarmReceiver;
import com.ixreren.activeUser.PrepaidPurchaseExpiryAlarmReceiver;
import com.ixreren.activities.BaseActivity;
import com.ixreren.activities.SplashActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.user.User;
import com.ixreren.util.OnboardingBranch;
import com.ixreren.util.Preferences;
import com.musictime.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarms and broadcast receivers of a device running the app: the prepaid expiry alarms and their notification,
 * the re-arming after a reboot, the new-content notification for a user who stays away, and the install referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmAndReceiverJobsTest {

    /**
     * 86,400,000 ms. Expected trigger times are whole-day offsets from now.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    /** Server dates carry whole seconds, and a test takes a few. */
    private static final long SLACK = 60_000;

    @Before
    public void setUp() {
        AppHarness.onDevice();
        MyApplication.onboardingBranch = OnboardingBranch.NONE;
    }

    @After
    public void tearDown() {
        AppHarness.endProcess();
    }

    @Test
    public void expiryAlarmsAreSetTwoDaysBeforeEachPurchaseExpiresAndShowTheNotification() {
        User user = AppHarness.storeSignedInUser("0820001411");
        long now = System.currentTimeMillis();
        // The returned purchase id identifies its alarm through the PrepaidID extra and its
        // notification through (int) id. The 3600 of the five-day purchase is what appears below
        // as 60 minutes.
        long tenDays = AppHarness.server().addPrepaidPurchase(user.getUsername(), 7200, 10);
        long fiveDays = AppHarness.server().addPrepaidPurchase(user.getUsername(), 3600, 5);
        // Both purchases are on the server before the app starts.
        launch();

        AppHarness.waitFor("an expiry alarm for each purchase", () -> expiryAlarms().size() == 2);
        // Each alarm is due two days before its purchase expires: ten days gives now + 8 days, and
        // five days gives now + 3 days, each within SLACK.
        assertAt(now + 8 * DAY, expiryAlarm(tenDays).triggerAtTime);
        assertAt(now + 3 * DAY, expiryAlarm(fiveDays).triggerAtTime);

        // The alarm goes off: the receiver reads the purchase the app stored and tells what is left.
        shadowOf(alarmManager()).fireAlarm(expiryAlarm(fiveDays));
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the purchase id cast to int, so each purchase has its
        // own notification.
        AppHarness.waitFor("the expiry notification", () -> shadowOf(notifications).getNotification((int) fiveDays) != null);
        Notification shown = shadowOf(notifications).getNotification((int) fiveDays);
        assertEquals(context().getString(R.string.notification_expiring_balance_title), shadowOf(shown).getContentTitle().toString());
        assertTrue(shadowOf(shown).getContentText().toString().startsWith("You have 60 minutes of music left."));
        // The notification's contentIntent, read from its PendingIntent's saved intent, targets
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Each purchase is announced once: setting the alarms again leaves out the one that went off.
        assertTrue(preferences().getStringSet(Preferences.PREPAID_COMPLETED_EXPIRY_ALARMS, null).contains(String.valueOf(fiveDays)));
        // A reboot broadcast, addressed to this package only, makes the app schedule its alarms
        // again.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
        // Waits for the inactivity alarm as well, so both kinds are scheduled before counting.
        // Only the ten-day expiry alarm is left, because the fired five-day purchase is in the
        // completed set.
        AppHarness.waitFor("the alarms set again", () -> inactivityAlarm() != null && expiryAlarms().size() == 1);
        // The remaining alarm keeps its time of now + 8 days after being scheduled again.
        assertAt(now + 8 * DAY, expiryAlarm(tenDays).triggerAtTime);
    }

    @Test
    public void bootRearmsTheExpiryAlarmsAndTheInactivityAlarm() {
        User user = AppHarness.storeSignedInUser("0820001412");
        long now = System.currentTimeMillis();
        long purchase = AppHarness.server().addPrepaidPurchase(user.getUsername(), 7200, 10);
        // The controller is kept so the test can pause BaseActivity.
        ActivityController<BaseActivity> base = launch();
        AppHarness.waitFor("the expiry alarm", () -> expiryAlarms().size() == 1);

        // Leaving the app notes the time and sets the new-content alarm a week on, repeating weekly.
        base.pause();
        assertAt(now + 7 * DAY, inactivityAlarm().triggerAtTime);
        // interval is the repeat period, 7 days, which marks the alarm as repeating rather than
        // one-shot.
        assertEquals(7 * DAY, inactivityAlarm().interval);

        // A restart loses every alarm; the boot broadcast sets them again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarmManager()).getScheduledAlarms())) {
            alarmManager().cancel(alarm.operation);
        }
        // The explicit package keeps the broadcast to this app's receivers.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
        AppHarness.waitFor("the alarms after the boot", () -> expiryAlarms().size() == 1 && inactivityAlarm() != null);
        // Both times are unchanged by the reboot: expiry at now + 8 days and the inactivity alarm
        // at now + 7 days, both measured from when the test started.
        assertAt(now + 8 * DAY, expiryAlarm(purchase).triggerAtTime);
        assertAt(now + 7 * DAY, inactivityAlarm().triggerAtTime);
    }

    @Test
    public void newContentNotificationComesAfterTheInactiveDays() {
        // Last seen by an earlier run of the app eight days ago.
        long now = System.currentTimeMillis();
        // commit writes synchronously, so the last-active time is stored before the broadcast's
        // receiver can read it.
        preferences().edit().putLong(context().getString(R.string.preference_last_active), now - 8 * DAY).commit();
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));

        AppHarness.waitFor("the new-content alarm", () -> inactivityAlarm() != null);
        // Last seen eight days ago, which is past the week, so the new-content alarm is due 5
        // minutes from now rather than a week on.
        assertAt(now + TimeUnit.MINUTES.toMillis(5), inactivityAlarm().triggerAtTime);
        shadowOf(alarmManager()).fireAlarm(inactivityAlarm());

        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // size counts every active notification, so the one found must be the new-content one.
        AppHarness.waitFor("the new-content notification", () -> shadowOf(notifications).size() == 1);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(context().getString(R.string.notification_new_content_title), shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void installReferrerBroadcastReachesItsReceiver() {
        // The Play Store referrer action, addressed to this package, with utm parameters in the
        // referrer extra.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context().getPackageName())
                .putExtra("referrer", "utm_source=partner&utm_medium=sms");
        context().sendBroadcast(referrer);
        // ShadowLog records Log calls, so the receiver is shown to have run by a log under the tag
        // Test whose message starts with the broadcast Intent's toString.
        AppHarness.waitFor("the referrer in the log", () -> ShadowLog.getLogsForTag("Test").stream()
                .anyMatch(log -> log.msg.startsWith("received: Intent { act=com.android.vending.INSTALL_REFERRER")));
    }

    private static ActivityController<BaseActivity> launch() {
        // setup takes SplashActivity through create, start, resume and visible. The harness then
        // returns the controller of the BaseActivity it started.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return AppHarness.followController(BaseActivity.class);
    }

    private static void assertAt(long expected, long actual) {
        // Passes when the two times differ by under a minute; for example, expected now + 3 days
        // against an actual 20 seconds later.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < SLACK);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> expiryAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // An alarm counts as an expiry alarm when its PendingIntent's saved intent targets
            // PrepaidPurchaseExpiryAlarmReceiver.
            if (receiverOf(alarm).equals(PrepaidPurchaseExpiryAlarmReceiver.class.getName())) alarms.add(alarm);
        }
        return alarms;
    }

    private static ShadowAlarmManager.ScheduledAlarm expiryAlarm(long purchaseId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : expiryAlarms()) {
            // The extra holds the id as a string, so the long is compared through String.valueOf.
            if (String.valueOf(purchaseId).equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("PrepaidID"))) return alarm;
        }
        // Throws rather than returning null, so a missing alarm fails with the purchase id in the
        // message.
        throw new AssertionError("no expiry alarm for purchase " + purchaseId);
    }

    private static ShadowAlarmManager.ScheduledAlarm inactivityAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (receiverOf(alarm).equals(AlarmReceiver.class.getName())) return alarm;
        }
        // Returns null when no inactivity alarm is scheduled; callers wait on a non-null result.
        return null;
    }

    private static String receiverOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Reads the component of the intent the PendingIntent was built from. Every alarm checked
        // here is expected to carry an explicit component.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
