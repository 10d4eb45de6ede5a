/*
 * Drives the app's start from end to end under Robolectric. It first checks that the application
 * object and its static database exist, then resolves the package's launch intent. From there it
 * follows the screens: each activity is built from the intent the previous one started, as taken
 * from that activity's shadow. Preferences and the database persist through the whole test method.
 * So the second launcher, built from the same launch intent after the tutorial has finished, is
 * expected to start the main screen instead of the tutorial.
 */
package com.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvirio.activity.LauncherActivity;
import com.lorvirio.activity.MainActivity;
import com.lorvirio.activity.TutorialActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as the README runs it: the launcher activity opens the tutorial on a first run,
 * the tutorial goes on to the main screen, and a later run opens the main screen at once. Each
 * screen is saved as a picture under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherOpensTutorialOnFirstRunThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application class from the manifest must already have run, which the check on its
        // static database field confirms before any activity is built.
        assertTrue(app instanceof ApplicationClass);
        assertNotNull(ApplicationClass.appDatabase);

        // Resolving the launch intent goes through the manifest's launcher entry, so this checks
        // the manifest rather than assuming which activity starts the app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        Intent tutorialIntent = startedBy(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        // The "First" extra marks a first run; the settings screen sends false instead, and there
        // finishing the tutorial starts nothing.
        assertTrue(tutorialIntent.getBooleanExtra("First", false));

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        save(tutorial, "1-tutorial");
        tutorial.findViewById(R.id.finishHolder).performClick();
        Intent mainIntent = startedBy(tutorial);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        save(main, "2-main");

        // This is a second run: a new launcher built from the same launch intent, after the first
        // run has completed.
        Intent again = startedBy(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    /**
     * Takes the oldest intent this activity started that hasn't been read yet, and fails here on
     * null so that a missing step shows as an assertion.
     */
    private static Intent startedBy(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void save(Activity activity, String name) throws Exception {
        // Twenty rounds of a 50 ms sleep followed by a looper idle give about a second for
        // background work to post its results and for the main thread to apply them before
        // drawing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50); // Glide decodes images off the main thread
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the picture size; the qualifiers give a 360x640 dp
        // screen at 2 pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, because it returns false when the folder already exists
        // from an earlier run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality value of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
