// Stand-in for Material NavigationView.OnNavigationItemSelectedListener: a marker here; the item handling sits in the menu callback.
package com.google.android.material.navigation;

public interface e {
}
