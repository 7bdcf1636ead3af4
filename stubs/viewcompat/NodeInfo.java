// Stand-in for AndroidX AccessibilityNodeInfoCompat's setters: each writes through to the wrapped framework node.
package viewcompat;

import android.view.accessibility.AccessibilityNodeInfo;

import nodes.NodeInfoCompat;

/**
 * Both addAction and the setters change the wrapped framework node in place.
 */
public class NodeInfo extends NodeInfoCompat {
    public NodeInfo(AccessibilityNodeInfo info) {
        super(info);
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public void setText(CharSequence text) {
        info.setText(text);
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }

    public void addAction(NodeAction action) {
        info.addAction(action.action);
    }
}
