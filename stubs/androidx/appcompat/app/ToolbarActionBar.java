// Stand-in for AppCompat ToolbarActionBar: a Toolbar as the action bar, its item clicks going to the window callback.
package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class ToolbarActionBar {
    public final Window.Callback d;

    public ToolbarActionBar(Toolbar toolbar, Window.Callback windowCallback) {
        d = windowCallback;
        toolbar.I_3 = new U_2(this);
    }
}
