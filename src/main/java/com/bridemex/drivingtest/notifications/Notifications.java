/*
 * Schedules local reminder notifications through AlarmManager and keeps a copy of each in
 * preferences. scheduleReminders first clears every saved alarm. Then, when remote config enables
 * reminders, it schedules one random reminder and the idle messages in shuffled order. Each goes
 * through scheduleNotification, which takes a fresh id and saves the alarm. The static alarms list
 * mirrors the saved entries and is loaded once per process, and cancelAll and scheduleAlarm keep
 * the list and the preferences in step. Each alarm fires a broadcast to AlarmReceiver.
 */
package com.bridemex.drivingtest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bridemex.drivingtest.RemoteConfigHelper;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedules local reminders and mirrors them in the "ALARMS" prefs. Reboot clears AlarmManager, so
 * the saved copies still due are re-registered on BOOT_COMPLETED.
 */
public class Notifications extends BroadcastReceiver {
    /**
     * One of these is picked at random for the ordinary reminder.
     */
    static final String[] reminderMessages = new String[] {
            "\ud83d\udcdd\ud83d\udcaaDo you dare to take a practice test?",
            "Try to do a themed test. It\u2019ll only take a few minutes! \u23f3\ud83d\ude00",
            "Are you preparing for the test?\ud83c\udfc5Take a look at your statistics now \ud83d\udcc8\ud83d\udcca",
            "Now\u2019s a good time to take a test \ud83d\udd51\ud83d\udcdd",
            "Make the most of dead time \u2620\ufe0f by taking a test \u2611\ufe0f",
            "Revise the questions that have most tripped you up \ud83d\udc40\u274c",
            "Improve your pass rate by taking a test now \ud83d\udcc8\ud83d\ude45\u200d",
            "\u26a0\ufe0f Let\u2019s go! You\u2019ve got your phone in your hand. Stop playing\ud83d\udd79\ud83d\udc7e and... get studying!\ud83d\udcda",
            "\ud83d\ude0e\ud83c\udfd6\ud83d\ude97\ud83c\udfcd\ud83d\ude9b\ud83d\ude8cI can already see you driving to the beach\u2026 and you? Where do you see yourself? Let\u2019s take a test \ud83d\udc4d",
            "Your friend\u2019s already got a car \ud83d\ude2c\ud83d\ude98. Don\u2019t you want one too?\ud83d\ude29\ud83d\udef4Let\u2019s study!",
            "\ud83d\udeaa\ud83d\ude00Knock, knock! Who\u2019s there? Let\u2019s take a test \ud83d\udcdd",
            "It\u2019s time to get your license! \ud83d\udee3\ud83d\ude97 Shall we try a practice test?",
    };

    /**
     * Each of these is shown once per schedule, one per interval of the large frequency.
     */
    static final String[] idleMessages = new String[] {
            "\u26a0\ufe0f The App is gathering dust... \ud83d\udca4\ud83d\udca4\ud83d\udca4 Don\u2019t be lazy, get studying\ud83d\udc69\u200d\ud83d\udcbb\ud83d\udc68\u200d\ud83d\udcbb!",
            "It\u2019s been a while since you opened the App \ud83d\ude15. Do you want to try a themed test?\ud83d\ude80\ud83d\udcdd",
            "Do you want to get your license or not\ud83e\udd14? Be consistent and very soon you\u2019ll see the results.\ud83c\udfc5\ud83d\ude97"
    };

    // Stored format: id|time|repeatInterval|text|action
    private static String serializeAlarm(int id, long time, long repeatInterval, String text, String action) {
        return String.valueOf(id) + "|" + time + "|" + repeatInterval + "|" + text + "|" + action;
    }

    private static String alarmKey(int index) {
        return "ALARM_" + index;
    }

    /**
     * Ids start at 1; 0 means the value has not yet been read from preferences, and
     * allocateAlarmId treats it that way.
     */
    private static int nextAlarmId = 0;
    /**
     * Null until loadAlarms first runs; list index i matches preference key ALARM_i.
     */
    private static ArrayList<String> alarms = null;

    public static boolean isEnabled() {
        return RemoteConfigHelper.isLocalNotifyEnabled();
    }

    private static void cancelAlarm(Context context, int requestCode) {
        Intent intent = new Intent("com.bridemex.learnerstestfree.ACTION_DISPLAY_NOTIFICATION");
        intent.setClass(context, AlarmReceiver.class);

        // PendingIntent matching ignores extras, so the same action, class and request code find
        // the alarm that scheduleAlarm registered.
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        getAlarmManager(context).cancel(sender);
    }

    private static void loadAlarms(Context context) {
        // Loading happens once; later calls reuse the in-memory list, which scheduleAlarm and
        // cancelAll keep in step with preferences.
        if(alarms == null) {
            alarms = new ArrayList<>();
            SharedPreferences prefs = getPrefs(context);
            nextAlarmId = prefs.getInt("NEXT_ALARM_ID", nextAlarmId);
            int count = prefs.getInt("ALARM_COUNT", 0);
            for(int i = 0; i < count; i++) {
                String data = prefs.getString(alarmKey(i), null);
                alarms.add(data);
            }
        }
    }

    public static void cancelAll(Context context) {
        loadAlarms(context);
        for(String data : alarms) {
            String fields[] = data.split("\\|");
            // The id is the request code the alarm was registered with, so cancelling needs only
            // this field.
            int id = Integer.parseInt(fields[0]);
            cancelAlarm(context, id);
        }
        alarms.clear();

        SharedPreferences prefs = getPrefs(context);
        nextAlarmId = prefs.getInt("NEXT_ALARM_ID", 0);
        // The whole preference file is cleared, but NEXT_ALARM_ID is written back, so later ids
        // keep rising and do not restart at 1.
        SharedPreferences.Editor editor = prefs.edit().clear();
        if(nextAlarmId != 0)
            editor.putInt("NEXT_ALARM_ID", nextAlarmId);
        editor.apply();
    }

