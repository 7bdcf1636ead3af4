// Stand-in for AppCompat CascadingMenuPopup's hover runnable: closes the next showing menu, then opens the hovered item's sub-menu.
package j;

import app.adapter.CallbackAdapter;

public final class c implements Runnable {
    private final CallbackAdapter a;
    private final d_2 b;
    private final m_2 c;
    private final k_2 d;

    public c(CallbackAdapter listener, d_2 next, m_2 item, k_2 menu) {
        a = listener;
        b = next;
        c = item;
        d = menu;
    }

    @Override
    public void run() {
        if (b != null) {
            ((e) a.getTarget()).j_3.remove(b);
            b.b.c(false);
        }
        if (c.item.isEnabled() && c.item.hasSubMenu()) d.menu.performIdentifierAction(c.a, 4);
    }
}
