// Stand-in for AndroidX ContextCompat.checkSelfPermission for the two location permissions (0 = granted).
package com.yandex.mobile.ads.impl;

import android.Manifest;
import android.content.Context;

public final class Q2_2 {
    public static int d(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static int y(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
