/*
 * Makes NotificationCompat builders tied to a notification channel, and the PendingIntent that
 * opens the app. ChannelBuilder holds the channel settings. Its build registers the channel on
 * Android O and later if the channel is absent. It then returns a builder preset with icon and
 * color and, on older versions, priority, lights and sound. newBuilder always uses defaultChannel,
 * which is the same object as testChannel.
 */
package com.bridemex.drivingtest.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bridemex.drivingtest.DrivingApp;
import com.bridemex.drivingtest.main;
import com.bridemex.learnerstestfree.R;

@SuppressLint("InlinedApi")
public class NotificationHelper {
    /**
     * Setters return this so a channel can be configured in one chain; the fields are read each
     * time build runs.
     */
    private static class ChannelBuilder {
        public ChannelBuilder(String id) { this.id = id; }
        String id;
        int nameResId;
        String channelName;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        /**
         * TRANSPARENT means no lights: createChannel then enables neither lights nor sound on a
         * new channel.
         */
        int lightColor = Color.TRANSPARENT;
        boolean playSound;

        public ChannelBuilder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public ChannelBuilder setLightColor(int color) {
            this.lightColor = color;
            return this;
        }

        public ChannelBuilder setChannelName(String name) {
            this.channelName = name;
            return this;
        }

        public NotificationCompat.Builder build() {
            // On Android O and later a channel must exist before notifications are posted to it,
            // so it is created first.
            createChannel();

            DrivingApp app = DrivingApp.getInstance();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, id);

            // Stock Properties
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(lightColor);
            if (playSound) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            // Properties for older versions
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                builder.setPriority(Notification.PRIORITY_HIGH);
                // Older versions have no channels, so priority is set on each notification and the
                // lights blink 500 ms on and 2000 ms off.
                builder.setLights(lightColor, 500, 2000);
            }
            return builder;
        }

        public ChannelBuilder setPlaySound(boolean playSound) {
            this.playSound = playSound;
            return this;
        }

        private void createChannel() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

            DrivingApp app = DrivingApp.getInstance();
            NotificationManager notificationManager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager == null) return;
            // A channel with this id that already exists is kept as it is, so the importance,
            // lights and sound given here apply only when the channel is first created.
            NotificationChannel channel = notificationManager.getNotificationChannel(id);

            // nameResId is 0 unless it is set; when set, the string resource wins over
            // channelName.
            String name = nameResId != 0 ? app.getString(nameResId): channelName;
            if (channel == null) {
                channel = new NotificationChannel(id, name, importance);
                if (lightColor != Color.TRANSPARENT) {
                    channel.enableLights(true);
                    channel.setLightColor(lightColor);

                    if(playSound) channel.setSound(
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                            Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
                notificationManager.createNotificationChannel(channel);
            }
            channel.setName(name);
        }

    }
    /**
     * This is built during class initialization, so DrivingApp.getInstance() must already return
     * the application when NotificationHelper is first used.
     */
    public static final ChannelBuilder testChannel = new ChannelBuilder("com.bridemex.learnerstestfree.Test")
            .setChannelName("Test")
            .setLightColor(DrivingApp.getInstance().getResources().getColor(R.color.notification_color))
            .setPlaySound(true)
            .setImportance(NotificationManager.IMPORTANCE_HIGH);

    public static final ChannelBuilder defaultChannel = testChannel;

    public static NotificationCompat.Builder newBuilder() {
        return builderFor(defaultChannel);
    }

    public static NotificationCompat.Builder builderFor(ChannelBuilder builder) {
        return builder.build();
    }

    public static PendingIntent getLaunchPendingIntent() {
        Context context = DrivingApp.getInstance();
        // The package's launcher intent is preferred, and clearing its package leaves the
        // component as the target. If there is no launcher intent, the main activity is named
        // directly.
        Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("com.bridemex.learnerstestfree");
        if(mLaunchIntent != null) {
            mLaunchIntent.setPackage(null);
        } else
            mLaunchIntent = new Intent(context, main.class);
        return PendingIntent.getActivity(context, 0, mLaunchIntent,0);
    }
}
