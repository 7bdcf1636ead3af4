/*
 * Shows a two-column table of computed positions and properties for the body chosen by
 * AstroState.planetIndex, and can share that table as an HTML page. Every onResume rebuilds the
 * whole result: it derives App.julianDate from App's local time and zone offset, runs the shared
 * AstroUtils and AstroState steps in a fixed order, and then reads their static fields row by row
 * through addRow. Index 0 takes the Sun path, 1 the Moon path and 2 to 9 a planet, and several
 * rows appear only for some of these. The share action reads the built rows back out of the table,
 * so it exports exactly what is on screen.
 */
package com.teltavik.aa;

import listeners.ClickHandler;

import ui.TitleBar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.datetime.AppBaseActivity;
import app.datetime.AstroBody;
import app.datetime.AstroState;
import app.datetime.AstroUtils;

public class ActivityBody extends AppBaseActivity {
    /**
     * Floating button on which onResume calls f or d, chosen by the show-fab setting.
     */
    public MovableFloatingActionButton fab;
    /**
     * Holds all rows; addRow appends to it and onResume empties it before each rebuild, so the
     * share action sees only the latest result.
     */
    public TableLayout table;
    /**
     * Vertical padding in pixels for section header rows.
     */
    public int padding;
    /**
     * The App instance set in onCreate; onStart calls ensureInitialized on it.
     */
    public App app;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lf_body);
        this.table = findViewById(R.id.bd_table);
        // 4 dp becomes pixels. At density 2.0 that is 8 px, and the int cast drops any fraction.
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        loadBanner(findViewById(R.id.bd_adContainerView));
        this.app = App.instance;
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setHomeAsUp(true);
            bar.showHome();
        }
        // ActivityMain stores the tapped list position minus one in planetIndex, so adding 1 reads
        // back the tapped entry's title: position 3 sets index 2 and shows arr_planets[3].
        setTitle(getResources().getStringArray(R.array.arr_planets)[AstroState.planetIndex + 1]);
        this.fab = findViewById(R.id.fab);
        this.fab.setOnClickListener(new ClickHandler(8, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_share_help, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Share rebuilds the table as HTML in the shared AstroUtils.html and opens it in
        // ActivityWebView under the "html" extra.
        if (itemId == R.id.action_share) {
            AstroUtils.addSectionTitle(getTitle().toString());
            AstroUtils.startTable();
            // Rows with a single child are the section headers addRow builds for empty values and
            // are exported as one cell over both columns; all others pass their label and value to
            // addRow.
            for (int i = 0; i < this.table.getChildCount(); i++) {
                TableRow tableRow = (TableRow) this.table.getChildAt(i);
                if (tableRow.getChildCount() == 1) {
                    String text = ((TextView) tableRow.getChildAt(0)).getText().toString();
                    AstroUtils.html.append("<tr><td colspan=\"2\">");
                    AstroUtils.html.append(text);
                    AstroUtils.html.append("</td></tr>");
                } else {
                    AstroUtils.addRow(((TextView) tableRow.getChildAt(0)).getText().toString(), ((TextView) tableRow.getChildAt(1)).getText().toString());
                }
            }
            // Two footer rows with links built from string resources follow the table rows.
            String homeLink = AstroState.formatValue("<a href=\"%s\">%s</a>", getString(R.string.app_home_page), getString(R.string.app_lon_title));
            StringBuilder html = AstroUtils.html;
            html.append("<tr><td class=\"tdl\" colspan=\"2\">");
            html.append(homeLink);
            html.append("</td></tr>");
            String playLink = AstroState.formatValue("<a href=\"%s\">Google Play</a>, ", getString(R.string.google_play));
            html.append("<tr><td class=\"tdl\" colspan=\"2\">");
            html.append(playLink);
            html.append("</td></tr>");
            AstroUtils.closeTable();
            // The closing tags land after whatever closeTable left in the shared builder.
            html.append("</body></html>");
            Intent intent = new Intent(this, ActivityWebView.class);
            intent.putExtra("html", html.toString());
            startActivity(intent);
            return true;
        }
        // Items other than share and home go to the superclass; home is consumed here and returns
        // true.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        i().b();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        final SharedPreferences sharedPreferences = getSharedPreferences("app-settings", MODE_PRIVATE);
        // show-fab defaults to true when the key has never been stored.
        if (sharedPreferences.getBoolean("show-fab", true)) {
            this.fab.f(true);
        } else {
            this.fab.d(true);
        }
        // the offset is in seconds, 1.1574074074074073e-05 = 1 / 86400
        App.julianDate = App.localDateTime - App.timeZoneOffset * 1.1574074074074073e-05;
        AstroUtils.resetState();
        AstroState.prepare();
        // The Sun's position is computed into AstroState.positions and speeds for every index,
        // before the branch for the chosen body.
        AstroState.computePosition(AstroState.gregorianDate, AstroState.PLANET_SUN, AstroState.positions, AstroState.speeds);
        int i = AstroState.planetIndex;
        AstroBody astroBody = null;
        // Index 0 runs the Sun path and 1 the Moon path; 2 to 9 store one planet in
        // AstroState.selectedBody for setupPlanet, and any other value stores null there.
        if (i == 0) {
            AstroUtils.computeSun(this, true);
        } else if (i != 1) {
            switch (i) {
                case 2:
                    astroBody = AstroState.mercury;
                    break;
                case 3:
                    astroBody = AstroState.venus;
                    break;
                case 4:
                    astroBody = AstroState.mars;
                    break;
                case 5:
                    astroBody = AstroState.jupiter;
                    break;
                case 6:
                    astroBody = AstroState.saturn;
                    break;
                case 7:
                    astroBody = AstroState.uranus;
                    break;
                case 8:
                    astroBody = AstroState.neptune;
                    break;
                case 9:
                    astroBody = AstroState.pluto;
                    break;
            }
            AstroState.selectedBody = astroBody;
            AstroUtils.setupPlanet(this, true);
        } else {
            AstroUtils.computeMoon(this, true);
        }
        // Both run for every body once its own computation is done, before any row reads the
        // results.
        AstroUtils.computeRelated();
        AstroUtils.prepareOutput(this);
        // Clearing first keeps rows from piling up, since onResume runs again each time the
        // activity returns to the foreground.
        this.table.removeAllViews();
        // An empty value makes addRow build a section header, as for each heading row below.
        addRow(getString(R.string.time), "");
        // The UT and TDT rows both pick their format by testing universalTime against 1721423.5,
        // so the TDT row follows UT's test rather than its own value.
        addRow(getString(R.string.ut), AstroUtils.format(AstroState.universalTime, getString(AstroState.universalTime < 1721423.5d ? R.string.fmt_dmyet : R.string.fmt_dmyt)));
        addRow(getString(R.string.tdt), AstroUtils.format(AstroState.gregorianDate, getString(AstroState.universalTime < 1721423.5d ? R.string.fmt_dmyet : R.string.fmt_dmyt)));
        addRow(getString(R.string.jul), AstroState.formatValue("%.7f", App.julianDate));
        addRow(getString(R.string.sid), AstroUtils.formatHms(AstroState.siderealTime));
        addRow(getString(R.string.dt), AstroState.formatValue("%.2fs", AstroUtils.deltaT));
        addRow(getString(R.string.ecl), "");
        addRow(getString(R.string.lon), AstroUtils.formatDegrees(AstroUtils.geocentricLon));
        addRow(getString(R.string.lat), AstroUtils.formatDegrees(AstroUtils.geocentricLat));
        addRow(getString(R.string.rv), AstroState.formatValue("%.7f au", AstroUtils.radiusVector));
        // The Sun (index 0) has no distance or elongation rows; the Moon's distance is in Earth
        // radii with 3 decimals, other bodies' in au with 7.
        if (AstroState.planetIndex != 0) {
            addRow(getString(R.string.dist), AstroState.planetIndex == 1 ? AstroState.formatValue("%.3f Earth-radii", AstroUtils.distance) : AstroState.formatValue("%.7f au", AstroUtils.distance));
            addRow(getString(R.string.elg), AstroState.formatValue("%.3f deg", AstroUtils.elongation));
        }
        // The block with 2000 and 1950 right ascension and declination appears only for planets,
        // index 2 and up.
        if (AstroState.planetIndex > 1) {
            addRow(getString(R.string.am), "");
            addRow(getString(R.string.ra2000), AstroUtils.formatHms(AstroUtils.ra2000));
            addRow(getString(R.string.dc2000), AstroUtils.formatDegrees(AstroUtils.dec2000));
            addRow(getString(R.string.ra1950), AstroUtils.formatHms(AstroUtils.ra1950));
            addRow(getString(R.string.dc1950), AstroUtils.formatDegrees(AstroUtils.dec1950));
        }
        addRow(getString(R.string.app), "");
        addRow(getString(R.string.lon), AstroUtils.formatDegrees(AstroUtils.sunLongitude));
        // 57.29577951308232 is 180/π, so sunLongitude goes from radians to degrees. π/2 gives 90.
        addRow(getString(R.string.zod), AstroUtils.formatAngle(AstroUtils.sunLongitude * 57.29577951308232d));
        // Apparent latitude is skipped for the Sun, and the apparent radius vector appears only
        // for planets.
        if (AstroState.planetIndex > 0) {
            addRow(getString(R.string.lat), AstroUtils.formatDegrees(AstroUtils.apparentLat));
        }
        if (AstroState.planetIndex > 1) {
            addRow(getString(R.string.rv), AstroState.formatValue("%.7f au", AstroUtils.apparentRadius));
        }
        addRow(getString(R.string.ra), AstroUtils.formatHms(AstroUtils.apparentRa));
        addRow(getString(R.string.decl), AstroUtils.formatDegrees(AstroUtils.apparentDec));
        // The Moon gets no constellation row.
        if (AstroState.planetIndex != 1) {
            addRow(getString(R.string.cons), AstroUtils.constellation);
        }
        addRow(getString(R.string.topo), "");
        addRow(getString(R.string.alt), AstroState.formatValue("%.3f deg", AstroUtils.altitude));
        addRow(getString(R.string.az), AstroState.formatValue("%.3f deg", AstroUtils.azimuth));
        addRow(getString(R.string.ra), AstroUtils.formatHms(AstroUtils.topoRa));
        addRow(getString(R.string.decl), AstroUtils.formatDegrees(AstroUtils.topoDec));
        if (AstroState.planetIndex > 0) {
            addRow(getString(R.string.prop), "");
            // Planets show angular diameter, magnitude and phase fraction; the Moon shows
            // semi-diameter, illuminated fraction and a phase name.
            if (AstroState.planetIndex > 1) {
                addRow(getString(R.string.ed), AstroState.formatValue("%.2f\"", AstroUtils.angularDiameter));
                addRow(getString(R.string.vm), AstroState.formatValue("%.1f", AstroUtils.visualMagnitude));
                addRow(getString(R.string.phase), AstroState.formatValue("%.3f", AstroUtils.phaseFraction));
            } else {
                addRow(getString(R.string.sd), AstroUtils.formatDegrees(AstroUtils.semiDiameter));
                addRow(getString(R.string.il_frac), AstroState.formatValue("%.2f", AstroUtils.illuminatedFraction));
                addRow(getString(R.string.phase), AstroUtils.phaseName);
            }
        }
        addRow(getString(R.string.misc), "");
        // Light time is left out for the Moon, which gets horizontal parallax where other bodies
        // get an aberration row; annual aberration is shown for planets only.
        if (AstroState.planetIndex != 1) {
            addRow(getString(R.string.lt), AstroState.formatValue("%.4f m", AstroUtils.lightTime));
        }
        addRow(getString(R.string.nut), AstroState.formatValue("dRA %.3fs dDec %.2f\"", AstroUtils.nutationRa, AstroUtils.nutationDec));
        if (AstroState.planetIndex == 1) {
            addRow(getString(R.string.hp), AstroUtils.formatDegrees(AstroUtils.horizontalParallax));
        } else {
            addRow(getString(R.string.ab), AstroState.formatValue("dRA %.3fs dDec %.2f\"", AstroUtils.aberrationRa, AstroUtils.aberrationDec));
        }
        if (AstroState.planetIndex > 1) {
            addRow(getString(R.string.aa), AstroState.formatValue("dRA %.3fs dDec %.2f\"", AstroUtils.annualAberrationRa, AstroUtils.annualAberrationDec));
        }
        addRow(getString(R.string.da), AstroState.formatValue("dRA %.3fs dDec %.2f\"", AstroUtils.diurnalAberrationRa, AstroUtils.diurnalAberrationDec));
        addRow(getString(R.string.dp), AstroState.formatValue("dRA %.3fs dDec %.2f\"", AstroUtils.diurnalParallaxRa, AstroUtils.diurnalParallaxDec));
        addRow(getString(R.string.tr), "");
        // A negative sunRise puts "-" in all three rows, because each one tests sunRise.
        addRow(getString(R.string.rise), AstroUtils.sunRise < 0.0d ? "-" : AstroUtils.formatValue(2, AstroUtils.sunRise));
        addRow(getString(R.string.mer), AstroUtils.sunRise < 0.0d ? "-" : AstroUtils.formatValue(2, AstroUtils.sunMeridian));
        addRow(getString(R.string.set), AstroUtils.sunRise < 0.0d ? "-" : AstroUtils.formatValue(2, AstroUtils.sunSet));
        addRow(getString(R.string.vh), AstroState.formatValue("%.4f", AstroUtils.radialVelocity));
    }

    public final void addRow(String label, String value) {
        TableRow tableRow = new TableRow(this);
        TextView labelView = new TextView(this);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        labelView.setText(label);
        // An empty value gives a header row: one centered white label on a light gray row,
        // spanning both columns.
        if (value.isEmpty()) {
            labelView.setGravity(Gravity.CENTER_HORIZONTAL);
            labelView.setPadding(0, padding, 0, padding);
            labelView.setTextColor(Color.WHITE);
            tableRow.setBackgroundColor(Color.LTGRAY);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
            layoutParams.span = 2;
            tableRow.addView(labelView, layoutParams);
        } else {
            // Width 0 with weights 0.4 and 0.6 splits the row 40/60.
            TableRow.LayoutParams labelParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
            // An 8 dp left margin computed from the density: 2.0 gives 16 px, and 2.625 gives 21.
            labelParams.setMargins((int) (8 * getApplicationContext().getResources().getDisplayMetrics().density), 0, 0, 0);
            labelView.setLayoutParams(labelParams);
            tableRow.addView(labelView);
            TextView valueView = new TextView(this);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            valueView.setText(value);
            valueView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f));
            tableRow.addView(valueView);
        }
        // Rows appear in call order, which the share export then follows.
        this.table.addView(tableRow);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.app.ensureInitialized(this);
    }
}
