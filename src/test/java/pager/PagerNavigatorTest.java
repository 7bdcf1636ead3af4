/*
 * Runs one shared check, checkThreePages, through PagerNavigator over two indicators: a
 * ViewPager2Indicator around a ViewPager2 and a ViewPagerIndicator around a ViewPager. The
 * adapters in the check override only their count, set to three. Each test also wraps a pager
 * whose adapter is null and expects zero pages. Robolectric supplies the application context for
 * all the views.
 */
package pager;

import static org.junit.Assert.*;

import android.content.Context;

import androidx.recyclerview.widget.U_2;
import androidx.viewpager2.widget.ViewPager2;

import indicator.ViewPager2Indicator;
import indicator.ViewPagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewpager.PageAdapter;
import viewpager.ViewPager;

@RunWith(RobolectricTestRunner.class)
public class PagerNavigatorTest {
    final Context context = RuntimeEnvironment.getApplication();

    // Pages 0..2: index 1 is taken, out-of-range indexes leave it there.
    static void checkThreePages(PagerNavigator navigator) {
        assertEquals(3, navigator.getPageCount());
        assertEquals(0, navigator.getCurrentPage());
        navigator.setCurrentPage(1);
        assertEquals(1, navigator.getCurrentPage());
        navigator.setCurrentPage(3);
        navigator.setCurrentPage(-1);
        assertEquals(1, navigator.getCurrentPage());
    }

    @Test
    public void drivesAViewPager2Indicator() {
        U_2 adapter = new U_2() {
            @Override public int getItemCount() { return 3; }
        };
        checkThreePages(new PagerNavigator(new ViewPager2Indicator(context, new ViewPager2(context, adapter))));
        // A null adapter must give a page count of zero rather than an exception.
        assertEquals(0, new PagerNavigator(new ViewPager2Indicator(context, new ViewPager2(context, null))).getPageCount());
    }

    @Test
    public void drivesAViewPagerIndicator() {
        PageAdapter adapter = new PageAdapter() {
            @Override public int getCount() { return 3; }
        };
        checkThreePages(new PagerNavigator(new ViewPagerIndicator(context, new ViewPager(context, adapter))));
        assertEquals(0, new PagerNavigator(new ViewPagerIndicator(context, new ViewPager(context, null))).getPageCount());
    }
}
