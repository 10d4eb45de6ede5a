/*
 * Robolectric tests of MainActivity's alarm list and AlarmActivity's editor, driven by clicks on
 * real views. Each test starts from AlarmKit.setUp with MainActivity's static fields reset. Alarms
 * are seeded with store, and the tests check the database through dao, the NOTIFICATION
 * preferences through prefs, and scheduling through scheduled and minutesAhead. An editor opened
 * from the list goes through open, which checks the launch MainActivity made (request code 20 for
 * a new alarm, 21 for a row) and builds AlarmActivity from that intent. saved checks how the
 * editor finished, and receiveResult hands its intent back to MainActivity.
 */
package com.lorvirio.activity;

import static com.lorvirio.AlarmKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvirio.AlarmKit;
import com.lorvirio.R;
import com.lorvirio.database.EntityAlarm;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    /**
     * Sunday first. Index d pairs with DAYS[d], and each plain button pairs with the _bg view at
     * the same index in DAY_BG_IDS.
     */
    private static final int[] DAY_IDS = {R.id.btnSunday, R.id.btnMonday, R.id.btnTuesday, R.id.btnWednesday,
            R.id.btnThursday, R.id.btnFriday, R.id.btnSaturday};
    private static final int[] DAY_BG_IDS = {R.id.btnSunday_bg, R.id.btnMonday_bg, R.id.btnTuesday_bg,
            R.id.btnWednesday_bg, R.id.btnThursday_bg, R.id.btnFriday_bg, R.id.btnSaturday_bg};

    @Before
    public void setUp() {
        AlarmKit.setUp();
        // Static fields keep their values across tests in one JVM, so each test starts with no
        // permission and no cached list.
        MainActivity.isPermissionGranted = false;
        MainActivity.listAlarms = null;
    }

    @After
    public void tearDown() {
        AlarmKit.tearDown();
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void tap(View v) {
        // performClick returns true only for a view with a click listener, so a tap on a view that
        // ignores clicks fails here. idle() follows before the next step.
        assertTrue(v.performClick());
        idle();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static AlarmActivity open(Activity from, int requestCode) {
        // Reading the next launch consumes it, so each open matches exactly one launch. For the
        // same reason, the permission screen's launch is discarded in newAlarmAsksForStorageFirst.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(AlarmActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The intent is only recorded, not run, so the editor is built here from the same intent
        // and its extras.
        AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class, started.intent).setup().get();
        idle();
        return a;
    }

    private static AlarmActivity openNew() {
        AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class,
                new Intent().putExtra("editMode", false)).setup().get();
        idle();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.alarmRecyclerView);
    }

    private static View row(MainActivity main, int position) {
        // A row exists only once the RecyclerView has laid it out; otherwise the holder lookup
        // returns null.
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects exactly the given weekdays, through the day buttons. */
    private static void days(AlarmActivity a, String days) {
        for (int d = 0; d < 7; d++) {
            // Taps the plain button for a wanted day and the _bg button for every other day.
            tap(a, days.contains(DAYS[d]) ? DAY_IDS[d] : DAY_BG_IDS[d]);
        }
    }

    /** Opens the time picker, dials the time and confirms or cancels. */
    private static void pickTime(AlarmActivity a, int hour, int minute, boolean confirm) {
        tap(a, R.id.time_textView);
        assertTrue(a.pickerPopWin.isShowing());
        ViewGroup content = (ViewGroup) a.pickerPopWin.getContentView();
        // In the picker popup, child 0 holds the buttons (cancel at 0, confirm at 1) and child 1
        // holds the hour and minute pickers.
        ViewGroup buttons = (ViewGroup) content.getChildAt(0), pickers = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(hour);
        ((NumberPicker) pickers.getChildAt(1)).setValue(minute);
        tap(buttons.getChildAt(confirm ? 1 : 0));
        // The popup must close whether the time was confirmed or cancelled.
        assertFalse(a.pickerPopWin.isShowing());
    }

    private static void snooze(AlarmActivity a, int box, boolean save) {
        tap(a, R.id.snooze_activity_btn);
        View popup = a.popupWindow.getContentView();
        tap(popup.findViewById(box));
        tap(popup.findViewById(save ? R.id.saveSnoozeBtn : R.id.cancelSnoozeBtn));
        assertFalse(a.popupWindow.isShowing());
    }

    private static Intent saved(AlarmActivity a) {
        // Save and delete both finish with RESULT_OK and refreshDB true; the intent is returned so
        // it can be fed back to MainActivity.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(result.getBooleanExtra("refreshDB", false));
        return result;
    }

    @Test
    public void mainScreenListsStoredAlarmsAndHidesAnEmptyList() {
        // With nothing stored, the list is hidden.
        assertEquals(View.GONE, list(main()).getVisibility());

        store(11, 7, 5, "Gym", true, "Mo We");
        store(12, 22, 30, "Late", false, "Sa");
        MainActivity main = main();
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("07:05", text(row(main, 0), R.id.alarmTimeTextView));
        assertEquals("Gym", text(row(main, 0), R.id.alarmMsgTextView));
        assertEquals("Mo We", text(row(main, 0), R.id.alarmDaysTextView));
        assertEquals("22:30", text(row(main, 1), R.id.alarmTimeTextView));
    }

    @Test
    public void newAlarmAsksForStorageFirst() {
        MainActivity main = main();
        PackageManager pm = main.getPackageManager();
        // With a rationale due, tapping New first shows an explanation dialog and requests
        // nothing.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tap(main, R.id.btnNewAlarm);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.permission_have_to), shadowOf(rationale).getTitle());
        assertNull(shadowOf(main).getLastRequestedPermission());
        tap(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Two permissions are requested together after the positive button.
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission screen

        // Denied while a rationale is still due: nothing opens.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The same dialog is still the latest, so the denial showed no new dialog.
        assertSame(rationale, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).peekNextStartedActivityForResult());

        // Denied with "don't ask again": the dialog offers the app's settings page.
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lorvirio", settings.getDataString());
        // The negative button opens this app's details page in Settings and leaves the flag false.
        assertFalse(MainActivity.isPermissionGranted);

        // new int[2] is all zeros, which is PERMISSION_GRANTED, so the editor opens with code 20;
        // a later tap on New opens it again.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertFalse(open(main, 20).isEditMode);
        tap(main, R.id.btnNewAlarm);
        assertFalse(open(main, 20).isEditMode);
    }

    @Test
    public void newAlarmIsSetUpSavedAndScheduled() throws Exception {
        // The clock is Wednesday 09:10, so the editor should default to that time with only
        // Wednesday picked.
        long now = clock(Calendar.WEDNESDAY, 9, 10);
        MainActivity main = main();
        // With the flag set, New skips the permission flow and opens the editor directly.
        MainActivity.isPermissionGranted = true;
        tap(main, R.id.btnNewAlarm);
        AlarmActivity a = open(main, 20);
        assertEquals("09:10", text(a.getWindow().getDecorView(), R.id.time_textView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnWednesday_bg).getVisibility());
        assertTrue(a.pickWednesday && !a.pickMonday && !a.pickSunday);
        assertEquals(1, a.difSelected);
        assertEquals(0, a.cardPickedNum);
        // Defaults: difficulty 1, card 0, a 5-minute snooze, the first asset under Melodies, and
        // no delete button for a new alarm.
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.snoozePreView));
        assertEquals("Melodies/" + a.getAssets().list("Melodies")[0], a.tonePickedPath);
        assertEquals(View.GONE, a.findViewById(R.id.btnDeleteAlarm).getVisibility());

        pickTime(a, 7, 5, true);
        // Cancelling with 08:45 dialled must keep the confirmed 07:05.
        pickTime(a, 8, 45, false);
        assertEquals("07:05", text(a.getWindow().getDecorView(), R.id.time_textView));
        days(a, "Mo Fr");
        // One step right shows Math; two steps left from there show Puzzle, which hides the
        // animation button.
        tap(a, R.id.arrowRight);
        assertEquals(a.getString(R.string.typeAlarmMath), text(a.getWindow().getDecorView(), R.id.typeAlarm_textView));
        tap(a, R.id.arrowLeft);
        tap(a, R.id.arrowLeft);
        assertEquals(a.getString(R.string.typeAlarmPuzzle), text(a.getWindow().getDecorView(), R.id.typeAlarm_textView));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnAnimationAlarm).getVisibility());
        tap(a, R.id.hard_activity_btn);
        ((EditText) a.findViewById(R.id.msgEditText)).setText("Wake up");
        // Cancelling the snooze popup keeps 5; saving with checkTenDisable gives 10.
        snooze(a, R.id.checkFifteenMinute, false);
        assertEquals("5", text(a.getWindow().getDecorView(), R.id.snoozePreView));
        snooze(a, R.id.checkTenDisable, true);
        assertEquals("10", text(a.getWindow().getDecorView(), R.id.snoozePreView));
        tap(a, R.id.btnSaveAlarm);

        int id = AlarmActivity.GENERATED_ID;
        EntityAlarm row = dao().findByID(id);
        assertEquals(1, dao().countAlarms());
        // Wednesday is off because days() cleared every day other than Mo and Fr.
        assertTrue(row.isOnOFF() && row.isMonday() && row.isFriday() && !row.isWednesday() && !row.isSunday());
        assertEquals("Wake up", row.getAlarmMsg());
        // Puzzle is stored as 3, which is also the AlarmType_ value written to NOTIFICATION; the
        // hard button gives difficulty 3.
        assertEquals(3, row.getAnimationPicked());
        assertEquals(3, row.getDifSelected());
        assertEquals(10, row.getSnoozeTime());
        assertEquals(0, row.getCardNumPicked());
        assertEquals(7, new JSONObject(row.getTimePicked()).getInt("Hour"));
        assertEquals(a.tonePickedPath, new JSONObject(row.getTone()).getString("TonePath"));
        SharedPreferences n = prefs("NOTIFICATION");
        // The bare id key is false for an active alarm; it becomes true once the alarm is switched
        // off or deleted.
        assertFalse(n.getBoolean("" + id, true));
        assertEquals(3, n.getInt("AlarmType_" + id, 0));
        assertEquals(3, n.getInt("AlarmDif_" + id, 0));
        assertEquals(a.tonePickedPath, n.getString("AlarmTonePath_" + id, null));
        assertFalse(n.getBoolean("AlarmSnooze_" + id, true));
        assertTrue(scheduled(id).allowWhileIdle);
        // From Wednesday 09:10 the next picked day is Friday: 24 h to Thursday 09:10 plus 21 h 55
        // min to Friday 07:05, which is 2755 minutes.
        assertEquals((24 + 21) * 60 + 55, minutesAhead(id, now)); // Friday 07:05
        assertEquals("Next alarm in 1 day, 21 hours, 55 minutes", ShadowToast.getTextOfLatestToast());

        // Feeding the editor's result back makes MainActivity reload the list, which now shows the
        // new row.
        shadowOf(main).receiveResult(new Intent(main, AlarmActivity.class), Activity.RESULT_OK, saved(a));
        idle();
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals("Wake up", text(row(main, 0), R.id.alarmMsgTextView));
    }

    @Test
    public void editSavesTheSameRowAndDeleteRemovesIt() {
        // The uid is kept to show that saving an edit updates this row instead of inserting a new
        // one.
        int uid = store(4242, 7, 5, "Gym", true, "Mo We").getUid();
        MainActivity main = main();
        // Tapping a row's time opens the editor in edit mode with request code 21, filled from the
        // stored alarm.
        tap(row(main, 0).findViewById(R.id.alarmTimeTextView));
        AlarmActivity a = open(main, 21);
        View root = a.getWindow().getDecorView();
        assertEquals("07:05", text(root, R.id.time_textView));
        assertEquals("Gym", text(root, R.id.msgEditText));
        assertEquals("10", text(root, R.id.snoozePreView));
        assertEquals(a.getString(R.string.typeAlarmMath), text(root, R.id.typeAlarm_textView));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnMonday_bg).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDeleteAlarm).getVisibility());
        assertTrue(a.pickWednesday && !a.pickTuesday);
        ((EditText) a.findViewById(R.id.msgEditText)).setText("Run");
        tap(a, R.id.btnSaveAlarm);
        shadowOf(main).receiveResult(new Intent(main, AlarmActivity.class), Activity.RESULT_OK, saved(a));
        idle();
        assertEquals(1, dao().countAlarms());
        // Same uid and one row in total: the edit updated the stored alarm in place.
        assertEquals(uid, dao().findByID(4242).getUid());
        assertEquals("Run", dao().findByID(4242).getAlarmMsg());
        assertEquals("Run", text(row(main, 0), R.id.alarmMsgTextView));

        // Tapping the message text opens the editor for the same row.
        tap(row(main, 0).findViewById(R.id.alarmMsgTextView));
        a = open(main, 21);
        tap(a, R.id.btnDeleteAlarm);
        saved(a);
        assertEquals(0, dao().countAlarms());
        // Delete removes the row and sets the id's NOTIFICATION flag to true.
        assertTrue(prefs("NOTIFICATION").getBoolean("4242", false));
    }

    @Test
    public void onOffInTheListUpdatesTheRowAndTheFlag() {
        store(77, 7, 5, "Gym", true, "Mo");
        MainActivity main = main();
        // Each toggle flips isOnOFF in the database and sets the NOTIFICATION flag to the opposite
        // value.
        tap(row(main, 0).findViewById(R.id.alarmOnOff));
        assertFalse(dao().findByID(77).isOnOFF());
        assertTrue(prefs("NOTIFICATION").getBoolean("77", false));
        tap(row(main, 0).findViewById(R.id.alarmOnOff));
        assertTrue(dao().findByID(77).isOnOFF());
        assertFalse(prefs("NOTIFICATION").getBoolean("77", true));
    }

    /** Saves a new alarm at the given clock; returns minutes to the scheduled alarm and the toast. */
    private static String save(int dayOfWeek, int hour, int minute, String days, int pickHour, int pickMinute) {
        long now = clock(dayOfWeek, hour, minute);
        // Clears earlier toasts, so a save that shows none yields null.
        ShadowToast.reset();
        AlarmActivity a = openNew();
        pickTime(a, pickHour, pickMinute, true);
        days(a, days);
        tap(a, R.id.btnSaveAlarm);
        saved(a);
        // Returns the minutes and toast joined by a space, for example "70 Next alarm in 1 hour,
        // 10 minutes".
        return minutesAhead(AlarmActivity.GENERATED_ID, now) + " " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveSchedulesTheNextPickedWeekdayAndToastsTheTimeLeft() {
        // Wednesday 09:10 to Thursday 12:30 is 24 h plus 3 h 20 min.
        assertEquals(((24 + 3) * 60 + 20) + " Next alarm in 1 day, 3 hours, 20 minutes",
                save(Calendar.WEDNESDAY, 9, 10, "Th", 12, 30));
        // Monday's 12:30 has passed at 13:00, so the alarm goes to Wednesday 12:30: 47 h 30 min.
        assertEquals(((24 + 23) * 60 + 30) + " Next alarm in 1 day, 23 hours, 30 minutes",
                save(Calendar.MONDAY, 13, 0, "Mo We", 12, 30));
        assertEquals((23 * 60 + 30) + " Next alarm in 23 hours, 30 minutes",
                save(Calendar.TUESDAY, 13, 0, "Tu We", 12, 30));
        assertEquals(((5 * 24 + 23) * 60 + 30) + " Next alarm in 5 days, 23 hours, 30 minutes",
                save(Calendar.SUNDAY, 13, 0, "Sa", 12, 30));
        // Today is the only picked day and its time has passed, so the alarm waits almost a full
        // week, not zero days.
        assertEquals(((6 * 24 + 23) * 60 + 30) + " Next alarm in 6 days, 23 hours, 30 minutes",
                save(Calendar.SATURDAY, 13, 0, "Sa", 12, 30));
        // Same day, 70 minutes ahead. The zero days are left out of the toast and "hour" stays
        // singular.
        assertEquals("70 Next alarm in 1 hour, 10 minutes", save(Calendar.FRIDAY, 11, 20, "Fr", 12, 30));

        // With no day picked, nothing is scheduled (-1) and no toast appears. The row is saved
        // switched off, with its flag set to true.
        assertEquals("-1 null", save(Calendar.FRIDAY, 11, 20, "", 12, 30));
        EntityAlarm off = dao().findByID(AlarmActivity.GENERATED_ID);
        assertFalse(off.isOnOFF());
        assertTrue(prefs("NOTIFICATION").getBoolean("" + AlarmActivity.GENERATED_ID, false));
    }
}
