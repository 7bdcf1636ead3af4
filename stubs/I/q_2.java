// Stand-in for AndroidX OnApplyWindowInsetsListener: told when window insets reach a view.
package I;

import android.view.View;

public interface q_2 {
    z0_2 t(View v, z0_2 insets);
}
