// Stand-in for a page-indicator library's pager abstraction: pages an indicator can show and select.
package paging;

import android.util.DisplayMetrics;

public abstract class PageSource {
    public abstract void setCurrentPage(int index);

    public abstract int getCurrentPage();

    public abstract int getPageCount();

    public abstract DisplayMetrics getDisplayMetrics();
}
