// Stand-in for Material NavigationMenuPresenter: the menu view (b) with the header (c) on top, and the top inset it pads with (A, y).
package com.google.android.material.internal;

import android.content.Context;
import android.widget.LinearLayout;

public class NavigationMenuPresenter {
    public final LinearLayout b;
    public final LinearLayout c;
    public int A;
    /** The header is padded below the status bar. */
    public boolean y = true;

    public NavigationMenuPresenter(Context context) {
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        c = new LinearLayout(context);
        c.setOrientation(LinearLayout.VERTICAL);
        b.addView(c);
    }
}
