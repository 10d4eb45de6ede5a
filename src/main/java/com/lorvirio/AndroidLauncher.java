/*
 * Hosts a ringing alarm. The activity wakes the screen over the lock screen, copies the launch
 * extras and three theme colors into the ALARM_DATA preferences, opens the Room database and then
 * starts AlarmMain, which reads those preferences. An AsyncTask loads the alarm row by id; on
 * return it schedules the next alarm day or clears the snooze marker, reads tone, vibration,
 * message and snooze time, and starts looping playback. On destroy it schedules a snooze when
 * enabled and stops sound and vibration.
 */
package com.lorvirio;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lorvirio.database.AppDatabase;
import com.lorvirio.database.EntityAlarm;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.util.Calendar;

import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication {

    SharedPreferences sharedPrefAlarmData; // Ігрові данні
    SharedPreferences.Editor editorAlarmData; // Редагування ігрових даних

    private AppDatabase appDatabase;

    private Intent mIntent;
    /**
     * Starts as one day in milliseconds (86,400,000) and is later reused for the delay passed to
     * sendNotification.
     */
    private long millisSecDay;
    private Vibrator vibrate;
    private MediaPlayer mediaPlayer;
    private EntityAlarm entityAlarm;
    private String database_name, alarmMsg, alarmTone;
    /**
     * Set from the tone JSON in ReadAlarm. When appOrPhone is true, initMusic parses TonePath as a
     * Uri; when false, it opens TonePath as an asset file.
     */
    boolean vibrateOnOFF, appOrPhone, isPlaying;
    private int todayDay, alarmID, snoozeTime, alarmDif, alarmType;

    /**
     * daysArray holds the weekly flags, indexed 0 for Sunday through 6 for Saturday.
     */
    private boolean snoozeIsActivated, daysArray[];
    private Calendar calendar;
    /**
     * countDays and isEqual drive the next-day search in ReadAlarm, which runs once per launch.
     */
    private int countDays = 0;

    private boolean isEqual = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags let the alarm appear over the keyguard and switch the display on when it
        // fires.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // initData must run first, because it opens the database that ReadAlarm queries and writes
        // the preferences that AlarmMain reads in create.
        initData();

        new ReadAlarm().execute();

        startLibGdx();
    }

    /**
     * Reads the three theme colors as ARGB ints and stores them under the keys that colorsRes in
     * AlarmMain parses.
     */
    private void parseColor() {
        int textColor = getResources().getColor(R.color.alarm_msg_color);
        int animationBar_F = getResources().getColor(R.color.alarm_animation_bar_front);
        int animationBar_B = getResources().getColor(R.color.alarm_animation_bar_back);


        // Ігрові данні
        sharedPrefAlarmData = getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
        editorAlarmData = sharedPrefAlarmData.edit();

        editorAlarmData.putInt("AlarmMsgColor", textColor);
        editorAlarmData.putInt("AlarmBarColorFront", animationBar_F);
        editorAlarmData.putInt("AlarmBarColorBack", animationBar_B);

        editorAlarmData.apply();
    }

    /**
     * Any exception in this setup ends the activity with finish before the alarm is loaded.
     */
    private void initData() {
        try {
            vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            entityAlarm = new EntityAlarm();

            mIntent = getIntent();

            alarmID = mIntent.getIntExtra("AlarmID", 0);

            // Ігрові данні
            sharedPrefAlarmData = getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
            editorAlarmData = sharedPrefAlarmData.edit();

            // Level and AlarmType default to 1 when the intent lacks them, and AlarmType selects
            // the screen in AlarmMain.
            alarmDif = mIntent.getIntExtra("AlarmDif", 1);
            editorAlarmData.putInt("Level", alarmDif);

            alarmType = mIntent.getIntExtra("AlarmType", 1);
            editorAlarmData.putInt("AlarmType", alarmType);

            snoozeIsActivated = mIntent.getBooleanExtra("AlarmSnooze", false);

            editorAlarmData.apply();

            calendar = Calendar.getInstance();
            database_name = getString(R.string.database_name);
            daysArray = new boolean[7];
            for (int i = 0; i < 7; i++) {
                daysArray[i] = false;
            }
            millisSecDay = 1000 * 60 * 60 * 24;
            parseColor();
            openDB();
        } catch (Exception e) {
            finish();
        }
    }

    private void openDB() {
        // allowMainThreadQueries lets Room run calls on the UI thread; the alarm lookup itself
        // runs in ReadAlarm's background method.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, database_name).allowMainThreadQueries().build();
    }

    /**
     * Must run after ReadAlarm has set alarmTone and appOrPhone; any failure while loading or
     * starting the tone finishes the activity.
     */
    private void initMusic() {
        try {
            mediaPlayer = new MediaPlayer();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Playback goes through the alarm stream, whose volume is raised just below.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

            if (audioManager != null) {
                // Set alarm stream volume to the music stream maximum
                audioManager.setStreamVolume(
                        AudioManager.STREAM_ALARM,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_PLAY_SOUND
                );
            }

            // Change volume settings
            setVolumeControlStream(AudioManager.STREAM_RING);

            // Set file to player
            if (appOrPhone) {
                Uri uri = Uri.parse(alarmTone);
                mediaPlayer.setDataSource(getApplicationContext(), uri);
            } else {
                AssetFileDescriptor descriptor = getAssets().openFd(alarmTone);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor may be closed as soon as setDataSource returns.
                descriptor.close();
            }

            // Start to play file
            mediaPlayer.prepare();
            isPlaying = true;
            // Looping keeps the tone ringing until the player is released in onDestroy.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            finish();
        }
    }

    private void startLibGdx() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new AlarmMain(), config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys so they have no effect on the alarm screen.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            SharedPreferences mSharedPreferences = getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);

            // SnoozeActivated is read from ALARM_DATA, where it is set outside this class, and
            // snoozeTime comes from the alarm row. For example, snoozeTime 5 gives 5 * 60 * 1000 =
            // 300,000 ms.
            if (snoozeTime > 0 && mSharedPreferences.getBoolean("SnoozeActivated", false)) {
                millisSecDay = snoozeTime * 60 * 1000;

                SharedPreferences sharedPreferences = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // A random id from 1 to 100 serves as the snooze's request code, and the SNOOZE
                // preferences map that id back to the alarm id.
                int id = ((int) (Math.random() * 100)) + 1;

                editor.putBoolean("AlarmSnooze_" + alarmID, true);
                editor.apply();

                SharedPreferences idSharedPreferences = getSharedPreferences("SNOOZE", Context.MODE_PRIVATE);
                SharedPreferences.Editor idEditor = idSharedPreferences.edit();

                idEditor.putInt(String.valueOf(id), alarmID);
                idEditor.apply();

                ApplicationClass.sendNotification(alarmMsg, millisSecDay, id, false);
            }
            // Releasing the player stops the looping tone, and the vibrator is cancelled only when
            // vibration was started.
            isPlaying = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            if (vibrateOnOFF) {
                vibrate.cancel();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Loads the alarm row off the main thread, then does all follow-up work on the main thread in
     * onPostExecute.
     */
    private class ReadAlarm extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                entityAlarm = appDatabase.entityAlarmDAO().findByID(alarmID);

                return true;
            } catch (Exception e) {
                // A false result makes onPostExecute skip everything, so no tone plays and nothing
                // is rescheduled.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (aBoolean) {
                try {
                    if (!snoozeIsActivated) {
                        // Used as an index into daysArray, where 0 is Sunday, the DAY_OF_WEEK
                        // value points at tomorrow's flag: Monday's 2 selects Tuesday. Saturday's
                        // 7 is out of range, so it wraps to 0.
                        todayDay = calendar.get(Calendar.DAY_OF_WEEK);

                        // Неділя - 1
                        // Понеділок - 2
                        // Вівторок - 3
                        // Середа - 4
                        // Четвер - 5
                        // П'ятниця - 6
                        // Субота - 7

                        if (todayDay == Calendar.SATURDAY) {
                            todayDay = 0; // Неділя
                        }

                        daysArray[1] = entityAlarm.isMonday();
                        daysArray[2] = entityAlarm.isTuesday();
                        daysArray[3] = entityAlarm.isWednesday();
                        daysArray[4] = entityAlarm.isThursday();
                        daysArray[5] = entityAlarm.isFriday();
                        daysArray[6] = entityAlarm.isSaturday();
                        daysArray[0] = entityAlarm.isSunday();

                        // Each pass counts one more day and checks that day's flag, wrapping index
                        // 6 back to 0. For example, on Monday todayDay is 2 (Tuesday); with only
                        // Wednesday set, pass 1 finds daysArray[2] false and pass 2 finds
                        // daysArray[3] true, so countDays is 2.
                        do {
                            countDays++; // Считаем к-во дней

                            if (daysArray[todayDay]) {
                                isEqual = true;
                            } else {
                                if (todayDay == 6) {
                                    todayDay = 0;
                                } else {
                                    todayDay++;
                                }
                            }
                        } while (!isEqual);

                        // For example, two days give 2 * 86,400,000 = 172,800,000 ms. The
                        // notification reuses alarmID, so it replaces any pending one for this
                        // alarm.
                        millisSecDay = countDays * millisSecDay;

                        ApplicationClass.sendNotification(alarmMsg, millisSecDay, alarmID, false);
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        // A snoozed launch does not reschedule; it only clears this alarm's snooze
                        // marker.
                        editor.putBoolean("AlarmSnooze_" + alarmID, false);
                        editor.apply();
                    }

                    // Мелодия и вибрация
                    String toneString = entityAlarm.getTone();
                    // The tone column holds JSON with TonePath, Vibrate and AppOrPhone. A missing
                    // key throws, and the empty catch then skips the rest, including playback.
                    JSONObject jTone = new JSONObject(toneString);
                    alarmTone = jTone.getString("TonePath");

                    vibrateOnOFF = jTone.getBoolean("Vibrate");
                    if (vibrateOnOFF) {
                        long[] pattern = {0, 600, 0}; // Задержка, вибрация, пауза
                        vibrate.vibrate(pattern, 0); // Повторять с индекса 0 (-1 = без повторений)
                    }

                    appOrPhone = jTone.getBoolean("AppOrPhone");

                    // Установка сообщения
                    alarmMsg = entityAlarm.getAlarmMsg();
                    SharedPreferences sharedPreferences = getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // AlarmMessage and AlarmSnoozeTimeTemp are written together in the single
                    // apply below.
                    editor.putString("AlarmMessage", alarmMsg);

                    // Установка Snooze time
                    snoozeTime = entityAlarm.getSnoozeTime();

                    // Сохраним время Snooze
                    editor.putInt("AlarmSnoozeTimeTemp", snoozeTime);
                    editor.apply();

                    // Started last, once alarmTone and appOrPhone are known.
                    initMusic();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
