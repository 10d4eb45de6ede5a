/*
 * Main screen of the alarm app: it lists the saved alarms, holds a banner ad, and opens the alarm
 * editor, lottery and settings screens. Alarm data comes from the database through two background
 * tasks. A count query runs first, and a full read follows only when the count is positive; the
 * result goes into the static listAlarms, which the adapter and the editor (via selectedAlarm)
 * share. Button taps start a click animation and record which button was pressed, and navigation
 * happens only when that animation ends. Returning from the editor with a refresh flag reloads the
 * list, and toggling an alarm writes that row back on a background thread; a package-named
 * preference records whether the exit ad has already been shown.
 */
package com.lorvirio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.adapter.AlarmAdapter;
import com.lorvirio.adapter.PromotionAdapter;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own button clicks and the ad manager's callbacks, since it registers itself as the
 * ad manager's listener in onCreate and onResume.
 */
public class MainActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {

    ImageView btnSetting, btnNewAlarm, btnLottery, bgImage, promoIcon;
    Animation btnClickAnim;
    private int alarmPosition;

    SharedPreferences sharedPrefAlarmData;
    SharedPreferences.Editor editorAlarmData;

    RelativeLayout BannerHolder;

    private final int NEW_ALARM_CODE = 20;
    private final int EDIT_ALARM_CODE = 21;

    /**
     * Which button started the running click animation: 1 new alarm, 2 lottery, 3 settings, -1
     * none yet; read when the animation ends.
     */
    int idBtnClick = -1;
    AlarmAdapter alarmAdapter;
    RecyclerView alarmsRecyclerView;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST = 0;
    /**
     * Both storage permissions are requested together, and onRequestPermissionsResult expects
     * exactly two results in this order.
     */
    private static String[] PERMISSION_LIST = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    int numOfAlarms = 0;

    /**
     * Static list shared with other classes; each load task replaces it with a new list rather
     * than changing the old one.
     */
    public static List<EntityAlarm> listAlarms;
    /**
     * Alarm the editor works on in edit mode; alarmItemClick sets it before the editor starts.
     */
    public static EntityAlarm selectedAlarm;
    boolean state = false;
    /**
     * Static flag set only in onRequestPermissionsResult, so it starts false in each process; on
     * API 23 and later the new-alarm button checks it before opening the editor.
     */
    public static boolean isPermissionGranted;

