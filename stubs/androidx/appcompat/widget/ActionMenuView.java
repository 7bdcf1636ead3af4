// Stand-in for AppCompat ActionMenuView: a Toolbar's action items; an invoked item goes to its menu's callback.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.adapter.CallbackAdapter;

public class ActionMenuView extends LinearLayout {
    public j.i_2 w;
    public Object B;
    private j.k_2 a;
    private final j.i_2 c = new CallbackAdapter(11, this);

    public ActionMenuView(Context context) {
        super(context);
    }

    public Menu getMenu() {
        if (a == null) a = new j.k_2(new PopupMenu(getContext(), this).getMenu());
        return a.menu;
    }

    /** invokeItem */
    public boolean invokeItem(MenuItem item) {
        getMenu();
        return c.r(a, item);
    }
}
