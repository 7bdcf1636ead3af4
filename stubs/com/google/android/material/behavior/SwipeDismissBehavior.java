// Stand-in for Material SwipeDismissBehavior: gives the child it lays out an accessibility "dismiss" action that tells its listener.
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import app.adapter.CallbackAdapter;

public class SwipeDismissBehavior<V extends View> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    public int e = SWIPE_DIRECTION_ANY;

    /** Told when the child is dismissed. */
    public OnDismissListener b;

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public boolean w(View view) {
        return true;
    }

    public boolean onLayoutChild(ViewGroup parent, V child, int layoutDirection) {
        I.S_2.replaceAccessibilityAction(child, AccessibilityNodeInfo.ACTION_DISMISS, new CallbackAdapter(3, this));
        return false;
    }
}
