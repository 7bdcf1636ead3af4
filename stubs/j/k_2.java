// Stand-in for AppCompat MenuBuilder: a platform menu.
package j;

import android.view.Menu;

public class k_2 {
    public final Menu menu;

    public k_2(Menu menu) {
        this.menu = menu;
    }

    /** getRootMenu */
    public k_2 k() {
        return this;
    }

    /** close */
    public void c(boolean closeAllMenus) {
        menu.close();
    }
}
