/*
 * Robolectric tests that drive CallbackAdapter and the library views and receivers it is wired to,
 * and check the outcome through framework state: action bars, window insets, menu presenters,
 * swipe behaviour, ordered broadcasts with their log lines, flows, bitmaps and view elevation.
 * Several tests build a CallbackAdapter from a kind number and a target object, call one method,
 * and compare the result with values traced by hand. Timed menu behaviour is checked by idling the
 * main looper for exact durations. Broadcast results are read back through a final ordered
 * receiver.
 */
package app.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.s1_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationView;
import com.teltavik.aa.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.g_2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    /**
     * Application context for the tests that need no activity, so views built on it belong to no
     * window or action bar.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Resolver with no overridden members, handed to applyElevation and applyDivider.
     */
    private final J2.h_2 resolver = new J2.h_2() {};

    /**
     * Builds insets that carry only system window insets, given as left, top, right, bottom.
     */
    private static WindowInsets insets(int l, int t, int r, int b) {
        return new WindowInsets.Builder().setSystemWindowInsets(Insets.of(l, t, r, b)).build();
    }

    @Test
    public void drawerDelegateWorksOnTheFrameworkActionBar() {
        // The activity under the default theme has a framework action bar, and the test expects
        // h() to be false until home-as-up is enabled on it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackAdapter d = new CallbackAdapter(5, a);
        assertFalse(d.h());
        a.getActionBar().setDisplayHomeAsUpEnabled(true);
        assertTrue(d.h());
        // While a bar exists, v() is expected to hand back the bar's themed context.
        assertSame(a.getActionBar().getThemedContext(), d.v());
        // The theme has to be set before setup() creates the window; the activity then has no
        // action bar, so h() stays false and v() falls back to the activity itself.
        var bare = Robolectric.buildActivity(Activity.class);
        bare.get().setTheme(android.R.style.Theme_Material_NoActionBar);
        CallbackAdapter none = new CallbackAdapter(5, bare.setup().get());
        assertFalse(none.h());
        assertSame(bare.get(), none.v());
    }

    @Test
    public void insetsReachAppBarAndNavigationView() {
        AppBarLayout bar = new AppBarLayout(ctx);
        bar.v = new ColorDrawable(Color.RED);
        bar.setFitsSystemWindows(true);
        WindowInsets in = insets(0, 63, 0, 0);
        // Fitting system windows, the bar records the 63 px top inset but returns the very same
        // insets object, leaving it for views after it.
        assertSame(in, bar.dispatchApplyWindowInsets(in));
        assertEquals(63, bar.getTopInset());
        assertFalse(bar.willNotDraw());
        // With fitsSystemWindows turned off, the same insets are expected to leave h null.
        bar.setFitsSystemWindows(false);
        bar.dispatchApplyWindowInsets(in);
        assertNull(bar.h);
        NavigationView nav = new NavigationView(ctx, Robolectric.buildAttributeSet().build());
        // The navigation view consumes the top inset (the returned top is 0), keeps the whole rect
        // in c_3 and pads j.b by 50 on top and 30 at the bottom.
        assertEquals(0, nav.dispatchApplyWindowInsets(insets(0, 50, 0, 30)).getSystemWindowInsetTop());
        assertEquals(new Rect(0, 50, 0, 30), nav.c_3);
        assertEquals(50, nav.j.b.getPaddingTop());
        assertEquals(30, nav.j.b.getPaddingBottom());
        // Once j.c holds a child view, a new dispatch with top 60 no longer pads j.b at the top.
        nav.j.c.addView(new View(ctx));
        nav.dispatchApplyWindowInsets(insets(0, 60, 0, 30));
        assertEquals(0, nav.j.b.getPaddingTop());
    }

    /**
     * Claims only item id 7, so the toolbar test can tell a handled item from an unhandled one.
     */
    public static class Host extends Activity {
        @Override public boolean onOptionsItemSelected(MenuItem item) { return item.getItemId() == 7; }
    }

    @Test
    public void actionMenuItemsReachTheActivityThroughTheToolbar() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Toolbar toolbar = new Toolbar(host, null);
        ActionMenuView amv = new ActionMenuView(host);
        MenuItem seven = amv.getMenu().add(0, 7, 0, "seven");
        // Before the toolbar path is wired, invoking the item reaches no handler and returns
        // false.
        assertFalse(amv.invokeItem(seven));
        // Both links are needed: s1_2 ties the menu view to the toolbar and ToolbarActionBar ties
        // the toolbar to the activity; item 7 then returns Host's true and item 8 its false.
        amv.B = new s1_2(toolbar);
        new ToolbarActionBar(toolbar, host);
        assertTrue(amv.invokeItem(seven));
        assertFalse(amv.invokeItem(amv.getMenu().add(0, 8, 0, "eight")));
    }

    @Test
    public void menuPopupCallbacks() {
        // The popup menu serves only to supply a real Menu and a submenu item with id 42.
        Menu root = new PopupMenu(ctx, new View(ctx)).getMenu();
        boolean[] closed = {false};
        // Records whether the parent menu is told to close.
        j.k_2 parent = new j.k_2(root) {
            @Override public void c(boolean all) { closed[0] = true; }
        };
        j.C_2 sub = new j.C_2(parent, new j.m_2(root.addSubMenu(0, 42, 0, "more").getItem()));
        List<String> calls = new ArrayList<>();
        androidx.appcompat.widget.k_2 presenter = new androidx.appcompat.widget.k_2(parent);
        presenter.f = new j.v_2() {
            @Override public void b(j.k_2 m, boolean all) { calls.add("closed " + all); }
            @Override public boolean l(j.k_2 m) { calls.add("opened"); return true; }
        };
        // Opening the root menu itself is refused; opening the submenu goes to the callback and
        // stores the submenu item's id 42 in z.
        assertFalse(presenter.A.l(parent));
        assertTrue(presenter.A.l(sub));
        assertEquals(42, presenter.z);
        // Closing the submenu with true closes the parent as well, and the callback sees the close
        // after the open.
        presenter.A.b(sub, true);
        assertTrue(closed[0]);
        assertEquals(Arrays.asList("opened", "closed true"), calls);
        // hover on a cascading menu closes the next showing menu after 200 ms, unless the item is left
        j.e popup = new j.e();
        j.k_2[] menus = {parent, sub, new j.k_2(root)};
        // Three menus are stacked as showing; the hover on an item of the first one schedules the
        // close.
        for (j.k_2 m : menus) popup.j_3.add(new j.d_2(m));
        j.m_2 item = new j.m_2(root.add("item"));
        popup.i.n(menus[0], item);
        // At 199 ms all three are still showing; one more millisecond removes menus[1], so
        // menus[2] moves to index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(3, popup.j_3.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertSame(menus[2], popup.j_3.get(1).b);
        popup.i.n(menus[0], item);
        // The second hover is followed by a leave before the delay runs out, so after a full 200
        // ms the count is still 2.
        popup.i.a(menus[0], item.item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, popup.j_3.size());
    }

    @Test
    public void swipeDismissActionSlidesTheViewOutTowardsItsDirection() {
        // Each case is swipe direction, layout direction and expected left edge: a 300 px view
        // leaves by its full width, rightwards for start-to-end in left-to-right layout, leftwards
        // for end-to-start or for start-to-end in right-to-left.
        int startToEnd = SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, rtl = View.LAYOUT_DIRECTION_RTL;
        int[][] cases = {{startToEnd, 0, 300}, {SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, 0, -300}, {startToEnd, rtl, -300}};
        for (int[] c : cases) {
            View v = new View(ctx) {
                // Forces the case's layout direction on the view.
                @Override public int getLayoutDirection() { return c[1]; }
            };
            v.layout(0, 0, 300, 50);
            SwipeDismissBehavior<View> b = new SwipeDismissBehavior<>();
            List<View> dismissed = new ArrayList<>();
            // Collects the views passed to the dismiss listener, which must be exactly this one
            // view per case.
            b.b = dismissed::add;
            b.e = c[0];
            // The layout pass runs before the action is performed, with the case's layout
            // direction as the third argument.
            b.onLayoutChild(new FrameLayout(ctx), v, c[1]);
            assertTrue(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_DISMISS, null));
            // Dismissing leaves the view one whole width off its start and fully transparent.
            assertEquals(c[2], v.getLeft());
            assertEquals(0f, v.getAlpha(), 0f);
            assertEquals(List.of(v), dismissed);
        }
        View v = new View(ctx);
        v.layout(0, 0, 300, 50);
        SwipeDismissBehavior<View> fixed = new SwipeDismissBehavior<View>() {
            // With w overridden to false the action is not performed, the view stays at left 0,
            // and the listener, which fails the test if called, is never reached.
            @Override public boolean w(View view) { return false; }
        };
        fixed.b = view -> fail();
        fixed.onLayoutChild(new FrameLayout(ctx), v, 0);
        assertFalse(v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_DISMISS, null));
        assertEquals(0, v.getLeft());
    }

    /**
     * Registers the receiver for the intent's action, sends an ordered broadcast with initial code
     * 0 whose final receiver captures the result code, idles the main looper to deliver it, then
     * unregisters; -1 means the final receiver never ran.
     */
    private int broadcast(BroadcastReceiver receiver, Intent intent) {
        ctx.registerReceiver(receiver, new IntentFilter(intent.getAction()), Context.RECEIVER_EXPORTED);
        int[] code = {-1};
        ctx.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { code[0] = getResultCode(); }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ctx.unregisterReceiver(receiver);
        return code[0];
    }

    @Test
    public void profileInstallReportsItsResultToTheBroadcast() {
        // Under Robolectric the real receiver ends with result code 4, and its first
        // ProfileInstaller log line is RESULT_NOT_WRITABLE.
        assertEquals(4, broadcast(new ProfileInstallReceiver(), new Intent(ProfileInstallReceiver.ACTION_INSTALL_PROFILE)));
        assertEquals("RESULT_NOT_WRITABLE", ShadowLog.getLogsForTag("ProfileInstaller").get(0).msg);
        // codes 6-8 are errors carrying data as the throwable; others (9 has no name) are debug messages
        IOException io = new IOException("disk");
        for (int code : new int[]{7, 9}) {
            ShadowLog.clear();
            // The anonymous receiver reports the code through a CallbackAdapter of kind 10, so the
            // broadcast result equals the code given.
            assertEquals(code, broadcast(new ProfileInstallReceiver() {
                @Override public void onReceive(Context c, Intent i) { new CallbackAdapter(10, this).u(code, io); }
            }, new Intent("test.CODE")));
            ShadowLog.LogItem item = ShadowLog.getLogsForTag("ProfileInstaller").get(0);
            // Code 7 logs an error named RESULT_IO_EXCEPTION with the IOException as throwable;
            // code 9 logs at debug level with an empty message and no throwable.
            assertEquals(code == 7 ? Log.ERROR : Log.DEBUG, item.type);
            assertEquals(code == 7 ? "RESULT_IO_EXCEPTION" : "", item.msg);
            assertSame(code == 7 ? io : null, item.throwable);
        }
    }

    @Test
    public void flowCollectsTheBlocksValuesThroughASafeCollector() throws Throwable {
        List<Object> got = new ArrayList<>();
        // Collects each emitted value; emit returns Unit at once, so the collection runs without
        // suspending.
        g_2 downstream = new g_2() {
            @Override public Object emit(Object value, Continuation<? super Unit> k) { got.add(value); return Unit.INSTANCE; }
        };
        Continuation<Unit> done = new Continuation<Unit>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object result) {}
        };
        // Inside the block the collector is a z3.w_2 around downstream, which receives 1 and then
        // 2 in order.
        FlowKt.flow((c, k) -> {
            assertTrue(c instanceof z3.w_2);
            c.emit(1, k);
            return c.emit(2, k);
        }).j(downstream, done);
        assertEquals(Arrays.asList(1, 2), got);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mirrorFlipsPixelsAndBlurOfZeroKeepsTheBitmap() {
        // A 2x1 bitmap holds red then blue at density 320; mirroring swaps the two pixels, and the
        // copy reports density 160.
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.RED);
        src.setPixel(1, 0, Color.BLUE);
        src.setDensity(320);
        Bitmap m = CallbackAdapter.mirrorBitmap(src);
        assertEquals(Color.BLUE, m.getPixel(0, 0));
        assertEquals(Color.RED, m.getPixel(1, 0));
        assertEquals(160, m.getDensity());
        // Blur radius 0 returns the source bitmap itself.
        assertSame(src, new CallbackAdapter(7, new Object()).blurBitmap(src, 0));
    }

    @Test
    public void divElevationAndDividerFollowTheBorderAndStyle() {
        View v = new View(ctx);
        float dimen = ctx.getResources().getDimension(R.dimen.div_shadow_elevation);
        // With a true J2.f_2 as third argument and a null fourth argument, the elevation is the
        // div_shadow_elevation dimension; a non-null fourth argument sets it to 0.
        CallbackAdapter.applyElevation(resolver, new U2.c1(null, null, new J2.f_2(true), null, null), v);
        assertEquals(dimen, v.getElevation(), 0f);
        CallbackAdapter.applyElevation(resolver, new U2.c1(null, null, new J2.f_2(true), new Object(), null), v);
        assertEquals(0f, v.getElevation(), 0f);
        Y1.x_2 line = new Y1.x_2(ctx);
        // A divider style with a color and VERTICAL sets the paint to that color and leaves b
        // false; a null style falls back to 0x14000000 with b true.
        CallbackAdapter.applyDivider(line, new U2.t5(new J2.f_2(0xFF00FF00), new J2.f_2(U2.s5.VERTICAL)), resolver);
        assertEquals(0xFF00FF00, line.a.getColor());
        assertFalse(line.b);
        CallbackAdapter.applyDivider(line, null, resolver);
        assertEquals(0x14000000, line.a.getColor());
        assertTrue(line.b);
    }

    @Test
    public void compareByOperatorAppliesEachComparison() {
        // Four operators, each applied to (1, 2) and to (2, 2).
        m2.q_2[] ops = {m2.o_2.INSTANCE, m2.p_2.INSTANCE, m2.n_2.INSTANCE, m2.m_2.INSTANCE};
        String oneTwo = "", twoTwo = "";
        for (m2.q_2 op : ops) {
            oneTwo += CallbackAdapter.compareByOperator(op, (Comparable) 1L, (Comparable) 2L) ? "T" : "F";
            twoTwo += CallbackAdapter.compareByOperator(op, (Comparable) 2L, (Comparable) 2L) ? "T" : "F";
        }
        // Read by position, the letters fit less-than, less-or-equal, greater-or-equal and
        // greater-than: T T F F for 1 against 2, F T T F for 2 against 2.
        assertEquals("TTFF FTTF", oneTwo + " " + twoTwo);
    }

    @Test
    public void toTypedListWidensLongsOnlyInNumberSlotsAndRefusesUnknownTypes() {
        R3.d_2 fn = new R3.d_2(Arrays.asList(new k2.u_2(k2.n_2.INTEGER), new k2.u_2(k2.n_2.NUMBER)));
        // Declared types are INTEGER then NUMBER: 1L keeps its Long and 2L becomes 2.0, and the
        // third argument, past the declared list, becomes 3.0 too, so the last type covers the
        // extra arguments.
        assertEquals(Arrays.asList(1L, 2.0, 3.0), CallbackAdapter.toTypedList(fn, new ArrayList<>(Arrays.asList(1L, 2L, 3L))));
        R3.d_2 text = new R3.d_2(Arrays.asList(new k2.u_2(k2.n_2.STRING)));
        JSONArray arr = new JSONArray();
        // With a single STRING slot nothing is converted: 3L stays a Long and the JSONArray passes
        // through as itself.
        assertEquals(Arrays.asList(3L, arr), CallbackAdapter.toTypedList(text, new ArrayList<>(Arrays.asList(3L, arr))));
        for (Object bad : new Object[]{null, new Object()}) {
            // A null or plain Object argument has no matching type and is refused with a k2.l_2
            // naming null or the class.
            assertEquals("Unable to find type for " + (bad == null ? "null" : "java.lang.Object"), assertThrows(k2.l_2.class,
                    () -> CallbackAdapter.toTypedList(fn, new ArrayList<>(Arrays.asList(bad)))).getMessage());
        }
    }

    @Test
    public void evaluateWrapsForeignExceptionsButRethrowsItsOwn() {
        CallbackAdapter ev = new CallbackAdapter(14, new Object());
        // evaluate passes the adapter itself to the block and returns the block's value.
        assertEquals(42, ev.evaluate(e -> e == ev ? 42 : 0));
        k2.l_2 own = new k2.l_2("own", null);
        // A k2.l_2 thrown by the block comes back as the same instance.
        assertSame(own, assertThrows(k2.l_2.class, () -> ev.evaluate(e -> { throw own; })));
        IllegalStateException boom = new IllegalStateException();
        // Any other exception is wrapped in a new k2.l_2 with an empty message and the original as
        // its cause.
        k2.l_2 wrapped = assertThrows(k2.l_2.class, () -> ev.evaluate(e -> { throw boom; }));
        assertEquals("", wrapped.getMessage());
        assertSame(boom, wrapped.getCause());
    }
}
