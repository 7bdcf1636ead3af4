// Stand-in for AndroidX ViewCompat's static per-view map: only read by inlined code, stays null until filled.
package viewcompat;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewCompatState {
    public static WeakHashMap<View, Object> viewStates;
}
