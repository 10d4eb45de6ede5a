// Stand-in for Google Mobile Ads' native ad data (the ads SDK is not served here); no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();
}
