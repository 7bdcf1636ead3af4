// Stand-in for Google Maps MarkerOptions: a marker's position (b) and title (c).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelUtil;

public final class MarkerOptions implements Parcelable {
    public LatLng b;
    public String c;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only position and title are parcelled; the Maps class also carries snippet, icon and
        // more.
        ParcelUtil.writeParcelable(out, b);
        out.writeString(c);
    }

    public static final Parcelable.Creator<MarkerOptions> CREATOR = new Parcelable.Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            MarkerOptions options = new MarkerOptions();
            options.b = in.readInt() != 0 ? LatLng.CREATOR.createFromParcel(in) : null;
            options.c = in.readString();
            return options;
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            return new MarkerOptions[size];
        }
    };
}
