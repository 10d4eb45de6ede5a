/*
 * Sets up process-wide state when the app starts. It records the application context and database
 * name, opens a shared Room database, loads card and tutorial lists, and updates which cards and
 * songs are locked. It also starts Flurry when a resource flag allows it, clears the cache after a
 * version change and constructs a manager object last. Static members expose the context, database
 * and alarm scheduling to other classes, so onCreate's first steps must finish before those are
 * used.
 */
package com.lorvirio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.lorvirio.database.AppDatabase;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.manager.WebelinxAdManager;
import com.lorvirio.notification.AlarmReceiver;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationClass extends MultiDexApplication {
    public static Context appContext;
    public static AppDatabase appDatabase;
    public static final int LOTTERY_TIMER_CODE = 45;
    public static String database_name;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before anything touches resources, and kills the process when getResources returns
        // null.
        checkAppReplacingState();

        database_name = getString(R.string.database_name);
        appContext = getApplicationContext();

        // openDatabase reads appContext and database_name, so both are assigned first.
        openDatabase();

        // The card list must exist before setUnlockables, which reads its size.
        loadCountNum();

        setUnlockables();

        // Flurry starts only when the hasFlurry string equals "yes", ignoring case.
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10)
                    .withLogLevel(Log.VERBOSE)
                    .build(this, getString(R.string.flurryId));
        }
        // delete cache
        deleteCache(appContext);

        new WebelinxAdManager(this, true);
    }

    private void loadCountNum() {

        // Загрузка карточек и туториалов
        Constants.getInstance().cards = new ArrayList<>();
        Constants.getInstance().listRaw("card_", getApplicationContext(), Constants.getInstance().cards);

        Constants.getInstance().tutorial = new ArrayList<>();
        Constants.getInstance().listRaw("tutorial_", getApplicationContext(), Constants.getInstance().tutorial);
    }

    /**
     * Возвращает количество файлов в папке Melodies в папке assets
     */
    public int getNumberMelodiesFromAssets() {

        int _result = 0;

        try {
            String[] list = getAssets().list("Melodies");
            // Stays 0 when the folder cannot be listed.
            _result = list.length;
        } catch (Exception ignored){}


        return _result;

    }

    /**
     * Handles only items added since the last run: the stored counts mark how many cards and songs
     * were already seen, and each loop starts there. On the first run, where the count is 0, the
     * first ten cards and five songs get their key set to false. Later items go to the lock set
     * unless instantUnlock lists them, in which case their key is set to false and marked present.
     * For example, 15 cards on the first run handle card_10 to card_14 by the list, and a later
     * run with 18 cards touches only card_15 to card_17.
     */
    void setUnlockables() {
        SharedPreferences sharedPreferences = ApplicationClass.appContext.getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        // Copied into a new set because the set returned by SharedPreferences must not be modified
        // in place.
        Set<String> locks = new HashSet<>(sharedPreferences.getStringSet(getString(R.string.forUnlock), new HashSet<>()));

        int melodiesCount = getNumberMelodiesFromAssets();
        int presentCards = sharedPreferences.getInt(getString(R.string.cardForUnlockCount), 0);
        int presentSongs = sharedPreferences.getInt(getString(R.string.songForUnlockCount), 0);

        String[] tmp = appContext.getResources().getStringArray(R.array.instantUnlock);

        List<String> alwaysUnlock = new ArrayList<>();
        for (String s : tmp) {
            alwaysUnlock.add(s);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (int i = presentCards; i < Constants.getInstance().cards.size(); i++) {
            if (i <= 9 && presentCards == 0) {
                editor.putBoolean("card_" + i, false);
            } else {

                // Элементы из instantUnlock открываются сразу, остальные блокируются
                if (!alwaysUnlock.isEmpty() && alwaysUnlock.contains("card_" + i)) {
                    editor.putBoolean("card_" + i, false);
                    editor.putBoolean("card_" + i + "_present", true);
                } else {
                    locks.add("card_" + i);
                }
            }
        }

        for (int i = presentSongs; i < melodiesCount; i++) {
            if (i <= 4 && presentSongs == 0) {
                editor.putBoolean("song_" + i, false);
            } else {

                // Элементы из instantUnlock открываются сразу, остальные блокируются
                if (!alwaysUnlock.isEmpty() && alwaysUnlock.contains("song_" + i)) {
                    editor.putBoolean("song_" + i, false);
                    editor.putBoolean("song_" + i + "_present", true);
                } else {
                    locks.add("song_" + i);
                }

            }
        }

        // Saving the current totals makes the next launch skip every item handled here.
        editor.putStringSet(getString(R.string.forUnlock), locks);
        editor.putInt(getString(R.string.cardForUnlockCount), Constants.getInstance().cards.size());
        editor.putInt(getString(R.string.songForUnlockCount), melodiesCount);

        editor.apply();
    }

    /**
     * Schedules a broadcast to AlarmReceiver millisSec after the current wall-clock time, carrying
     * the message and id as extras. idNotification is the PendingIntent request code, so a later
     * call with the same id updates the extras and replaces the pending alarm. When wasDeleted is
     * true, the existing alarm is cancelled first.
     */
    public static void sendNotification(String alarmMsg, long millisSec, int idNotification, boolean wasDeleted) {
        // Intent, отвечающий за вывод уведомлений
        Uri path = Uri.parse(appContext.getString(R.string.rateLink));
        Intent notification = new Intent("notification", path, appContext, AlarmReceiver.class);

        notification.putExtra("app_name", appContext.getString(R.string.app_name));
        notification.putExtra("alarm_message", alarmMsg);
        notification.putExtra("idNotification", idNotification);

        // PendingIntent, чтобы выполнить интент уведомления в нужное время
        AlarmManager alarmManager= (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, idNotification, notification, PendingIntent.FLAG_UPDATE_CURRENT);

        if (wasDeleted && alarmManager != null) {
            alarmManager.cancel(pendingIntent);

            alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
        }

        if (alarmManager != null) {
            // Below API 19 plain set fires at the given time, API 19 to 22 need setExact, and API
            // 23 and up use setExactAndAllowWhileIdle so the alarm also fires while the device is
            // idle.
            if(Build.VERSION.SDK_INT < 19) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millisSec, pendingIntent);
            } else {

                if (Build.VERSION.SDK_INT >= 23 ) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millisSec, pendingIntent);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millisSec, pendingIntent);
                }

            }
        }
    }

    public static void openDatabase() {
        appDatabase = Room.databaseBuilder(appContext, AppDatabase.class, database_name)
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Clears the cache folder when the stored version differs from the installed versionCode,
     * which includes the first launch since the stored value defaults to 0, then records the new
     * version. Any exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            int appVersionCode = 1;
            try {
                appVersionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
            }catch (PackageManager.NameNotFoundException ignored) {}

            SharedPreferences sharedPreferences = appContext.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
            int oldVersionCode = sharedPreferences.getInt("version", 0);

            if (oldVersionCode != appVersionCode) {
                File dir = context.getCacheDir();
                //noinspection ResultOfMethodCallIgnored
                deleteDir(dir);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("version", appVersionCode);
                editor.apply();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, removing children before the folder itself, and returns false at the
     * first child that fails, leaving the rest. A plain file is deleted directly, and null or a
     * missing path returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system reports low memory.
        GlideApp.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so Glide can shrink its caches to match.
        GlideApp.get(this).trimMemory(level);
    }

    private void checkAppReplacingState() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
