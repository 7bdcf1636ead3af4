// Stand-in for a page indicator bound to a ViewPager: it shows the pager's pages.
package indicator;

import android.content.Context;
import android.widget.FrameLayout;

import viewpager.ViewPager;

public class ViewPagerIndicator extends FrameLayout {
    private final ViewPager viewPager;

    public ViewPagerIndicator(Context context, ViewPager viewPager) {
        super(context);
        this.viewPager = viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
