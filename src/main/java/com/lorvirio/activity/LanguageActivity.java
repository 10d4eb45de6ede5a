/*
 * Shows the list of app languages and lets the user pick one. On save, it stores the choice and
 * restarts the main screen so the new locale applies. onCreate finds the saved language's index,
 * scrolls the list near it and hands that index to the adapter, while setLanguage changes only the
 * pending choice in currentLanguage. The buttons record a choice and start a click animation,
 * whose end listener saves or discards the choice and calls onBackPressed. Leaving may wait for an
 * interstitial, and both exit paths call restartMainActivity, which acts only after a save.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvirio.R;
import com.lorvirio.adapter.LanguageAdapter;
import com.lorvirio.helpers.Constants;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class LanguageActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener {

    ImageView btnBack, btnSave, bgImage;
    Animation btnClickAnim;

    RelativeLayout BannerHolder;
    /**
     * Set to true only by save; restartMainActivity checks it to decide whether to rebuild the
     * main screen.
     */
    boolean savedLanguage = false;
    String[] languages;
    String currentLanguage;
    /**
     * Stays -1 until a button is pressed; 1 is back and 2 is save.
     */
    int idBtnClick = -1;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            setContentView(R.layout.activity_language);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(LanguageActivity.this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // initLayout also finds the banner holder, so the later initBannerAM call can attach a
        // banner.
        setBG();
        initLayout();
        // The array entries are compared with the stored value ignoring case, and the stored value
        // defaults to en.
        languages = getResources().getStringArray(R.array.languagesProgrammer);

        SharedPreferences sharedPreferences = getSharedPreferences("Locale", Context.MODE_PRIVATE);
        currentLanguage = sharedPreferences.getString("Language", "en");

        // Index of the saved language; for example, entries en, de, fr with fr saved give 2. With
        // no match the loop ends at the array length.
        int languageScrollPos = 0;
        for (String language : languages) {
            if (language.equalsIgnoreCase(currentLanguage)) {
                break;
            }
            languageScrollPos++;
        }
        // Saved language not in the list: fall back to the first entry
        if (languageScrollPos >= languages.length) {
            languageScrollPos = 0;
        }

        mRecyclerView = findViewById(R.id.recyclerViewLanguagePick);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Scrolls two rows above the selection so it does not sit at the very top. For example,
        // index 5 scrolls to 3, while any index below 3 scrolls to 0.
        int scrolTo = languageScrollPos - 2;
        if (scrolTo > 0) {
            mRecyclerView.scrollToPosition(scrolTo);
        } else {
            mRecyclerView.scrollToPosition(0);
        }
        mAdapter = new LanguageAdapter(this, languageScrollPos);
        mRecyclerView.setAdapter(mAdapter);


        btnClickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_btn_click);
        // show This class Button click animation
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Back clears savedLanguage so no restart happens. Save writes currentLanguage to
                // the same key attachBaseContext reads, then leaves; apply stores it in memory at
                // once and on disk in the background.
                switch (idBtnClick) {
                    case 1:
                        savedLanguage = false;
                        onBackPressed();
                        break;
                    case 2:
                        SharedPreferences preferences = getSharedPreferences("Locale", Context.MODE_PRIVATE);
                        SharedPreferences.Editor lanEditor = preferences.edit();
                        lanEditor.putString("Language", currentLanguage);
                        lanEditor.apply();
                        savedLanguage = true;
                        onBackPressed();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The ad manager singleton is created on demand, and this activity registers for its
        // callbacks.
        if (WebelinxAdManager.getInstance() == null) {
            new WebelinxAdManager(getApplicationContext(), false);
        }
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
    }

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

    private void initLayout() {
        btnBack = findViewById(R.id.btnBack);
        btnSave = findViewById(R.id.btnSave);

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        BannerHolder = findViewById(R.id.bannerHolder);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                idBtnClick = 1;
                btnBack.startAnimation(btnClickAnim);
                break;
            case R.id.btnSave:
                idBtnClick = 2;
                btnSave.startAnimation(btnClickAnim);
                break;
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = sharedPreferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onStart() {
        super.onStart();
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
     * languageClicked must be a valid index into languages. The choice stays only in memory until
     * save persists it.
     */
    public void setLanguage(int languageClicked) {
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.logEvent("Language picked");
        }
        currentLanguage = languages[languageClicked];
    }

    @Override
    public void onBackPressed() {
        if (getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.logEvent("App_language");
        }
        // When showAd shows nothing, the restart and finish happen now; otherwise
        // onInterstitialClose does both when the ad closes.
        if (WebelinxAdManager.getInstance() != null) {
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) {
                restartMainActivity();
                finish();
            }
        } else {
            restartMainActivity();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the ad manager's foreground flag, which onResume sets again.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
    }

    @Override
    public void onInterstitialShow(String type) {

    }

    @Override
    public void onInterstitialLoaded(String type) {

    }

    @Override
    public void onInterstitialClose(String type) {
        restartMainActivity();
        finish();
    }

    @Override
    public void onBannerClicked() {
        // Replaces the first child, destroyed as an AdView, with a fresh banner; an empty holder
        // is left alone.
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

    /**
     * After a save, finishes the main activity held in Constants and starts a new one. CLEAR_TASK
     * together with NEW_TASK clears the whole task first, so the new main screen is built with the
     * saved locale. Without a save, or with no main activity recorded, nothing happens.
     */
    void restartMainActivity() {
        if (savedLanguage) {
            if (Constants.getInstance().mainActivity != null) {
                Constants.getInstance().mainActivity.finish();
                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's memory cache, ignoring any failure, and destroys the banner still in the
        // holder.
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
