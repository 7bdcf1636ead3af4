// Stand-in for Material ScrimInsetsFrameLayout: keeps the window insets (c_3) and the inset foreground (b).
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.adapter.CallbackAdapter;

public class r_2 extends FrameLayout {
    public Rect c_3;
    public Drawable b;

    public r_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        I.S_2.setOnApplyWindowInsetsListener(this, new CallbackAdapter(2, this));
    }
}
