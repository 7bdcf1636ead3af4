// Stand-in for AndroidX ViewPager2: the current item among its adapter's items.
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.U_2;

public class ViewPager2 extends FrameLayout {
    private final U_2 adapter;
    private int currentItem;

    public ViewPager2(Context context, U_2 adapter) {
        super(context);
        this.adapter = adapter;
    }

    public U_2 getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // setCurrentItem(item, smoothScroll): with no items nothing changes; otherwise the item is clamped to the range.
    public void c(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) return;
        currentItem = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
    }
}
