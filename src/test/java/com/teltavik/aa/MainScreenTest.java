/*
 * Robolectric tests drive the main activity through its list of bodies, its navigation drawer, its
 * floating button, its location request and its start-up date check. They assert on the activities
 * it starts, the dialogs and toasts it shows, and the static fields of App. Each test gets its
 * activity from start(), which runs the full lifecycle and then empties the queue of started
 * activities, so intents fired during setup never reach a test's assertions. The helpers find,
 * openDrawer and tapItem locate drawer entries by their visible text, so they depend on the string
 * resources matching the menu titles exactly.
 */
package com.teltavik.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import app.datetime.AstroState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit creates a new test-class instance for every test method, so each test builds its own
     * activity through this controller.
     */
    private final ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class);

    private ActivityMain start() {
        // setup() runs create, start, resume and visible in that order, so the activity is on
        // screen when it is returned.
        ActivityMain main = controller.setup().get();
        // Anything the activity started while starting up is discarded, so a later
        // getNextStartedActivity sees only what the test itself caused.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text equals the string, or null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        // contentEquals compares characters against any CharSequence, so styled text matches as
        // long as its characters are the same.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View drawer(ActivityMain main) {
        return main.<DrawerLayout>findViewById(R.id.drawer_layout).f(android.view.Gravity.START);
    }

    /**
     * The navigation toggle is found by type rather than by id, so every ImageButton child of the
     * toolbar receives a click.
     */
    private static void openDrawer(ActivityMain main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    private static void tapItem(ActivityMain main, int titleId) {
        openDrawer(main);
        // The drawer is opened first, as a user would, and then the entry whose text equals the
        // resolved string resource is clicked.
        find(main.findViewById(R.id.nav_view), main.getString(titleId)).performClick();
    }

    @Test
    public void appStartsAndListsTheBodiesWithTheirIcons() {
        ActivityMain main = start();
        assertEquals(main.getApplication(), App.instance);
        assertEquals(main.getString(R.string.app_lon_title), main.getTitle().toString());
        ListView list = main.findViewById(R.id.lvMainMenu);
        String[] names = main.getResources().getStringArray(R.array.arr_planets);
        // Index i of icons and of names both describe list row i, so the two arrays must stay in
        // the same order as the adapter.
        int[] icons = {R.drawable.ic_sun_moon, R.drawable.ic_sun, R.drawable.ic_moon, R.drawable.ic_mer, R.drawable.ic_ven,
                R.drawable.ic_mar, R.drawable.ic_jup, R.drawable.ic_sat, R.drawable.ic_ura, R.drawable.ic_nep, R.drawable.ic_plu};
        assertEquals(11, list.getCount());
        for (int i = 0; i < 11; i++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position
            // instead of reusing one.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.listview_item_title)).getText().toString());
            // getCreatedFromResId reports which drawable resource the image was loaded from, so a
            // wrong icon fails here even if it looks similar.
            assertEquals(icons[i], shadowOf(((android.widget.ImageView) row.findViewById(R.id.listview_image)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void listOpensSunMoonOrTheBody() {
        ActivityMain main = start();
        ListView list = main.findViewById(R.id.lvMainMenu);
        // Row 0 opens the combined Sun and Moon screen, and any other row opens the single-body
        // screen.
        list.performItemClick(null, 0, 0);
        assertEquals(ActivitySunMoon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 3, 3);
        assertEquals(ActivityBody.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 3 is stored as planet index 2, one less than its position in the list.
        assertEquals(2, AstroState.planetIndex);
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        ActivityMain main = start();
        openDrawer(main);
        // The first Back only closes the drawer and leaves the activity running; only the second
        // Back finishes it.
        assertTrue(DrawerLayout.o(drawer(main)));
        main.onBackPressed();
        assertFalse(DrawerLayout.o(drawer(main)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItems() throws Exception {
        ActivityMain main = start();
        tapItem(main, R.string.nav_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        // The title must begin with the app name, a line break, "ver " and the installed version
        // name; anything after that is not checked.
        assertTrue(shadowOf(about).getTitle().toString().startsWith(main.getString(R.string.app_name) + "\nver " + version));
        assertFalse(DrawerLayout.o(drawer(main)));

        tapItem(main, R.string.sets);
        assertEquals(ActivitySettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapItem(main, R.string.nav_web);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getString(R.string.app_home_page), web.getDataString());
        tapItem(main, R.string.nav_priv);
        // Only the end of the privacy page's address is checked, so the host in front of it can
        // change.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("privacy.htm"));
        assertFalse(DrawerLayout.o(drawer(main)));

        tapItem(main, R.string.close);
        // Close resets App.julianDate to 0.0 before it finishes the activity.
        assertEquals(0.0, App.julianDate, 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fabTapOpensSettingsAndDragMovesIt() {
        ActivityMain main = start();
        View fab = main.findViewById(R.id.fab);
        fab.performClick();
        assertEquals(ActivitySettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        float x = fab.getX();
        long t = SystemClock.uptimeMillis();
        // All three events share the same timestamp t, so the gesture has no duration, and only
        // the distance moved decides that it is a drag.
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 150, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
        // The drag goes from x 200 to x 100, so the button must move 100 px left, with 1 px of
        // tolerance; the y position is not checked.
        assertEquals(x - 100, fab.getX(), 1);
        // An up event that ends a drag must not count as a click, so no second settings screen is
        // started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void asksForLocationAndAGrantStoresTheFix() {
        ActivityMain main = start();
        // The location permission request is made during start-up with request code 1, before the
        // test has granted anything.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.86);
        fix.setLongitude(151.21);
        LocationManager manager = (LocationManager) main.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the fix simulated before the permission result arrives, so a
        // position is available when the activity reacts to the grant.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // The two results are -1 (PERMISSION_DENIED) and 0 (PERMISSION_GRANTED); even with this
        // mix the fix is stored.
        main.onRequestPermissionsResult(1, new String[]{"c", "f"}, new int[]{-1, 0});
        assertEquals(-33.86, App.latitude, 1e-6);
        assertEquals(151.21, App.longitude, 1e-6);
        // The longitude is persisted as a long number of milliarcseconds: 151.21 × 3,600,000 =
        // 544,356,000.
        assertEquals((long) (151.21 * 3.6e6), main.getSharedPreferences("app-settings", 0).getLong("longitude", 0));
    }

    @Test
    public void withoutAFixTheDefaultPlaceStays() {
        start();
        // No permission is granted and no fix is delivered here, so the coordinates loaded at
        // start-up remain in place.
        assertEquals(51.5072, App.latitude, 1e-4);
        assertEquals(0.1275, App.longitude, 1e-4);
    }

    @Test
    public void startReloadsWhenTheDateIsOutOfRange() {
        ActivityMain main = start();
        App.julianDate = 0.0;
        // Earlier toasts are cleared so that the latest toast can only come from this onStart.
        ShadowToast.reset();
        main.onStart();
        // A Julian date of 0.0 is outside the range onStart accepts, so it reloads the data and
        // sets a date above 2,400,000.
        assertTrue(App.julianDate > 2400000);
        assertEquals(main.getString(R.string.app_init_data), ShadowToast.getTextOfLatestToast());
    }
}
