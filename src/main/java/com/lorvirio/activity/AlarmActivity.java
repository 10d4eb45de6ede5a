/*
 * Edits a single alarm. onCreate either fills defaults for a new alarm (random ID, current time,
 * today's weekday) or loads MainActivity.selectedAlarm, whose time and tone are stored as JSON
 * strings. Most buttons only start the shared click animation and record idBtnClick; the
 * animation's end listener then runs the action, such as switching difficulty, opening the card or
 * tone picker for a result, showing the snooze popup, deleting or saving. Saving writes per-ID
 * keys to the "NOTIFICATION" preferences, schedules a notification, shows a countdown toast and
 * then writes the entity on an AsyncTask. The result intent carries "refreshDB", and leaving may
 * first show an interstitial whose close finishes the activity.
 */
package com.lorvirio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lorvirio.ApplicationClass;
import com.lorvirio.R;
import com.lorvirio.database.EntityAlarm;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.lorvirio.timepicker.TimePickerPopWin;
import com.bumptech.glide.signature.ObjectKey;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for every button, the time-set callback and the ad
 * manager listener, so this one instance is what gets registered in initListeners, onCreate and
 * onResume.
 */
public class AlarmActivity extends Activity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, WebelinxAdManager.AdManagerListener {

    /**
     * Request code for CardPickerActivity; onActivityResult matches it and reads the "cardNum"
     * extra into cardPickedNum.
     */
    private final int CARD_CODE = 11;
    /**
     * Request code for TonePickerActivity; onActivityResult matches it and reads the tone path
     * plus the vibrate and app-or-phone flags.
     */
    private final int TONE_CODE = 12;
    /**
     * Saved into the entity as its on/off state. The save branch sets it to false when no weekday
     * is picked and to true otherwise, so its starting value only survives in the card picker
     * extras.
     */
    private boolean onOFF = true;
    ImageView homeBtn, deleteBtn, saveBtn, arrowLeftBtn, arrowRightBtn;
    /**
     * Static, so it outlives this instance and is read from this class by name. Each onCreate
     * reassigns it, through generateID for a new alarm or from the entity in loadExistingAlarm,
     * before any save, delete or preference key uses it.
     */
    public static int GENERATED_ID;
    /**
     * Read from the "editMode" extra; SaveAlarm uses it to choose update over insert.
     * loadExistingAlarm resets it to false when loading fails, so a broken alarm is saved as a new
     * one.
     */
    boolean isEditMode;
    Random random;
    TextView timeTextView;
    ImageView bgImage;
    ConstraintLayout alarmActivityLayout;
    Calendar calendar;
    TimePickerPopWin pickerPopWin;
    /**
     * Hour in 24-hour form (0..23) together with minutePicked; these two values feed the time
     * label, the picker seed, timeLeft, calculateNextAlarm and the saved time JSON.
     */
    int hourPicked;
    int minutePicked;
    private ImageView firstIndicator;
    private ImageView secondIndicator;
    private ImageView thirdIndicator;
    private NestedScrollView nestedScrollView;
    /**
     * The check image currently shown as selected in the snooze popup, so setDataCheckSnooze can
     * uncheck it before checking the newly tapped one.
     */
    private ImageView tempSnoozeCheckView;

    ImageView mathTypeAlarm, animationTypeAlarm, puzzleTypeAlarm, easyBtn, mediumBtn, hardBtn;
    ImageView cardBtn, snoozeBtn, toneBtn, btnMonday, btnTuesday, btnWednesday, btnThursday;
    ImageView btnFriday, btnSaturday, btnSunday, btnMondayBG, btnTuesdayBG, btnWednesdayBG, btnThursdayBG;
    ImageView btnFridayBG, btnSaturdayBG, btnSundayBG, easyDif_bg, mediumDif_bg, hardDif_bg;
    /**
     * tonePickedPath is either an asset path such as "Melodies/" plus a file name, set for new
     * alarms, or whatever the tone picker returned. alarmMessage is kept in sync with the message
     * field by the text watcher.
     */
    String tonePickedPath, alarmMessage;
    Animation btnClickAnim, slideFromLeftAnim, slideFromRightAnim, slideLeftAnim, slideRightAnim;
    TextView typeAlarmTextView, snoozePreView;
    /**
     * Code of the last animated button: 1 left arrow, 2 right arrow, 3..5 easy/medium/hard, 6
     * card, 7 snooze, 8 tone, 9 home, 10 delete, 11 save. All buttons share one animation, so a
     * second tap before it ends replaces the code and only the last tap's action runs.
     */
    int idBtnClick = -1;
    /**
     * difSelected is 1..3 for easy, medium and hard. animState is 1..3 for the animation, math and
     * puzzle alarm types and starts at 1 to match the layout, where the animation type is the one
     * shown.
     */
    int difSelected, cardPickedNum, animState = 1;
    /**
     * Weekday flags. They change only through the *Set methods, which also flip the matching pair
     * of day buttons, so flags and visuals stay in step.
     */
    boolean pickSunday, pickSaturday, pickFriday, pickThursday, pickWednesday, pickTuesday, pickMonday;
    /**
     * Drawable resource IDs resolved by name in setDataDefault; getIdentifier yields 0 when a name
     * is not found.
     */
    int selectImgID, nonSelectImgID;
    /**
     * Snooze length in minutes that gets saved; the popup offers 0 (disabled), 1, 5, 10, 15 and
     * 20. New alarms start at 5.
     */
    private int pickedSnoozeTime;
    EditText msgEditText;
    /**
     * Working copy edited by the snooze popup; it is copied into pickedSnoozeTime only by the
     * popup's save button.
     */
    int tempPickSnoozeTime;
    TextView deleteText;

    PopupWindow popupWindow;
    /**
     * Both flags come from the tone picker result or the stored tone JSON, and are written back
     * into that JSON by SaveAlarm.
     */
    boolean vibrateOnOFF = false, appOrPhone = false;
    /**
     * While either flag is true, onBackPressed closes that popup instead of leaving the screen.
     * The flags are cleared by the picker callback and by the popup's dismiss listener.
     */
    private boolean popTimeActive = false, popSnoozeActive = false;

    EntityAlarm entityAlarm;

