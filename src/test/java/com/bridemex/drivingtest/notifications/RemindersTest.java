/*
 * Robolectric tests of local reminders and push notifications. Starting the main menu schedules
 * four reminder alarms and records their count under "ALARM_COUNT" in the "ALARMS" preferences.
 * AlarmReceiver turns a fired alarm's intent into a notification, and Notifications reschedules,
 * cancels, or restores alarms after a reboot. AppFirebaseMessagingservice posts push messages, and
 * a token it receives is what FirebaseTracker.fetchToken returns. The alarms and notifications
 * helpers read the shadowed system services, so each test sees what was scheduled or posted
 * without waiting for real time.
 */
package com.bridemex.drivingtest.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bridemex.drivingtest.AppTest;
import com.bridemex.drivingtest.firebase.AppFirebaseMessagingservice;
import com.bridemex.drivingtest.firebase.FirebaseTracker;
import com.bridemex.drivingtest.main;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindersTest extends AppTest {

    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theMenuSchedulesFourRemindersThatPostNotifications() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        List<Long> times = new ArrayList<>();
        // The trigger times are sorted so they can be matched to the day offsets whatever order
        // the alarms were set in.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(menu)) times.add(alarm.getTriggerAtMs());
        Collections.sort(times);
        int[] days = {2, 7, 14, 21};
        for (int i = 0; i < days.length; i++) {
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.DATE, days[i]);
            expected.set(Calendar.HOUR_OF_DAY, 19);
            expected.set(Calendar.MINUTE, 0);
            expected.set(Calendar.SECOND, 0);
            // Each reminder falls the given number of days ahead at 19:00:00; the expected
            // Calendar keeps the current milliseconds, hence the 1000 ms tolerance.
            assertEquals(expected.getTimeInMillis(), times.get(i), 1000);
        }
        assertEquals(4, menu.getSharedPreferences("ALARMS", 0).getInt("ALARM_COUNT", 0));

        // The first alarm is fired by hand: its saved intent goes straight to AlarmReceiver, which
        // must post a notification with the app title and the text carried in the intent's extra.
        Intent fired = shadowOf(alarms(menu).get(0).operation).getSavedIntent();
        new AlarmReceiver().onReceive(menu, fired);
        Notification posted = shadowOf(notifications(menu)).getAllNotifications().get(0);
        assertEquals("Learner Driver Test", shadowOf(posted).getContentTitle().toString());
        assertEquals(fired.getStringExtra("com.bridemex.learnerstestfree.NOTIFICATION_TEXT"), shadowOf(posted).getContentText().toString());
        assertEquals(0xFF1565C0, posted.color);
        // The channel of the posted notification must already exist in the notification manager.
        assertTrue(notifications(menu).getNotificationChannel(posted.getChannelId()) != null);
    }

    @Test
    public void disabledRemindersOnlyCancel() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(4, alarms(menu).size());
        // The property turns local reminders off for this call only; the finally block clears it
        // even on failure, so later tests see the default.
        System.setProperty("remoteconfig.local_notify_enabled", "false");
        try {
            Notifications.scheduleReminders(menu);
        } finally {
            System.clearProperty("remoteconfig.local_notify_enabled");
        }
        // With reminders off, rescheduling cancels all four alarms and resets the stored count to
        // 0.
        assertEquals(0, alarms(menu).size());
        assertEquals(0, menu.getSharedPreferences("ALARMS", 0).getInt("ALARM_COUNT", 0));
    }

    @Test
    public void aRebootRestoresTheStoredAlarmsOnce() {
        main menu = Robolectric.buildActivity(main.class).setup().get();
        AlarmManager manager = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(menu)) {
            times.add(alarm.getTriggerAtMs());
            manager.cancel(alarm.operation);
        }
        // With every alarm cancelled and the static alarms field of Notifications cleared, only
        // the stored data is left for the boot handler to restore from.
        setStatic("com.bridemex.drivingtest.notifications.Notifications", "alarms", null);

        new Notifications().onReceive(menu, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<Long> restored = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(menu)) restored.add(alarm.getTriggerAtMs());
        Collections.sort(times);
        Collections.sort(restored);
        // The boot broadcast restores exactly the cancelled trigger times, and the count stays at
        // 4 rather than doubling.
        assertEquals(times, restored);
        assertEquals(4, menu.getSharedPreferences("ALARMS", 0).getInt("ALARM_COUNT", 0));
    }

    @Test
    public void pushMessagesArePostedWithTheirLink() {
        Application app = RuntimeEnvironment.getApplication();
        AppFirebaseMessagingservice service = Robolectric.buildService(AppFirebaseMessagingservice.class).create().get();
        Map<String, String> data = new HashMap<>();
        // A "deeplink" data entry makes the notification open that URL with ACTION_VIEW; without
        // it, the tap intent is ACTION_MAIN.
        data.put("deeplink", "https://www.learner-driver.example/test");
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Study", "Time for a test"), data));
        Notification posted = shadowOf(notifications(app)).getAllNotifications().get(0);
        assertEquals("Study", shadowOf(posted).getContentTitle().toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.learner-driver.example/test", open.getDataString());

        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Study", "Open the app"), new HashMap<>()));
        posted = shadowOf(notifications(app)).getAllNotifications().get(0);
        assertEquals("Open the app", shadowOf(posted).getContentText().toString());
        assertEquals(Intent.ACTION_MAIN, shadowOf(posted.contentIntent).getSavedIntent().getAction());

        // A message with no title, or with no notification at all, posts nothing: one notification
        // remains, still showing the earlier text, since the second post replaced the first.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification(null, "No title"), new HashMap<>()));
        service.onMessageReceived(new RemoteMessage(null, new HashMap<>()));
        assertEquals("Open the app", shadowOf(shadowOf(notifications(app)).getAllNotifications().get(0)).getContentText().toString());
        assertEquals(1, shadowOf(notifications(app)).getAllNotifications().size());

        service.onNewToken("token-1");
        String[] token = new String[1];
        // The callback runs before the assertion, with no idle in between, and gives back the
        // token passed to onNewToken; the array lets the lambda store it.
        FirebaseTracker.fetchToken(t -> token[0] = t);
        assertEquals("token-1", token[0]);
    }
}
