// Stand-in for Material NavigationView: the app:menu items as tappable rows under a header; a tap goes to the menu callback.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.adapter.CallbackAdapter;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.internal.r_2;

import j.k_2;

public class NavigationView extends r_2 {
    public final NavigationMenuPresenter j;
    public e k;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            setBackgroundColor(a.getColor(0, 0xFFFFFFFF));
            a.recycle();
        }
        j = new NavigationMenuPresenter(context);
        addView(j.b);
        PopupMenu popup = new PopupMenu(context, this);
        for (int n = 0; n < attrs.getAttributeCount(); n++) {
            if ("menu".equals(attrs.getAttributeName(n))) popup.inflate(attrs.getAttributeResourceValue(n, 0));
        }
        Menu menu = popup.getMenu();
        k_2 menuBuilder = new k_2(menu);
        CallbackAdapter callback = new CallbackAdapter(1, this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int n = 0; n < menu.size(); n++) {
            MenuItem item = menu.getItem(n);
            // Rows carry only the title, with no icon or checked state as Material draws.
            TextView row = new TextView(context);
            row.setTextAppearance(android.R.style.TextAppearance_Material_Menu);
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> callback.r(menuBuilder, item));
            j.b.addView(row);
        }
    }

    public void setNavigationItemSelectedListener(e listener) {
        // The listener is only stored here; Material's NavigationView calls it when an item is
        // selected.
        k = listener;
    }
}
