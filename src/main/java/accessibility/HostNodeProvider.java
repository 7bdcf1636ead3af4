/*
 * Serves a helper's virtual views to accessibility services. Node info is built by the helper and
 * copied, and actions on a virtual id go either to focus bookkeeping in this class or to the
 * helper. Actions on id -1 go to the host view itself. Accessibility focus lives in the helper's
 * accessibilityFocusedId and keyboard focus in keyboardFocusedId; Integer.MIN_VALUE in either
 * means no view holds it.
 */
package accessibility;

import viewcompat.ViewCompatState;

import nodes.NodeInfoCompat;
import nodes.NodeProviderCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

/**
 * Node provider that serves the virtual views of a {@link VirtualViewHelper}.
 */
public final class HostNodeProvider extends NodeProviderCompat {

    public final VirtualViewHelper mHost;

    public HostNodeProvider(VirtualViewHelper host) {
        super(0);
        mHost = host;
    }

    @Override
    public NodeInfoCompat createNodeInfo(int virtualViewId) {
        // obtain(info) copies the helper-built node, so the returned wrapper owns its own
        // instance.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(mHost.buildNodeInfo(virtualViewId).info);
        return new NodeInfoCompat(info);
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        VirtualViewHelper host = mHost;
        View view = host.hostView;
        // Id -1 means the host view, so the switch is skipped and the view handles the action
        // itself.
        if (virtualViewId != -1) {
            switch (action) {
                case AccessibilityNodeInfo.ACTION_FOCUS:
                    return host.requestKeyboardFocus(virtualViewId);
                case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                    // Clearing only succeeds when this id holds accessibility focus; otherwise no
                    // state changes, no event is sent, and the result is false.
                    if (host.accessibilityFocusedId == virtualViewId) {
                        host.accessibilityFocusedId = Integer.MIN_VALUE;
                        view.invalidate();
                        // Invalidate first so the focus highlight is redrawn.
                        host.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                        return true;
                    }
                    return false;
                case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                    AccessibilityManager manager = host.accessibilityManager;
                    // Accessibility focus is only granted while the manager is enabled and touch
                    // exploration is on; otherwise the request returns false.
                    if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                        final int oldFocusedVirtualViewId = host.accessibilityFocusedId;
                        // Asking again for the id that already holds focus returns false and sends
                        // no events.
                        if (oldFocusedVirtualViewId != virtualViewId) {
                            // Clear the previous holder first, so at most one virtual view is
                            // focused. Its cleared event goes out before the new one's focused
                            // event.
                            if (oldFocusedVirtualViewId != Integer.MIN_VALUE) {
                                host.accessibilityFocusedId = Integer.MIN_VALUE;
                                host.hostView.invalidate();
                                host.sendEventForVirtualView(oldFocusedVirtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            }
                            host.accessibilityFocusedId = virtualViewId;
                            view.invalidate();
                            host.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            return true;
                        }
                        return false;
                    }
                    return false;
                case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS:
                    return host.clearKeyboardFocus(virtualViewId);
                default:
                    // Every other action is left to the helper, and its result is returned.
                    return host.performVirtualAction(virtualViewId, action, arguments);
            }
        }
        WeakHashMap viewStates = ViewCompatState.viewStates;
        return view.performAccessibilityAction(action, arguments);
    }

    @Override
    public NodeInfoCompat findFocus(int focusType) {
        VirtualViewHelper host = mHost;
        int focusedId;
        // FOCUS_ACCESSIBILITY reads accessibility focus; any other focus type reads keyboard
        // focus.
        if (focusType == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY) {
            focusedId = host.accessibilityFocusedId;
        } else {
            focusedId = host.keyboardFocusedId;
        }
        // No holder yields null rather than a node.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }
}
