// Stand-in for AndroidX FragmentManager: an activity's fragments, found by id (y = findFragmentById).
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentManager {
    final ArrayList<Fragment> fragments = new ArrayList<>();

    public Fragment y(int id) {
        for (Fragment fragment : fragments) {
            if (fragment.id == id) {
                return fragment;
            }
        }
        return null;
    }
}
