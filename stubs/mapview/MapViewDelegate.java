// Stand-in for the Google map view and its map service, which can't run here: a plain View (a filled area with a dot per marker) and local Binder delegates for the map, its UI settings and the camera-update factory.
package mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import errors.RemoteCallException;
import maps.callbacks.CameraUpdateFactoryHolder;
import maps.callbacks.MapCallbackStub;
import maps.callbacks.MapReadyHandler;
import parcels.ParcelUtil;
import proxies.ProxyBase;
import stubs.CallbackStub;
import wrappers.ObjectWrapperBinder;

public final class MapViewDelegate extends View {
    /** Degrees per pixel of the plain projection around the camera target at the view's centre. */
    static final double SCALE = 0.01;
    static final String FACTORY = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";
    public final ArrayList<MarkerOptions> markers = new ArrayList<>();
    public LatLng target = new LatLng(0.0, 0.0);
    public IBinder longClickListener;
    public boolean myLocationEnabled, zoomControlsEnabled, mapToolbarEnabled = true;
    final Delegate map = new Delegate("com.google.android.gms.maps.internal.IGoogleMapDelegate");
    final Delegate ui = new Delegate("com.google.android.gms.maps.internal.IUiSettingsDelegate");
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapViewDelegate(Context context) {
        super(context);
        setLongClickable(true);
        // As MapsInitializer does when a map is created.
        CameraUpdateFactoryHolder.delegate = new ProxyBase(new Delegate(FACTORY), FACTORY);
    }

    /** getMapAsync: the ready callback gets the map delegate. */
    public void requestMap(MapReadyHandler handler) {
        call(new MapCallbackStub(handler), "com.google.android.gms.maps.internal.IOnMapReadyCallback", null);
    }

    /** A long click at a point sends that point's position to the registered listener, if any. */
    @Override
    public boolean performLongClick(float x, float y) {
        if (longClickListener == null) {
            return super.performLongClick(x, y);
        }
        LatLng point = new LatLng(target.latitude - (y - getHeight() / 2f) * SCALE,
                target.longitude + (x - getWidth() / 2f) * SCALE);
        call(longClickListener, "com.google.android.gms.maps.internal.IOnMapLongClickListener", point);
        return true;
    }

    /** Transacts code 1 with the map delegate (no point) or a point. */
    void call(IBinder callback, String descriptor, LatLng point) {
        ProxyBase proxy = new ProxyBase(callback, descriptor);
        try {
            Parcel data = proxy.obtainData();
            if (point == null) {
                data.writeStrongBinder(map);
            } else {
                ParcelUtil.writeParcelable(data, point);
            }
            proxy.transactVoid(data, 1);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFD8E8C8);
        for (MarkerOptions marker : markers) {
            canvas.drawCircle((float) (getWidth() / 2f + (marker.b.longitude - target.longitude) / SCALE),
                    (float) (getHeight() / 2f - (marker.b.latitude - target.latitude) / SCALE), 12f, paint);
        }
    }

    /** The map (codes 4, 11, 14, 22, 25, 29), UI settings (1, 18) and camera-update factory (8). */
    final class Delegate extends CallbackStub {
        Delegate(String descriptor) {
            super(descriptor, 0);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply) {
            reply.writeNoException();
            if (this == ui) {
                boolean on = data.readInt() != 0;
                if (code == 1) {
                    zoomControlsEnabled = on;
                } else if (code == 18) {
                    mapToolbarEnabled = on;
                } else {
                    return false;
                }
            } else if (this != map) {
                if (code != 8) {
                    return false;
                }
                data.readInt();
                reply.writeStrongBinder(new ObjectWrapperBinder(LatLng.CREATOR.createFromParcel(data)));
            } else if (code == 4) {
                target = (LatLng) ((ObjectWrapperBinder) ObjectWrapperBinder.fromBinder(data.readStrongBinder())).value;
            } else if (code == 11) {
                data.readInt();
                markers.add(MarkerOptions.CREATOR.createFromParcel(data));
            } else if (code == 14) {
                markers.clear();
            } else if (code == 22) {
                myLocationEnabled = data.readInt() != 0;
            } else if (code == 25) {
                reply.writeStrongBinder(ui);
            } else if (code == 29) {
                longClickListener = data.readStrongBinder();
            } else {
                return false;
            }
            invalidate();
            return true;
        }
    }
}
