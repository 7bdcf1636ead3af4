/*
 * Binder stub that serves one of two map callback interfaces, chosen by the constructor. For a
 * map-ready call it stores a new MapHandle in the activity's mapCallback. If location permission
 * allows, it then configures the map, registers a long-click stub of this same class, marks the
 * current position from App's static coordinates and moves the camera there. For a long-click call
 * it places a marker and returns the coordinates as "lat" and "lon" result extras. It then
 * finishes the activity.
 */
package maps.callbacks;

import shared.MapUiSettings;

import parcels.ParcelUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mapwrap.MapHandle;

import com.teltavik.aa.ActivityMap;
import com.teltavik.aa.App;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import checks.Require;

import compat.PermissionHelper;

public final class MapCallbackStub extends stubs.CallbackStub {
    /**
     * 0 selects the long-click interface and 1 the map-ready one; onTransact switches on this
     * value, with any value other than 0 taking the map-ready branch.
     */
    public final int mode;
    public final Object target;

    public MapCallbackStub(ActivityMap activityMap) {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener", 1);
        this.mode = 0;
        this.target = activityMap;
    }

    public MapCallbackStub(MapReadyHandler mapInstantiator) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 1);
        this.mode = 1;
        this.target = mapInstantiator;
    }

    @Override
    public final boolean onTransact(int code, Parcel source, Parcel target) {
        delegates.MapDelegateProxy mapDelegate = null;
        boolean handled = true;
        switch (this.mode) {
            case 0:
                if (code == 1) {
                    Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
                    // The position arrives as a nullable parcelable: a leading int of 0 means
                    // null, and any other value means a LatLng follows.
                    LatLng latLng = source.readInt() != 0 ? creator.createFromParcel(source) : null;
                    int dataAvail = source.dataAvail();
                    // Leftover bytes mean the incoming parcel did not match the expected layout,
                    // so it is rejected before any action is taken.
                    if (dataAvail > 0) {
                        throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
                    }
                    ActivityMap activityMap = (ActivityMap) this.target;
                    MapHandle map = activityMap.mapCallback;
                    try {
                        proxies.ProxyBase mapProxy = (delegates.MapDelegateProxy) map.delegate;
                        // Each delegate call is a binder transaction; a RemoteException is
                        // rethrown unchecked as RemoteCallException.
                        mapProxy.transactVoid(mapProxy.obtainData(), 14);
                    } catch (RemoteException e) {
                        throw new errors.RemoteCallException(e);
                    }
                    MapHandle markerMap = activityMap.mapCallback;
                    MarkerOptions markerOptions = new MarkerOptions();
                    // This check comes after the delegate call above, so a null position still
                    // sends that call before the exception is thrown.
                    if (latLng == null) {
                        throw new IllegalArgumentException("latlng cannot be null - a position is required.");
                    }
                    markerOptions.b = latLng;
                    markerOptions.c = "New location";
                    markerMap.addMarker(markerOptions);
                    Intent intent = new Intent();
                    intent.putExtra("lat", latLng.latitude);
                    intent.putExtra("lon", latLng.longitude);
                    // The picked position goes back as "lat" and "lon" extras, then the activity
                    // closes.
                    activityMap.setResult(Activity.RESULT_OK, intent);
                    activityMap.finish();
                    // Marks the reply as a success with no exception.
                    target.writeNoException();
                } else {
                    handled = false;
                }
                return handled;
            default:
                if (code == 1) {
                    // A null binder leaves mapDelegate null, and the new MapHandle wraps null.
                    IBinder binder = source.readStrongBinder();
                    if (binder != null) {
                        // queryLocalInterface returns the in-process object when the binder is
                        // local; otherwise the binder is wrapped in a new proxy.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                        if (localInterface instanceof delegates.MapDelegateProxy) {
                            mapDelegate = (delegates.MapDelegateProxy) localInterface;
                        } else {
                            mapDelegate = new delegates.MapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 2);
                        }
                    }
                    int dataAvail = source.dataAvail();
                    if (dataAvail > 0) {
                        throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
                    }
                    MapHandle newMap = new MapHandle(mapDelegate);
                    ActivityMap activityMap = (ActivityMap) this.target;
                    // The handle is stored before the permission check, so the activity keeps the
                    // map even when setup is skipped.
                    activityMap.mapCallback = newMap;
                    // Only set up the map when a location permission is granted, as it always is
                    // at install before API 23.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (PermissionHelper.checkPermission(activityMap, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || PermissionHelper.checkPermission(activityMap, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                        MapHandle map = activityMap.mapCallback;
                        try {
                            proxies.ProxyBase mapProxy = (delegates.MapDelegateProxy) map.delegate;
                            Parcel data = mapProxy.obtainData();
                            data.writeInt(1);
                            mapProxy.transactVoid(data, 22);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                        MapUiSettings uiSettings = activityMap.mapCallback.getUiSettings();
                        try {
                            proxies.ProxyBase settingsProxy = (delegates.UiSettingsDelegateProxy) uiSettings.delegate;
                            Parcel data = settingsProxy.obtainData();
                            data.writeInt(0);
                            settingsProxy.transactVoid(data, 18);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                        MapUiSettings moreUiSettings = activityMap.mapCallback.getUiSettings();
                        try {
                            proxies.ProxyBase settingsProxy = (delegates.UiSettingsDelegateProxy) moreUiSettings.delegate;
                            Parcel data = settingsProxy.obtainData();
                            data.writeInt(1);
                            settingsProxy.transactVoid(data, 1);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                        proxies.ProxyBase listenerProxy = (delegates.MapDelegateProxy) activityMap.mapCallback.delegate;
                        try {
                            // The new stub is in mode 0 with the same activity, so later long
                            // clicks come back to the first branch of this method.
                            MapCallbackStub longClickListener = new MapCallbackStub(activityMap);
                            Parcel data = listenerProxy.obtainData();
                            ParcelUtil.writeStrongInterface(data, longClickListener);
                            listenerProxy.transactVoid(data, 29);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                        // The marker uses App's static latitude and longitude, which must already
                        // hold the device position when the map becomes ready.
                        LatLng currentLatLng = new LatLng(App.latitude, App.longitude);
                        MapHandle markerMap = activityMap.mapCallback;
                        MarkerOptions currentMarker = new MarkerOptions();
                        currentMarker.b = currentLatLng;
                        currentMarker.c = "Current location";
                        markerMap.addMarker(currentMarker);
                        MapHandle cameraMap = activityMap.mapCallback;
                        wrappers.ObjectWrapper cameraUpdate;
                        try {
                            proxies.ProxyBase factory = CameraUpdateFactoryHolder.delegate;
                            // The factory delegate is static and must be set before this runs;
                            // requireNonNull throws with this message if it is not.
                            Require.requireNonNull(factory, "CameraUpdateFactory is not initialized");
                            Parcel data = factory.obtainData();
                            ParcelUtil.writeParcelable(data, currentLatLng);
                            Parcel reply = factory.transactForReply(data, 8);
                            cameraUpdate = wrappers.ObjectWrapperBinder.fromBinder(reply.readStrongBinder());
                            // The reply parcel is recycled once its binder has been read into a
                            // wrapper.
                            reply.recycle();
                            Require.requireNonNull(cameraUpdate);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                        try {
                            proxies.ProxyBase cameraProxy = (delegates.MapDelegateProxy) cameraMap.delegate;
                            Parcel data = cameraProxy.obtainData();
                            ParcelUtil.writeStrongInterface(data, cameraUpdate);
                            cameraProxy.transactVoid(data, 4);
                        } catch (RemoteException e) {
                            throw new errors.RemoteCallException(e);
                        }
                    }
                    // Success is written even when the permission check skipped setup.
                    target.writeNoException();
                } else {
                    handled = false;
                }
                return handled;
        }
    }
}
