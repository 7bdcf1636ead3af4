// Stand-in for Material's Chip: a check box drawn on a ChipDrawable whose close icon is a second virtual view.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import chip.ChipAccessibilityHelper;
import chip.ChipCheckedListener;
import chip.ChipDrawable;
import chip.ChipOutlineProvider;

public class Chip extends CheckBox {
    public static final Rect x = new Rect();
    public ChipDrawable f = new ChipDrawable();
    public View.OnClickListener i;
    public CompoundButton.OnCheckedChangeListener j;
    public boolean n;
    public final ChipAccessibilityHelper s;
    public boolean t;

    public Chip(Context context) {
        super(context);
        setBackground(f);
        s = new ChipAccessibilityHelper(this, this);
        setAccessibilityDelegate(s);
        super.setOnCheckedChangeListener(new ChipCheckedListener(this));
        setOutlineProvider(new ChipOutlineProvider(0, this));
    }

    /** Whether the drawable has a close icon. */
    public boolean d() {
        return f != null && f.closeIcon != null;
    }

    /** Whether the chip can be checked. */
    public boolean e() {
        return f != null && f.checkable;
    }

    /** The close icon's touch area; empty without a close icon or its click listener. */
    public static RectF a(Chip chip) {
        RectF bounds = new RectF();
        if (chip.d() && chip.i != null) {
            chip.f.getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }

    public static Rect b(Chip chip) {
        RectF bounds = a(chip);
        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    public CharSequence getCloseIconContentDescription() {
        return f != null ? f.closeIconContentDescription : null;
    }
}
