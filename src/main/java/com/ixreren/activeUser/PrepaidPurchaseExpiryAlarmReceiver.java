/*
 * Handles the expiry alarm for one prepaid purchase, whose id arrives as the string extra
 * "PrepaidID". The id is added to a preference string set of completed expiry alarms. The matching
 * row is then loaded through a two-stage SqlBrite subscription, and when the rows complete, the
 * first purchase with that id is shown as a notification. showNotification waits five seconds on a
 * new thread and then builds and posts the notification on the UI thread, with a channel on O and
 * later and NotificationCompat below O. Notifications are posted under the purchase id, so
 * different purchases stack while a repeat for the same purchase replaces its own.
 */
package com.ixreren.activeUser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixreren.activities.SplashActivity;
import com.ixreren.dagger.MyApplication;
import com.ixreren.models.prepaid.PrepaidPurchase;
import com.ixreren.util.Preferences;
import com.musictime.android.R;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import kr.pe.burt.android.lib.androidoperationqueue.AndroidOperation;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PrepaidPurchaseExpiryAlarmReceiver extends BroadcastReceiver {

    /**
     * Kept in fields so the row subscriber's completion can unsubscribe both subscriptions.
     */
    private Subscriber getAllRowsSubscriber = null;
    private Subscriber getAllPrepaidPurchasesSubscriber = null;

    @Inject
    Context mainContext;

    @Inject
    SharedPreferences preferences;

    @Inject
    BriteDatabase briteDatabase;

    private static int AlarmRequestCode = 2;

    @Override
    public void onReceive(Context context, Intent i) {
        // Injection must come first, because preferences and briteDatabase are used below.
        MyApplication.getApplicationComponent().inject(this);

        int prepaidPurchaseId;

        try {
            // A missing or non-numeric extra throws NumberFormatException, and the outer catch
            // then skips both recording and loading. A valid value such as "42" becomes 42 and is
            // turned back into "42" for the query.
            prepaidPurchaseId = Integer.parseInt(i.getStringExtra("PrepaidID"));

            // String sets in SharedPreferences exist from API 11, so below that level nothing is
            // recorded or loaded.
            if (Build.VERSION.SDK_INT >= 11) {

                try {
                    Set<String> previouslyExpiredAlarms;
                    // copy, since the set returned by getStringSet must not be modified
                    previouslyExpiredAlarms = new HashSet<String>(preferences.getStringSet(Preferences.PREPAID_COMPLETED_EXPIRY_ALARMS, new HashSet<String>(Collections.<String>emptyList())));
                    // The contains check skips the preference write when the id is already
                    // recorded.
                    if (!previouslyExpiredAlarms.contains(String.valueOf(prepaidPurchaseId))) {
                        previouslyExpiredAlarms.add(String.valueOf(prepaidPurchaseId));
                        // apply saves asynchronously, so the loading below does not wait for the
                        // write.
                        preferences.edit().putStringSet(Preferences.PREPAID_COMPLETED_EXPIRY_ALARMS, previouslyExpiredAlarms).apply();
                    }

                } catch (Exception e) {
                    //ignore failures while recording the completed alarm
                }

                // Runs even when recording failed, because the inner catch swallows that failure.
                getPrepaidPurchases(String.valueOf(prepaidPurchaseId));
            }

        }catch (Exception e) {
            //silently fail
        }
    }

    private int getSmallNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
    }

    private void getPrepaidPurchases(final String id){
        List< PrepaidPurchase> prepaidPurchases = new ArrayList<>();

        // The id is a re-stringified int, so only digits with an optional leading minus sign reach
        // this statement.
        String statement = "SELECT * FROM prepaid_purchases WHERE prepaid_id = "+id;

        getAllRowsSubscriber = new Subscriber<PrepaidPurchase>() {
            @Override
            public void onCompleted() {

                getAllRowsSubscriber.unsubscribe();
                getAllPrepaidPurchasesSubscriber.unsubscribe();

                // Returns after the first purchase whose id string equals the requested id, so at
                // most one notification is shown; when no row matches, nothing is shown.
                for(int i=0; i<prepaidPurchases.size(); i++){
                    PrepaidPurchase prepaidPurchase = prepaidPurchases.get(i);

                    if(String.valueOf(prepaidPurchase.getId()).equals(id)){
                        showNotification(prepaidPurchase);
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PrepaidPurchase prepaidPurchase) {
                // The cast requires the injected Context to be the MyApplication instance.
                prepaidPurchase.decode(((MyApplication)mainContext).getCodec());
                prepaidPurchases.add(prepaidPurchase);
            }
        };

        getAllPrepaidPurchasesSubscriber = new Subscriber<SqlBrite.Query>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SqlBrite.Query query) {
                // asRows completes after the last row, and that completion fires the matching and
                // notification step above.
                query.asRows(PrepaidPurchase.MAPPER).onBackpressureBuffer().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(getAllRowsSubscriber);
            }
        };

        briteDatabase.createQuery("prepaid_purchases", statement)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(getAllPrepaidPurchasesSubscriber);
    }

    private void showNotification(final PrepaidPurchase prepaidPurchase) {

        // The seconds value is stored as a string and integer division floors it; for example
        // "150" gives 2 minutes.
        final long minutesRemaining = Long.parseLong(prepaidPurchase.getSecondsAvailable()) / 60;
        // A local copy of the context is captured by the thread and by the UI lambda.
        final Context mainContext = this.mainContext;

        Thread thread = new Thread(){
            public void run(){
                Looper.prepare();

                try {
                    // Waits 5000 ms before posting; if the thread is interrupted, the trace is
                    // printed and posting goes ahead anyway.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent i = new Intent(mainContext, SplashActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running SplashActivity and closes the
                // activities above it instead of stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 0 with flags 0 returns any existing PendingIntent for an equal
                // intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(mainContext,0,i,0);

                // Building and posting happen on the main thread after the delay on the background
                // thread.
                AndroidOperation.runOnUiThread(() -> {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                // Channel "8383" is separate from channel "123", so expiry notices
                                // can be configured apart from the other notification; it is
                                // created just before notify.
                                NotificationChannel notificationChannel = new NotificationChannel("8383", "Expiring MusicTime! Balance", importance);
                                notificationChannel.setDescription("ExpirationChannel");

                                Notification.Builder builder = new Notification.Builder(mainContext, "8383")
                                        .setContentTitle(mainContext.getString(R.string.notification_expiring_balance_title))
                                        .setContentText(String.format(mainContext.getString(R.string.notification_expiring_balance_desc), minutesRemaining, prepaidPurchase.getExpiresAt()))
                                        .setSmallIcon(getSmallNotificationIcon())
                                        .setChannelId("8383")
                                        .setContentIntent(pendingIntent)
                                        .setStyle(new Notification.BigTextStyle()
                                                .bigText(String.format(mainContext.getString(R.string.notification_expiring_balance_desc), minutesRemaining, prepaidPurchase.getExpiresAt())));

                                NotificationManager mNotificationManager = mainContext.getSystemService(NotificationManager.class);
                                mNotificationManager.createNotificationChannel(notificationChannel);
                                // The long id is cast to int for the notification id, so ids above
                                // the int range wrap around.
                                mNotificationManager.notify((int) prepaidPurchase.getId(), builder.build());

                            } else {
                                // Below O there is no channel, so priority and public lock-screen
                                // visibility are set on the notification itself.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(mainContext)
                                        .setContentTitle(mainContext.getString(R.string.notification_expiring_balance_title))
                                        .setContentText(String.format(mainContext.getString(R.string.notification_expiring_balance_desc), minutesRemaining, prepaidPurchase.getExpiresAt()))
                                        .setSmallIcon(getSmallNotificationIcon())
                                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                        .setContentIntent(pendingIntent)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText(String.format(mainContext.getString(R.string.notification_expiring_balance_desc), minutesRemaining, prepaidPurchase.getExpiresAt())))
                                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                                NotificationManagerCompat.from(mainContext).notify((int) prepaidPurchase.getId(), builder.build());
                            }
                        });
            }
        };
        thread.start();
    }
}