    /**
     * The launching intent, reused as the result intent so the caller gets its own extras back
     * plus "refreshDB".
     */
    private Intent mIntent;
    private RelativeLayout NativeHolder;
    /**
     * Set when a native ad is clicked, because onNativeClicked has already requested a new ad; the
     * next onResume then skips its own request and clears the flag.
     */
    private boolean nativeClicked = false;
    /**
     * Becomes true only after a successful save or delete. onBackPressed checks it so that the OK
     * result set by the task is not replaced by RESULT_CANCELED.
     */
    private boolean refreshDB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If inflating the layout fails, with an exception or out of memory, the activity
            // shows a toast and finishes; the return stops onCreate before any findViewById runs
            // against a missing layout.
            setContentView(R.layout.activity_alarm);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The scroll hint runs only while the "ScrollNum" counter in the "NestedScroll"
        // preferences is below 3, so it plays on the first three launches in which the view gets
        // measured.
        final SharedPreferences sharedPrefScroll = getSharedPreferences("NestedScroll", Context.MODE_PRIVATE);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        if (sharedPrefScroll.getInt("ScrollNum", 0) < 3) {
            //Used to configure to scroll the nested view after activity launch
            try {
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The global layout callback can fire before the scroll view is
                                // measured. A height of 0 skips everything, including removing the
                                // listener, so a later layout pass gets another chance.
                                final int visibleHeight = nestedScrollView.getHeight();
                                if (visibleHeight > 0) {
                                    SharedPreferences.Editor scrollEditor = sharedPrefScroll.edit();
                                    // The launch counter is bumped only once a real height exists,
                                    // and the listener is removed right after, so each launch
                                    // counts and scrolls at most once.
                                    scrollEditor.putInt("ScrollNum", sharedPrefScroll.getInt("ScrollNum", 0) + 1);
                                    scrollEditor.apply();
                                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // finalScrollY is the bottom of the last child plus bottom
                                    // padding, that is, the full content height. For example,
                                    // content 2400 px, visible 1600 px and scrollY 0 give a
                                    // scrollable and remaining distance of 800 px.
                                    int finalScrollY = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() + nestedScrollView.getPaddingBottom();
                                    final int totalScrollableDistance = finalScrollY - visibleHeight;
                                    int validScrollDistance = totalScrollableDistance - nestedScrollView.getScrollY();
                                    // If there is content beneath the fold, perform smooth scroll
                                    if (validScrollDistance > 0) {
                                        try {
                                            // The increment is pixels per elapsed millisecond;
                                            // with 800 px left it is 1000 / 800 = 1.25.
                                            final float scrollIncrement = (1000f / validScrollDistance);
                                            // A one-second timer ticking about every 100 ms. Ticks
                                            // only scroll once under 800 ms remain, and each tick
                                            // scrolls relative to the current position by elapsed
                                            // time times the increment. With 700 ms remaining and
                                            // an increment of 1.25 that tick scrolls 300 * 1.25 =
                                            // 375 px.
                                            new CountDownTimer(1000, 100) {
                                                public void onTick(long millisUntilFinished) {
                                                    if (millisUntilFinished < 800 && scrollIncrement <= validScrollDistance) {
                                                        nestedScrollView.smoothScrollBy(0, (int) ((1000 - millisUntilFinished) * scrollIncrement));
                                                    }
                                                }

                                                public void onFinish() {
                                                }
                                            }.start();
                                        } catch (ArithmeticException ignored) {

                                        }
                                    }
                                }
                            }
                        }
                );
            } catch (Exception ignored) {

            }
        }
        // The order matters. setDataDefault creates the entity, the calendar and the image IDs;
        // initLayout binds the views; the animations load before their listeners attach; and all
        // of that precedes loading or defaulting the alarm, which draws into those views and
        // starts the slide animations.
        mIntent = getIntent();
        isEditMode = mIntent.getBooleanExtra("editMode", false);
        setDataDefault();
        setBG();
        initLayout();
        // initListeners calls setOnClickListener on every bound view, so a view missing from the
        // layout throws here and leads to the toast and finish.
        try {
            initListeners();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
        }
        initAnimations();
        btnClickAnimation();
        leftSlideAnimation();
        rightSlideAnimation();
        addTextWatcher();
        // A new alarm gets a fresh unique ID and default values. Edit mode reads the alarm chosen
        // in MainActivity, and if that fails it falls back to the new-alarm path itself.
        if (!isEditMode) {
            generateID();
            setNewAlarmData();
        } else {
            loadExistingAlarm();
        }
        // Creates the ad manager when none exists yet; the following check registers this activity
        // as its listener only if an instance is now available.
        if (WebelinxAdManager.getInstance() == null)
            new WebelinxAdManager(getApplicationContext(), false);
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
    }

    private void setBG() {
    }

    private void setDataDefault() {
        // A fresh entity for new alarms. loadExistingAlarm replaces it with the selected alarm,
        // and SaveAlarm fills whichever one is current.
        entityAlarm = new EntityAlarm();
        // Snapshot of the current time. setNewAlarmData takes the default hour, minute and weekday
        // from it; the countdown code reads a fresh Calendar instead.
        calendar = Calendar.getInstance();
        selectImgID = getResources().getIdentifier("btn_holder_selected_1", "drawable", getPackageName());
        nonSelectImgID = getResources().getIdentifier("btn_holder_1", "drawable", getPackageName());
    }

    //Retrieve all the data from the chosen alarm
    private void loadExistingAlarm() {

        try {
            // Edit mode shows the delete button, which new alarms keep hidden.
            deleteBtnShow(true);

            // Any failure below, such as a null selected alarm, malformed JSON or a missing key,
            // jumps to the catch, which turns this into a new alarm with a fresh ID.
            entityAlarm = MainActivity.selectedAlarm;

            GENERATED_ID = entityAlarm.getId();
            String timePicked = entityAlarm.getTimePicked();
            String tone = entityAlarm.getTone();

            // The time is stored as JSON with integer "Hour" and "Minute"; the tone as JSON with
            // "TonePath", "Vibrate" and "AppOrPhone". SaveAlarm writes the same keys.
            JSONObject timeObject = new JSONObject(timePicked);
            JSONObject toneObject = new JSONObject(tone);

            hourPicked = timeObject.getInt("Hour");
            minutePicked = timeObject.getInt("Minute");

            setTimeTextView(hourPicked, minutePicked);

            pickedSnoozeTime = entityAlarm.getSnoozeTime();
            // The popup's working copy starts equal to the saved value so that opening and
            // cancelling the popup keeps it.
            tempPickSnoozeTime = pickedSnoozeTime;

            if (snoozePreView != null) {
                snoozePreView.setText(String.valueOf(pickedSnoozeTime));
            } else {
                snoozePreView = findViewById(R.id.snoozePreView);
            }

            alarmMessage = entityAlarm.getAlarmMsg();

            if (msgEditText != null) {
                msgEditText.setText(alarmMessage);
            } else {
                msgEditText = findViewById(R.id.msgEditText);
            }

            cardPickedNum = entityAlarm.getCardNumPicked();

            //Check from json
            tonePickedPath = toneObject.getString("TonePath");
            vibrateOnOFF = toneObject.getBoolean("Vibrate");
            appOrPhone = toneObject.getBoolean("AppOrPhone");

            // Each *Set call stores the flag and swaps that day's two buttons. The flag is
            // assigned only when both views exist.
            mondaySet(entityAlarm.isMonday());
            tuesdaySet(entityAlarm.isTuesday());
            wednesdaySet(entityAlarm.isWednesday());
            thursdaySet(entityAlarm.isThursday());
            fridaySet(entityAlarm.isFriday());
            saturdaySet(entityAlarm.isSaturday());
            sundaySet(entityAlarm.isSunday());

            onOFF = entityAlarm.isOnOFF();

            difSelected = entityAlarm.getDifSelected();

            // Highlights the stored difficulty. A value outside 1..3 matches no case and leaves
            // the backgrounds as the layout drew them.
            switch (difSelected) {
                case 1: {
                    if (easyDif_bg != null) {
                        GlideApp.with(this).load(selectImgID).into(easyDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(mediumDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(hardDif_bg);
                    }
                    break;
                }
                case 2: {
                    if (mediumDif_bg != null) {
                        GlideApp.with(this).load(selectImgID).into(mediumDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(easyDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(hardDif_bg);
                    }
                    break;
                }
                case 3: {
                    if (hardDif_bg != null) {
                        GlideApp.with(this).load(selectImgID).into(hardDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(easyDif_bg);
                        GlideApp.with(this).load(nonSelectImgID).into(mediumDif_bg);
                    }
                    break;
                }
            }

            animState = entityAlarm.getAnimationPicked();

            // A new ObjectKey around a fresh Object gives each load a unique signature, so Glide
            // does not serve a cached result for the indicator images.
            ObjectKey objectKey = new ObjectKey(new Object());
            // Type 1 needs no change because the layout starts on the animation type. For 2 or 3
            // the animation view slides out and the stored type slides in, giving the same end
            // state as the arrow handlers. The slide-left listener then hides the two other types.
            if (animState != 1) {
                if (firstIndicator != null) {
                    GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(firstIndicator);
                }
                if (animState == 2) {
                    mathTypeAlarm.setVisibility(View.VISIBLE);
                    mathTypeAlarm.startAnimation(slideFromRightAnim);
                    animationTypeAlarm.startAnimation(slideLeftAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmMath));
                    if (secondIndicator != null) {
                        GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(secondIndicator);
                    }
                } else {
                    animationTypeAlarm.startAnimation(slideLeftAnim);
                    puzzleTypeAlarm.setVisibility(View.VISIBLE);
                    puzzleTypeAlarm.startAnimation(slideFromRightAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmPuzzle));
                    if (thirdIndicator != null) {
                        GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(thirdIndicator);
                    }
                }
            }

        } catch (Exception | OutOfMemoryError e) {
            // Falling back clears edit mode, so a later save inserts a new row instead of
            // updating.
            isEditMode = false;
            generateID();
            setNewAlarmData();
        }
    }

    private void addTextWatcher() {
        // Looked up again only if initLayout did not bind it, so the watcher attaches to whichever
        // field exists.
        if (msgEditText == null) {
            msgEditText = findViewById(R.id.msgEditText);
        }
        if (msgEditText != null) {
            msgEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit, including setText when an existing alarm loads, copies the whole
                    // text into alarmMessage, which is what card picker extras and SaveAlarm read.
                    alarmMessage = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    public void getMelodiesFromAssets() {
        try {
            // The first name returned for the "Melodies" asset folder becomes the default tone, in
            // whatever order AssetManager lists it. An empty or missing folder throws inside the
            // try, which leaves tonePickedPath unchanged.
            String[] array = getAssets().list("Melodies");
            tonePickedPath = "Melodies/" + array[0];
        } catch (Exception e) {

        }
    }

    private void setNewAlarmData() {
        try {
            // Defaults for a new alarm: empty message, card 0, five-minute snooze, the current
            // time, easy difficulty and only today's weekday picked.
            alarmMessage = "";
            cardPickedNum = 0;
            tempPickSnoozeTime = 5;
            pickedSnoozeTime = 5;

            if (snoozePreView != null) {
                snoozePreView.setText(String.valueOf(pickedSnoozeTime));
            } else {
                snoozePreView = findViewById(R.id.snoozePreView);
            }

            // Sets the default tone path from the assets before saving can read it.
            getMelodiesFromAssets();

            // HOUR_OF_DAY gives 0..23, the same range the time label and the countdown methods
            // expect.
            hourPicked = calendar.get(Calendar.HOUR_OF_DAY);
            minutePicked = calendar.get(Calendar.MINUTE);

            setTimeTextView(hourPicked, minutePicked);

            // All flags are cleared first, so after the switch exactly one weekday is picked, as
            // long as that day's two views are bound.
            pickSunday = false;
            pickSaturday = false;
            pickFriday = false;
            pickThursday = false;
            pickWednesday = false;
            pickTuesday = false;
            pickMonday = false;

            difSelected = 1;

            if (easyDif_bg != null) {
                GlideApp.with(this).load(selectImgID).into(easyDif_bg);
            }
            if (mediumDif_bg != null) {
                GlideApp.with(this).load(nonSelectImgID).into(mediumDif_bg);
            }
            if (hardDif_bg != null) {
                GlideApp.with(this).load(nonSelectImgID).into(hardDif_bg);
            }

            // New alarms have nothing to delete, so the delete button and its label are hidden.
            deleteBtnShow(false);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);//1-7

            // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so each possible value hits exactly
            // one case.
            switch (dayOfWeek) {
                case Calendar.SUNDAY:
                    sundaySet(true);
                    break;
                case Calendar.MONDAY:
                    mondaySet(true);
                    break;
                case Calendar.TUESDAY:
                    tuesdaySet(true);
                    break;
                case Calendar.WEDNESDAY:
                    wednesdaySet(true);
                    break;
                case Calendar.THURSDAY:
                    thursdaySet(true);
                    break;
                case Calendar.FRIDAY:
                    fridaySet(true);
                    break;
                case Calendar.SATURDAY:
                    saturdaySet(true);
                    break;
            }
        } catch (Exception | OutOfMemoryError ignored) {

        }

    }

    private void initAnimations() {
        // Shared Animation objects: one click animation for every button, plus four slides used in
        // pairs, one for the outgoing type view and one for the incoming.
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        slideFromLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        slideFromRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        slideLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_left);
        slideRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right);
    }

    private void initLayout() {
        // Binds every view used later. Views missing from the layout come back null, which is why
        // most drawing code checks for null.
        NativeHolder = findViewById(R.id.native_ad_holder_settings);
        alarmActivityLayout = findViewById(R.id.alarmActivityID);
        arrowLeftBtn = findViewById(R.id.arrowLeft);
        arrowRightBtn = findViewById(R.id.arrowRight);
        mathTypeAlarm = findViewById(R.id.btnMathAlarm);
        animationTypeAlarm = findViewById(R.id.btnAnimationAlarm);
        puzzleTypeAlarm = findViewById(R.id.btnPuzzleAlarm);
        typeAlarmTextView = findViewById(R.id.typeAlarm_textView);
        firstIndicator = findViewById(R.id.firstIndicator);
        secondIndicator = findViewById(R.id.secondIndicator);
        thirdIndicator = findViewById(R.id.thirdIndicator);
        easyBtn = findViewById(R.id.easy_activity_btn);
        mediumBtn = findViewById(R.id.medium_activity_btn);
        hardBtn = findViewById(R.id.hard_activity_btn);
        cardBtn = findViewById(R.id.card_activity_btn);
        snoozeBtn = findViewById(R.id.snooze_activity_btn);
        toneBtn = findViewById(R.id.tone_activity_btn);
        easyDif_bg = findViewById(R.id.bg_easy_btn);
        mediumDif_bg = findViewById(R.id.bg_medium_btn);
        hardDif_bg = findViewById(R.id.bg_hard_btn);
        btnMonday = findViewById(R.id.btnMonday);
        btnTuesday = findViewById(R.id.btnTuesday);
        btnWednesday = findViewById(R.id.btnWednesday);
        btnThursday = findViewById(R.id.btnThursday);
        btnFriday = findViewById(R.id.btnFriday);
        btnSaturday = findViewById(R.id.btnSaturday);
        btnSunday = findViewById(R.id.btnSunday);
        btnMondayBG = findViewById(R.id.btnMonday_bg);
        btnTuesdayBG = findViewById(R.id.btnTuesday_bg);
        btnWednesdayBG = findViewById(R.id.btnWednesday_bg);
        btnThursdayBG = findViewById(R.id.btnThursday_bg);
        btnFridayBG = findViewById(R.id.btnFriday_bg);
        btnSaturdayBG = findViewById(R.id.btnSaturday_bg);
        btnSundayBG = findViewById(R.id.btnSunday_bg);
        timeTextView = findViewById(R.id.time_textView);
        homeBtn = findViewById(R.id.btnHome);
        deleteBtn = findViewById(R.id.btnDeleteAlarm);
        deleteText = findViewById(R.id.textDeleteBtn);
        saveBtn = findViewById(R.id.btnSaveAlarm);
        msgEditText = findViewById(R.id.msgEditText);
        snoozePreView = findViewById(R.id.snoozePreView);
    }

    private void initListeners() throws Exception {

        // Each weekday has a plain button and a _bg twin stacked over each other. Only one of the
        // pair is visible at a time, so tapping the visible one toggles the day.
        arrowLeftBtn.setOnClickListener(this);
        arrowRightBtn.setOnClickListener(this);
        easyBtn.setOnClickListener(this);
        mediumBtn.setOnClickListener(this);
        hardBtn.setOnClickListener(this);
        cardBtn.setOnClickListener(this);
        snoozeBtn.setOnClickListener(this);
        toneBtn.setOnClickListener(this);
        btnMonday.setOnClickListener(this);
        btnTuesday.setOnClickListener(this);
        btnWednesday.setOnClickListener(this);
        btnThursday.setOnClickListener(this);
        btnFriday.setOnClickListener(this);
        btnSaturday.setOnClickListener(this);
        btnSunday.setOnClickListener(this);
        btnMondayBG.setOnClickListener(this);
        btnTuesdayBG.setOnClickListener(this);
        btnWednesdayBG.setOnClickListener(this);
        btnThursdayBG.setOnClickListener(this);
        btnFridayBG.setOnClickListener(this);
        btnSaturdayBG.setOnClickListener(this);
        btnSundayBG.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    private void deleteBtnShow(boolean b) {

        // Visibility changes only when both the button and its label are bound; otherwise nothing
        // is done.
        if (deleteText != null && deleteBtn != null) {
            if (b) {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
            }
        }

    }

    private void setTimeTextView(int hourOfDay, int minute) {
        // Zero-pads both fields, for example hour 7 and minute 5 become "07:05".
        timeTextView.setText(String.format("%02d:%02d", hourOfDay, minute));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Updates only the label; hourPicked and minutePicked are changed by the custom picker's
        // callback instead.
        setTimeTextView(hourOfDay, minute);
    }

    public void openTimePickerDialog() {
        // The picker opens on the currently picked time. Its callback passes -1 for hour or minute
        // when no time is chosen, and in that case the stored time stays as it was.
        pickerPopWin = new TimePickerPopWin.Builder(this, new TimePickerPopWin.OnTimePickedListener() {
            @Override
            public void onTimePickCompleted(int hour, int minute) {
                if (hour != -1 && minute != -1) {
                    hourPicked = hour;
                    minutePicked = minute;
                    setTimeTextView(hourPicked, minutePicked);
                }
                popTimeActive = false;
            }
        }).build(hourPicked, minutePicked);
        // Marked active before showing, so a back press while it is open dismisses it instead of
        // leaving.
        popTimeActive = true;
        pickerPopWin.showPopWin(this);
    }

    @Override
    public void onBackPressed() {
        // Unless a save or delete succeeded, the caller gets RESULT_CANCELED along with its own
        // intent.
        if (!refreshDB) {
            setResult(RESULT_CANCELED, mIntent);
        }
        // With no popup open, the screen tries an interstitial first. When one is shown this
        // returns and onInterstitialClose finishes later; otherwise it finishes now.
        if (!popSnoozeActive && !popTimeActive) {
            if (WebelinxAdManager.getInstance() != null) {
                if (WebelinxAdManager.getInstance().showAd(this.getString(R.string.Ad))) {
                    return;
                }
            }
            finish();
        }
        // popupWindow is set in the same step that raises popSnoozeActive, so it exists whenever
        // this flag is true.
        if (popSnoozeActive && popupWindow.isShowing()) {
            popSnoozeActive = false;
            popupWindow.dismiss();
        }
        // pickerPopWin stays null until the time label has been tapped once, hence the separate
        // null check.
        if (pickerPopWin != null) {
            if (popTimeActive && pickerPopWin.isShowing()) {
                popTimeActive = false;
                pickerPopWin.dismissPopWin();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static inApp flag is true while this screen is in the foreground and set to false
        // again in onPause.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        // A new native ad is requested on each resume, except the first resume after a native
        // click, which only clears the flag because onNativeClicked already asked for one.
        if (WebelinxAdManager.getInstance() != null && !nativeClicked) {
            WebelinxAdManager.getInstance().getNativeAd();
        } else if (nativeClicked) {
            nativeClicked = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry sessions start and stop with the visible lifetime, and only when the hasFlurry
        // string resource equals "yes" in any letter case.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language saved under "Locale"/"Language", defaulting to
        // "en", so every resource lookup in this screen uses that language.
        SharedPreferences prefLang = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        super.attachBaseContext(LocaleHelper.wrap(newBase, prefLang.getString("Language", "en")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing. Missing boolean extras default to false and
        // a missing card number to 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CARD_CODE:
                    cardPickedNum = data.getIntExtra("cardNum", 0);
                    break;
                case TONE_CODE:
                    tonePickedPath = data.getStringExtra("TonePickedPath");
                    vibrateOnOFF = data.getBooleanExtra("Vibrate", false);
                    appOrPhone = data.getBooleanExtra("AppOrPhone", false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons that start btnClickAnim only record a code here; their action runs when the
        // animation ends. Day buttons and the time label act immediately.
        switch (v.getId()) {
            case R.id.arrowLeft:
                arrowLeftBtn.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.arrowRight:
                arrowRightBtn.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;
            case R.id.time_textView:
                openTimePickerDialog();
                break;
            case R.id.easy_activity_btn:
                easyBtn.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;
            case R.id.medium_activity_btn:
                mediumBtn.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;
            case R.id.hard_activity_btn:
                hardBtn.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;
            case R.id.card_activity_btn:
                cardBtn.startAnimation(btnClickAnim);
                idBtnClick = 6;
                break;
            case R.id.snooze_activity_btn:
                snoozeBtn.startAnimation(btnClickAnim);
                idBtnClick = 7;
                break;
            case R.id.tone_activity_btn:
                toneBtn.startAnimation(btnClickAnim);
                idBtnClick = 8;
                break;
            case R.id.btnMonday:
                // A tap on the plain button picks the day and a tap on its _bg twin unpicks it.
                mondaySet(true);
                break;
            case R.id.btnMonday_bg:
                mondaySet(false);
                break;
            case R.id.btnTuesday:
                tuesdaySet(true);
                break;
            case R.id.btnTuesday_bg:
                tuesdaySet(false);
                break;
            case R.id.btnWednesday:
                wednesdaySet(true);
                break;
            case R.id.btnWednesday_bg:
                wednesdaySet(false);
                break;
            case R.id.btnThursday:
                thursdaySet(true);
                break;
            case R.id.btnThursday_bg:
                thursdaySet(false);
                break;
            case R.id.btnFriday:
                fridaySet(true);
                break;
            case R.id.btnFriday_bg:
                fridaySet(false);
                break;
            case R.id.btnSaturday:
                saturdaySet(true);
                break;
            case R.id.btnSaturday_bg:
                saturdaySet(false);
                break;
            case R.id.btnSunday:
                sundaySet(true);
                break;
            case R.id.btnSunday_bg:
                sundaySet(false);
                break;
            case R.id.btnDeleteAlarm:
                // Delete and save run their work at the end of the click animation, in cases 10
                // and 11 of the listener.
                deleteBtn.startAnimation(btnClickAnim);
                idBtnClick = 10;
                break;
            case R.id.btnHome:
                homeBtn.startAnimation(btnClickAnim);
                idBtnClick = 9;
                break;
            case R.id.btnSaveAlarm:
                saveBtn.startAnimation(btnClickAnim);
                idBtnClick = 11;
                break;
        }
    }

    /**
     * When b is true, the _bg view (the selected look) is shown and the plain button hidden; false
     * does the reverse. The flag is stored only if both views exist.
     */
    private void mondaySet(boolean b) {
        if (btnMondayBG != null && btnMonday != null) {
            pickMonday = b;
            if (pickMonday) {
                btnMondayBG.setVisibility(View.VISIBLE);
                btnMonday.setVisibility(View.INVISIBLE);
            } else {
                btnMondayBG.setVisibility(View.INVISIBLE);
                btnMonday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Tuesday.
     */
    private void tuesdaySet(boolean b) {
        if (btnTuesdayBG != null && btnTuesday != null) {
            pickTuesday = b;
            if (pickTuesday) {
                btnTuesdayBG.setVisibility(View.VISIBLE);
                btnTuesday.setVisibility(View.INVISIBLE);
            } else {
                btnTuesdayBG.setVisibility(View.INVISIBLE);
                btnTuesday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Wednesday.
     */
    private void wednesdaySet(boolean b) {
        if (btnWednesdayBG != null && btnWednesday != null) {
            pickWednesday = b;
            if (pickWednesday) {
                btnWednesdayBG.setVisibility(View.VISIBLE);
                btnWednesday.setVisibility(View.INVISIBLE);
            } else {
                btnWednesdayBG.setVisibility(View.INVISIBLE);
                btnWednesday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Thursday.
     */
    private void thursdaySet(boolean b) {
        if (btnThursdayBG != null && btnThursday != null) {
            pickThursday = b;
            if (pickThursday) {
                btnThursdayBG.setVisibility(View.VISIBLE);
                btnThursday.setVisibility(View.INVISIBLE);
            } else {
                btnThursdayBG.setVisibility(View.INVISIBLE);
                btnThursday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Friday.
     */
    private void fridaySet(boolean b) {
        if (btnFridayBG != null && btnFriday != null) {
            pickFriday = b;
            if (pickFriday) {
                btnFridayBG.setVisibility(View.VISIBLE);
                btnFriday.setVisibility(View.INVISIBLE);
            } else {
                btnFridayBG.setVisibility(View.INVISIBLE);
                btnFriday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Saturday.
     */
    private void saturdaySet(boolean b) {
        if (btnSaturdayBG != null && btnSaturday != null) {
            pickSaturday = b;
            if (pickSaturday) {
                btnSaturdayBG.setVisibility(View.VISIBLE);
                btnSaturday.setVisibility(View.INVISIBLE);
            } else {
                btnSaturdayBG.setVisibility(View.INVISIBLE);
                btnSaturday.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same pattern as mondaySet for Sunday.
     */
    private void sundaySet(boolean b) {
        if (btnSundayBG != null && btnSunday != null) {
            pickSunday = b;
            if (pickSunday) {
                btnSundayBG.setVisibility(View.VISIBLE);
                btnSunday.setVisibility(View.INVISIBLE);
            } else {
                btnSundayBG.setVisibility(View.INVISIBLE);
                btnSunday.setVisibility(View.VISIBLE);
            }
        }
    }

    private void rightSlideAnimation() {
        // Once a slide finishes, every type view other than animState is hidden. The arrow
        // handlers update animState before starting the slides, so the view that slid out is among
        // those hidden.
        slideRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImageInvisible();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void leftSlideAnimation() {
        // Left-slide counterpart of the listener above, with the same end-of-animation cleanup.
        slideLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setImageInvisible();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //Button click animations
    private void btnClickAnimation() {
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Dispatches on the code stored by onClick. An unknown value such as the initial
                // -1 matches no case and does nothing.
                switch (idBtnClick) {
                    case 1:
                        calculateLeftArrowAnimation();
                        break;
                    case 2:
                        calculateRightArrowAnimation();
                        break;
                    case 3:
                        // Tapping the difficulty that is already selected is ignored. Otherwise
                        // the chosen background gets the selected image and the other two get the
                        // unselected one.
                        if (difSelected != 1) {
                            difSelected = 1;
                            try {
                                if (easyDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(selectImgID).into(easyDif_bg);
                                }
                                if (mediumDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(mediumDif_bg);
                                }
                                if (hardDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(hardDif_bg);
                                }
                            } catch (Exception | OutOfMemoryError ignored) {

                            }
                        }

                        break;
                    case 4:
                        if (difSelected != 2) {
                            difSelected = 2;
                            try {
                                if (easyDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(easyDif_bg);
                                }
                                if (mediumDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(selectImgID).into(mediumDif_bg);
                                }
                                if (hardDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(hardDif_bg);
                                }
                            } catch (Exception | OutOfMemoryError ignored) {

                            }
                        }

                        break;
                    case 5:
                        if (difSelected != 3) {
                            difSelected = 3;
                            try {
                                if (easyDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(easyDif_bg);
                                }
                                if (mediumDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(nonSelectImgID).into(mediumDif_bg);
                                }
                                if (hardDif_bg != null) {
                                    GlideApp.with(AlarmActivity.this).load(selectImgID).into(hardDif_bg);
                                }
                            } catch (Exception | OutOfMemoryError ignored) {

                            }
                        }
                        break;
                    case 6:
                        // Sends the card picker the whole alarm state, including time, days,
                        // message and on/off. Only "cardNum" is read back in onActivityResult.
                        Intent intent = new Intent(AlarmActivity.this, CardPickerActivity.class);
                        intent.putExtra("CardNum", cardPickedNum);
                        intent.putExtra("Message", alarmMessage);
                        intent.putExtra("Hour", hourPicked);
                        intent.putExtra("Minute", minutePicked);
                        intent.putExtra("Monday", pickMonday);
                        intent.putExtra("Tuesday", pickTuesday);
                        intent.putExtra("Wednesday", pickWednesday);
                        intent.putExtra("Thursday", pickThursday);
                        intent.putExtra("Friday", pickFriday);
                        intent.putExtra("Saturday", pickSaturday);
                        intent.putExtra("Sunday", pickSunday);
                        intent.putExtra("OnOff", onOFF);
                        startActivityForResult(intent, CARD_CODE);
                        break;
                    case 7:
                        try {
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            // The snooze popup is built anew on every open, sized to fill the
                            // screen and centred over the window's decor view.
                            View popupView = layoutInflater.inflate(R.layout.dialog_snooze, null);
                            popupWindow = new PopupWindow(
                                    popupView,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );

                            ImageView cancelSnoozeBtn = popupView.findViewById(R.id.cancelSnoozeBtn);
                            ImageView saveSnoozeBtn = popupView.findViewById(R.id.saveSnoozeBtn);
                            ImageView checkDisable = popupView.findViewById(R.id.checkDisable);
                            ImageView checkOne = popupView.findViewById(R.id.checkOneMinute);
                            ImageView checkFive = popupView.findViewById(R.id.checkFiveMinute);
                            ImageView checkTen = popupView.findViewById(R.id.checkTenDisable);
                            ImageView checkFifteen = popupView.findViewById(R.id.checkFifteenMinute);
                            ImageView checkTwenty = popupView.findViewById(R.id.checkTwentyMinute);
                            TextView disableSnoozeText = popupView.findViewById(R.id.disableSnoozeText);
                            TextView oneMinuteSnoozeText = popupView.findViewById(R.id.oneMinuteSnoozeText);
                            TextView fiveMinutesSnoozeText = popupView.findViewById(R.id.fiveMinutesSnoozeText);
                            TextView tenMinutesSnoozeText = popupView.findViewById(R.id.tenMinutesSnoozeText);
                            TextView fifteenMinuteSnoozeText = popupView.findViewById(R.id.fifteenMinuteSnoozeText);
                            TextView twentyMinutesSnoozeText = popupView.findViewById(R.id.twentyMinutesSnoozeText);

                            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                            // The popup edits tempPickSnoozeTime. pickedSnoozeTime changes only
                            // on save, so cancel or back discards the choice.
                            tempPickSnoozeTime = pickedSnoozeTime;

                            // Checks the image matching the saved value. A value other than the
                            // six offered leaves tempSnoozeCheckView as it was; while it is null,
                            // setDataCheckSnooze changes nothing.
                            switch (tempPickSnoozeTime) {
                                case 0:
                                    tempSnoozeCheckView = checkDisable;
                                    setImgCheckSnooze(true, checkDisable);
                                    break;
                                case 1:
                                    tempSnoozeCheckView = checkOne;
                                    setImgCheckSnooze(true, checkOne);
                                    break;
                                case 5:
                                    tempSnoozeCheckView = checkFive;
                                    setImgCheckSnooze(true, checkFive);
                                    break;
                                case 10:
                                    tempSnoozeCheckView = checkTen;
                                    setImgCheckSnooze(true, checkTen);
                                    break;
                                case 15:
                                    tempSnoozeCheckView = checkFifteen;
                                    setImgCheckSnooze(true, checkFifteen);
                                    break;
                                case 20:
                                    tempSnoozeCheckView = checkTwenty;
                                    setImgCheckSnooze(true, checkTwenty);
                                    break;
                            }

                            //Checks
                            checkDisable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The image and its text label set the same value and check
                                    // the same image, so tapping either one selects that option.
                                    tempPickSnoozeTime = 0;
                                    setDataCheckSnooze(checkDisable);
                                }
                            });

                            checkOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 1;
                                    setDataCheckSnooze(checkOne);
                                }
                            });

                            checkFive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 5;
                                    setDataCheckSnooze(checkFive);
                                }
                            });

                            checkTen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 10;
                                    setDataCheckSnooze(checkTen);
                                }
                            });

                            checkFifteen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 15;
                                    setDataCheckSnooze(checkFifteen);
                                }
                            });

                            checkTwenty.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 20;
                                    setDataCheckSnooze(checkTwenty);
                                }
                            });

                            //Text check
                            disableSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 0;
                                    setDataCheckSnooze(checkDisable);
                                }
                            });

                            oneMinuteSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 1;
                                    setDataCheckSnooze(checkOne);
                                }
                            });

                            fiveMinutesSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 5;
                                    setDataCheckSnooze(checkFive);
                                }
                            });

                            tenMinutesSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 10;
                                    setDataCheckSnooze(checkTen);
                                }
                            });

                            fifteenMinuteSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 15;
                                    setDataCheckSnooze(checkFifteen);
                                }
                            });

                            twentyMinutesSnoozeText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tempPickSnoozeTime = 20;
                                    setDataCheckSnooze(checkTwenty);
                                }
                            });

                            cancelSnoozeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only dismisses. tempPickSnoozeTime keeps the unsaved
                                    // choice, but the next open resets it from pickedSnoozeTime.
                                    popupWindow.dismiss();
                                }
                            });

                            saveSnoozeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Saving commits the working value, refreshes the preview
                                    // number on the main screen and dismisses the popup.
                                    pickedSnoozeTime = tempPickSnoozeTime;
                                    if (pickedSnoozeTime == 0) {
                                        snoozePreView.setText("0");
                                    } else {
                                        snoozePreView.setText(String.valueOf(pickedSnoozeTime));
                                    }
                                    popupWindow.dismiss();
                                }
                            });

                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Every way of closing, whether cancel, save or back, clears
                                    // the flag here, so onBackPressed goes back to leaving the
                                    // screen.
                                    popSnoozeActive = false;
                                }
                            });

                            popSnoozeActive = true;

                        } catch (Exception e) {

                        }

                        break;
                    case 8:
                        Intent intentMelody = new Intent(AlarmActivity.this, TonePickerActivity.class);
                        // The tone picker receives the current tone state so it can show it, and
                        // returns its choice under the same extra names.
                        intentMelody.putExtra("TonePickedPath", tonePickedPath);
                        intentMelody.putExtra("Vibrate", vibrateOnOFF);
                        intentMelody.putExtra("AppOrPhone", appOrPhone);
                        startActivityForResult(intentMelody, TONE_CODE);
                        break;
                    case 9:
                        // Home behaves exactly like the back key, including the interstitial and
                        // the cancelled result.
                        onBackPressed();
                        break;
                    case 10:
                        // Before deleting, sets the boolean stored under the alarm's ID in
                        // "NOTIFICATION" to true, the same value a save writes when no weekday is
                        // picked.
                        SharedPreferences sharedPref = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean(String.valueOf(GENERATED_ID), true);
                        editor.apply();
                        // Deletes on a background thread; onPostExecute then sets the result and
                        // leaves.
                        new DeleteAlarm().execute();
                        break;
                    case 11:
                        SharedPreferences sharedPreferences = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor currentEditor = sharedPreferences.edit();
                        // With no weekday picked the alarm is saved switched off, its ID key set
                        // to true and no notification sent. Otherwise it is saved on, with per-ID
                        // keys such as "AlarmType_123456" holding type, difficulty, tone path and
                        // a snooze flag of false.
                        if (!pickMonday && !pickTuesday && !pickWednesday && !pickThursday
                                && !pickFriday && !pickSaturday && !pickSunday) {
                            onOFF = false;
                            currentEditor.putBoolean(String.valueOf(GENERATED_ID), true);
                        } else {
                            onOFF = true;
                            currentEditor.putBoolean(String.valueOf(GENERATED_ID), false);
                            currentEditor.putInt("AlarmType_" + GENERATED_ID, animState);
                            currentEditor.putInt("AlarmDif_" + GENERATED_ID, difSelected);
                            currentEditor.putString("AlarmTonePath_" + GENERATED_ID, tonePickedPath);
                            currentEditor.putBoolean("AlarmSnooze_" + GENERATED_ID, false);
                            // timeLeft returns milliseconds until the next picked weekday at the
                            // picked time; calculateNextAlarm shows the same interval as days,
                            // hours and minutes.
                            ApplicationClass.sendNotification(alarmMessage, timeLeft(), GENERATED_ID, false);
                            // Both countdown methods loop until they find a picked day, and this
                            // branch runs only when at least one day is picked, which is what lets
                            // those loops end.
                            calculateNextAlarm();
                        }
                        // The preference edits are applied asynchronously before the database
                        // write starts.
                        currentEditor.apply();
                        new SaveAlarm().execute();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Calculating the next alarm in day(s)
     * hours and minutes
     */
    private void calculateNextAlarm() {
        // Three separate Calendar reads of the present. The indices below use DAY_OF_WEEK - 1, so
        // Sunday is 0 and Saturday 6.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        boolean[] isDaySet = new boolean[7];

        for (int i = 0; i < 7; i++) {
            isDaySet[i] = false;
        }

        isDaySet[Calendar.MONDAY - 1] = pickMonday;
        isDaySet[Calendar.TUESDAY - 1] = pickTuesday;
        isDaySet[Calendar.WEDNESDAY - 1] = pickWednesday;
        isDaySet[Calendar.THURSDAY - 1] = pickThursday;
        isDaySet[Calendar.FRIDAY - 1] = pickFriday;
        isDaySet[Calendar.SATURDAY - 1] = pickSaturday;
        isDaySet[Calendar.SUNDAY - 1] = pickSunday;

        int nextAlarmInDays = 1;
        int nextAlarmInHours;
        int nextAlarmInMinutes;

        //Start the search from today, unless today's alarm time has already passed
        if (!isDaySet[currentDay - 1]
                || ((minutePicked > currentMinute || hourPicked > currentHour) && hourPicked >= currentHour)) {
            // Decrementing turns the 1..7 DAY_OF_WEEK into today's index. When the decrement is
            // skipped, the 1..7 value already points at tomorrow, with 7 wrapping to 0 below, and
            // today stays counted. The condition is true when the picked hour:minute is later than
            // now, e.g. now 10:40, picked 11:10.
            --currentDay;
            nextAlarmInDays--;
        }
        // Without the decrement, Saturday's 7 would be out of range for the array, so it wraps to
        // Sunday's index 0.
        if (currentDay > 6) {
            currentDay = 0;
        }
        boolean isFirstDayFound = false;
        // nextAlarmInDays counts today as 1, so 1 means the first picked day is today.
        do {
            nextAlarmInDays++;
            if (isDaySet[currentDay]) {
                isFirstDayFound = true;
            } else {
                if (currentDay >= 6) {
                    currentDay = 0;
                } else {
                    currentDay++;
                }
            }
        } while (!isFirstDayFound);

        //Calculate the hours and minutes
        if (nextAlarmInDays == 1) { //SAME DAY
            // Same hour with a later minute: only minutes remain, e.g. 10:15 now and 10:40 picked
            // gives 25 minutes.
            if (hourPicked == currentHour && minutePicked > currentMinute) {
                nextAlarmInMinutes = minutePicked - currentMinute;
                showTimeToast(0, 0, nextAlarmInMinutes);

            } else if (hourPicked > currentHour) {
                // For a picked hour one ahead, dayMinutes is the minutes to the end of this hour
                // plus the picked minutes. At 10:40 with 11:10 picked that is 20 + 10 = 30, so the
                // toast says 30 minutes; at 10:20 with 11:50 picked it is 90, shown as 1 hour 30.
                int dayMinutes = 60 - currentMinute + minutePicked;
                if (hourPicked - currentHour == 1) {
                    if (dayMinutes <= 60) {
                        showTimeToast(0, 0, dayMinutes);
                    } else {
                        showTimeToast(0, 1, dayMinutes - 60);
                    }
                } else {
                    // Borrows an hour when the picked minute is not later, e.g. 10:40 now and
                    // 13:05 picked gives 2 hours and 60 - 35 = 25 minutes.
                    if (minutePicked > currentMinute) {
                        nextAlarmInHours = hourPicked - currentHour;
                        nextAlarmInMinutes = minutePicked - currentMinute;
                    } else {
                        nextAlarmInHours = hourPicked - currentHour - 1;
                        nextAlarmInMinutes = 60 - (currentMinute - minutePicked);
                    }
                    showTimeToast(0, nextAlarmInHours, nextAlarmInMinutes);
                }
            }
        } else {
            // The target is a later day and the picked time is later in the day than now, so the
            // day after today is counted as a whole day. E.g. Wednesday 10:40 to Friday 11:10: the
            // loop gives 3, minus 1 is 2 days, plus 1 hour 30 minutes.
            if ((minutePicked > currentMinute && hourPicked >= currentHour) || hourPicked > currentHour) {
                nextAlarmInDays--;
                if (minutePicked > currentMinute) {
                    nextAlarmInHours = hourPicked - currentHour;
                    nextAlarmInMinutes = minutePicked - currentMinute;
                } else {
                    nextAlarmInHours = hourPicked - currentHour - 1;
                    nextAlarmInMinutes = 60 - (currentMinute - minutePicked);
                }
                showTimeToast(nextAlarmInDays, nextAlarmInHours, nextAlarmInMinutes);
            } else {
                // The picked time is earlier than now, so the hours cover part of a day and two
                // are subtracted. E.g. Wednesday 10:40 to Friday 09:00: 3 - 2 = 1 day, hours 24 -
                // 1 = 23, then the minute borrow gives 22 hours and 20 minutes. With only
                // Wednesday picked the loop reaches 8, giving 6 days 22 hours 20 minutes.
                nextAlarmInDays = nextAlarmInDays - 2;
                nextAlarmInHours = 24 - (currentHour - hourPicked);
                if (minutePicked > currentMinute) {
                    nextAlarmInMinutes = minutePicked - currentMinute;
                } else {
                    nextAlarmInHours--;
                    nextAlarmInMinutes = 60 - (currentMinute - minutePicked);
                }
                showTimeToast(nextAlarmInDays, nextAlarmInHours, nextAlarmInMinutes);
            }
        }
    }

    /**
     * Show a Toast text with information about
     * how much time left for the alarm to arrive
     */
    private void showTimeToast(int days, int hours, int minutes) {
        // The plural resource is used only for values above 1, so 0 and 1 both use the singular
        // text.
        String nextAlarmText = getResources().getString(R.string.nextAlarmText);

        String daysText;
        if (days > 1) {
            daysText = getResources().getString(R.string.daysText);
        } else {
            daysText = getResources().getString(R.string.dayText);
        }

        String hoursText;
        if (hours > 1) {
            hoursText = getResources().getString(R.string.hoursText);
        } else {
            hoursText = getResources().getString(R.string.hourText);
        }

        String minutesText;
        if (minutes > 1) {
            minutesText = getResources().getString(R.string.minutesText);
        } else {
            minutesText = getResources().getString(R.string.minuteText);
        }

        // Zero parts are dropped from the message. For example (1, 22, 20) gives the prefix, "1",
        // the day text, "22", the hours text, "20" and the minutes text, joined with spaces and
        // commas; (0, 0, 30) gives only the minutes.
        if (days < 1 && hours < 1) {
            Toast.makeText(this, nextAlarmText + " " + minutes + " " + minutesText, Toast.LENGTH_LONG).show();
        } else if (hours < 1) {
            Toast.makeText(this, nextAlarmText + " " + days + " " + daysText + ", " +
                    minutes + " " + minutesText, Toast.LENGTH_LONG).show();
        } else if (days < 1) {
            Toast.makeText(this, nextAlarmText + " " + hours + " " + hoursText + ", " +
                    minutes + " " + minutesText, Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, nextAlarmText + " " + days + " " + daysText + ", " +
                    hours + " " + hoursText + ", " + minutes + " " + minutesText, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the number of milliseconds between the
     * current time and the set in the alarm time.
     */
    private long timeLeft() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        long timeMillis = System.currentTimeMillis();

        // Milliseconds since midnight to the current minute, seconds ignored: 10:40 gives
        // 38,400,000. All terms stay within int range because the largest, a full day, is
        // 86,400,000.
        int currentSystemTime = (currentHour * 60 * 60 * 1000) + (currentMinute * 60 * 1000);
        // Subtracting gives midnight today plus the seconds already elapsed in the current minute,
        // so unixCalendarTime is the picked clock time today, offset by those seconds.
        long unixCurrentTime = (timeMillis - (currentSystemTime));
        long unixCalendarTime = unixCurrentTime + (hourPicked * 60 * 60 * 1000) + (minutePicked * 60 * 1000);

        long calculatedTime = 0;

        // A picked time already past today counts to that time tomorrow. At 10:40 with 09:00
        // picked: 32,400,000 + 86,400,000 - 38,400,000 = 80,400,000, which is 22 hours 20 minutes.
        if (unixCalendarTime < System.currentTimeMillis()) {
            calculatedTime = (hourPicked * 60 * 60 * 1000) + (minutePicked * 60 * 1000) + ((24 * 60 * 60 * 1000) - currentSystemTime);
        } else {
            calculatedTime = (hourPicked * 60 * 60 * 1000) + (minutePicked * 60 * 1000) - currentSystemTime;
        }

        boolean daysPicked[] = new boolean[7];

        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int nextAlarmInDays = -1;

        currentDay = currentDay - 1; //Make the current day 0 to 6    0 - sunday    6 - saturday

        daysPicked[Calendar.MONDAY - 1] = pickMonday;
        daysPicked[Calendar.TUESDAY - 1] = pickTuesday;
        daysPicked[Calendar.WEDNESDAY - 1] = pickWednesday;
        daysPicked[Calendar.THURSDAY - 1] = pickThursday;
        daysPicked[Calendar.FRIDAY - 1] = pickFriday;
        daysPicked[Calendar.SATURDAY - 1] = pickSaturday;
        daysPicked[Calendar.SUNDAY - 1] = pickSunday;

        // Today picked and the time still ahead: the same-day interval from above is the answer.
        if (daysPicked[currentDay] && (hourPicked > currentHour || (hourPicked == currentHour && minutePicked > currentMinute))) {
            return calculatedTime;
        }

        // The search starts from tomorrow, wrapping Saturday (6) to Sunday (0).
        if (currentDay == 6) {
            currentDay = 0;
        } else {
            currentDay++;
        }

        boolean isFirstDayFound = false;

        // nextAlarmInDays starts at -1, so a hit tomorrow gives 0. With only today picked, the
        // loop wraps around to today after 6, which counted from tomorrow's picked time makes a
        // full week.
        do {
            nextAlarmInDays++;
            if (daysPicked[currentDay]) {
                isFirstDayFound = true;
            } else {
                if (currentDay == 6) {
                    currentDay = 0;
                } else {
                    currentDay++;
                }
            }
        } while (!isFirstDayFound);

        // Tomorrow is the next picked day and the picked time is earlier than now, so the
        // "tomorrow" interval from the first branch is already correct.
        if (nextAlarmInDays == 0 && (hourPicked < currentHour || (hourPicked == currentHour && minutePicked < currentMinute))) {
            return calculatedTime;
        } else {
            // The day found is tomorrow or later, so the days count from tomorrow's picked time.
            // nextAlarmInDays is at most 6, so 6 * 86,400,000 = 518,400,000 still fits in an int.
            calculatedTime = (hourPicked * 60 * 60 * 1000) + (minutePicked * 60 * 1000) + ((24 * 60 * 60 * 1000) - currentSystemTime) + (nextAlarmInDays * 24 * 60 * 60 * 1000); //X days X hours X minutes X seconds X milliseconds
            return calculatedTime;
        }
    }

    private final void setDataCheckSnooze(ImageView lastSelect) {
        // Does nothing until an initial check image has been recorded; otherwise moves the check
        // mark from the old image to the tapped one.
        if (tempSnoozeCheckView != null && lastSelect != null) {
            setImgCheckSnooze(false, tempSnoozeCheckView);
            tempSnoozeCheckView = lastSelect;
            setImgCheckSnooze(true, tempSnoozeCheckView);
        }
    }

    private final void setImgCheckSnooze(boolean check, ImageView imageView) {
        final int newDrawable;
        if (check) {
            // The check and uncheck drawables are looked up by name and loaded with Glide; load
            // failures, including running out of memory, are ignored.
            newDrawable = getResources().getIdentifier("btn_check", "drawable", getPackageName());
        } else {
            newDrawable = getResources().getIdentifier("btn_uncheck", "drawable", getPackageName());
        }
        try {
            GlideApp.with(this).load(newDrawable).into(imageView);
        } catch (Exception | OutOfMemoryError ignored) {

        }
    }

    /**
     * The left arrow cycles the type backwards: animation (1) to puzzle (3), math (2) to animation
     * (1), puzzle (3) to math (2). animState changes before the slides start, which the slide-end
     * listener relies on.
     */
    private void calculateLeftArrowAnimation() {
        // A fresh signature per call, so the indicator images are reloaded instead of served from
        // Glide's cache.
        ObjectKey objectKey = new ObjectKey(new Object());
        // Indicators map to types by position: first for animation, second for math, third for
        // puzzle. Each move empties the outgoing dot and fills the incoming one.
        switch (animState) {
            case 1:
                if (puzzleTypeAlarm != null) {
                    animState = 3;
                    animationTypeAlarm.startAnimation(slideLeftAnim);
                    puzzleTypeAlarm.setVisibility(View.VISIBLE);
                    puzzleTypeAlarm.startAnimation(slideFromRightAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmPuzzle));
                    try {
                        if (firstIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(firstIndicator);
                        }
                        if (thirdIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(thirdIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
            case 2:
                if (animationTypeAlarm != null) {
                    animState = 1;
                    mathTypeAlarm.startAnimation(slideLeftAnim);
                    animationTypeAlarm.setVisibility(View.VISIBLE);
                    animationTypeAlarm.startAnimation(slideFromRightAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmAnimation));
                    try {
                        if (secondIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(secondIndicator);
                        }
                        if (firstIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(firstIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
            case 3:
                if (mathTypeAlarm != null) {
                    animState = 2;
                    puzzleTypeAlarm.startAnimation(slideLeftAnim);
                    mathTypeAlarm.setVisibility(View.VISIBLE);
                    mathTypeAlarm.startAnimation(slideFromRightAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmMath));
                    try {
                        if (thirdIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(thirdIndicator);
                        }
                        if (secondIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(secondIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
        }
    }

    /**
     * The right arrow cycles forwards: animation to math, math to puzzle, puzzle to animation. It
     * uses the mirrored slide pair, slide right out and slide from the left in.
     */
    private void calculateRightArrowAnimation() {
        ObjectKey objectKey = new ObjectKey(new Object());
        switch (animState) {
            case 1:
                if (mathTypeAlarm != null) {
                    animState = 2;
                    animationTypeAlarm.startAnimation(slideRightAnim);
                    mathTypeAlarm.setVisibility(View.VISIBLE);
                    mathTypeAlarm.startAnimation(slideFromLeftAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmMath));
                    try {
                        if (firstIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(firstIndicator);
                        }
                        if (secondIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(secondIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
            case 2:
                if (puzzleTypeAlarm != null) {
                    animState = 3;
                    mathTypeAlarm.startAnimation(slideRightAnim);
                    puzzleTypeAlarm.setVisibility(View.VISIBLE);
                    puzzleTypeAlarm.startAnimation(slideFromLeftAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmPuzzle));
                    try {
                        if (secondIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(secondIndicator);
                        }
                        if (thirdIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(thirdIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
            case 3:
                if (animationTypeAlarm != null) {
                    animState = 1;
                    puzzleTypeAlarm.startAnimation(slideRightAnim);
                    animationTypeAlarm.setVisibility(View.VISIBLE);
                    animationTypeAlarm.startAnimation(slideFromLeftAnim);
                    typeAlarmTextView.setText(getResources().getString(R.string.typeAlarmAnimation));
                    try {
                        if (thirdIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_empty).signature(objectKey).into(thirdIndicator);
                        }
                        if (firstIndicator != null) {
                            GlideApp.with(this).load(R.drawable.btn_indication_full).signature(objectKey).into(firstIndicator);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {

                    }
                }
                break;
        }
    }

    private void setImageInvisible() {
        // Keeps only the current type's view visible, hiding the other two after a slide finishes.
        switch (animState) {
            case 1:
                if (mathTypeAlarm != null) {
                    mathTypeAlarm.setVisibility(View.INVISIBLE);
                }
                if (puzzleTypeAlarm != null) {
                    puzzleTypeAlarm.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (animationTypeAlarm != null) {
                    animationTypeAlarm.setVisibility(View.INVISIBLE);
                }
                if (puzzleTypeAlarm != null) {
                    puzzleTypeAlarm.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if (mathTypeAlarm != null) {
                    mathTypeAlarm.setVisibility(View.INVISIBLE);
                }
                if (animationTypeAlarm != null) {
                    animationTypeAlarm.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Built from the fields at run time on a worker thread, then reports back on the main thread.
     * doInBackground returns 1 on success and 99 on any failure.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveAlarm extends AsyncTask<Integer, Void, Integer> {
        // A toast needs the main thread's looper, so a failed write posts this there.
        private final Runnable showError = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AlarmActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            }
        };

        @Override
        protected Integer doInBackground(Integer... integers) {

            try {
                JSONObject timeObject = new JSONObject();
                JSONObject toneObject = new JSONObject();

                // Copies the screen state into the current entity; in edit mode that is the
                // selected alarm, so its ID stays the same and update targets the existing row.
                entityAlarm.setId(GENERATED_ID);
                entityAlarm.setOnOFF(onOFF);
                entityAlarm.setMonday(pickMonday);
                entityAlarm.setTuesday(pickTuesday);
                entityAlarm.setWednesday(pickWednesday);
                entityAlarm.setThursday(pickThursday);
                entityAlarm.setFriday(pickFriday);
                entityAlarm.setSaturday(pickSaturday);
                entityAlarm.setSunday(pickSunday);
                entityAlarm.setDifSelected(difSelected);
                entityAlarm.setAlarmMsg(alarmMessage);
                entityAlarm.setAnimationPicked(animState);
                entityAlarm.setSnoozeTime(pickedSnoozeTime);
                entityAlarm.setCardNumPicked(cardPickedNum);

                timeObject.put("Hour", hourPicked);
                timeObject.put("Minute", minutePicked);

                // Time and tone go in as JSON strings with the same keys loadExistingAlarm reads
                // back.
                entityAlarm.setTimePicked(timeObject.toString());

                toneObject.put("TonePath", tonePickedPath);
                toneObject.put("Vibrate", vibrateOnOFF);
                toneObject.put("AppOrPhone", appOrPhone);

                entityAlarm.setTone(toneObject.toString());

                // A new alarm is inserted and an edited one updated. A failed write posts the
                // error toast and returns 99.
                if (!isEditMode) {
                    try {
                        ApplicationClass.appDatabase.entityAlarmDAO().insertAlarms(entityAlarm);
                    } catch (Exception ignored) {
                        runOnUiThread(showError);
                        return 99;
                    }
                } else {
                    try {
                        ApplicationClass.appDatabase.entityAlarmDAO().update(entityAlarm);
                    } catch (Exception e) {
                        runOnUiThread(showError);
                        return 99;
                    }
                }

                return 1;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
            }

            return 99;

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only success marks refreshDB and sets RESULT_OK with the flag. Either way
            // onBackPressed follows; after a failure it sets RESULT_CANCELED instead.
            if (result == 1) {
                refreshDB = true;
                mIntent.putExtra("refreshDB", refreshDB);
                setResult(RESULT_OK, mIntent);
            }
            // Leaving goes through onBackPressed, so a save may also be followed by an
            // interstitial before the screen closes.
            onBackPressed();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteAlarm extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... integers) {
            try {
                // Deletes whichever entity is current; a failure returns 99 and the result is left
                // to onBackPressed.
                ApplicationClass.appDatabase.entityAlarmDAO().delete(entityAlarm);
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Same result handling as SaveAlarm: refreshDB and RESULT_OK only on success, then
            // leave through onBackPressed.
            if (result == 1) {
                refreshDB = true;
                mIntent.putExtra("refreshDB", refreshDB);
                setResult(RESULT_OK, mIntent);
            }
            onBackPressed();
        }
    }

    private void generateID() {

        random = new Random();
        // nextInt(999999) yields 0..999,998.
        GENERATED_ID = random.nextInt(999999);

        try {
            // If the ID matches an alarm in MainActivity.listAlarms, the method calls itself,
            // which draws a new ID and rescans the whole list; the outer loop then keeps comparing
            // against the new value. Exceptions from the list are ignored, keeping the last ID
            // drawn.
            if (MainActivity.listAlarms != null && MainActivity.listAlarms.size() > 0) {
                for (int i = 0; i < MainActivity.listAlarms.size(); i++) {
                    if (GENERATED_ID == MainActivity.listAlarms.get(i).getId()) {
                        generateID();
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onInterstitialLoaded(String placement) {

    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    @Override
    public void onInterstitialClose(String placement) {
        // Closing the interstitial that onBackPressed showed completes the exit it deferred.
        finish();
    }

    @Override
    public void onRewardedVideoEnds(String placement, boolean watched) {

    }

    @Override
    public void onNativeClicked() {
        // Requests a fresh native ad right away and sets the flag, so the onResume that follows
        // does not request another.
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().getNativeAd();
            nativeClicked = true;
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAdData) {
        // Fills the holder with a freshly inflated ad view, replacing any earlier one. A null ad
        // hides the holder so no empty space is left.
        if (nativeAdData != null && NativeHolder != null) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.native_ad, null);
            // The view roles are registered with the ad view before setNativeAd, and the texts are
            // cut to 30, 90 and 15 characters.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(reformatText(nativeAdData.getHeadline(), 30));
            ((TextView) adView.getBodyView()).setText(reformatText(nativeAdData.getBody(), 90));
            ((TextView) adView.getCallToActionView()).setText(reformatText(nativeAdData.getCallToAction(), 15));
            adView.setNativeAd(nativeAdData);
            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);
        } else {
            if (NativeHolder != null) {
                NativeHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cuts text to maxLetter characters and appends "...". A 35-character headline with a limit of
     * 30 becomes 30 characters plus "...", 33 in all; shorter text is returned as is and null
     * becomes "".
     */
    public CharSequence reformatText(CharSequence s, int maxLetter) {
        String ELLIPSES = "...";
        if (s != null) {
            if (s.length() > maxLetter) {
                return s.subSequence(0, maxLetter) + ELLIPSES;
            } else {
                return s;
            }
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clears Glide's memory cache before the activity is torn down; any failure, including
            // out of memory, is ignored.
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError ignored) {

        }
        super.onDestroy();
    }
}
