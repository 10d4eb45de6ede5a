package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The app's start. The first run opens the tutorial with "First" set, which goes on to
 * MainActivity; later runs open MainActivity at once.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("TUTORIAL", Context.MODE_PRIVATE);
        Intent intent;
        if (sharedPreferences.getBoolean("Shown", false)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            sharedPreferences.edit().putBoolean("Shown", true).apply();
            intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("First", true);
        }
        startActivity(intent);
        finish();
    }
}