    private static void scheduleAlarm(Context context, int requestCode, Date date, long repeatInterval, String text, String action, boolean saveAlarm) {
        loadAlarms(context);

        // Create the Intent to trigger the Alarm.
        Intent intent = new Intent("com.bridemex.learnerstestfree.ACTION_DISPLAY_NOTIFICATION");
        intent.setClass(context, AlarmReceiver.class);
        intent.putExtra("com.bridemex.learnerstestfree.NOTIFICATION_TEXT", text);
        intent.putExtra("com.bridemex.learnerstestfree.NOTIFICATION_ACTION", action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);

        // schedule the alarm
        AlarmManager am = getAlarmManager(context);
        // A non-zero interval gives an inexact repeating alarm and 0 gives a single alarm; both
        // wake the device at date.
        if(repeatInterval != 0)
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, date.getTime(), repeatInterval, pendingIntent);
        else
            am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);

        if(saveAlarm) {
            String data = serializeAlarm(requestCode, date.getTime(), repeatInterval, text, action);
            // The new entry goes at index alarms.size() before the list grows: with two saved
            // alarms, it writes ALARM_2 and a count of 3.
            getPrefs(context).edit()
                    .putInt("ALARM_COUNT", alarms.size() + 1)
                    .putString(alarmKey(alarms.size()), data)
                    .apply();
            alarms.add(data);
        }
    }

    private static void restoreAlarm(Context context, String data, boolean saveAlarm) {
        String fields[] = data.split("\\|");
        scheduleAlarm(context, Integer.parseInt(fields[0]),
                new Date(Long.parseLong(fields[1])),
                Long.parseLong(fields[2]),
                fields[3],
                fields[4],
                saveAlarm);
    }

    public static void scheduleNotification(Context context, Date date, long repeatInterval, String text, String action) {
        int id = allocateAlarmId(context);
        scheduleAlarm(context, id, date, repeatInterval, text, action, true);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    private static int allocateAlarmId(Context context) {
        // When the counter is unset, the stored value is read with 1 as the default, and a stored
        // 0 is raised to 1. Example: a stored 5 returns id 5 and saves 6.
        if(nextAlarmId == 0) {
            SharedPreferences prefs = getPrefs(context);
            nextAlarmId = prefs.getInt("NEXT_ALARM_ID", 1);
            if(nextAlarmId == 0)
                nextAlarmId = 1;
        }
        int id = nextAlarmId++;
        // The counter is saved at once so ids stay unique across process restarts.
        getPrefs(context).edit().putInt("NEXT_ALARM_ID", nextAlarmId).apply();
        return id;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ALARMS", Context.MODE_PRIVATE);
    }

    private static void scheduleRandomMessage(Context context, int days, String[] messages) {
        scheduleMessage(context, days, messages, -1);
    }
    private static void scheduleMessage(Context context, int days, String[] messages, int i) {
        // -1 asks for a random index; any other value picks the message directly.
        if (i == -1) {
            i = (int) (Math.random() * messages.length);
        }
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, days);
        // The day moves ahead by days and the time is set to the remote-config hour at minute 0,
        // second 0; with days 2 and hour 19, a call on Monday gives Wednesday at 19:00.
        setTimeOfDay(date, RemoteConfigHelper.getNotifyTime(), 0, 0);

        Date d = date.getTime();
        scheduleNotification(context, d, 0, messages[i], context.getString(R.string.app_name));
    }

    public static void scheduleReminders(Context context) {
        // Existing alarms are cancelled first, so calling this again replaces the schedule instead
        // of adding to it.
        cancelAll(context);
        if (isEnabled()) {
            scheduleRandomMessage(context, RemoteConfigHelper.getNotifyOrdinaryFrequency(), reminderMessages);
            String[] idleMsgs = shuffle(idleMessages);
            // Idle message i lands at the large frequency times i+1 days: with a frequency of 7,
            // the three shuffled messages come after 7, 14 and 21 days.
            for (int i = 0; i < idleMessages.length; i++) {
                scheduleMessage(context,
                        RemoteConfigHelper.getNotifyLargeFrequency() * (i + 1), idleMsgs, i);
            }
        }
    }

    private static void setTimeOfDay(Calendar date, int h, int m, int s) {
        date.set(Calendar.HOUR_OF_DAY, h);
        date.set(Calendar.MINUTE, m);
        date.set(Calendar.SECOND, s);
    }

    private static String[] shuffle(String[] strings) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(strings));
        String[] res = new String[strings.length];
        for (int i = 0; i < res.length; i++) {
            // Each pick removes the chosen string, so res is a permutation with no repeats.
            int randomIndex = (int) (Math.random() * list.size());
            res[i] = list.get(randomIndex);
            list.remove(randomIndex);
        }
        return res;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AlarmManager forgets registrations on reboot, so saved alarms still due are re-registered
        // without being saved again.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // reschedule the saved alarms
            loadAlarms(context);
            for(String data : alarms) {
                // A one-shot reminder whose time has passed was shown already.
                String fields[] = data.split("\\|");
                // Repeating alarms are restored whatever their start time.
                if (Long.parseLong(fields[2]) != 0 || Long.parseLong(fields[1]) > System.currentTimeMillis())
                    restoreAlarm(context, data, false);
            }
        }
    }

}
