// Stand-in for AndroidX AccessibilityNodeProviderCompat: hands the framework a provider that forwards to its three methods.
package nodes;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

public class NodeProviderCompat {
    /**
     * Unlike AndroidX's provider, this one doesn't forward findAccessibilityNodeInfosByText or
     * addExtraDataToAccessibilityNodeInfo, so the framework defaults apply.
     */
    private final AccessibilityNodeProvider provider = new AccessibilityNodeProvider() {
        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            return unwrap(createNodeInfo(virtualViewId));
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return NodeProviderCompat.this.performAction(virtualViewId, action, arguments);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focusType) {
            return unwrap(NodeProviderCompat.this.findFocus(focusType));
        }
    };

    /**
     * The int argument is ignored.
     */
    public NodeProviderCompat(int unused) {
    }

    public AccessibilityNodeProvider getProvider() {
        return provider;
    }

    public NodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public NodeInfoCompat findFocus(int focusType) {
        return null;
    }

    private static AccessibilityNodeInfo unwrap(NodeInfoCompat node) {
        return node == null ? null : node.info;
    }
}
