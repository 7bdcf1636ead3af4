/*
 * Robolectric tests cover the map screen used to pick a place. A long press on the map sends new
 * coordinates back to the settings screen; without location permission on Android 6 and later the
 * map is not set up; and malformed long-click parcels are refused. longPress simulates a finger
 * held on the map by dispatching only a down event and then advancing the main looper past the
 * long-press timeout. longClickParcelErrors calls the map's long-click listener directly as a
 * Binder, writing the interface token first and then the arguments in the order the listener reads
 * them.
 */
package com.teltavik.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import app.datetime.AstroUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.TimeUnit;

import mapview.MapViewDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {
    /**
     * Interface descriptor that longClickParcelErrors writes at the start of each parcel, where
     * the listener reads its token.
     */
    static final String LONG_CLICK = "com.google.android.gms.maps.internal.IOnMapLongClickListener";

    static ActivityMap openMap(boolean permitted) {
        if (permitted) {
            // The permission is granted before the activity is built, so it is already in place
            // during create.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        }
        return Robolectric.buildActivity(ActivityMap.class).setup().get();
    }

    /** A finger held on the map at (dx, dy) pixels from its centre. */
    static void longPress(MapViewDelegate map, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // No ACTION_UP follows, so the gesture stays a held press rather than a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                map.getWidth() / 2f + dx, map.getHeight() / 2f + dy, 0));
        // Idling 100 ms past the long-press timeout makes sure the delayed long-press callback has
        // already run.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void longClickOnTheMapSetsThePlaceInSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        double latitude = App.latitude, longitude = App.longitude;
        // The latitude button opens a coordinate dialog, and the neutral button in that dialog
        // starts the map for a result.
        settings.findViewById(R.id.st_bt_lat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The intent the settings screen sent is reused to build the map activity, so the map
        // receives the same extras a real launch would carry.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityMap activity = Robolectric.buildActivity(ActivityMap.class, request).setup().get();
        MapViewDelegate map = activity.findViewById(R.id.map);
        assertEquals("Current location", map.markers.get(0).c);
        assertEquals(latitude, map.target.latitude, 1e-9);

        // 0.01 degree a pixel around the camera target: 100 px right and 50 px up.
        longPress(map, 100, -50);
        assertEquals("New location", map.markers.get(0).c);
        assertTrue(activity.isFinishing());
        // Hands the map's result code and intent back to the settings screen, as the framework
        // would after the map finishes.
        shadowOf(settings).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // y of -50 px is upward, so latitude grows by 50 × 0.01 = 0.5, and 100 px to the right
        // adds 100 × 0.01 = 1.0 to longitude.
        assertEquals(latitude + 0.5, App.latitude, 1e-9);
        assertEquals(longitude + 1.0, App.longitude, 1e-9);
        assertEquals(AstroUtils.formatLatitude(App.latitude), ((Button) settings.findViewById(R.id.st_bt_lat)).getText().toString());
        assertEquals(AstroUtils.formatLongitude(App.longitude), ((Button) settings.findViewById(R.id.st_bt_lon)).getText().toString());
    }

    @Test
    public void withoutLocationPermissionTheMapIsNotSetUp() {
        ActivityMap activity = openMap(false);
        MapViewDelegate map = activity.findViewById(R.id.map);
        longPress(map, 10, 10);
        // The callback object exists, but without permission it adds no markers and registers no
        // long-click listener, so the press changes nothing.
        assertNotNull(activity.mapCallback);
        assertTrue(map.markers.isEmpty());
        assertNull(map.longClickListener);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void beforeAndroid6TheMapIsSetUpWithoutAsking() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22, below API 23 where runtime permissions begin, and the finally
        // block restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ActivityMap activity = openMap(false);
            MapViewDelegate map = activity.findViewById(R.id.map);
            assertEquals("Current location", map.markers.get(0).c);
            longPress(map, 10, 10);
            // With no permission granted at all, the long press still finishes the activity
            // because the map was set up at this API level.
            assertTrue(activity.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void longClickParcelErrors() throws Exception {
        MapViewDelegate map = openMap(true).findViewById(R.id.map);
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(LONG_CLICK);
        // An int of 0 marks the LatLng as absent, which is how a nullable Parcelable is written.
        data.writeInt(0);
        // Transaction code 1 is dispatched to the long-click handler; any exception it raises is
        // written into reply rather than thrown here.
        map.longClickListener.transact(1, data, reply, 0);
        assertEquals("latlng cannot be null - a position is required.",
                assertThrows(IllegalArgumentException.class, reply::readException).getMessage());
        // The map was cleared before the missing position was refused.
        assertTrue(map.markers.isEmpty());

        data = Parcel.obtain();
        reply = Parcel.obtain();
        data.writeInterfaceToken(LONG_CLICK);
        data.writeInt(1);
        // Flag 1 followed by a LatLng is a valid argument; the extra int of 5 written after it is
        // never read.
        new LatLng(1, 2).writeToParcel(data, 0);
        data.writeInt(5);
        map.longClickListener.transact(1, data, reply, 0);
        // The unread int is 4 bytes, which the listener reports as unconsumed data.
        assertEquals("Parcel data not fully consumed, unread size: 4",
                assertThrows(BadParcelableException.class, reply::readException).getMessage());
    }
}
