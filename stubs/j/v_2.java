// Stand-in for AppCompat MenuPresenter.Callback: a menu closes, or a sub-menu opens.
package j;

public interface v_2 {
    void b(k_2 menu, boolean allMenusAreClosing);

    boolean l(k_2 subMenu);
}
