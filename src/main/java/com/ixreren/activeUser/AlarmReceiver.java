/*
 * Posts a fixed notification each time the broadcast arrives, and tapping it opens SplashActivity.
 * On Android O and later, setChannel first registers channel "123" and the platform
 * Notification.Builder is used. Below O, NotificationCompat is used with a short vibration and the
 * default sound instead of a channel. Both branches post under the same id, so a new alarm
 * replaces the notification still showing rather than adding a second one.
 */
package com.ixreren.activeUser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixreren.activities.SplashActivity;
import com.musictime.android.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Serves as both the PendingIntent request code and the notification id, so repeated alarms
     * share one PendingIntent slot and one notification.
     */
    private static int AlarmRequestCode = 2;

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context, SplashActivity.class);
        // Vibration timings in milliseconds as delay, on, off: it starts at once and buzzes for
        // 300 ms. Only the pre-O branch applies it, because from O onward vibration belongs to the
        // channel.
        long[] pattern = {0, 300, 0};

        // With flags 0 and an equal intent under the same request code, an existing PendingIntent
        // is returned instead of a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,AlarmRequestCode,i,0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // The channel must exist before notify on O and later; creating it again on each alarm
            // is allowed and leaves an existing channel's importance as it was.
            setChannel(context);

            Notification.Builder builder = new Notification.Builder(context, "123")
                    .setSmallIcon(getSmallNotificationIcon())
                    .setContentTitle(context.getString(R.string.notification_new_content_title))
                    .setContentText(context.getString(R.string.notification_new_content_desc))
                    .setStyle(new Notification.BigTextStyle().bigText(context.getString(R.string.notification_new_content_desc)))
                    .setAutoCancel(true)
                    .setChannelId("123")
                    .setContentIntent(pendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(AlarmRequestCode, builder.build());

        }else{

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getSmallNotificationIcon())
                    .setContentTitle(context.getString(R.string.notification_new_content_title))
                    .setContentText(context.getString(R.string.notification_new_content_desc))
                    .setVibrate(pattern)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_new_content_desc)))
                    .setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // Only the default sound is requested, so the vibration comes solely from the pattern
            // set above.
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setAutoCancel(true);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(AlarmRequestCode, builder.build());
        }

    }


    private void setChannel(Context context) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The id "123" must match the channel id passed to the builder in onReceive, or the
        // notification has no channel to post to.
        NotificationChannel notificationChannel = new NotificationChannel("123", "Channel", importance);
        notificationChannel.setDescription("Channel Description");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
    }


    private int getSmallNotificationIcon() {
        // From Lollipop onward small icons are drawn as white silhouettes, so a dedicated icon is
        // used there and the launcher icon is used before it.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
    }
}
