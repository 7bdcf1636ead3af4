/*
 * Adapts one of two pager indicator containers to the PageSource calls: moving to a page, reading
 * the current page and the page count, and giving display metrics. Each call casts the container
 * by kind, which the chosen constructor fixes, so kind and container type always agree.
 */
package pager;

import paging.PageSource;

import indicator.ViewPager2Indicator;
import indicator.ViewPagerIndicator;

import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.U_2;

import viewpager.PageAdapter;

// kind 0 drives a ViewPager2Indicator, kind 1 a ViewPagerIndicator.
public final class PagerNavigator extends PageSource {
    public final int kind;


    /**
     * Taken once from the container's resources at construction; both kinds return this same
     * stored object.
     */
    public final DisplayMetrics metrics;
    public final ViewGroup container;

    public PagerNavigator(ViewPager2Indicator container) {
        this.kind = 0;
        this.container = container;
        this.metrics = container.getResources().getDisplayMetrics();
    }
    public PagerNavigator(ViewPagerIndicator container) {
        this.kind = 1;
        this.container = container;
        this.metrics = container.getResources().getDisplayMetrics();
    }

    @Override
    public final void setCurrentPage(int index) {
        switch (kind) {
            case 0: {
                int count = getPageCount();
                // Indexes outside 0 to count - 1 are ignored; with no adapter the count is 0, so
                // every index is ignored.
                if (index >= 0 && index < count)
                    ((ViewPager2Indicator)container).getViewPager().c(index, true);
                return;
            }
            default: {
                int count = getPageCount();
                // The same range check guards the ViewPagerIndicator kind.
                if (index >= 0 && index < count)
                    ((ViewPagerIndicator)container).getViewPager().v(index);
            }
        }
    }

    @Override
    public final int getCurrentPage() {
        switch (kind) {
            case 0: {
                return ((ViewPager2Indicator)container).getViewPager().getCurrentItem();
            }
            default: {
                return ((ViewPagerIndicator)container).getViewPager().getCurrentItem();
            }
        }
    }

    @Override
    public final int getPageCount() {
        switch (kind) {
            case 0: {
                U_2 adapter = ((ViewPager2Indicator)container).getViewPager().getAdapter();
                // A pager without an adapter counts as having no pages.
                return adapter != null ? adapter.getItemCount() : 0;
            }
            default: {
                PageAdapter adapter = ((ViewPagerIndicator)container).getViewPager().getAdapter();
                return adapter != null ? adapter.getCount() : 0;
            }
        }
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        switch (kind) {
            case 0: {
                return metrics;
            }
            default: {
                return metrics;
            }
        }
    }
}
