// Stand-in for AndroidX AccessibilityNodeInfoCompat: a wrapper around a framework node.
package nodes;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfoCompat {
    public final AccessibilityNodeInfo info;

    public NodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
