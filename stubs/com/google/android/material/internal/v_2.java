// Stand-in for Material's TextDrawableHelper.TextDrawableDelegate: the drawable a text helper refreshes.
package com.google.android.material.internal;

public interface v_2 {
}
