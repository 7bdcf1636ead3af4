// Stand-in for AndroidX ViewCompat: window-insets listener and dispatch, offsets, accessibility commands.
package I;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class S_2 {
    public static void setOnApplyWindowInsetsListener(View view, q_2 listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null
                : (v, insets) -> listener.t(v, new z0_2(insets)).e());
    }

    public static z0_2 b(View view, z0_2 insets) {
        return new z0_2(view.dispatchApplyWindowInsets(insets.e()));
    }

    public static void l(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    public static void replaceAccessibilityAction(View view, int action, J.w_2 command) {
        // This drops any delegate the view had and gives the action no label; AndroidX ViewCompat
        // keeps the delegate and the action's label.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(action, null));
            }

            @Override
            public boolean performAccessibilityAction(View host, int id, Bundle args) {
                return id == action ? command.d(host) : super.performAccessibilityAction(host, id, args);
            }
        });
    }
}
