// Stand-in for AndroidX WindowInsetsCompat: platform window insets, compared by value.
package I;

import android.view.WindowInsets;

public class z0_2 {
    public final x0_2 a;

    public z0_2(WindowInsets insets) {
        a = new x0_2(insets);
    }

    public int a() { return a.j().d; }

    public int b() { return a.j().a; }

    public int c() { return a.j().c; }

    public int d() { return a.j().b; }

    public WindowInsets e() { return a.a; }

    @Override
    public boolean equals(Object o) {
        return o instanceof z0_2 && a.equals(((z0_2) o).a);
    }

    @Override
    public int hashCode() { return a.hashCode(); }
}
