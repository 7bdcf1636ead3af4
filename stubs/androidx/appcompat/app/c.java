// Stand-in for AndroidX ActionBarDrawerToggle.Delegate: where the toggle's indicator and descriptions go.
package androidx.appcompat.app;

public interface c {
    boolean h();

    void i(f.h_2 indicator, int descriptionRes);

    void o(int descriptionRes);

    android.graphics.drawable.Drawable k();

    android.content.Context v();
}
