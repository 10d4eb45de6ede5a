/*
 * Runs the three wake-up games (types 1 to 3) and AlarmMain's setup inside a headless libGDX
 * application. start writes the alarm preferences, swaps Gdx.gl and Gdx.input for reflection
 * proxies, then blocks until create has run. Tests read the game's private fields by reflection to
 * find where to tap, and post taps and probes to the game thread through onGame. A game counts as
 * ended when the exited latch, counted down in dispose, opens; a snooze counts when the
 * SnoozeActivated preference is true. Each start replaces app, exited and the static Gdx globals,
 * so loops call stop between starts.
 */
package com.lorvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lorvirio.Model.PuzzleField;
import com.lorvirio.util.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**
 * The wake-up games on libGDX's headless backend with a stand-in GL: "ALARM_DATA" is filled as
 * AndroidLauncher fills it, AlarmMain starts at a screen size, and taps go to the game's own
 * InputProcessor in screen coordinates (y down).
 */
public class WakeUpGamesTest {
    /**
     * Field names on the bunny screen: each holds a Vector2 position, and the same name plus
     * "Lenght" holds that part's size.
     */
    private static final String[] PARTS = {"levoUvo", "desnoUvo", "levoOko", "desnoOko", "levaRuka", "desnaRuka", "levaNoga", "desnaNoga"};
    private HeadlessApplication app;
    private CountDownLatch exited;
    private int height;
    /**
     * Whatever the game passes to setInputProcessor; game() returns it as the active screen object
     * whose fields the tests read.
     */
    private InputProcessor processor;

