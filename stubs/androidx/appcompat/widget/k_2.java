// Stand-in for AppCompat ActionMenuPresenter: its menu (d), its callback (f), the open sub-menu's item id (z) and the callback its popups report to (A).
package androidx.appcompat.widget;

import app.adapter.CallbackAdapter;

public class k_2 {
    public final j.k_2 d;
    public j.v_2 f;
    public int z;
    public final j.v_2 A = new CallbackAdapter(9, this);

    public k_2(j.k_2 menu) {
        d = menu;
    }
}
