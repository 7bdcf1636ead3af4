// Stand-in for AppCompat MenuBuilder.Callback: a menu item is selected, or the menu's mode changes.
package j;

import android.view.MenuItem;

public interface i_2 {
    boolean r(k_2 menu, MenuItem item);

    void q(k_2 menu);
}
