/*
 * Shows a settings screen whose cards open language selection, store rating, sharing, more apps,
 * privacy policy and the tutorial, while also hosting a banner and a native ad from the ad manager
 * singleton. A tap starts the shared click animation and records a numeric id in idBtnClick. The
 * animation's end callback switches on that id to perform the action, so every navigation waits
 * for the animation to finish. The activity registers itself as the manager's listener in onCreate
 * and again in onResume, and the ad callbacks switch visibility between the banner and the native
 * ad. A back press may show an interstitial first, and finishing is then deferred to the
 * interstitial close callback.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.R;
import com.lorvirio.helpers.GlideApp;
import com.lorvirio.helpers.LocaleHelper;
import com.lorvirio.manager.WebelinxAdManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Implements the ad manager's listener interface so the singleton can report banner, native and
 * interstitial events back to this screen.
 */
public class SettingsActivity extends Activity implements View.OnClickListener, WebelinxAdManager.AdManagerListener{

    ImageView btnBack, bgRate, bgShare, bgPrivacy, bglanguage, bgMoreApps, bgImage;
    ConstraintLayout constraintLanguage,  constraintMoreApps, constraintPrivacy, constraintShare, constraintRate, constraintTutorial;
    //Animation
    Animation btnClickAnim;

    /**
     * Holds the id of the last tapped control, read when the animation ends: 1 back, 2 language, 3
     * rate, 4 share, 5 more apps, 6 privacy, 7 tutorial. It stays -1 until the first tap, which
     * matches no case. A second tap before the animation ends overwrites the id.
     */
    int idBtnClick = -1;


    //Ads
    RelativeLayout BannerHolder;
    private RelativeLayout NativeHolder;
    /**
     * Set when the native ad is clicked, so the next onResume skips requesting a fresh native ad
     * once and then clears the flag.
     */
    private boolean nativeClicked = false;
    /**
     * Once a native ad has been shown, this stops onBannerLoaded from making the banner visible
     * again.
     */
    private boolean nativeLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation is guarded against exceptions and OutOfMemoryError. On failure a toast is
        // shown and the activity finishes, and the return keeps the view lookups below from
        // running on a layout that was never set.
        try{
            setContentView(R.layout.activity_settings);

        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.errorTryAgainText), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // setBG has an empty body; setBtnBG only looks up the button background views.
        setBG();
        setBtnBG();

        // initLayouts must run before initListeners, which calls setOnClickListener on the views
        // that initLayouts looks up.
        initLayouts();
        initListeners();

        //Load animation
        btnClickAnim = AnimationUtils.loadAnimation(this,R.anim.anim_btn_click);
        btnClickAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Runs the action recorded by onClick; while the id is still -1, nothing happens.
                switch (idBtnClick){
                    case 1: onBackPressed();
                        break;
                    case 2:
                        // Flurry events are logged only when the hasFlurry string resource equals
                        // yes, ignoring case. The same check guards every case here and the
                        // session calls in onStart and onStop.
                        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                            FlurryAgent.logEvent("Language opened");
                        }
                        Intent LangIntent = new Intent(SettingsActivity.this, LanguageActivity.class);
                        startActivity(LangIntent);
                        break;

