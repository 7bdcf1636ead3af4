// Stand-in for Material's TextAppearanceFontCallback: told when an asynchronously loaded font fails or arrives.
package androidx.appcompat.app;

import android.graphics.Typeface;

public abstract class a_2 {
    public abstract void k0(int reason);

    public abstract void l0(Typeface typeface, boolean fontResolvedSynchronously);
}
