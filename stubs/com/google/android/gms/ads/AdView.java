// Stand-in for Google Mobile Ads' AdView (the ads SDK is not served here): a blank view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
