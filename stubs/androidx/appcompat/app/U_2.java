// Stand-in for AppCompat ToolbarActionBar's menu clicker: the Toolbar's item-click listener.
package androidx.appcompat.app;

import androidx.appcompat.widget.w1_2;

public final class U_2 implements w1_2 {
    public final ToolbarActionBar b;

    public U_2(ToolbarActionBar bar) {
        b = bar;
    }
}
