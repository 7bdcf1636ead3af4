// Stand-in for AndroidX ActionBarDrawerToggle: the indicator and its description follow the drawer; the Toolbar's navigation button toggles it.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adapter.CallbackAdapter;

import com.teltavik.aa.R;

public class f_2 implements DrawerLayout.DrawerListener {
    public final c a;
    public final DrawerLayout b;
    public final f.h_2 c;
    /** Description shown while the drawer is closed. */
    public final int d = R.string.drawer_open;
    /** Description shown while the drawer is open. */
    public final int e = R.string.drawer_close;
    /** The missing-indicator warning was logged. */
    public boolean f;

    public f_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        a = new CallbackAdapter(5, activity);
        b = drawerLayout;
        c = new f.h_2(a.v());
        toolbar.setNavigationOnClickListener(v -> {
            View drawer = b.f(Gravity.START);
            if (DrawerLayout.o(drawer)) {
                b.closeDrawer(drawer);
            } else {
                b.openDrawer(drawer);
            }
        });
    }

    /** setPosition: 0 shows the menu icon, 1 the back arrow. */
    public void d(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawer, float offset) {
        d(Math.min(1f, Math.max(0f, offset)));
    }

    @Override
    public void onDrawerOpened(View drawer) {
        d(1f);
        a.o(e);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        d(0f);
        a.o(d);
    }
}
