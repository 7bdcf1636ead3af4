// Stand-in for AppCompat MenuItemImpl: a platform menu item and its id (a).
package j;

import android.view.MenuItem;

public class m_2 {
    public final int a;
    public final MenuItem item;

    public m_2(MenuItem item) {
        this.item = item;
        a = item.getItemId();
    }
}
