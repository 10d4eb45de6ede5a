/*
 * Robolectric tests for what happens after an alarm broadcast or a reboot, built on AlarmKit. fire
 * schedules through ApplicationClass.sendNotification, fires through the shadow AlarmManager and
 * idles the main looper before checks on the started activity and posted notification. boot moves
 * the default time zone to a chosen weekday and time, then measures each stored alarm's new
 * schedule. The last test checks which cards and songs are locked on first start and on a later
 * start.
 */
package com.lorvirio;

import static com.lorvirio.AlarmKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorvirio.activity.LauncherActivity;
import com.lorvirio.helpers.Constants;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmDeliveryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AlarmKit.setUp();
    }

    @After
    public void tearDown() {
        // boot moves the default time zone, so it is restored for the next test.
        AlarmKit.tearDown();
    }

    /** Schedules the broadcast for this id the way the app does, lets AlarmManager fire it, returns what it started. */
    private Intent fire(int id) {
        // The 1000 ms delay is not waited for; the call only registers a PendingIntent that
        // carries this id, and fireAlarm below delivers it at once.
        ApplicationClass.sendNotification("Lottery", 1000, id, false);
        alarms().fireAlarm(scheduled(id));
        // Idling the looper lets the receiver's work, including AsyncTask results, finish before
        // the check.
        idle();
        // Null when the broadcast started no activity, which the pending-flag and lottery cases
        // rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void alarmReceiverStartsPendingAlarmsAndPostsTheLotteryReminder() {
        // A false flag marks 500 as pending, and its type, dif, tone and snooze entries must come
        // back as launch extras. "501" is true, so firing it starts nothing, and a false "45" lets
        // the lottery reminder be posted.
        prefs("NOTIFICATION").edit().putBoolean("500", false).putInt("AlarmType_500", 2).putInt("AlarmDif_500", 3)
                .putString("AlarmTonePath_500", "Melodies/Bell.ogg").putBoolean("AlarmSnooze_500", true)
                .putBoolean("501", true).putBoolean("45", false).commit();
        Intent alarm = fire(500);
        assertEquals(AndroidLauncher.class.getName(), alarm.getComponent().getClassName());
        assertEquals(500, alarm.getIntExtra("AlarmID", 0));
        assertEquals(2, alarm.getIntExtra("AlarmType", 0));
        assertEquals(3, alarm.getIntExtra("AlarmDif", 0));
        assertEquals("Melodies/Bell.ogg", alarm.getStringExtra("AlarmTone"));
        assertTrue(alarm.getBooleanExtra("AlarmSnooze", false));
        assertNull(fire(501));

        // The lottery id starts no activity. It posts notification 45, which opens
        // LauncherActivity, and sets its flag to true.
        assertNull(fire(ApplicationClass.LOTTERY_TIMER_CODE));
        Notification lottery = notification(45);
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(lottery.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(prefs("NOTIFICATION").getBoolean("45", false));
    }

    @Test
    public void aSnoozeFiresItsAlarmOnceAndFreesItsNumber() {
        // AndroidLauncher snoozed alarm 500 under the random number 45, the lottery's id.
        prefs("SNOOZE").edit().putInt("45", 500).commit();
        prefs("NOTIFICATION").edit().putBoolean("500", false).commit();
        // SNOOZE maps 45 to 500, so firing 45 launches alarm 500, not the lottery.
        assertEquals(500, fire(45).getIntExtra("AlarmID", 0));
        // After the snooze fires, the entry reads 0, so the number no longer points at an alarm.
        assertEquals(0, prefs("SNOOZE").getInt("45", -1));

        prefs("NOTIFICATION").edit().putBoolean("45", false).commit();
        // Once freed, the same id 45 acts as the lottery again.
        assertNull(fire(ApplicationClass.LOTTERY_TIMER_CODE));
        assertNotNull(notification(45));
    }

    /** Reboots at the given clock; returns the minutes to each stored alarm's new schedule (-1: none). */
    private String boot(int dayOfWeek, int hour, int minute, int... ids) {
        // now is the real instant; only the zone changes, so the wall clock reads the chosen time.
        long now = clock(dayOfWeek, hour, minute);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Results are joined by spaces, for example "3420 600 8070 -1".
            s.append(s.length() == 0 ? "" : " ").append(minutesAhead(id, now));
        }
        return s.toString();
    }

    @Test
    public void bootReschedulesRepeatingAlarmsAtTheirNextWeekdayAndMarksOneShotsPassed() {
        store(1, 7, 0, "Work", true, "Mo Tu We Th Fr");
        store(2, 8, 0, "Weekend", true, "Sa");
        store(3, 12, 30, "Lunch", true, "Th");
        store(4, 7, 0, "Once", true, "");
        // From Friday 22:00, Work is next due Monday 07:00, which is 2 days and 9 h ahead. Weekend
        // is due Saturday 08:00, which is 600 min ahead. Lunch is due next Thursday 12:30, 5 days
        // and 14 h 30 ahead, and Once has no schedule.
        assertEquals((2 * 1440 + 9 * 60) + " 600 " + (5 * 1440 + 14 * 60 + 30) + " -1",
                boot(Calendar.FRIDAY, 22, 0, 1, 2, 3, 4));
        SharedPreferences n = prefs("NOTIFICATION");
        // Repeating alarms stay pending (false), while the one-shot alarm 4 is marked passed
        // (true).
        assertFalse(n.getBoolean("1", true) || n.getBoolean("3", true));
        assertTrue(n.getBoolean("4", false));
        // From Saturday 09:00, today's 08:00 is gone, so Weekend moves to next Saturday, 6 days
        // and 23 h ahead. Work is 1 day 22 h ahead and Lunch 5 days 3 h 30 ahead.
        assertEquals((1440 + 22 * 60) + " " + (6 * 1440 + 23 * 60) + " " + (5 * 1440 + 3 * 60 + 30),
                boot(Calendar.SATURDAY, 9, 0, 1, 2, 3));
        assertEquals((1440 + 9 * 60) + " " + (6 * 1440 + 10 * 60), boot(Calendar.SATURDAY, 22, 0, 1, 2));
        // From Wednesday 09:10, Thursday 12:30 is 1 day 3 h 20 min ahead.
        assertEquals(1440 + 3 * 60 + 20 + "", boot(Calendar.WEDNESDAY, 9, 10, 3));
    }

    @Test
    public void unlockablesAreFreeOnFirstStartAndLockedWhenAddedLater() throws Exception {
        SharedPreferences lock = prefs("LOCK");
        int cards = Constants.getInstance().cards.size();
        int songs = app.getAssets().list("Melodies").length;
        // At least 11 cards and 6 songs are needed so that both free and locked ones exist.
        assertTrue(cards > 10 && songs > 5);
        Set<String> locked = new HashSet<>();
        for (int i = 0; i < cards; i++) {
            // getBoolean defaults to true, so a missing key counts as locked. card_0 to card_9
            // must be stored as false, and every later card reads as locked.
            assertEquals("card_" + i, i > 9, lock.getBoolean("card_" + i, true));
            if (i > 9) locked.add("card_" + i);
        }
        for (int i = 0; i < songs; i++) {
            assertEquals("song_" + i, i > 4, lock.getBoolean("song_" + i, true));
            if (i > 4) locked.add("song_" + i);
        }
        // The lock set must hold exactly the locked keys, no more.
        assertEquals(locked, lock.getStringSet(app.getString(R.string.forUnlock), null));

        // A later start that finds two more cards and three more melodies than the last one counted:
        // only those are locked, even among the first five songs (instantUnlock is empty).
        lock.edit().clear().putInt(app.getString(R.string.cardForUnlockCount), cards - 2)
                .putInt(app.getString(R.string.songForUnlockCount), songs - 3).commit();
        ((ApplicationClass) app).setUnlockables();
        // Only the cards and songs beyond the stored counts are locked: two cards and three songs.
        assertEquals(new HashSet<>(Arrays.asList("card_" + (cards - 2), "card_" + (cards - 1), "song_" + (songs - 3),
                "song_" + (songs - 2), "song_" + (songs - 1))), lock.getStringSet(app.getString(R.string.forUnlock), null));
        // The counts are raised to the current totals, so the next start locks nothing new.
        assertEquals(cards, lock.getInt(app.getString(R.string.cardForUnlockCount), 0));
        assertEquals(songs, lock.getInt(app.getString(R.string.songForUnlockCount), 0));
        // The three entries are the lock set and the two counts; newly locked items get no boolean
        // key and read as locked through the default.
        assertEquals(3, lock.getAll().size());
    }
}
