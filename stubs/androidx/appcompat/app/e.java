// Stand-in for AndroidX ActionBarDrawerToggle's API 18 helpers on the framework action bar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public final class e {
    public static void a(ActionBar bar, int descriptionRes) {
        bar.setHomeActionContentDescription(descriptionRes);
    }

    public static void b(ActionBar bar, Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
