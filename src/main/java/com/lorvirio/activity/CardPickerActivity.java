/*
 * Lets the user choose a card image for an alarm and returns the choice to the caller. onCreate
 * reads the alarm's data from the launching intent, shows the current card as the background,
 * builds a two-column grid of cards and fills a preview with the message, time, days and on/off
 * state. The buttons only record which one was pressed and start a shared click animation. The
 * animation's end listener then sets the result and leaves through onBackPressed, which may first
 * show an interstitial and finish only when it closes. Banner ads and a Flurry session follow the
 * activity lifecycle, and the locale comes from the stored language preference.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.R;
import com.lorvirio.adapter.CardsAdapter;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class CardPickerActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {

    ImageView btnBack, btnSave, bgImage;
    Intent mIntent;
    Animation btnClickAnim;
    /**
     * cardPickedNum is the selected card index and is updated by itemClick. idBtnClick is -1 until
     * a button is pressed, then 1 for back or 2 for save, and it is read when the click animation
     * ends.
     */
    int cardPickedNum, idBtnClick = -1;

    RecyclerView cardsRecyclerView;
    RecyclerView.LayoutManager cardsManager;
    CardsAdapter cardsAdapter;

    String alarmMessage;
    int hourPicked, minutePicked;
    boolean pickMonday, pickTuesday, pickWednesday, pickThursday, pickFriday,
            pickSaturday, pickSunday, onOff;
    /**
     * Holds the banner view. It is looked up in onResume, so it is still null while onCreate runs.
     */
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If inflating the layout fails, even from running out of memory, the user sees a toast
        // and the activity closes before any view lookup runs.
        try {
            setContentView(R.layout.activity_card_picker);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(CardPickerActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mIntent = getIntent();

        // Order matters: the extras must be read before itemClick and initLayout use
        // cardPickedNum, and btnClickAnimation needs the animation that initAnimations loads.
        getIntentExtra();
        setBG();
        itemClick(cardPickedNum);
        initLayout();
        initListeners();
        initAnimations();
        btnClickAnimation();
        setPreViewCard();

        // The ad manager singleton is created on demand, then this activity registers as its
        // listener for banner and interstitial callbacks.
        if (WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(getApplicationContext(), false);
        }
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();

    }

    /**
     * Attaches a banner only when the holder has already been found; while the holder is null
     * nothing happens.
     */
    private void initBannerAM() {
        if (BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null) {
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground for the ad manager, and onPause clears the flag
        // again; the listener is registered again on every resume.
        WebelinxAdManager.inApp = true;
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        // The holder is looked up only once, so later resumes keep the banner that is already
        // attached.
        if (BannerHolder == null) {
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is used only when the hasFlurry string resource reads yes, in any letter case.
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
        // Wraps the base context with the language saved under Language in the Locale preferences,
        // falling back to en, so every string this activity loads uses that locale.
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }

    private void setPreViewCard() {
        TextView messageTextView = findViewById(R.id.alarmMsgTextView);
        messageTextView.setText(alarmMessage);

        TextView timeTextView = findViewById(R.id.alarmTimeTextView);
        setTimeTextView(hourPicked, minutePicked, timeTextView);

        TextView dayTextView = findViewById(R.id.alarmDaysTextView);
        // Builds the day list in week order, and only Monday has no leading space. For example,
        // Tuesday and Friday alone give ' Tu Fr', Monday and Wednesday give 'Mo We', and no days
        // give an empty string.
        String days = "";
        if (pickMonday) {
            days += "Mo";
        }
        if (pickTuesday) {
            days += " Tu";
        }
        if (pickWednesday) {
            days += " We";
        }
        if (pickThursday) {
            days += " Th";
        }
        if (pickFriday) {
            days += " Fr";
        }
        if (pickSaturday) {
            days += " Sa";
        }
        if (pickSunday) {
            days += " Su";
        }
        dayTextView.setText(days);

        ImageView onOffIV = findViewById(R.id.alarmOnOff);
        // Picks the on or off button drawable by resource name; any loading error, including
        // running out of memory, is ignored and leaves the view unchanged.
        try {
            if (onOff) {
                int id = getResources().getIdentifier("btn_alarm_on",
                        "drawable", getPackageName());
                if (onOffIV != null) {
                    GlideApp.with(this).load(id).into(onOffIV);
                }
            } else {
                int id = getResources().getIdentifier("btn_alarm_off",
                        "drawable", getPackageName());
                if (onOffIV != null) {
                    GlideApp.with(this).load(id).into(onOffIV);
                }
            }
        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Missing extras fall back to card 0, 00:00, no days and off, and a missing Message gives
     * null.
     */
    private void getIntentExtra() {
        cardPickedNum = mIntent.getIntExtra("CardNum", 0);
        alarmMessage = mIntent.getStringExtra("Message");
        hourPicked = mIntent.getIntExtra("Hour", 0);
        minutePicked = mIntent.getIntExtra("Minute", 0);

        pickMonday = mIntent.getBooleanExtra("Monday", false);
        pickTuesday = mIntent.getBooleanExtra("Tuesday", false);
        pickWednesday = mIntent.getBooleanExtra("Wednesday", false);
        pickThursday = mIntent.getBooleanExtra("Thursday", false);
        pickFriday = mIntent.getBooleanExtra("Friday", false);
        pickSaturday = mIntent.getBooleanExtra("Saturday", false);
        pickSunday = mIntent.getBooleanExtra("Sunday", false);

        onOff = mIntent.getBooleanExtra("OnOff", false);

    }

    /**
     * Shows card pos as the background; for example, pos 3 loads the drawable named card_3. The
     * index is stored only when the background view exists and the load call does not throw, so a
     * failed load keeps the previous card.
     */
    public void itemClick(int pos) {

        String imgName = "card_" + pos;

        ImageView background = findViewById(R.id.cardPicker_bg);

        int id = getResources().getIdentifier(imgName, "drawable", getPackageName());
        if (background != null) {

            try {
                GlideApp.with(this).load(id).into(background);

                cardPickedNum = pos;
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    private void initAnimations() {
        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
    }

    private void initLayout() {

        btnBack = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);

        cardsRecyclerView = findViewById(R.id.recyclerView_Card_Picker);
        cardsRecyclerView.setHasFixedSize(true);
        // The grid has two columns, the adapter gets this activity and the current card index, and
        // the grid starts scrolled to that card.
        cardsManager = new GridLayoutManager(this, 2);
        cardsRecyclerView.setLayoutManager(cardsManager);
        cardsAdapter = new CardsAdapter(this, this, cardPickedNum);
        cardsManager.scrollToPosition(cardPickedNum);
        cardsRecyclerView.setAdapter(cardsAdapter);

    }

    private void initListeners() {
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A click only records the button and plays the animation. The action runs in the
        // animation's end listener, so a second tap before the animation ends overwrites
        // idBtnClick.
        switch (v.getId()) {
            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;
            case R.id.btnSave:
                btnSave.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;

            default:

        }
    }

    private void btnClickAnimation() {
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Value 1 (back) returns RESULT_CANCELED, and value 2 (save) adds the chosen index
                // under cardNum and returns RESULT_OK. setResult runs before onBackPressed because
                // a result reaches the caller only if it is set before the activity finishes. Any
                // other value, such as the initial -1, does nothing.
                switch (idBtnClick) {
                    case 1:
                        setResult(RESULT_CANCELED, mIntent);
                        onBackPressed();
                        break;

                    case 2:
                        mIntent.putExtra("cardNum", cardPickedNum);
                        setResult(RESULT_OK, mIntent);
                        onBackPressed();
                        break;

                    default:

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void onInterstitialShow(String type) {

    }

    @Override
    public void onInterstitialLoaded(String type) {

    }

    @Override
    public void onInterstitialClose(String type) {
        // When onBackPressed shows an interstitial, the activity stays open until that ad closes
        // and this callback finishes it.
        finish();
    }

    @Override
    public void onBannerClicked() {
        // Swaps in a fresh banner: the first child is destroyed as an AdView and replaced by a new
        // one from the ad manager. With an empty holder nothing changes.
        if (BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onBannerLoaded() {
        // The null checks cover callbacks that arrive before onResume has found the holder.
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
    public void onNativeLoaded(UnifiedNativeAd nativeAdsAM) {

    }

    @Override
    public void onBackPressed() {
        // When showAd returns false the activity finishes at once; otherwise onInterstitialClose
        // finishes it later.
        if (WebelinxAdManager.getInstance() != null) {
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) {

                finish();
            }
        } else {
            finish();
        }
    }

    private void setTimeTextView(int hour, int minute, TextView textView) {
        // Zero-pads both parts; for example, hour 7 and minute 5 give 07:05.
        textView.setText(String.format("%02d:%02d", hour, minute));
    }

    @Override
    public void onDestroy() {
        // Clears Glide's memory cache, ignoring any failure, then destroys the banner still held
        // so it is released along with the activity.
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
        }
        super.onDestroy();
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();

        }
    }

    @Override
    public void onRewardedVideoEnds(String type, boolean isCompleted) {

    }

    private void setBG() {
    }
}
