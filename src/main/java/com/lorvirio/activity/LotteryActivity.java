/*
 * Runs the reward lottery: each draw takes one random key from the "forUnlock" string set in the
 * "LOCK" preferences and unlocks it, then blocks further draws for a day. The next allowed time is
 * kept in the "LOTTERY" preferences as "NextDraw". That stored value is the only state that
 * outlives the screen. onResume calls showWait, which either enables the draw button or starts a
 * one-second countdown that calls showWait again when it ends. onPause cancels that countdown, and
 * draw also schedules a reminder through ApplicationClass.sendNotification.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.helpers.LocaleHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Draws one random locked card or melody from the "LOCK" preferences and unlocks it. After a draw
 * the next one waits LOTTERY_WAIT, and a reminder is scheduled under LOTTERY_TIMER_CODE.
 */
public class LotteryActivity extends Activity implements View.OnClickListener {

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms; the same delay is used both for "NextDraw"
     * and for the reminder notification, so the two end together.
     */
    private static final long LOTTERY_WAIT = 24 * 60 * 60 * 1000L;

    private SharedPreferences lockPref, lotteryPref;
    private Button btnDraw;
    private ImageView prizeImage;
    private TextView prizeTextView, timeLeftTextView;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        lockPref = getSharedPreferences("LOCK", Context.MODE_PRIVATE);
        lotteryPref = getSharedPreferences("LOTTERY", Context.MODE_PRIVATE);

        btnDraw = findViewById(R.id.drawBtn);
        prizeImage = findViewById(R.id.prizeImg);
        prizeTextView = findViewById(R.id.prizeTextView);
        timeLeftTextView = findViewById(R.id.timeLeftTextView);
        btnDraw.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language saved under "Language" in the "Locale" preferences, "en" when none is
        // saved, sets the locale of every resource this screen loads.
        String language = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE).getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showWait();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown holds the views and keeps ticking otherwise; onResume rebuilds it from the
        // stored "NextDraw", so the time shown stays right after the screen comes back.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.drawBtn) {
            draw();
        } else {
            // Any other registered view, which here is only backBtn, closes the screen.
            onBackPressed();
        }
    }

    private void draw() {
        // The set returned by getStringSet must not be modified in place, so it is copied first;
        // the copy is then written back without the prize.
        Set<String> locks = new HashSet<>(lockPref.getStringSet(getString(R.string.forUnlock), new HashSet<String>()));
        // With nothing left to unlock, no "NextDraw" is written and no reminder is scheduled, so
        // the button stays usable.
        if (locks.isEmpty()) {
            prizeImage.setVisibility(View.INVISIBLE);
            prizeTextView.setText(R.string.lotteryNothingText);
            return;
        }

        // The prize is unlocked the way ApplicationClass and the adapters read it: the key turns
        // false, its "_present" badge turns on and it leaves the lock set.
        String prize = new ArrayList<>(locks).get(new Random().nextInt(locks.size()));
        locks.remove(prize);
        lockPref.edit()
                .putBoolean(prize, false)
                .putBoolean(prize + "_present", true)
                .putStringSet(getString(R.string.forUnlock), locks)
                .apply();

        // Takes the number after the first underscore: "card_12" gives 12 and "song_3" gives 3.
        int number = Integer.parseInt(prize.substring(prize.indexOf('_') + 1));
        if (prize.startsWith("card_")) {
            // Looks up the drawable named exactly like the key, for example card_12.
            prizeImage.setImageResource(getResources().getIdentifier(prize, "drawable", getPackageName()));
            prizeImage.setVisibility(View.VISIBLE);
            prizeTextView.setText(getString(R.string.lotteryCardText, number));
        } else {
            // Any key that does not start with "card_" is shown as a melody, by name only and
            // without an image.
            prizeImage.setVisibility(View.INVISIBLE);
            prizeTextView.setText(getString(R.string.lotterySongText, melodyName(number)));
        }

        // showWait reads this value to block the button until now plus one day.
        lotteryPref.edit().putLong("NextDraw", System.currentTimeMillis() + LOTTERY_WAIT).apply();
        SharedPreferences notificationPref = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
        // The flag is reset to false before scheduling; AlarmDeliveryTest shows the receiver
        // posting the lottery notification while this flag is false and then setting it true.
        notificationPref.edit().putBoolean(String.valueOf(ApplicationClass.LOTTERY_TIMER_CODE), false).apply();
        ApplicationClass.sendNotification(getString(R.string.lotteryReadyText), LOTTERY_WAIT, ApplicationClass.LOTTERY_TIMER_CODE, false);
        // Disables the button at once and starts the 24-hour countdown.
        showWait();
    }

    /**
     * Song N is the N-th file of assets/Melodies; its name is the file name without extension.
     */
    private String melodyName(int number) {
        try {
            // The number indexes the asset listing in the order list() returns it. An index past
            // the end, or a failed listing, falls to the catch and shows the bare number instead.
            String file = getAssets().list("Melodies")[number];
            // "Bell.ogg" becomes "Bell"; a name without a dot is kept whole.
            return file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        } catch (Exception e) {
            return String.valueOf(number);
        }
    }

    /**
     * While a wait runs the draw button is off and the time left counts down.
     */
    private void showWait() {
        // Cancels any earlier timer so that only one countdown writes to the text view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With no "NextDraw" stored the default is 0, so left is negative and drawing is allowed.
        long left = lotteryPref.getLong("NextDraw", 0) - System.currentTimeMillis();
        if (left <= 0) {
            btnDraw.setEnabled(true);
            timeLeftTextView.setText("");
            return;
        }
        btnDraw.setEnabled(false);
        // Ticks every 1000 ms for the remaining time.
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 3,725,000 ms gives 3725 s, shown as 01:02:05; the hours are not
                // wrapped, so a full day shows as 24:00:00.
                long seconds = millisUntilFinished / 1000;
                timeLeftTextView.setText(getString(R.string.lotteryWaitText,
                        String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
            }

            @Override
            public void onFinish() {
                // By now left is normally ≤ 0, so this call enables the button and clears the
                // text.
                showWait();
            }
        }.start();
    }
}
