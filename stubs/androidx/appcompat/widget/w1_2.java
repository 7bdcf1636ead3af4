// Stand-in for AppCompat Toolbar.OnMenuItemClickListener.
package androidx.appcompat.widget;

public interface w1_2 {
}
