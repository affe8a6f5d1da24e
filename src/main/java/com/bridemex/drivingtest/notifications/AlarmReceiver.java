/*
 * Shows a reminder notification when an alarm set by Notifications fires, taking its text and
 * title from the broadcast extras.
 */
package com.bridemex.drivingtest.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();

        String text = intent.getStringExtra("com.bridemex.learnerstestfree.NOTIFICATION_TEXT");
        String title = intent.getStringExtra("com.bridemex.learnerstestfree.NOTIFICATION_ACTION");
        // Notifications.scheduleAlarm puts no id extra, so the id is 0 and the title tag decides
        // which notification is replaced; reminders all use the app name as title, so each
        // replaces the last.
        int id = intent.getIntExtra("com.bridemex.learnerstestfree.NOTIFICATION_ID", 0);

        NotificationCompat.Builder builder = NotificationHelper.newBuilder();
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(NotificationHelper.getLaunchPendingIntent());
        builder.setAutoCancel(true);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        builder.setStyle(style);

        NotificationManagerCompat.from(context).notify(title, id, builder.build());
    }
}
