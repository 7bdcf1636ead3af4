// Stand-in for AndroidX AccessibilityViewCommand: the work behind one accessibility action.
package J;

import android.view.View;

public interface w_2 {
    boolean d(View view);
}
