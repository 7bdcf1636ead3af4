// Stand-in for Google Maps GoogleMap: a client of the map delegate binder (markers, UI settings).
package mapwrap;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.MarkerOptions;

import delegates.MapDelegateProxy;
import delegates.UiSettingsDelegateProxy;
import errors.RemoteCallException;
import parcels.ParcelUtil;
import shared.MapUiSettings;

public final class MapHandle {
    public final MapDelegateProxy delegate;
    private MapUiSettings uiSettings;

    public MapHandle(MapDelegateProxy delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike GoogleMap.addMarker, which returns the added Marker, this stub returns nothing.
     */
    public void addMarker(MarkerOptions options) {
        try {
            Parcel data = delegate.obtainData();
            ParcelUtil.writeParcelable(data, options);
            delegate.transactVoid(data, 11);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    public MapUiSettings getUiSettings() {
        if (uiSettings == null) {
            try {
                Parcel reply = delegate.transactForReply(delegate.obtainData(), 25);
                IBinder binder = reply.readStrongBinder();
                reply.recycle();
                uiSettings = new MapUiSettings(new UiSettingsDelegateProxy(binder));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        return uiSettings;
    }
}
