// Stand-in for AppCompat Toolbar's menu-view item-click listener: it belongs to its Toolbar.
package androidx.appcompat.widget;

public final class s1_2 {
    public final Toolbar b;

    public s1_2(Toolbar toolbar) {
        b = toolbar;
    }
}
