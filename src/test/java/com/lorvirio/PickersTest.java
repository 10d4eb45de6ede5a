/*
 * Tests AlarmActivity's card and tone pickers as a round trip. A button on the alarm screen starts
 * a picker for a result, and the test builds the picker from that exact intent. It checks the
 * picker's rows, makes a pick and saves. It then hands the picker's result code and intent back to
 * AlarmActivity. Opening the picker a second time shows whether AlarmActivity kept the pick,
 * because the new request carries it as an extra. The tone test also prepares Robolectric's media
 * player and MediaStore, and grants the storage permission by hand to reach the phone's songs.
 */
package com.lorvirio;

import static com.lorvirio.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lorvirio.activity.AlarmActivity;
import com.lorvirio.activity.CardPickerActivity;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.activity.TonePickerActivity;
import com.lorvirio.helpers.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The card and tone pickers as AlarmActivity opens them, and their results back in AlarmActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickersTest {

    /**
     * JUnit creates this for each test method. With editMode false, the first requests carry card
     * 0 and the Beep melody, as the tests assert.
     */
    private final AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class,
            new Intent().putExtra("editMode", false)).setup().get();

    /** Taps a button of AlarmActivity and returns the picker intent it starts for a result. */
    private Intent open(int button, Class<? extends Activity> picker) {
        tap(alarm, button);
        Intent intent = next(alarm);
        // Fails at once if the button opens some other screen.
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands a picker's result back to AlarmActivity. */
    private void deliver(Intent request, Activity picker) {
        ShadowActivity shadow = shadowOf(picker);
        // The picker must already have finished with RESULT_OK. receiveResult then matches the
        // request intent to the request code AlarmActivity used and delivers the result to its
        // onActivityResult.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(alarm).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Adds a song to Robolectric's MediaStore and returns the path it gives it. */
    private static String addSong(String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        Uri song = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The path is read back rather than built by the test, so later comparisons use whatever
        // path the store assigned.
        try (Cursor c = resolver.query(song, new String[] {MediaStore.Audio.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void cardPickerShowsFreeAndLockedCardsPreviewsAndReturnsThePick() {
        // Marks card 3 as a new present, so only its row should show the present badge until it is
        // picked.
        prefs("LOCK").edit().putBoolean("card_3_present", true).apply();
        Intent request = open(R.id.card_activity_btn, CardPickerActivity.class);
        assertEquals(0, request.getIntExtra("CardNum", -1));
        CardPickerActivity picker = Robolectric.buildActivity(CardPickerActivity.class, request).setup().get();
        // Cards 0 to 9 are free: they take clicks and show their own image. Cards 10 and 11 are
        // locked: they show the empty image and have no click listener.
        for (int i = 0; i < 12; i++) {
            View row = row(picker, R.id.recyclerView_Card_Picker, i);
            boolean locked = i >= 10;
            assertEquals(locked, shown(row, R.id.isLockedImg));
            assertEquals(!locked, row.findViewById(R.id.predefineBG).hasOnClickListeners());
            assertEquals(pixel(locked ? R.drawable.empty : Constants.getInstance().cards.get(i)), pixel(row.findViewById(R.id.predefineBG)));
            assertEquals(i == 3, shown(row, R.id.presentImg));
        }

        // Picking card 3 shows it in the large preview, checks its row, and clears its present
        // badge both on screen and in preferences.
        tap(row(picker, R.id.recyclerView_Card_Picker, 3).findViewById(R.id.predefineBG));
        assertEquals(pixel(R.drawable.card_3), pixel(picker.findViewById(R.id.cardPicker_bg)));
        View row3 = row(picker, R.id.recyclerView_Card_Picker, 3);
        assertTrue(shown(row3, R.id.isCheckedPreDefine));
        assertFalse(shown(row3, R.id.presentImg));
        assertFalse(prefs("LOCK").getBoolean("card_3_present", true));

        tap(picker, R.id.btnSave);
        // The result uses the key "cardNum", while the request uses "CardNum"; each spelling is
        // the one its side reads.
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("cardNum", -1));
        deliver(request, picker);
        // After the result is delivered, the next request carries card 3.
        assertEquals(3, open(R.id.card_activity_btn, CardPickerActivity.class).getIntExtra("CardNum", -1));
    }

    /** A card picker whose layout can't be inflated, as when a large card image runs out of memory. */
    public static class CardPickerWithoutMemory extends CardPickerActivity {
        @Override
        public void setContentView(int layoutResID) {
            // Throwing here makes onCreate fail where the layout is inflated.
            throw new OutOfMemoryError();
        }
    }

    @Test
    public void cardPickerThatCannotInflateItsLayoutFinishesWithAToast() {
        Intent request = open(R.id.card_activity_btn, CardPickerActivity.class);
        // Only create() runs, because the picker finishes from onCreate; the toast with the retry
        // text is what the user sees.
        CardPickerActivity picker = Robolectric.buildActivity(CardPickerWithoutMemory.class, request).create().get();
        assertTrue(picker.isFinishing());
        assertEquals(picker.getString(R.string.errorTryAgainText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tonePickerPlaysAndPicksAppMelodiesThenPhoneSongsAfterThePermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set to false so that the test starts without the storage permission counted as granted,
        // and the phone tab has to ask for it.
        MainActivity.isPermissionGranted = false;
        // Asset descriptors have no file path, so the transform names each one by its offset. This
        // lets Bell's registered data source match when the picker's player opens the same asset
        // by descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor bell = app.getAssets().openFd("Melodies/Bell.ogg");
        // Registers a 60-second track with no preparation delay, so playing Bell in the shadow
        // player works.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getFileDescriptor(), bell.getStartOffset(), bell.getLength()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        Intent request = open(R.id.tone_activity_btn, TonePickerActivity.class);
        assertEquals("Melodies/Beep.ogg", request.getStringExtra("TonePickedPath"));
        TonePickerActivity picker = Robolectric.buildActivity(TonePickerActivity.class, request).setup().get();
        // There are six bundled melodies in this order; only Siren, at row 5, is locked and has no
        // play button.
        String[] names = {"Beep.ogg", "Bell.ogg", "Chime.ogg", "Ding.ogg", "Pulse.ogg", "Siren.ogg"};
        for (int i = 0; i < names.length; i++) {
            View row = row(picker, R.id.songsFromApp, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.songTextView)).getText().toString());
            assertEquals(i == 5, shown(row, R.id.isLockedImg));
            assertEquals(i != 5, shown(row, R.id.songPlayBtn));
        }
        // Row 0, the Beep melody from the request, shows the checked image.
        assertEquals(pixel(R.drawable.btn_check), pixel(row(picker, R.id.songsFromApp, 0).findViewById(R.id.songCheckBtn)));

        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        TextView playing = picker.findViewById(R.id.textViewSongPlaying);
        // Vibration is turned on before playing. The shadow vibrator runs while a melody plays,
        // and turning vibration off stops it and restores the button background.
        tap(picker, R.id.vibration_activity_btn);
        assertEquals(pixel(R.drawable.btn_holder_selected_1), pixel(picker.findViewById(R.id.bg_vibration_btn)));
        View play = row(picker, R.id.songsFromApp, 1).findViewById(R.id.songPlayBtn);
        tap(play);
        assertEquals("Bell.ogg", playing.getText().toString());
        assertEquals(pixel(R.drawable.btn_stop), pixel(play));
        assertTrue(shadowOf(vibrator).isVibrating());
        tap(picker, R.id.vibration_activity_btn);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(pixel(R.drawable.btn_holder_1), pixel(picker.findViewById(R.id.bg_vibration_btn)));
        // Stopping clears the now-playing text and puts the play image back.
        tap(play);
        assertEquals("", playing.getText().toString());
        assertEquals(pixel(R.drawable.btn_play), pixel(play));

        tap(row(picker, R.id.songsFromApp, 1).findViewById(R.id.songCheckBtn));
        tap(picker, R.id.btnSave);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Melodies/Bell.ogg", result.getStringExtra("TonePickedPath"));
        // The two taps leave vibration off. AppOrPhone set to false marks an app melody.
        assertFalse(result.getBooleanExtra("Vibrate", true));
        assertFalse(result.getBooleanExtra("AppOrPhone", true));
        deliver(request, picker);

        request = open(R.id.tone_activity_btn, TonePickerActivity.class);
        assertEquals("Melodies/Bell.ogg", request.getStringExtra("TonePickedPath"));
        picker = Robolectric.buildActivity(TonePickerActivity.class, request).setup().get();
        // Both songs are in the store before the phone tab is opened, so the list it loads
        // contains them.
        addSong("Morning.mp3");
        String rain = addSong("Rain.mp3");
        tap(picker, R.id.melodies_activity_btn);
        // Only the storage read permission is requested, and the phone list stays hidden until it
        // is answered.
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertNotEquals(View.VISIBLE, picker.findViewById(R.id.songsFromPhone).getVisibility());
        // Robolectric doesn't answer permission requests by itself. The test grants the permission
        // in the shadow application, then calls the result callback with request code 2 as a
        // user's acceptance would.
        shadowOf(app).grantPermissions(asked);
        picker.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.songsFromPhone).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.songsFromApp).getVisibility());
        // Morning at row 0 puts Rain at row 1, and picking row 1 must return the path the store
        // gave Rain.
        assertEquals("Morning.mp3", ((TextView) row(picker, R.id.songsFromPhone, 0).findViewById(R.id.songTextView)).getText().toString());
        tap(row(picker, R.id.songsFromPhone, 1).findViewById(R.id.songCheckBtn));
        tap(picker, R.id.btnSave);
        result = shadowOf(picker).getResultIntent();
        assertEquals(rain, result.getStringExtra("TonePickedPath"));
        assertTrue(result.getBooleanExtra("AppOrPhone", false));
        deliver(request, picker);
        // The next request remembers that a phone song was chosen.
        assertTrue(open(R.id.tone_activity_btn, TonePickerActivity.class).getBooleanExtra("AppOrPhone", false));
    }
}
