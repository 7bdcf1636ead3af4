/*
 * Robolectric tests for a Chip's accessibility tree, its font-loaded callback and its outline
 * provider. The tree has a host node (-1) and two virtual views: 0 for the chip body and 1 for the
 * close icon. setUp turns on accessibility and touch exploration in the shadow
 * AccessibilityManager and places the chip in a FrameLayout. That FrameLayout records each event
 * type it is asked to send into events, and the test lambdas write their own labels into calls.
 * The tests assert on these two lists, on the node info each view returns and on the outlines
 * produced.
 */
package chip;

import static android.view.accessibility.AccessibilityNodeInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.w_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shape.PathShapeDelegate;
import shape.RoundRectShapeDelegate;

@RunWith(RobolectricTestRunner.class)
public class ChipAccessibilityTest {
    /**
     * Event types in the order the parent received them.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Labels written by the lambdas set on the chip.
     */
    private final List<String> calls = new ArrayList<>();
    private AccessibilityManager manager;
    private Chip chip;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        manager = context.getSystemService(AccessibilityManager.class);
        shadowOf(manager).setEnabled(true);
        // Accessibility focus depends on touch exploration; once it is turned off, the test
        // expects the focus request to fail.
        shadowOf(manager).setTouchExplorationEnabled(true);
        FrameLayout parent = new FrameLayout(context) {
            @Override
            public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
                // This returns the result of add (true), so each event counts as sent and goes no
                // further than this list.
                return events.add(event.getEventType());
            }
        };
        chip = new Chip(context);
        chip.setText("Moon");
        chip.f.closeIcon = new ColorDrawable();
        chip.f.closeIconVisible = true;
        chip.f.closeIconSize = 40;
        // Bounds of 200 by 50 with a close icon size of 40 put virtual view 1 at 160..200, as the
        // bounds check in the helper test expects.
        chip.f.setBounds(0, 0, 200, 50);
        chip.i = v -> calls.add("close");
        parent.addView(chip);
    }

    @Test
    public void hostNodeProviderServesNodesAndMovesFocus() {
        AccessibilityNodeProvider p = chip.getAccessibilityNodeProvider();
        AccessibilityNodeInfo host = p.createAccessibilityNodeInfo(-1);
        assertEquals("Moon", host.getText().toString());
        // The two children are virtual views 0 and 1.
        assertEquals(2, host.getChildCount());
        AccessibilityNodeInfo close = p.createAccessibilityNodeInfo(1);
        assertEquals("Remove Moon", close.getContentDescription().toString());
        close.setContentDescription("changed");
        // Editing a returned node does not change the next one, so each call builds a fresh node.
        assertEquals("Remove Moon", p.createAccessibilityNodeInfo(1).getContentDescription().toString());

        assertTrue(p.performAction(1, ACTION_ACCESSIBILITY_FOCUS, null));
        assertFalse(p.performAction(1, ACTION_ACCESSIBILITY_FOCUS, null));
        assertTrue(p.performAction(0, ACTION_ACCESSIBILITY_FOCUS, null));
        // 32768 and 65536 are the accessibility-focused and focus-cleared event types. Focusing 1
        // sends one event, and asking again fails without an event. Moving focus to 0 first clears
        // it from 1 and then focuses 0.
        assertEquals(Arrays.asList(32768, 65536, 32768), events);
        assertTrue(p.findFocus(FOCUS_ACCESSIBILITY).isAccessibilityFocused());
        // Clearing focus from a view that does not hold it is refused.
        assertFalse(p.performAction(1, ACTION_CLEAR_ACCESSIBILITY_FOCUS, null));
        assertTrue(p.performAction(0, ACTION_CLEAR_ACCESSIBILITY_FOCUS, null));
        assertNull(p.findFocus(FOCUS_ACCESSIBILITY));
        shadowOf(manager).setTouchExplorationEnabled(false);
        // With touch exploration off, accessibility focus is refused.
        assertFalse(p.performAction(1, ACTION_ACCESSIBILITY_FOCUS, null));

        chip.setFocusableInTouchMode(true);
        // Input focus on a virtual view needs the host to be focusable in touch mode. chip.n goes
        // true while the close icon holds that focus and false once it is cleared.
        assertTrue(p.performAction(1, ACTION_FOCUS, null));
        assertTrue(chip.n);
        assertEquals("Remove Moon", p.findFocus(FOCUS_INPUT).getContentDescription().toString());
        assertTrue(p.performAction(1, ACTION_CLEAR_FOCUS, null));
        assertFalse(chip.n);
        assertNull(p.findFocus(FOCUS_INPUT));

        // Clicking view 1 runs the lambda stored in chip.i.
        assertTrue(p.performAction(1, ACTION_CLICK, null));
        assertEquals(Arrays.asList("close"), calls);
        chip.j = (button, checked) -> calls.add("checked " + checked);
        // Clicking the host with chip.j set reports checked true.
        assertTrue(p.performAction(-1, ACTION_CLICK, null));
        assertEquals(Arrays.asList("close", "checked true"), calls);
    }

    @Test
    public void chipHelperHitsListsClicksAndDescribes() {
        ChipAccessibilityHelper helper = chip.s;
        // x=190 lies inside the close icon's 160..200 range, while x=10 falls on the body.
        assertEquals(1, helper.getVirtualViewAt(190, 25));
        assertEquals(0, helper.getVirtualViewAt(10, 25));
        ArrayList<Integer> ids = new ArrayList<>();
        helper.getVisibleVirtualViews(ids);
        assertEquals(Arrays.asList(0, 1), ids);

        AccessibilityNodeInfo close = helper.buildNodeInfo(1).info;
        Rect bounds = new Rect();
        close.getBoundsInParent(bounds);
        assertEquals(new Rect(160, 0, 200, 50), bounds);
        assertTrue(close.getActionList().contains(AccessibilityAction.ACTION_CLICK));
        // The body node's content description is an empty string, not null.
        assertEquals("", helper.buildNodeInfo(0).info.getContentDescription().toString());
        chip.f.closeIconContentDescription = "Close";
        // An explicit close-icon description wins over the "Remove <text>" form.
        assertEquals("Close", helper.buildNodeInfo(1).info.getContentDescription().toString());
        chip.setText("");
        chip.f.closeIconContentDescription = null;
        // With empty text and no description, only "Remove" is left.
        assertEquals("Remove", helper.buildNodeInfo(1).info.getContentDescription().toString());

        chip.t = true;
        assertTrue(helper.performActionForVirtualView(1, ACTION_CLICK, null));
        // With chip.t true, clicking the close icon sends event type 1, the view-clicked type.
        assertEquals(Arrays.asList(1), events);
        // The close icon does not handle long click.
        assertFalse(helper.performActionForVirtualView(1, ACTION_LONG_CLICK, null));
        helper.performActionForVirtualView(0, ACTION_CLICK, null);
        assertTrue(chip.isChecked());

        chip.f.closeIconVisible = false;
        ids.clear();
        helper.getVisibleVirtualViews(ids);
        // A hidden close icon drops view 1 from the visible list.
        assertEquals(Arrays.asList(0), ids);
        chip.i = null;
        assertEquals(0, helper.getVirtualViewAt(190, 25));
        // With chip.i null, a point over the icon maps to the body, and a click on view 1 fails.
        assertFalse(helper.performActionForVirtualView(1, ACTION_CLICK, null));
    }

    @Test
    public void fontCallbackRefreshesChipTextOrTextDrawable() {
        chip.f.fontPending = true;
        chip.f.pendingText = "Pending";
        // With fontPending set, the callback of kind 0 copies pendingText into the chip.
        new ChipFontCallback(0, chip).l0(Typeface.DEFAULT, false);
        assertEquals("Pending", chip.getText().toString());

        chip.measure(0, 0);
        // Measuring and laying out first clears any pending layout request, so a new request can
        // be seen afterwards.
        chip.layout(0, 0, 200, 50);
        w_2 textHelper = new w_2(chip.f);
        ChipFontCallback callback = new ChipFontCallback(1, textHelper);
        callback.l0(Typeface.DEFAULT, true);
        // Called with true, the callback changes nothing and asks for no layout.
        assertFalse(textHelper.d || chip.isLayoutRequested());
        callback.l0(Typeface.DEFAULT, false);
        // Called with false, it sets d and requests a layout.
        assertTrue(textHelper.d && chip.isLayoutRequested());
        w_2 noDrawable = new w_2(null);
        new ChipFontCallback(1, noDrawable).k0(1);
        // k0 sets d even when no drawable was passed.
        assertTrue(noDrawable.d);
    }

    @Test
    public void outlineProviderShapesChipRoundRectAndPath() {
        Outline outline = new Outline();
        chip.getOutlineProvider().getOutline(chip, outline);
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 200, 50), rect);
        // The radius is half the 50-pixel height, which gives fully round ends.
        assertEquals(25f, outline.getRadius(), 0f);
        chip.f = null;
        chip.getOutlineProvider().getOutline(chip, outline);
        // With chip.f null, the outline is given zero alpha.
        assertEquals(0f, outline.getAlpha(), 0f);

        RoundRectShapeDelegate roundRect = new RoundRectShapeDelegate();
        roundRect.maskBounds.set(3.7f, 1.2f, 50.9f, 20.5f);
        roundRect.cornerRadius = 4;
        Outline unchanged = new Outline();
        new ChipOutlineProvider(1, roundRect).getOutline(chip, unchanged);
        // Without a shapeAppearance, the round-rect outline is left untouched.
        assertTrue(unchanged.isEmpty());
        roundRect.shapeAppearance = new Object();
        new ChipOutlineProvider(1, roundRect).getOutline(chip, outline);
        outline.getRect(rect);
        // Each edge of 3.7, 1.2, 50.9 and 20.5 is rounded down to an integer pixel.
        assertEquals(new Rect(3, 1, 50, 20), rect);
        assertEquals(4f, outline.getRadius(), 0f);

        PathShapeDelegate path = new PathShapeDelegate();
        new ChipOutlineProvider(2, path).getOutline(chip, unchanged);
        assertTrue(unchanged.isEmpty());
        path.shapePath.addRect(0, 0, 10, 10, android.graphics.Path.Direction.CW);
        new ChipOutlineProvider(2, path).getOutline(chip, unchanged);
        // An empty path leaves the outline empty, and a path holding a rectangle sets it.
        assertFalse(unchanged.isEmpty());
    }
}
