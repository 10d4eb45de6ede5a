// Stand-in for the maker's ad manager (its library can't be had here). It shows no ads: banners are blank,
// showAd and showUnityAd answer false, so screens that wait for an ad close at once.
package com.lorvirio.manager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class WebelinxAdManager {
    private static WebelinxAdManager instance;
    public static boolean inApp;

    public interface AdManagerListener {
        void onInterstitialLoaded(String placement);

        void onInterstitialShow(String placement);

        void onInterstitialClose(String placement);

        void onRewardedVideoEnds(String placement, boolean rewarded);

        void onBannerLoaded();

        void onBannerFailedToLoad();

        void onBannerClicked();

        void onNativeLoaded(UnifiedNativeAd nativeAd);

        void onNativeClicked();
    }

    public WebelinxAdManager(Context context, boolean appStart) {
        instance = this;
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
    }

    public AdView getBanner(Activity activity) {
        return new AdView(activity);
    }

    public boolean showAd(String placement) {
        return false;
    }

    public boolean showUnityAd() {
        return false;
    }

    public void loadUnityExitAd(Activity activity) {
    }

    public void getNativeAd() {
    }

    public void exitApp() {
    }
}
