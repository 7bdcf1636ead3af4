// Stand-in for the Yandex Mobile Ads SDK entry point: there is nothing to set up, so initialisation completes at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
