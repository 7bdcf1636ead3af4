// Stand-in for a page indicator bound to a ViewPager2: it holds the pager whose pages it stands for.
package indicator;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Indicator extends FrameLayout {
    private final ViewPager2 viewPager;

    public ViewPager2Indicator(Context context, ViewPager2 viewPager) {
        super(context);
        this.viewPager = viewPager;
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }
}