                    case 3:
                        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                            FlurryAgent.logEvent("Rate opened");

                        }
                        // The rate link is opened with ACTION_VIEW, so the system picks whichever
                        // app handles that URI.
                        Uri uri = Uri.parse(getString(R.string.rateLink));
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                        break;

                    case 4:
                        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                            FlurryAgent.logEvent("Share opened");
                        }
                        // Shares the app name as the subject and the rate link as the body text.
                        ShareToAll(getString(R.string.app_name), getString(R.string.rateLink) );
                        break;

                    case 5:
                        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                            FlurryAgent.logEvent("More apps opened");
                        }
                        Uri allAppsUri = Uri.parse(getString(R.string.moreAppsLink));
                        Intent allAppsIntent = new Intent(Intent.ACTION_VIEW, allAppsUri);
                        startActivity(allAppsIntent);
                        break;

                    case 6: if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                        FlurryAgent.logEvent("Privacy opened");

                    }
                        Intent privacyIntent = new Intent(SettingsActivity.this, PrivacyPolicyActivity.class);
                        startActivity(privacyIntent);
                        break;

                    case 7:
                        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")){
                            FlurryAgent.logEvent("Tutorial opened");
                        }
                        Intent tutIntent = new Intent(SettingsActivity.this, TutorialActivity.class);
                        // Passing First=false makes TutorialActivity simply finish on back instead
                        // of launching MainActivity.
                        tutIntent.putExtra("First", false);
                        startActivity(tutIntent);
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        //Create the ad manager if needed and add listener to its instance
        if(WebelinxAdManager.getInstance() == null){
            new WebelinxAdManager(getApplicationContext(), false);
        }
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        initBannerAM();
    }

    /**
     * Adds the banner only when BannerHolder is already set. Nothing assigns it earlier in
     * onCreate, so the banner is first attached in onResume. The else branch finds and clears the
     * holder before adding a banner.
     */
    private void initBannerAM(){
        if(BannerHolder != null) {
            if (WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            } else {
                BannerHolder = findViewById(R.id.bannerHolder);
                BannerHolder.removeAllViews();
                if (WebelinxAdManager.getInstance() != null){
                    BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Glide memory is cleared, and any exception or OutOfMemoryError is swallowed so teardown
        // still reaches super.onDestroy.
        try{
            GlideApp.get(this).clearMemory();
        }catch (Exception | OutOfMemoryError e){

        }
        super.onDestroy();
        // The first child is cast to AdView and destroyed, on the assumption that it is the view
        // returned by getBanner.
        if(BannerHolder != null && BannerHolder.getChildCount() > 0){
            ((AdView)BannerHolder.getChildAt(0)).destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // If there is no manager, or showAd returns false, the activity finishes now. Otherwise it
        // stays open until onInterstitialClose finishes it.
        if (WebelinxAdManager.getInstance() == null || !WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) {
            finish();
        }
    }

    @Override
    public void onInterstitialLoaded(String adDisplayed) {

    }

    @Override
    public void onInterstitialClose(String adClosed) {
        // Completes the back navigation that onBackPressed deferred, once the interstitial is
        // dismissed.
        finish();
    }

    @Override
    public void onInterstitialShow(String adShown) {

    }

    @Override
    public void onRewardedVideoEnds(String adEnded, boolean completeSuccessfully) {

    }

    @Override
    public void onNativeClicked() {
        // Requests a replacement native ad right away, and sets the flag so onResume does not
        // request another one when the user returns.
        if(WebelinxAdManager.getInstance() != null){
            WebelinxAdManager.getInstance().getNativeAd();
            nativeClicked = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the manager's static inApp flag while this screen is resumed; onPause clears it.
        WebelinxAdManager.inApp = true;
        if(WebelinxAdManager.getInstance() != null){
            // Re-registers on every resume so that callbacks are directed to this screen again.
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }
        if(WebelinxAdManager.getInstance() != null && !nativeClicked) {
            WebelinxAdManager.getInstance().getNativeAd();
        }else if(nativeClicked){
            nativeClicked = false;
        }
        // On the first resume BannerHolder is still null, so it is looked up, cleared and given a
        // banner. Later resumes skip this block and keep the existing banner.
        if(BannerHolder == null){
            BannerHolder = findViewById(R.id.bannerHolder);
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }



    private void setBG() {
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A native ad is shown only when both the ad and its holder exist; the banner is then
        // hidden and nativeLoaded is set. Otherwise the native holder is hidden and the banner is
        // left as it was.
        if(unifiedNativeAd != null && NativeHolder != null){
            nativeLoaded = true;
            BannerHolder.setVisibility(View.GONE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.native_ad, null);

            // Set the asset views.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));

            // Set other ad assets.
            ((TextView)adView.getHeadlineView()).setText(reformatText(unifiedNativeAd.getHeadline(), 30));
            ((TextView)adView.getBodyView()).setText(reformatText(unifiedNativeAd.getBody(), 90));
            ((TextView)adView.getCallToActionView()).setText(reformatText(unifiedNativeAd.getCallToAction(), 15));

            // Set the native ad.
            adView.setNativeAd(unifiedNativeAd);
            // Clears any earlier native ad view before adding the new one, so repeated loads
            // replace the ad rather than stacking views.
            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);

            Log.v("NATIVE_TEST", "object received");
        }else{
            if(NativeHolder != null){
                NativeHolder.setVisibility(View.GONE);
            }

            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    /**
     * Truncates to nr characters and appends an ellipsis. For example, a 35-character headline
     * with nr 30 becomes its first 30 characters followed by ..., 33 characters in all. Text of nr
     * or fewer characters is returned unchanged, and null becomes an empty string.
     */
    public CharSequence reformatText(CharSequence initText, int nr){
        if(initText != null) {
            if(initText.length() > nr){
                return (initText.subSequence(0, nr) + "...");
            }else{
                return initText;
            }
        }else{
            return "";
        }
    }

    private void initLayouts(){
        // NativeHolder is looked up here, before any ad callback can use it; BannerHolder is not
        // looked up here.
        NativeHolder = findViewById(R.id.native_ad_holder_settings);

        btnBack = findViewById(R.id.btnBack);

        constraintLanguage = findViewById(R.id.languagesCardHolder);
        constraintRate = findViewById(R.id.rateCardHolder);
        constraintShare = findViewById(R.id.shareCardHolder);
        constraintMoreApps = findViewById(R.id.moreAppsCardHolder);
        constraintPrivacy = findViewById(R.id.privacyCardHolder);
        constraintTutorial = findViewById(R.id.tutorialCardHolder);

    }

    private void initListeners(){
        btnBack.setOnClickListener(this);
        constraintLanguage.setOnClickListener(this);
        constraintRate.setOnClickListener(this);
        constraintShare.setOnClickListener(this);
        constraintMoreApps.setOnClickListener(this);
        constraintPrivacy.setOnClickListener(this);
        constraintTutorial.setOnClickListener(this);
    }

    private void setBtnBG() {

        bgRate = findViewById(R.id.bg_btn_rate);
        bgShare = findViewById(R.id.bg_btn_share);
        bgMoreApps = findViewById(R.id.bg_btn_more_apps);
        bgPrivacy = findViewById(R.id.bg_btn_privacy);
        bglanguage = findViewById(R.id.bg_btn_languages);
    }

    @Override
    public void onClick(View v) {

        // Each case starts the shared animation on the tapped view and records its id; the action
        // itself runs in onAnimationEnd.
        switch (v.getId()) {

            case R.id.btnBack:
                btnBack.startAnimation(btnClickAnim);
                idBtnClick = 1;
                break;

            case R.id.languagesCardHolder:
                constraintLanguage.startAnimation(btnClickAnim);
                idBtnClick = 2;
                break;

            case R.id.rateCardHolder:
                constraintRate.startAnimation(btnClickAnim);
                idBtnClick = 3;
                break;

            case R.id.shareCardHolder:
                constraintShare.startAnimation(btnClickAnim);
                idBtnClick = 4;
                break;


            case R.id.moreAppsCardHolder:
                constraintMoreApps.startAnimation(btnClickAnim);
                idBtnClick = 5;
                break;

            case R.id.privacyCardHolder:
                constraintPrivacy.startAnimation(btnClickAnim);
                idBtnClick = 6;
                break;


            case R.id.tutorialCardHolder:
                constraintTutorial.startAnimation(btnClickAnim);
                idBtnClick = 7;
                break;
        }

    }

    /**
     * Builds a plain-text ACTION_SEND intent with the given subject and text, and shows it through
     * a chooser titled by the shareLinkTexk string. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the
     * started activity to be cleared from the task when the task is reset.
     */
    public void ShareToAll(String Title,String Text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, Title);
        share.putExtra(Intent.EXTRA_TEXT, Text);
        startActivity(Intent.createChooser(share, getString(R.string.shareLinkTexk)));
    }

    @Override
    public void onBannerClicked() {
        // On a banner click, the current AdView is destroyed and replaced with a fresh banner from
        // the manager.
        if(BannerHolder != null && BannerHolder.getChildCount() > 0){
            ((AdView)BannerHolder.getChildAt(0)).destroy();
            BannerHolder.removeAllViews();
            if(WebelinxAdManager.getInstance() != null) {
                BannerHolder.addView(WebelinxAdManager.getInstance().getBanner(this));
            }
        }
    }

    @Override
    public void onBannerLoaded() {
        // The banner becomes visible only if no native ad has been shown.
        if(BannerHolder != null && !nativeLoaded) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.onStartSession(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(getString(R.string.hasFlurry).equalsIgnoreCase("yes")) {
            FlurryAgent.onEndSession(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the saved language from the Locale preferences, defaulting to en, and wraps the
        // base context with it before any resources are used, so strings load in the chosen
        // language.
        String language = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE).getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.inApp = false;
    }
}
