/*
 * Screen that inflates the map layout, finds the map fragment by its view id and registers itself
 * as the map-ready callback. It hands itself to the fragment host's delegate when one exists,
 * otherwise it appends itself to the host's pending list. When the fragment is not found, nothing
 * is registered.
 */
package com.teltavik.aa;

import mapfragment.MapFragmentHost;

import mapview.MapViewDelegate;

import maps.callbacks.MapEventListener;
import maps.callbacks.MapReadyListener;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.t_2;
import androidx.fragment.app.u_2;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;

public class ActivityMap extends u_2 implements MapReadyListener, MapEventListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_map);
        SupportMapFragment mapFragment = (SupportMapFragment) ((t_2) r.c).f.y(R.id.map);
        if (mapFragment != null) {
            // The thread check runs before the fragment host is touched, so a call off the main
            // thread fails with IllegalStateException rather than changing the pending list.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("getMapAsync must be called on the main thread.");
            }
            // Deliver the map right away if it is ready, otherwise queue this callback
            MapFragmentHost fragmentHost = mapFragment.S;
            MapViewDelegate delegate = (MapViewDelegate) fragmentHost.delegate;
            if (delegate != null) {
                delegate.requestMap(this);
            } else {
                ((ArrayList) fragmentHost.pendingCallbacks).add(this);
            }
        }
    }

    public mapwrap.MapHandle mapCallback;

}
