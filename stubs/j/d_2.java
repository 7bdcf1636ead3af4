// Stand-in for AppCompat CascadingMenuPopup.CascadingMenuInfo: one showing menu of the cascade.
package j;

public final class d_2 {
    public final k_2 b;

    public d_2(k_2 menu) {
        b = menu;
    }
}
