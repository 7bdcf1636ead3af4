// Stand-in for AndroidX AccessibilityNodeInfoCompat.AccessibilityActionCompat: wraps a framework action.
package viewcompat;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

/**
 * Only ACTION_CLICK exists here, unlike AndroidX's many actions.
 */
public final class NodeAction {
    public static final NodeAction ACTION_CLICK = new NodeAction(AccessibilityAction.ACTION_CLICK);
    public final AccessibilityAction action;

    private NodeAction(AccessibilityAction action) {
        this.action = action;
    }
}
