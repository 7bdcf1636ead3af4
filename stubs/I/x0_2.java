// Stand-in for AndroidX WindowInsetsCompat.Impl: reads and consumes the system-window insets.
package I;

import android.view.WindowInsets;

import java.util.Objects;

public class x0_2 {
    final WindowInsets a;

    x0_2(WindowInsets insets) {
        a = insets;
    }

    public A.c j() {
        return A.c.of(a.getSystemWindowInsetLeft(), a.getSystemWindowInsetTop(),
                a.getSystemWindowInsetRight(), a.getSystemWindowInsetBottom());
    }

    public z0_2 c() {
        return new z0_2(a.consumeSystemWindowInsets());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof x0_2 && Objects.equals(a, ((x0_2) o).a);
    }

    @Override
    public int hashCode() { return Objects.hashCode(a); }
}
