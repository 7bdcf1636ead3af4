// Stand-in for AndroidX ViewPager: the current page among its adapter's pages.
package viewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private final PageAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, PageAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    public PageAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // setCurrentItem(item): with no pages nothing changes; otherwise the item is clamped to the range.
    public void v(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
    }
}
