/*
 * Gives a Chip two accessibility virtual views: id 0, reached by clicking the chip itself, and id
 * 1, the close icon. Id 1 is listed only while the chip's drawable shows a close icon and the chip
 * holds a click listener in field i. Hit testing and the visible-id list both require chip.d()
 * before id 1 can appear. Node content for id 1 comes from the close icon description; any other
 * id gets an empty description and the Chip.x bounds.
 */
package chip;

import viewcompat.NodeAction;
import viewcompat.NodeInfo;

import accessibility.VirtualViewHelper;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.teltavik.aa.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    /**
     * The chip whose state every callback reads; the host passed to the constructor goes only to
     * the superclass.
     */
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override // accessibility.VirtualViewHelper
    public final int getVirtualViewAt(float x, float y) {
        if (chip.d() && (Chip.a(chip).contains(x, y))) {
            return 1;
        }
        return 0;
    }

    @Override // accessibility.VirtualViewHelper
    public final void getVisibleVirtualViews(ArrayList virtualViewIds) {
        // Id 0 is always listed; id 1 also needs chip.d(), a non-null drawable with
        // closeIconVisible set, and a non-null listener in chip.i.
        boolean hasCloseIcon = false;
        virtualViewIds.add(0);
        if (chip.d()) {
            ChipDrawable chipDrawable = chip.f;
            if (chipDrawable != null && chipDrawable.closeIconVisible) {
                hasCloseIcon = true;
            }
            if (hasCloseIcon && chip.i != null) {
                virtualViewIds.add(1);
            }
        }
    }

    @Override // accessibility.VirtualViewHelper
    public final boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        // Only ACTION_CLICK is handled, and any other action or id returns false. For id 1 the
        // result is true only when a listener ran, and the clicked event for virtual view 1 is
        // sent only when chip.t is set.
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                // The click sound plays even when no listener is set.
                chip.playSoundEffect(SoundEffectConstants.CLICK);
                View.OnClickListener onClickListener = chip.i;
                if (onClickListener != null) {
                    onClickListener.onClick(chip);
                    handled = true;
                }
                if (chip.t) {
                    chip.s.sendEventForVirtualView(1, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
            }
        }
        return handled;
    }

    @Override // accessibility.VirtualViewHelper
    public final void populateNodeForVirtualView(NodeInfo node) {
        boolean checkable = chip.e();
        node.info.setCheckable(checkable);
        node.info.setClickable(chip.isClickable());
        node.setClassName(chip.getAccessibilityClassName());
        CharSequence text = chip.getText();
        // From API 23 the chip text goes into the node text; below that it goes into the content
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            node.setText(text);
        } else {
            node.setContentDescription(text);
        }
    }

    @Override // accessibility.VirtualViewHelper
    public final void populateEventForVirtualView(int virtualViewId, NodeInfo node) {
        if (virtualViewId != 1) {
            node.setContentDescription("");
            node.info.setBoundsInParent(Chip.x);
            return;
        }
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            node.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            // Without a custom description, the chip text is formatted into a string resource,
            // with null or empty text passed as an empty string, and the result is trimmed.
            node.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, TextUtils.isEmpty(text) ? "" : text).trim());
        }
        node.info.setBoundsInParent(Chip.b(chip));
        node.addAction(NodeAction.ACTION_CLICK);
        node.info.setEnabled(chip.isEnabled());
    }

    @Override // accessibility.VirtualViewHelper
    public final void setVirtualViewChecked(int virtualViewId, boolean state) {
        // Only id 1 stores the state, in chip.n, and refreshes the drawable state; other ids are
        // ignored.
        if (virtualViewId == 1) {
            chip.n = state;
            chip.refreshDrawableState();
        }
    }
}
