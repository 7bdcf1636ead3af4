// Stand-in for DivKit DivBorderSupports: a view that draws its own border.
package Y1;

import android.view.View;

public interface g_2 {
    void b(J2.h_2 resolver, U2.c1 border, View view);
}
