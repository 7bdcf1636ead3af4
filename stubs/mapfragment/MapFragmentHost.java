// Stand-in for the Google Maps fragment's lifecycle helper: the created map delegate, or the getMapAsync callbacks waiting for it.
package mapfragment;

import android.content.Context;

import java.util.ArrayList;

import mapview.MapViewDelegate;
import maps.callbacks.MapReadyHandler;

public final class MapFragmentHost {
    public Object delegate;
    public final ArrayList<Object> pendingCallbacks = new ArrayList<>();

    public MapViewDelegate createMap(Context context) {
        MapViewDelegate map = new MapViewDelegate(context);
        delegate = map;
        for (Object callback : pendingCallbacks) {
            map.requestMap((MapReadyHandler) callback);
        }
        pendingCallbacks.clear();
        return map;
    }
}
