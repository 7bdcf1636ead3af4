// Stand-in for AndroidX PagerAdapter: the pages a ViewPager shows.
package viewpager;

public abstract class PageAdapter {
    public abstract int getCount();
}
