// Stand-in for Google Maps SupportMapFragment: a fragment whose view is the stand-in map (S creates it).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mapfragment.MapFragmentHost;

public class SupportMapFragment extends Fragment {
    public final MapFragmentHost S = new MapFragmentHost();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return S.createMap(inflater.getContext());
    }
}
