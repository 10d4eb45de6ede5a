/*
 * Robolectric tests of a fired alarm. fire stores alarm 7 for today and two days on, writes its
 * "NOTIFICATION" entries, and calls AlarmReceiver.onReceive directly. It then builds
 * AndroidLauncher from the intent the receiver started, which runs create, start and resume. The
 * tests check the values copied into "ALARM_DATA", the next-day schedule, the tone player and
 * vibrator, and whether destroying the screen schedules a snooze. ShadowAndroidGraphics lets the
 * libGDX backend start without OpenGL.
 */
package com.lorvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.lorvirio.database.EntityAlarm;
import com.lorvirio.notification.AlarmReceiver;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** An alarm fires: AlarmReceiver starts AndroidLauncher for a stored alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /**
     * One day in ms, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Asset tone with vibration and AppOrPhone false.
     */
    private static final String APP_TONE = "{\"TonePath\":\"Melodies/Bell.ogg\",\"Vibrate\":true,\"AppOrPhone\":false}";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread, so the launcher's database reads finish
        // inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives every data source an empty MediaInfo, so the shadow player can prepare and start
        // any tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Stores alarm 7 (enabled today and in two days), fires it as AlarmReceiver does. */
    private ActivityController<AndroidLauncher> fire(int snoozeTime, String tone) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index that matches
        // the array order Sunday..Saturday used below.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        boolean[] days = new boolean[7];
        // The modulo wraps the week: Friday, index 5, pairs with Sunday, index 0.
        days[today] = days[(today + 2) % 7] = true;
        EntityAlarm alarm = new EntityAlarm();
        alarm.setId(7);
        alarm.setOnOFF(true);
        alarm.setAlarmMsg("Wake up");
        alarm.setSnoozeTime(snoozeTime);
        alarm.setTimePicked("{\"Hour\":7,\"Minute\":30}");
        alarm.setTone(tone);
        alarm.setSunday(days[0]);
        alarm.setMonday(days[1]);
        alarm.setTuesday(days[2]);
        alarm.setWednesday(days[3]);
        alarm.setThursday(days[4]);
        alarm.setFriday(days[5]);
        alarm.setSaturday(days[6]);
        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(alarm);
        // The false flag marks 7 as pending. Type 2 and dif 3 come back as "AlarmType" and "Level"
        // in "ALARM_DATA".
        app.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE).edit()
                .putBoolean("7", false).putInt("AlarmType_7", 2).putInt("AlarmDif_7", 3)
                .putString("AlarmTonePath_7", "Melodies/Bell.ogg").commit();
        // Calls the receiver directly rather than through AlarmManager, and the started intent is
        // read back at once without idling.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("idNotification", 7));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(AndroidLauncher.class, start).setup();
    }

    @Test
    public void firedAlarmSchedulesNextDayPlaysToneAndVibrates() throws Exception {
        // now is taken before firing, and the 60,000 ms tolerance covers the setup time.
        long now = System.currentTimeMillis();
        AndroidLauncher launcher = fire(5, APP_TONE).get();
        assertFalse(launcher.isFinishing());

        SharedPreferences data = app.getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
        assertEquals(2, data.getInt("AlarmType", 0));
        assertEquals(3, data.getInt("Level", 0));
        assertEquals("Wake up", data.getString("AlarmMessage", null));
        // The alarm's snooze time of 5 is copied as is.
        assertEquals(5, data.getInt("AlarmSnoozeTimeTemp", 0));
        assertEquals(app.getColor(R.color.alarm_msg_color), data.getInt("AlarmMsgColor", 0));

        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.type);
        // Because the alarm's days are today and today + 2, the next run lands two days on; its
        // request code is the alarm id.
        assertEquals(now + 2 * DAY, next.triggerAtTime, 60_000);
        assertEquals(7, shadowOf(next.operation).getRequestCode());

        // field() reads the private mediaPlayer by reflection.
        MediaPlayer player = (MediaPlayer) field(launcher, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern {0, 600, 0} means no delay, 600 ms of vibration, then no pause.
        assertArrayEquals(new long[] {0, 600, 0}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void phoneToneIsPlayedFromItsUriWithoutVibration() throws Exception {
        String uri = "content://media/external/audio/media/5";
        AndroidLauncher launcher = fire(0, "{\"TonePath\":\"" + uri + "\",\"Vibrate\":false,\"AppOrPhone\":true}").get();
        MediaPlayer player = (MediaPlayer) field(launcher, "mediaPlayer");
        assertTrue(player.isPlaying());
        // The player's source must be the content URI itself.
        assertEquals(DataSource.toDataSource(app, Uri.parse(uri)), shadowOf(player).getDataSource());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void finishingWithSnoozeSchedulesItAgainAfterSnoozeTime() throws Exception {
        ActivityController<AndroidLauncher> controller = fire(5, APP_TONE);
        // getNextScheduledAlarm removes the next-day alarm from the shadow, so whatever is
        // scheduled next comes from closing the screen.
        alarms.getNextScheduledAlarm();
        // Setting "SnoozeActivated" before destroy selects the snooze path.
        app.getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE).edit().putBoolean("SnoozeActivated", true).commit();
        long now = System.currentTimeMillis();
        controller.pause().stop().destroy();

        ScheduledAlarm snooze = alarms.getNextScheduledAlarm();
        // A snooze time of 5 means 5 × 60,000 ms after now, with 10 s of tolerance.
        assertEquals(now + 5 * 60_000, snooze.triggerAtTime, 10_000);
        int id = shadowOf(snooze.operation).getRequestCode();
        // The snooze is scheduled under its own request code, and "SNOOZE" maps that code back to
        // alarm 7; this is the map AlarmReceiver reads in AlarmDeliveryTest.
        assertEquals(7, app.getSharedPreferences("SNOOZE", Context.MODE_PRIVATE).getInt("" + id, 0));
        assertTrue(app.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE).getBoolean("AlarmSnooze_7", false));
    }

    @Test
    public void finishingWithoutSnoozeSchedulesNothing() throws Exception {
        ActivityController<AndroidLauncher> controller = fire(5, APP_TONE);
        alarms.getNextScheduledAlarm();
        controller.pause().stop().destroy();
        // Without "SnoozeActivated" nothing is scheduled, the vibrator is cancelled and
        // "AlarmSnooze_7" stays false.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
        assertFalse(app.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE).getBoolean("AlarmSnooze_7", false));
    }

    static Object field(Object o, String name) throws Exception {
        // Looks only at fields declared on the object's own runtime class; inherited fields are
        // not found.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Robolectric has no EGL: libGDX's OpenGL ES 2.0 check answers yes. */
    @Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        /**
         * Always reports OpenGL ES 2.0 as available.
         */
        @Implementation protected boolean checkGL20() { return true; }
    }
}
