package com.lorvirio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers shared by the screen tests: tap through the click animation, follow started screens, read images. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper a second ahead, letting click animations end and Glide loads land. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void tap(View v) {
        v.performClick();
        settle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The laid-out row of an adapter position. */
    static View row(Activity a, int listId, int pos) {
        return row((RecyclerView) a.findViewById(listId), pos);
    }

    static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        settle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The colour left of the centre of an image, clear of its word: the placeholder art is one solid shape per picture. */
    static int pixel(View v) {
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 10, b.getHeight() / 2);
    }

    static int pixel(int drawable) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return b.getPixel(b.getWidth() / 10, b.getHeight() / 2);
    }
}
