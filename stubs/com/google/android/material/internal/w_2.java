// Stand-in for Material's TextDrawableHelper: its text-width-dirty flag and a weak link to its drawable.
package com.google.android.material.internal;

import java.lang.ref.WeakReference;

public class w_2 {
    public boolean d;
    public final WeakReference<v_2> e;

    public w_2(v_2 delegate) {
        e = new WeakReference<>(delegate);
    }
}
