// Stand-in for the Yandex Mobile Ads banner view: an empty view; no ad is loaded or shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
