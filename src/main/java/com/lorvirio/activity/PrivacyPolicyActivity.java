/*
 * Shows the privacy policy text with tappable links and, on back, tries to show an interstitial ad
 * before closing. A new ad manager is created on each launch, and this screen registers as its
 * listener so the ad's close callback finishes the activity. The inApp flag follows whether this
 * screen is in the foreground.
 */
package com.lorvirio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lorvirio.R;
import com.lorvirio.manager.WebelinxAdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class PrivacyPolicyActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        new WebelinxAdManager(this, false);
        if (WebelinxAdManager.getInstance()!=null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        TextView txtPrivacyPolicyBody = findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes the links inside these texts respond to taps.
        txtPrivacyPolicyBody.setMovementMethod(LinkMovementMethod.getInstance());

        TextView txtPrivacyPolicyLink = findViewById(R.id.txtPrivacyPolicyLink);
        txtPrivacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        if (WebelinxAdManager.getInstance()!=null) {
            // If no ad could be shown, back closes at once; otherwise onInterstitialClose finishes
            // the activity after the ad.
            if (!WebelinxAdManager.getInstance().showAd(getString(R.string.Ad))) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onInterstitialLoaded(String type) {

    }

    @Override
    public void onRewardedVideoEnds(String unitID, boolean rewarded) {

    }

    @Override
    public void onInterstitialClose(String type) {
        finish();
    }

    @Override
    public void onInterstitialShow(String type) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared in onPause and set again in onResume, so the ad manager can tell when this
        // screen is visible.
        WebelinxAdManager.inApp = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.inApp = true;
    }
}
