/*
 * Covers the main screen's promotion dialog, its lottery button together with the lottery screen's
 * draws, and the back key. Each scenario builds activities from the intents the screens start. It
 * reads state directly from shared preferences and from Robolectric's dialog, alarm and activity
 * shadows. The shared Ui helpers tap views, settle the looper and compare images by a single
 * sample pixel. Preferences persist within a test method, and the promotion and lottery checks
 * rely on this when they build a second activity.
 */
package com.lorvirio;

import static com.lorvirio.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorvirio.activity.CardPickerActivity;
import com.lorvirio.activity.LotteryActivity;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.activity.TonePickerActivity;
import com.lorvirio.notification.AlarmReceiver;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** What the main screen opens besides alarms: the promotion, the lottery, and the exit on back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    /**
     * Builds a new main screen through resume, then settles the looper so that any dialog or image
     * it posts is in place before the test looks at it.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void promotionShowsOnceByItselfThenFromTheIconAndOpensTheTappedLink() {
        MainActivity main = main();
        // The promotion appears when the first main screen is created, without any tap.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        RecyclerView apps = promo.findViewById(R.id.promotionRV);
        assertEquals(3, apps.getAdapter().getItemCount());
        // One sample pixel from row 1's image is compared with the same point of the drawable,
        // which is enough to tell the solid placeholder pictures apart.
        assertEquals(pixel(R.drawable.promotion_1), pixel(row(apps, 1).findViewById(R.id.main_promo_img)));
        tap(row(apps, 1).findViewById(R.id.rootItem));
        // Tapping a promotion row starts a view intent for that app's store page.
        assertEquals("market://details?id=com.example.app2", next(main).getDataString());
        tap(promo.findViewById(R.id.cancelButton));
        assertFalse(promo.isShowing());

        main();
        // A second main screen doesn't show the promotion again: the latest dialog is still the
        // one that was cancelled.
        assertSame(promo, ShadowDialog.getLatestDialog());
        tap(main, R.id.promo_icon);
        // The icon shows a new dialog object rather than showing the old one again.
        assertNotSame(promo, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lotteryUnlocksEachLockedItemInTurnWithAWaitBetweenDraws() {
        MainActivity main = main();
        tap(main, R.id.lotteryBtn);
        Intent intent = next(main);
        assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The set is copied so that removing won names later doesn't touch the set that
        // preferences returned.
        Set<String> locked = new HashSet<>(prefs("LOCK").getStringSet("forUnlock", null));
        assertEquals(Set.of("card_10", "card_11", "song_5"), locked);

        // There are three locked items, so draws 0 to 2 each win one item, and draw 3 must report
        // that everything is unlocked while the button stays enabled.
        for (int draw = 0; draw < 4; draw++) {
            LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
            TextView prize = lottery.findViewById(R.id.prizeTextView);
            assertTrue(lottery.findViewById(R.id.drawBtn).isEnabled());
            tap(lottery, R.id.drawBtn);
            Set<String> left = prefs("LOCK").getStringSet("forUnlock", null);
            if (draw == 3) {
                assertEquals("Everything is unlocked already.", prize.getText().toString());
                assertTrue(lottery.findViewById(R.id.drawBtn).isEnabled());
                break;
            }
            // Each draw removes exactly one name. The difference between the sets before and after
            // the draw is the prize: {card_10, card_11, song_5} minus {card_10, song_5} leaves
            // card_11.
            assertEquals(locked.size() - 1, left.size());
            locked.removeAll(left);
            String won = locked.iterator().next();
            locked = new HashSet<>(left);
            // The default of true makes a missing key fail, so the won item's own flag must have
            // been stored as false.
            assertFalse(prefs("LOCK").getBoolean(won, true));
            if (won.equals("song_5")) {
                assertEquals("You won the melody Siren!", prize.getText().toString());
                TonePickerActivity tones = Robolectric.buildActivity(TonePickerActivity.class).setup().get();
                assertFalse(shown(row(tones, R.id.songsFromApp, 5), R.id.isLockedImg));
                assertTrue(shown(row(tones, R.id.songsFromApp, 5), R.id.presentImg));
            } else {
                // The number follows the five-character prefix "card_", so card_11 gives 11, which
                // is also that card's row in the card picker.
                int card = Integer.parseInt(won.substring(5));
                assertEquals("You won card " + card + "!", prize.getText().toString());
                assertEquals(pixel(main.getResources().getIdentifier(won, "drawable", main.getPackageName())),
                        pixel(lottery.findViewById(R.id.prizeImg)));
                CardPickerActivity cards = Robolectric.buildActivity(CardPickerActivity.class).setup().get();
                assertFalse(shown(row(cards, R.id.recyclerView_Card_Picker, card), R.id.isLockedImg));
                assertTrue(shown(row(cards, R.id.recyclerView_Card_Picker, card), R.id.presentImg));
            }

            assertFalse(lottery.findViewById(R.id.drawBtn).isEnabled());
            // The next draw is 24 hours away, less the second or two the test has already used, so
            // the display reads 23:59:5x.
            assertTrue(((TextView) lottery.findViewById(R.id.timeLeftTextView)).getText().toString().startsWith("Next draw in 23:59:5"));
            // Notification 45's flag is set to false, and a broadcast for AlarmReceiver with id 45
            // is scheduled one day ahead, within a tolerance of 2 seconds.
            assertFalse(prefs("NOTIFICATION").getBoolean("45", true));
            ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
            assertEquals(System.currentTimeMillis() + 24 * 3600_000L, reminder.triggerAtTime, 2000);
            Intent broadcast = shadowOf(reminder.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
            assertEquals(45, broadcast.getIntExtra("idNotification", 0));

            // A freshly built lottery screen reads the stored next-draw time, so its button is
            // still disabled.
            lottery = Robolectric.buildActivity(LotteryActivity.class, intent).setup().get();
            settle();
            assertFalse(lottery.findViewById(R.id.drawBtn).isEnabled());
            // Setting the stored next-draw time to now ends the wait, so the next round can draw
            // again.
            prefs("LOTTERY").edit().putLong("NextDraw", System.currentTimeMillis()).apply(); // the app reads the wall clock, which Robolectric doesn't move
        }
    }

    @Test
    public void backOnTheMainScreenFinishesTheApp() {
        MainActivity main = main();
        // Back on the main screen must finish it rather than go somewhere else.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