    private void start(int type, int level, String message, int snooze, int w, int h, int... colors) throws Exception {
        // Any colour count other than exactly three falls back to the defaults, so passing one or
        // two colours changes nothing.
        int[] argb = colors.length == 3 ? colors : new int[] {0xff212121, 0xff43a047, 0xffcfd8dc};
        CountDownLatch created = new CountDownLatch(1);
        exited = new CountDownLatch(1);
        height = h;
        // The create calls return handle 1, and a status query writes 1 only for compile or link
        // status, so shaders built during create look compiled and linked.
        Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
            String name = m.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                ((IntBuffer) a[2]).put(0, (int) a[1] == GL20.GL_COMPILE_STATUS || (int) a[1] == GL20.GL_LINK_STATUS ? 1 : 0);
            Class<?> r = m.getReturnType();
            // The handler has to return a value of the method's primitive type, because a null
            // returned for an int, boolean or float method would throw when the proxy unboxes it.
            return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
        });
        app = new HeadlessApplication(new AlarmMain() {
            @Override
            public void create() {
                // Headless preferences persist between starts, so clearing them first keeps
                // snoozed() from reading a SnoozeActivated left by an earlier run.
                Gdx.app.getPreferences("ALARM_DATA").clear();
                Gdx.app.getPreferences("ALARM_DATA").putInteger("AlarmType", type).putInteger("Level", level)
                        .putString("AlarmMessage", message).putInteger("AlarmSnoozeTimeTemp", snooze)
                        .putInteger("AlarmMsgColor", argb[0]).putInteger("AlarmBarColorFront", argb[1])
                        .putInteger("AlarmBarColorBack", argb[2]).flush();
                Input mock = Gdx.input; // keeps the processor that the game sets, which MockInput drops
                // Every call other than the two processor calls is passed to the original Input by
                // reflection.
                Gdx.input = proxy(Input.class, (p, m, a) -> m.getName().equals("setInputProcessor") ? processor = (InputProcessor) a[0]
                        : m.getName().equals("getInputProcessor") ? processor : m.invoke(mock, a));
                Constants.WORLD_W = w; // headless Gdx.graphics is 0x0; a device gives its size here
                Constants.WORLD_H = h;
                super.create();
                // Sizes the screens' viewports to w x h before the first frame, because otherwise
                // no resize arrives with a real size.
                resize(w, h);
                created.countDown();
            }

            @Override
            public void dispose() {
                super.dispose();
                exited.countDown();
            }
        }, new HeadlessApplicationConfiguration());
        // create runs on the headless application's own thread, so start waits here and fails if
        // it takes more than 20 s.
        assertTrue(created.await(20, TimeUnit.SECONDS));
    }

    @After
    public void stop() throws Exception {
        // Skips apps that have already disposed, for example a game that ended itself. Waiting for
        // dispose keeps the next start from replacing the Gdx globals while the old loop is still
        // running.
        if (app != null && exited.getCount() > 0) {
            app.exit();
            exited.await(5, TimeUnit.SECONDS);
        }
    }

    /** Runs on the game's thread and waits for it. */
    private void onGame(Runnable r) throws Exception {
        // The FutureTask lets the test thread block until the game thread has run r, rethrows any
        // exception thrown there through get, and fails after 5 s.
        FutureTask<Void> task = new FutureTask<>(r, null);
        Gdx.app.postRunnable(task);
        task.get(5, TimeUnit.SECONDS);
    }

    /** Returns once the game has drawn a frame. */
    private void rendered() throws Exception {
        onGame(() -> {});
        // The headless loop runs posted runnables and then renders. The first task returns before
        // that pass renders, but the second can only run on the next pass, after a frame has been
        // drawn.
        onGame(() -> {});
    }

    private static boolean waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for up to 250 tries (about 5 s), then checks once more for the final
        // answer.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) Thread.sleep(20);
        return condition.getAsBoolean();
    }

    private void tap(float x, float y) throws Exception {
        onGame(() -> Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0));
    }

    /** Taps the middle of a w x h area whose lower left corner is at world (x, y). */
    private void tapArea(float x, float y, float w, float h) throws Exception {
        // Converts world y (up) to screen y (down): with height 1280 and an area at y 100 that is
        // 50 high, the tap lands at screen y 1280 - 125 = 1155.
        tap(x + w / 2, height - (y + h / 2));
    }

    /**
     * Used for both outcomes: a long wait expects the game to end, and a short wait that returns
     * false shows it kept running.
     */
    private boolean exits(long millis) throws Exception {
        return exited.await(millis, TimeUnit.MILLISECONDS);
    }

    private boolean snoozed() {
        return Gdx.app.getPreferences("ALARM_DATA").getBoolean("SnoozeActivated", false);
    }

    private Object game() {
        return Gdx.input.getInputProcessor();
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void tappingTheBunnysPartsFillsTheBarAndEndsTheAlarm() throws Exception {
        start(1, 1, "Wake up", 0, 800, 1280); // wider than the 720 bunny, so the bunny is inset
        Object bunny = game();
        // Screen y of the top edge of the bunny sprite. Part positions are then added downward
        // from it, so with height 1280, animationY 200 and a sprite 900 high, top is 180.
        float top = height - (float) get(bunny, "animationY") - ((Sprite) get(bunny, "bunnyDefault_1")).getHeight();
        // Cycles through the eight parts, at most 50 rounds, stopping as soon as the game
        // disposes; each tap waits 15 ms for that.
        for (int i = 0; i < 400 && !exits(15); i++) {
            Vector2 at = get(bunny, PARTS[i % 8]), size = get(bunny, PARTS[i % 8] + "Lenght");
            tap(at.x + size.x - 4, top + at.y + size.y / 2); // near the part's right edge
        }
        assertTrue(exits(5000));
        assertFalse(snoozed());
    }

    @Test
    public void mathRightAnswerEndsTheAlarmWrongOneDoesNotAndNextGivesANewTask() throws Exception {
        start(2, 1, "Wake up", 0, 720, 1280);
        Object math = game();
        Vector2[] keys = get(math, "pointsBtnArray");
        Sprite key = get(math, "btnNotClicked");
        // Lets a frame run before btnNext is read and tapped.
        rendered();
        Sprite next = get(math, "btnNext");
        Object task = get(math, "elements");
        tapArea(next.getX(), next.getY(), next.getWidth(), next.getHeight());
        // Next must replace the task array with a new object, not refill the old one.
        assertNotSame(task, get(math, "elements"));

        // Read after Next, so the answer belongs to the task now on screen.
        String answer = String.valueOf((int) get(math, "result"));
        // Adds one to the last digit, modulo 10: 47 becomes 48 and 9 becomes 0.
        String wrong = answer.substring(0, answer.length() - 1) + (char) ('0' + (answer.charAt(answer.length() - 1) - '0' + 1) % 10);
        for (String typed : new String[] {wrong, answer}) {
            for (char c : typed.toCharArray()) {
                // Key index: '0' maps to 1, and '1' to '9' map to 3 to 11, so '7' taps keys[9].
                Vector2 k = keys[c == '0' ? 1 : c - '0' + 2];
                tapArea(k.x, k.y, key.getWidth(), key.getHeight());
            }
            // typed == answer compares identity, which holds only for the answer's own String
            // object. The wrong entry gets a 1500 ms wait in which the game must not end.
            assertEquals(typed, typed == answer, exits(typed == answer ? 5000 : 1500));
        }
        assertFalse(snoozed());
    }

    @Test
    public void matchingEveryPairEndsTheAlarmAndAWrongPairTurnsBack() throws Exception {
        start(3, 1, "", 0, 720, 1280);
        Object memory = game();
        PuzzleField[][] fields = get(memory, "mainMatrix");
        Vector2[][] at = get(memory, "pointsMatrix");
        Sprite tile = get(memory, "puzzleField");
        // other moves past every field that shares f[0]'s value, so the first turn is a deliberate
        // mismatch.
        int cols = fields[0].length, n = fields.length * cols, other = 1;
        PuzzleField[] f = new PuzzleField[n];
        // Flattens row by row: index i is row i / cols, column i % cols.
        for (int i = 0; i < n; i++) f[i] = fields[i / cols][i % cols];
        while (f[0].getData() == f[other].getData()) other++;
        // One slot for the mismatch plus one per pair; this fills exactly only when every value
        // sits on exactly two fields.
        int[][] turns = new int[n / 2 + 1][];
        turns[0] = new int[] {0, other};
        for (int a = 0, t = 1; a < n; a++)
            for (int b = a + 1; b < n; b++)
                if (f[a].getData() == f[b].getData()) turns[t++] = new int[] {a, b};
        for (int[] turn : turns) {
            for (int i : turn) tapArea(at[i / cols][i % cols].x, at[i / cols][i % cols].y, tile.getWidth(), tile.getHeight());
            PuzzleField a = f[turn[0]], b = f[turn[1]];
            assertTrue(a.isFlip() && b.isFlip());
            boolean pair = a.getData() == b.getData();
            // Both fields must turn back (within about 5 s). A pair then stays checked on both,
            // and a mismatch on neither.
            assertTrue(waitFor(() -> !a.isFlip() && !b.isFlip()));
            assertEquals(pair, a.isCheck() && b.isCheck());
        }
        assertTrue(exits(5000));
        assertFalse(snoozed());
    }

    @Test
    public void snoozeButtonSetsSnoozeActivatedAndEndsEachGameOnlyWithASnoozeTime() throws Exception {
        for (int type = 1; type <= 3; type++) {
            for (int snooze : new int[] {0, 5}) {
                start(type, 1, "Wake up", snooze, 720, 1280);
                rendered();
                // x 360 is the middle of the 720-wide screen, 60 px above the bottom in y-down
                // coordinates.
                tap(360, 1280 - 60);
                // With snooze 0 the tap must not end the game within 500 ms; with 5 it must within
                // 5 s.
                assertEquals("type " + type + ", snooze " + snooze, snooze > 0, exits(snooze > 0 ? 5000 : 500));
                assertEquals(snooze > 0, snoozed());
                stop();
            }
        }
    }

    @Test
    public void alarmMainReadsColoursOf8And6HexDigitsAndPicksTheFolderForTheScreen() throws Exception {
        // 0xff336699 and 0x00336699 must both give the opaque colour 336699, while 0x80ff0000
        // keeps its 0x80 alpha in the RGBA Color.
        start(1, 1, "", 0, 480, 800, 0xff336699, 0x00336699, 0x80ff0000);
        assertEquals(new Color(0x336699ff), AlarmMain.textColor);
        assertEquals(new Color(0x336699ff), AlarmMain.barColorFront);
        assertEquals(new Color(0xff000080), AlarmMain.barColorBack);
        // At 480 x 800, type 1 gets the folder "480" and type 3 gets "480_800", while the
        // background stays the 720 x 1280 file.
        assertEquals("480", AlarmMain.resourseName);
        assertEquals("bg/bg_720x1280.png", AlarmMain.bgAppName);
        stop();
        start(3, 1, "", 0, 480, 800);
        assertEquals("480_800", AlarmMain.resourseName);
    }

    @Test
    public void eachGameTakesTheResizedPixelSizeAsItsWorld() throws Exception {
        for (int type = 1; type <= 3; type++) {
            start(type, 1, "", 0, 480, 800);
            // Resizes on the game thread to a size different from the start size, so the
            // assertions show the viewport followed the resize.
            onGame(() -> Gdx.app.getApplicationListener().resize(720, 1280));
            Viewport viewport = get(((Game) Gdx.app.getApplicationListener()).getScreen(), "viewport");
            assertEquals("type " + type, 720, viewport.getWorldWidth(), 0);
            assertEquals("type " + type, 1280, viewport.getWorldHeight(), 0);
            stop();
        }
    }
}
