package com.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lorvirio.database.EntityAlarm;
import com.lorvirio.database.EntityAlarmDAO;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared by the alarm tests: a chosen wall clock, stored alarms, scheduled alarms, the main looper. */
public final class AlarmKit {
    public static final long MIN = 60_000L;
    public static final String[] DAYS = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Runs AsyncTask work on the calling thread; results still arrive through the main looper. */
    public static void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /**
     * The real clock keeps running; the default time zone is moved so that it reads as the given
     * weekday and time (second 1). Returns the current instant.
     */
    public static long clock(int dayOfWeek, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 1);
        TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - now), "Test"));
        return now;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static EntityAlarmDAO dao() {
        return ApplicationClass.appDatabase.entityAlarmDAO();
    }

    public static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores an alarm; days like "Mo We". */
    public static EntityAlarm store(int id, int hour, int minute, String msg, boolean on, String days) {
        EntityAlarm e = new EntityAlarm();
        e.setId(id);
        e.setOnOFF(on);
        e.setAlarmMsg(msg);
        e.setTimePicked("{\"Hour\":" + hour + ",\"Minute\":" + minute + "}");
        e.setTone("{\"TonePath\":\"Melodies/Bell.ogg\",\"Vibrate\":true,\"AppOrPhone\":true}");
        e.setDifSelected(2);
        e.setAnimationPicked(2);
        e.setSnoozeTime(10);
        e.setCardNumPicked(3);
        e.setSunday(days.contains("Su"));
        e.setMonday(days.contains("Mo"));
        e.setTuesday(days.contains("Tu"));
        e.setWednesday(days.contains("We"));
        e.setThursday(days.contains("Th"));
        e.setFriday(days.contains("Fr"));
        e.setSaturday(days.contains("Sa"));
        dao().insertAlarms(e);
        return dao().findByID(id);
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The exact wake-up alarm scheduled for this id, or null. */
    public static ShadowAlarmManager.ScheduledAlarm scheduled(int id) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("idNotification", -1) == id) {
                assertEquals(AlarmManager.RTC_WAKEUP, a.type);
                return a;
            }
        }
        return null;
    }

    /** Whole minutes from now to the alarm scheduled for this id, or -1 when there is none. */
    public static long minutesAhead(int id, long now) {
        ShadowAlarmManager.ScheduledAlarm a = scheduled(id);
        return a == null ? -1 : (a.triggerAtTime - now) / MIN;
    }
}
