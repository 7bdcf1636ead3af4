// Stand-in for AndroidX AppCompatDelegate: installs a Toolbar as the activity's action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public final class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** setSupportActionBar */
    public void B(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
