// Stand-in for a page indicator bound to a ViewPager: it holds the pager whose pages it stands for.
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
