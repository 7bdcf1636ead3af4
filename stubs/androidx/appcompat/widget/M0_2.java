// Stand-in for AppCompat MenuItemHoverListener: the pointer leaves or enters a menu item.
package androidx.appcompat.widget;

import android.view.MenuItem;

public interface M0_2 {
    void a(j.k_2 menu, MenuItem item);

    void n(j.k_2 menu, j.m_2 item);
}
