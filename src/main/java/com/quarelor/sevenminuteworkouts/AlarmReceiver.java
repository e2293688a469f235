/*
 * Builds a reminder when its broadcast arrives and posts it under a fixed id, so a later alarm
 * replaces the earlier notification instead of adding another.
 */
package com.quarelor.sevenminuteworkouts;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Shows a workout reminder notification when the alarm fires.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and it is
        // brought forward.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // on each alarm.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern starts with a delay, then alternates 1000 ms on and 1000 ms off.
        // setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.reminder)
                .setContentTitle("Hurry Up!!")
                .setContentText("It's time for workout")
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
        // Id 1 is fixed, so the newest reminder overwrites any one still showing.
        notificationManager.notify(1, mNotifyBuilder.build());
    }
}
