/*
 * Exposes parts of a host View to accessibility services as virtual child views.
 * getAccessibilityNodeProvider hands out one provider built around this helper. buildNodeInfo
 * produces the nodes: id -1 gives the host node, which lists each visible virtual id, and any
 * other id gives a child node that the subclass fills. Keyboard and accessibility focus are kept
 * as ids in two shared fields, which buildNodeInfo reads to mark focus and to pick the toggle
 * actions. requestKeyboardFocus and clearKeyboardFocus change the keyboard id, notify the subclass
 * through setVirtualViewChecked, then announce the change through sendEventForVirtualView.
 */
package accessibility;

import viewcompat.NodeInfo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;

/**
 * Accessibility delegate that exposes parts of its host view as virtual views, served through a
 * {@link HostNodeProvider}. Id -1 is the host itself.
 */
public abstract class VirtualViewHelper extends View.AccessibilityDelegate {
    public final View hostView;
    public final AccessibilityManager accessibilityManager;
    // Integer.MIN_VALUE means no virtual view holds that focus.
    public int accessibilityFocusedId = Integer.MIN_VALUE;
    public int keyboardFocusedId = Integer.MIN_VALUE;
    private HostNodeProvider nodeProvider;

    public VirtualViewHelper(View host) {
        hostView = host;
        accessibilityManager = (AccessibilityManager) host.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The host must be focusable, because requestKeyboardFocus fails unless the host is
        // focused or can take focus.
        host.setFocusable(true);
    }

    public abstract int getVirtualViewAt(float x, float y);

    /**
     * Implementations add ids to the list. buildNodeInfo reads them as Integer and adds each as a
     * child of the host node, so only ids placed here can be reached from the host node.
     */
    public abstract void getVisibleVirtualViews(ArrayList virtualViewIds);

    public abstract boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments);

    /** Fills the host's node. */
    public abstract void populateNodeForVirtualView(NodeInfo node);

    /** Fills the node of a virtual view; its bounds in the parent and a text or description are expected. */
    public abstract void populateEventForVirtualView(int virtualViewId, NodeInfo node);

    /** Called when a virtual view gains or loses keyboard focus. */
    public abstract void setVirtualViewChecked(int virtualViewId, boolean state);

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // Created on the first call and reused afterwards.
        if (nodeProvider == null) {
            nodeProvider = new HostNodeProvider(this);
        }
        return nodeProvider.getProvider();
    }

    public NodeInfo buildNodeInfo(int virtualViewId) {
        // Id -1 builds the host's own node: the view's standard data first, then one child per
        // visible virtual id, then the subclass's additions, which may overwrite both.
        if (virtualViewId == -1) {
            NodeInfo node = new NodeInfo(AccessibilityNodeInfo.obtain(hostView));
            hostView.onInitializeAccessibilityNodeInfo(node.info);
            ArrayList<Integer> ids = new ArrayList<>();
            getVisibleVirtualViews(ids);
            for (int id : ids) {
                node.info.addChild(hostView, id);
            }
            populateNodeForVirtualView(node);
            return node;
        }
        // Defaults are set before populateEventForVirtualView so the subclass can override them.
        // Package name and source are set after it, so they always point to the host.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setEnabled(true);
        info.setFocusable(true);
        info.setClassName("android.view.View");
        info.setParent(hostView);
        populateEventForVirtualView(virtualViewId, new NodeInfo(info));
        info.setPackageName(hostView.getContext().getPackageName());
        info.setSource(hostView, virtualViewId);
        // Each node offers the focus action that toggles its current state; a focused node offers
        // only the clear action.
        boolean accessibilityFocused = accessibilityFocusedId == virtualViewId;
        info.setAccessibilityFocused(accessibilityFocused);
        info.addAction(accessibilityFocused ? AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS
                : AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        boolean focused = keyboardFocusedId == virtualViewId;
        info.setFocused(focused);
        info.addAction(focused ? AccessibilityNodeInfo.ACTION_CLEAR_FOCUS : AccessibilityNodeInfo.ACTION_FOCUS);
        // Screen bounds are the bounds in the host moved by the host's place on screen.
        Rect bounds = new Rect();
        // Example: a host at (100, 200) on screen, scrolled by (0, 50), turns child bounds (10,
        // 60, 50, 90) into (110, 210, 150, 240) on screen.
        info.getBoundsInParent(bounds);
        int[] location = new int[2];
        hostView.getLocationOnScreen(location);
        bounds.offset(location[0] - hostView.getScrollX(), location[1] - hostView.getScrollY());
        info.setBoundsInScreen(bounds);
        // A node whose bounds the subclass left empty is reported as not visible.
        info.setVisibleToUser(hostView.isShown() && !bounds.isEmpty());
        return new NodeInfo(info);
    }

    public boolean requestKeyboardFocus(int virtualViewId) {
        // Fails when the host cannot take focus or the id already holds it. Otherwise the previous
        // holder is cleared first, with its own event, so at most one id holds keyboard focus.
        if ((!hostView.isFocused() && !hostView.requestFocus()) || keyboardFocusedId == virtualViewId) {
            return false;
        }
        if (keyboardFocusedId != Integer.MIN_VALUE) {
            clearKeyboardFocus(keyboardFocusedId);
        }
        keyboardFocusedId = virtualViewId;
        setVirtualViewChecked(virtualViewId, true);
        sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
        return true;
    }

    public boolean clearKeyboardFocus(int virtualViewId) {
        // Only the current holder can be cleared. The id is reset before the subclass is notified
        // and the event is sent.
        if (keyboardFocusedId != virtualViewId) {
            return false;
        }
        keyboardFocusedId = Integer.MIN_VALUE;
        setVirtualViewChecked(virtualViewId, false);
        sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
        return true;
    }

    public boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
        return performActionForVirtualView(virtualViewId, action, arguments);
    }

    /** Sends an event of the given type for a virtual view, built from its node; false when nobody listens. */
    public boolean sendEventForVirtualView(int virtualViewId, int eventType) {
        ViewParent parent = hostView.getParent();
        // No event is sent for Integer.MIN_VALUE (no virtual view), while accessibility is off, or
        // when the host has no parent to send through.
        if (virtualViewId == Integer.MIN_VALUE || !accessibilityManager.isEnabled() || parent == null) {
            return false;
        }
        // The event copies text, description, state and class from a freshly built node, so it
        // shows the focus fields as they are at the moment of sending.
        AccessibilityNodeInfo info = buildNodeInfo(virtualViewId).info;
        AccessibilityEvent event = new AccessibilityEvent(eventType);
        event.getText().add(info.getText());
        event.setContentDescription(info.getContentDescription());
        event.setEnabled(info.isEnabled());
        event.setChecked(info.isChecked());
        event.setClassName(info.getClassName());
        event.setSource(hostView, virtualViewId);
        event.setPackageName(hostView.getContext().getPackageName());
        return parent.requestSendAccessibilityEvent(hostView, event);
    }
}
