// Stand-in for Material AppBarLayout: a vertical bar that keeps the top window inset and draws the status-bar foreground in it.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.adapter.CallbackAdapter;

public class AppBarLayout extends LinearLayout {
    public I.z0_2 h;
    public Drawable v;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        I.S_2.setOnApplyWindowInsetsListener(this, new CallbackAdapter(4, this));
    }

    public int getTopInset() {
        return h != null ? h.d() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (v != null && getTopInset() > 0) {
            v.setBounds(0, getScrollY(), getWidth(), getScrollY() + getTopInset());
            v.draw(canvas);
        }
    }
}
