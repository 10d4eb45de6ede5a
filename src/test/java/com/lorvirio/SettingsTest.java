/*
 * Checks what each row of the settings screen starts, the privacy and tutorial screens those rows
 * lead to, the tutorial's pages, and the language screen's save and back paths. The opened helper
 * takes started intents in order from the settings activity's shadow, so each tap has to be
 * followed by exactly one read. The language test keeps a main screen alive to check two things.
 * Saving a language finishes that screen and starts a new one with the task cleared. Going back
 * leaves both the screen and the stored language unchanged.
 */
package com.lorvirio;

import static com.lorvirio.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.activity.LanguageActivity;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.activity.PrivacyPolicyActivity;
import com.lorvirio.activity.SettingsActivity;
import com.lorvirio.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    /**
     * Taps a settings row and returns the intent it started; each call uses up one intent from the
     * shadow's queue.
     */
    private Intent opened(SettingsActivity settings, int row) {
        tap(settings, row);
        return next(settings);
    }

    @Test
    public void eachSettingsRowOpensItsTarget() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(LanguageActivity.class.getName(), opened(settings, R.id.languagesCardHolder).getComponent().getClassName());
        Intent rate = opened(settings, R.id.rateCardHolder);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorvirio", rate.getDataString());
        assertEquals("market://search?q=pub:lorvirio", opened(settings, R.id.moreAppsCardHolder).getDataString());
        // Sharing wraps a send intent in a chooser. The shared text is the same store page that
        // the rate row opens.
        Intent chooser = opened(settings, R.id.shareCardHolder);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("market://details?id=com.lorvirio", share.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacyIntent = opened(settings, R.id.privacyCardHolder);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacyIntent).setup().get();
        // The body only needs to be non-empty.
        assertTrue(((TextView) privacy.findViewById(R.id.txtPrivacyPolicyBody)).getText().length() > 0);
        TextView link = privacy.findViewById(R.id.txtPrivacyPolicyLink);
        // The link text is clickable through LinkMovementMethod and a URLSpan. Calling the span's
        // onClick directly starts the same view intent that a touch would.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("https://www.example.com/privacy", spans[0].getURL());
        spans[0].onClick(link);
        assertEquals("https://www.example.com/privacy", next(privacy).getDataString());

        Intent tutorialIntent = opened(settings, R.id.tutorialCardHolder);
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        // Opened from settings, the tutorial is not a first run, so finishing it closes it without
        // starting the main screen.
        assertFalse(tutorialIntent.getBooleanExtra("First", true));
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        tap(tutorial, R.id.finishHolder);
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        tap(settings, R.id.btnBack);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tutorialHasThreePagesWithTheirTextsAndImages() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent().putExtra("First", true)).setup().get();
        // The view under this id is a container, and its first child is the RecyclerView that
        // holds the pages.
        RecyclerView pages = (RecyclerView) ((ViewGroup) tutorial.findViewById(R.id.tutorialRecyclerView)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        int[] texts = {R.string.tutorialAnimationText, R.string.tutorialMathText, R.string.tutorialPairsText};
        int[] images = {R.drawable.tutorial_0, R.drawable.tutorial_1, R.drawable.tutorial_2};
        // Each page pairs a text and an image, in the same order as the two arrays.
        for (int i = 0; i < 3; i++) {
            View page = row(pages, i);
            assertEquals(tutorial.getString(texts[i]), ((TextView) page.findViewById(R.id.tutorialTextDecs)).getText().toString());
            assertEquals(pixel(images[i]), pixel(page.findViewById(R.id.item)));
        }
    }

    @Test
    public void languageSaveRestartsTheMainScreenInThatLanguageAndBackKeepsTheOldOne() {
        // A main screen is kept open so the test can see whether saving a language finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertTrue(shown(row(language, R.id.recyclerViewLanguagePick, 0), R.id.checkedImage));
        assertFalse(shown(row(language, R.id.recyclerViewLanguagePick, 1), R.id.checkedImage));
        // Checking row 1 and then going back changes nothing: the stored language stays "en", the
        // main screen stays open, and no screen is started.
        tap(row(language, R.id.recyclerViewLanguagePick, 1).findViewById(R.id.card_view));
        assertTrue(shown(row(language, R.id.recyclerViewLanguagePick, 1), R.id.checkedImage));
        tap(language, R.id.btnBack);
        assertTrue(language.isFinishing());
        assertEquals("en", prefs("Locale").getString("Language", "en"));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(language).getNextStartedActivity());

        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        tap(row(language, R.id.recyclerViewLanguagePick, 1).findViewById(R.id.card_view));
        // Saving stores "de", finishes the old main screen and starts a new one with
        // FLAG_ACTIVITY_CLEAR_TASK set.
        tap(language, R.id.btnSave);
        assertEquals("de", prefs("Locale").getString("Language", "en"));
        assertTrue(main.isFinishing());
        Intent restart = next(language);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity german = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The new main screen resolves its strings in German.
        assertEquals("Nächster Alarm in", german.getString(R.string.nextAlarmText));
        // A new language screen shows row 1 checked, which follows from the stored choice.
        assertTrue(shown(row(Robolectric.buildActivity(LanguageActivity.class).setup().get(), R.id.recyclerViewLanguagePick, 1), R.id.checkedImage));
    }
}