    /**
     * Pending toggle values that the next UpDateAlarm copies when it is constructed.
     */
    private boolean stateOnOff = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout can throw or run out of memory; on failure the activity shows an
        // error and closes, and the return keeps the rest of setup from touching views that were
        // never created.
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception | OutOfMemoryError ex) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Publishes this instance through the shared constants singleton; onDestroy clears it only
        // if it still points here.
        Constants.getInstance().mainActivity = this;
        setBG();

        sharedPrefAlarmData = getSharedPreferences("ALARM_DATA", MODE_PRIVATE);
        // initLayout must run first so the button fields are set before initListeners attaches
        // click handlers to them.
        initLayout();
        try {
            initListeners();
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                switch (idBtnClick) {
                    case 1:
                        // Runtime storage permission exists only from API 23; below that the
                        // editor opens directly. If permission is not yet granted, the request
                        // goes out and onRequestPermissionsResult opens the editor once both are
                        // granted.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (isPermissionGranted) {
                                Intent mainIntent = new Intent(MainActivity.this, AlarmActivity.class);
                                mainIntent.putExtra("editMode", false);
                                startActivityForResult(mainIntent, NEW_ALARM_CODE);
                            } else {
                                requestPermissions();
                            }
                        } else {
                            Intent mainIntent = new Intent(MainActivity.this, AlarmActivity.class);
                            mainIntent.putExtra("editMode", false);
                            startActivityForResult(mainIntent, NEW_ALARM_CODE);
                        }
                        break;
                    case 2:
                        Intent lotteryIntent = new Intent(MainActivity.this, LotteryActivity.class);
                        startActivity(lotteryIntent);
                        break;
                    case 3:
                        Intent setting = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(setting);
                        break;
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Creates the ad manager if none exists. Then, if an instance is available, it registers
        // this activity for callbacks and preloads the exit ad that onBackPressed shows.
        if (WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(this, false);
        }
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().loadUnityExitAd(this);
        }
        // Starts the alarm load; the list fills asynchronously, so listAlarms may still be old or
        // null until the tasks finish.
        new ReadNumAlarms().execute();
        initBannerAM();

        // Hides the promotion icon when cross promotion is switched off in the string resources.
        if (getString(R.string.cross_promotion).equalsIgnoreCase("no")) {
            if (promoIcon != null)
                promoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a banner from the ad manager to the holder found in initLayout; with no ad manager the
     * holder is looked up again, cleared and left empty.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(MainActivity.this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(MainActivity.this));
                }
            }
        }
    }

    /**
     * If the system says a rationale should be shown for either storage permission, a dialog
     * explains the need and sends the request on OK; otherwise the request goes out directly.
     */
    private void requestPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_have_to));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST,PERMISSION_REQUEST);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSION_LIST, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST) {
            // One denied result is enough to count as not granted; for example [GRANTED, DENIED]
            // lands here. A result array of any other length matches neither branch and changes
            // nothing.
            if((grantResults.length==2) && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                isPermissionGranted = false;

                // When neither permission still wants a rationale after a denial, the user has
                // chosen not to be asked again. The only route left is the app's system settings
                // page, which the dialog offers next to a plain dismiss.
                if( !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[0])
                        && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[1])
                        )
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission_have_to));
                    builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The package URI points the app details screen at this app.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else if ((grantResults.length==2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                isPermissionGranted = true;

                Intent mainIntent = new Intent(MainActivity.this, AlarmActivity.class);
                mainIntent.putExtra("editMode", false);
                startActivityForResult(mainIntent, NEW_ALARM_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changesMade is public static, so another screen can raise it; it is cleared before setBG
        // runs so the work happens once per change.
        if (changesMade) {
            changesMade = false;
            setBG();
        }
        // The promotion dialog opens automatically at most once: the saved flag is written only
        // after it is shown, and only when cross promotion is on.
        SharedPreferences promoPreferences = getSharedPreferences("PROMO_ALARM_MAIN", MODE_PRIVATE);
        if (!promoPreferences.getBoolean("PROMO_ALARM", false)) {
            if (getString(R.string.cross_promotion).equalsIgnoreCase("yes")) {
                showPromotion();
                promoPreferences.edit().putBoolean("PROMO_ALARM", true).apply();
            }
        }

        // Marks the app as in the foreground for the ad manager; the privacy screen clears this
        // flag in its onPause.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        // Rebuilds the banner only when the holder reference is missing; normally initLayout has
        // already set it.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(MainActivity.this));
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a new promotion dialog on every call: a vertical list with dividers backed by
     * PromotionAdapter, and a cancel button that dismisses it. It logs an analytics event first
     * when analytics is enabled in resources.
     */
    public void showPromotion() throws ActivityNotFoundException {
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.logEvent("App_Promotion");
        }
        final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.promotion_dialog);

        //set list view items :
        RecyclerView rvAppsList = dialog.findViewById(R.id.promotionRV);
        rvAppsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAppsList.setLayoutManager(layoutManager);

        PromotionAdapter adapter = new PromotionAdapter(this);
        rvAppsList.setItemAnimator(new DefaultItemAnimator());

        rvAppsList.setAdapter(adapter);

        //set cancel button on click
        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language, English by default, before any resources
        // load, so strings and layouts use that locale.
        SharedPreferences preferences = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String lang = preferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, lang));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session runs from onStart to onStop, but only when the hasFlurry resource
        // says yes.
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.onStartSession(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.onEndSession(this);
        }
    }
    /**
     * Looks up the views; it must run after setContentView has inflated the layout.
     */
    private void initLayout() {
        BannerHolder = findViewById(R.id.bannerHolder);

        btnNewAlarm = findViewById(R.id.btnNewAlarm);
        btnLottery = findViewById(R.id.lotteryBtn);
        btnSetting = findViewById(R.id.settingBtn);

        alarmsRecyclerView = findViewById(R.id.alarmRecyclerView);

    }

    private void initListeners() throws Exception {
        btnNewAlarm.setOnClickListener(this);
        btnLottery.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // The promo icon is looked up here rather than in initLayout, so the visibility check at
        // the end of onCreate depends on this having run.
        promoIcon = findViewById(R.id.promo_icon);
        promoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showPromotion();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only starts the press animation and records which button was tapped; the listener set in
        // onCreate performs the action when the animation ends.
        switch (v.getId()) {
            case R.id.btnNewAlarm:
                btnNewAlarm.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.lotteryBtn:
                btnLottery.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
            case R.id.settingBtn:
                btnSetting.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press asks the ad manager to show the exit ad. When that ad closes,
        // onInterstitialClose sets ExitAd and calls back here, and this time the activity
        // finishes. If the ad cannot be shown, the activity finishes at once.
        final SharedPreferences exitSharedPref = getSharedPreferences(getPackageName()+".Exit", Context.MODE_PRIVATE);
        boolean exitAdShown = exitSharedPref.getBoolean("ExitAd",false);

        if (exitAdShown) {
            finish();
        } else {
            if (WebelinxAdManager.getInstance()!=null) {
                if (!WebelinxAdManager.getInstance().showUnityAd()) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onInterstitialLoaded(String type) {

    }

    @Override
    public void onRewardedVideoEnds(String unitID, boolean rewarded) {

    }

    @Override
    public void onInterstitialClose(String unitID) {
        // Only the exit ad unit starts the exit path; other interstitials close with no effect
        // here.
        if (unitID.equalsIgnoreCase(getString(R.string.ExitAd))) {
            final SharedPreferences exitSharedPref = getSharedPreferences(getPackageName()+".Exit", Context.MODE_PRIVATE);
            exitSharedPref.edit().putBoolean("ExitAd",true).apply();
            onBackPressed();
        }
    }

    @Override
    public void onInterstitialShow(String type) { }

    @Override
    public void onBannerClicked() {
        // A clicked banner is destroyed and replaced with a fresh one from the ad manager; the
        // cast expects the holder's first child to be an AdView.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(MainActivity.this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editor results leave the list as it is.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case NEW_ALARM_CODE:
                refreshDB(data);
                break;
            case EDIT_ALARM_CODE:
                refreshDB(data);
                break;
        }
    }

    private void refreshDB(Intent data) {
        // The editor decides whether a reload is needed through the refreshDB extra; without it,
        // coming back changes nothing.
        if (data.getBooleanExtra("refreshDB", false)) {
            new ReadNumAlarms().execute();
        }
    }

    /**
     * A fresh empty EntityAlarm replaces selectedAlarm first. An out-of-range position, such as 5
     * in a three-item list, leaves that empty alarm selected and opens nothing.
     */
    public void alarmItemClick(int position) {
        selectedAlarm = new EntityAlarm();
        if (listAlarms != null && position < listAlarms.size() && position > -1) {
            selectedAlarm = listAlarms.get(position);
            Intent alarmIntent = new Intent(this, AlarmActivity.class);
            alarmIntent.putExtra("editMode", true);
            startActivityForResult(alarmIntent, EDIT_ALARM_CODE);
        }
    }

    /**
     * Reads every alarm off the main thread, then binds the adapter on the main thread; a database
     * error gives an empty list instead of a crash.
     */
    private class ReadAllAlarms extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                listAlarms = ApplicationClass.appDatabase.entityAlarmDAO().getAll();
            } catch (Exception ex) {
                listAlarms = new ArrayList<>();
                numOfAlarms = 0;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (alarmsRecyclerView != null) {
                setAlarmAdapter();
            }
        }
    }

    /**
     * Builds a new adapter over the current listAlarms on each load rather than updating the old
     * one. It also makes the list visible again after ReadNumAlarms may have hidden it.
     */
    private void setAlarmAdapter() {
        alarmAdapter = new AlarmAdapter(this, listAlarms, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        alarmsRecyclerView = findViewById(R.id.alarmRecyclerView);
        alarmsRecyclerView.setLayoutManager(layoutManager);
        alarmsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmsRecyclerView.setAdapter(alarmAdapter);
        alarmsRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the load: it counts rows and treats any error as zero. A positive count starts
     * ReadAllAlarms; zero hides the list and sets an empty list, so the full read is skipped when
     * there is nothing to show.
     */
    private class ReadNumAlarms extends AsyncTask<Integer, Void , Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                return ApplicationClass.appDatabase.entityAlarmDAO().countAlarms();
            } catch (Exception ex) {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(final Integer alarmCount) {
            super.onPostExecute(alarmCount);
            numOfAlarms = alarmCount;
            if (numOfAlarms > 0) {
                new ReadAllAlarms().execute();
            } else {
                if (alarmsRecyclerView != null) {
                    alarmsRecyclerView.setVisibility(View.GONE);
                }
                listAlarms = new ArrayList<>();
            }
        }
    }
    @Override
    public void onDestroy() {
        try {
            // Clears Glide's memory cache; failures, including running out of memory, are ignored
            // so teardown continues.
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError ignored) { }
        super.onDestroy();

        // Resets the exit-ad flag so that on the next launch the first back press tries the exit
        // ad again.
        final SharedPreferences exitSharedPref = getSharedPreferences(getPackageName()+".Exit", Context.MODE_PRIVATE);
        exitSharedPref.edit().putBoolean("ExitAd",false).apply();

        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.logEvent("Exit app");
        }
        if (WebelinxAdManager.getInstance()!=null) WebelinxAdManager.getInstance().exitApp();
        // Clears the shared reference only if it still points to this instance, so a newer
        // MainActivity stays linked.
        if (Constants.getInstance().mainActivity == this) Constants.getInstance().mainActivity = null;
    }

    /**
     * Fields pass the values to UpDateAlarm.
     */
    public void setOnOffDB(boolean stateOnOff, int alarmPosition) {
        this.stateOnOff = stateOnOff;
        this.alarmPosition = alarmPosition;
        // Runs the database write off the main thread; the task's result code is not read here.
        new UpDateAlarm().execute();
    }

    /**
     * Public static so another screen can ask this one to redo its background on the next resume.
     */
    public static boolean changesMade = false;
    private void setBG() {

    }


    private class UpDateAlarm extends AsyncTask<Integer, Void, Integer> {
        // Taken when the task is made, so a later toggle cannot change this one's row or state.
        private final boolean stateOnOff = MainActivity.this.stateOnOff;
        private final int alarmPosition = MainActivity.this.alarmPosition;

        @Override
        protected Integer doInBackground(final Integer... params) {
            try {
                // The position indexes the current listAlarms; a bad position or a null list is
                // caught and reported as 99, the same as a failed update, and success returns 1.
                // The flag is set on the shared object, so the list in memory holds the new state
                // even before the write.
                EntityAlarm entityAlarm = listAlarms.get(alarmPosition);
                entityAlarm.setOnOFF(stateOnOff);
                try {
                    ApplicationClass.appDatabase.entityAlarmDAO().update(entityAlarm);
                } catch (Exception ex) {
                    return 99;
                }
                return 1;
            } catch (Exception ex) {
                return 99;
            }
        }
    }


}
