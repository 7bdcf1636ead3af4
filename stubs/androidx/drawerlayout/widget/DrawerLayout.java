// Stand-in for AndroidX DrawerLayout: children with a start/end layout_gravity are drawers, shown only while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    /**
     * This interface has no onDrawerStateChanged, which the AndroidX interface declares.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawer, float offset);

        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }

    private final ArrayList<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addDrawerListener */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    /** findDrawerWithGravity: the drawer on that side, or null. */
    public View f(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int n = 0; n < getChildCount(); n++) {
            if (drawerSide(getChildAt(n)) == side) return getChildAt(n);
        }
        return null;
    }

    /** isDrawerOpen */
    public static boolean o(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    /** closeDrawers */
    public void d() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (drawerSide(child) != 0 && o(child)) closeDrawer(child);
        }
    }

    public void openDrawer(View drawer) {
        // The drawer is shown at once with no animation: listeners get one offset of 1 and then
        // the opened call, where AndroidX animates through many offsets.
        drawer.setVisibility(View.VISIBLE);
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(View.GONE);
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
        }
    }

    /** Drawers start closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerSide(child) != 0) child.setVisibility(View.GONE);
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for content. */
    private int drawerSide(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & (Gravity.LEFT | Gravity.RIGHT);
    }
}
