// Stand-in for AndroidX AppCompatActivity: a Toolbar as the action bar, the action bar's display switches, non-null findViewById.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import ui.TitleBar;

public class AppCompatActivity extends ComponentActivity {
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    public AppCompatDelegate l() {
        return delegate;
    }

    /** The action bar, or null when the screen has none. */
    public TitleBar getTitleBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new TitleBar(bar);
    }

    @Override
    @NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
