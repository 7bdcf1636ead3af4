/*
 * Entry screen listing eleven menu entries, each a title from arr_planets with an icon, in a
 * ListView. Tapping the first entry opens ActivitySunMoon; any other sets AstroState.planetIndex
 * to its position minus one and opens ActivityBody, which reads that index. onCreate also wires
 * the toolbar, the drawer toggle, the navigation view listener and a back handler. On first
 * creation it asks for location access and loads settings, which load again after a grant.
 */
package com.teltavik.aa;

import listeners.ClickHandler;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.c;
import androidx.appcompat.app.f_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackPressedHandler;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigation.e;
import compat.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;

import app.datetime.AppBaseActivity;
import app.datetime.AstroState;

public class ActivityMain extends AppBaseActivity implements e, AdapterView.OnItemClickListener {
    public MovableFloatingActionButton fab;
    public App app;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lf_main);
        String[] titles = getResources().getStringArray(R.array.arr_planets);
        int[] iconIds = {R.drawable.ic_sun_moon, R.drawable.ic_sun, R.drawable.ic_moon, R.drawable.ic_mer, R.drawable.ic_ven, R.drawable.ic_mar, R.drawable.ic_jup, R.drawable.ic_sat, R.drawable.ic_ura, R.drawable.ic_nep, R.drawable.ic_plu};
        ArrayList items = new ArrayList();
        // The loop reads titles[i] for i up to 10, so arr_planets needs at least 11 entries,
        // matching the 11 icon ids.
        for (int i = 0; i < 11; i++) {
            HashMap item = new HashMap();
            item.put("listview_title", titles[i]);
            // SimpleAdapter binds a string to an ImageView by parsing it as a resource id, so the
            // drawable id is stored as its decimal text.
            item.put("listview_image", Integer.toString(iconIds[i]));
            items.add(item);
        }
        // Keys and view ids pair by position: the image key fills listview_image and the title key
        // fills listview_item_title.
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), items, R.layout.list_item, new String[]{"listview_image", "listview_title"}, new int[]{R.id.listview_image, R.id.listview_item_title});
        ListView listView = findViewById(R.id.lvMainMenu);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        l().B(toolbar);
        this.fab = findViewById(R.id.fab);
        this.fab.setOnClickListener(new ClickHandler(8, this));
        loadBanner(findViewById(R.id.lf_adContainerView));
        this.app = App.instance;
        setTitle(R.string.app_lon_title);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        f_2 toggle = new f_2(this, drawerLayout, toolbar);
        drawerLayout.a(toggle);
        DrawerLayout toggleLayout = toggle.b;
        View startDrawer = toggleLayout.f(Gravity.START);
        // The toggle gets 1.0 when a start drawer view exists and DrawerLayout.o is true for it,
        // else 0.0; the same test below picks toggle.e or toggle.d as the description resource.
        toggle.d((startDrawer != null ? DrawerLayout.o(startDrawer) : false) ? 1.0f : 0.0f);
        View startDrawerAgain = toggleLayout.f(Gravity.START);
        int descriptionRes = (startDrawerAgain != null ? DrawerLayout.o(startDrawerAgain) : false) ? toggle.e : toggle.d;
        boolean warned = toggle.f;
        c delegate = toggle.a;
        // toggle.f is set after the warning, so the warning is logged at most once per toggle.
        if (!warned && !delegate.h()) {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.f = true;
        }
        delegate.i(toggle.c, descriptionRes);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        i().a(this, new BackPressedHandler(this, 1));
        // A null bundle means a first creation rather than a restore, so the permission request
        // and settings load do not repeat on recreation.
        if (bundle == null) {
            // The request is made only from API 23 on, when neither permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionHelper.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED && PermissionHelper.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
            }
            // Settings load right away, before any permission answer arrives;
            // onRequestPermissionsResult loads them again after a grant.
            this.app.loadSettings();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // show-fab defaults to true when unset, as in ActivityBody.
        if (getSharedPreferences("app-settings", MODE_PRIVATE).getBoolean("show-fab", true)) {
            this.fab.f(true);
        } else {
            this.fab.d(true);
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent;
        // Position 0 gives -1 and opens ActivitySunMoon; position 3 stores planetIndex 2.
        int index = position - 1;
        if (index < 0) {
            intent = new Intent(this, ActivitySunMoon.class);
        } else {
            AstroState.planetIndex = index;
            intent = new Intent(this, ActivityBody.class);
        }
        startActivity(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Settings reload when either location permission was granted, and only if both results
        // arrived.
        if (requestCode == 1 && grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            this.app.loadSettings();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.app.ensureInitialized(this);
    }
}
