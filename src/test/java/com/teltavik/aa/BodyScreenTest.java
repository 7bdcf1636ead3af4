/*
 * Robolectric tests that set the observer fields in App, open ActivityBody for one body and read
 * its table into a map keyed "section/label". Numbers parsed from the cells are then compared with
 * reference values within fixed tolerances. The fields longitude, offset and timeType feed every
 * call to open, so a test that changes them must do so before it opens the screen. The other tests
 * cover zodiac and constellation edges, polar days and nights, a missing moonset, the Julian Date
 * row and navigation.
 */
package com.teltavik.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.datetime.AstroState;
import app.datetime.AstroUtils;

/**
 * The Body screen against the reference values of shared/astro.md (London, 2024-03-20 12:00 UT).
 */
@RunWith(RobolectricTestRunner.class)
public class BodyScreenTest {
    ActivityBody screen;
    double longitude = 0.1275;
    /**
     * offset is in seconds, so UTC+3 is 10800.
     */
    int offset, timeType = 2;

    // the table's rows by "section/label", as the list item of the body opens the screen
    Map<String, String> open(int body, double jd, double lat) {
        App.localDateTime = jd;
        App.timeZoneOffset = offset;
        App.latitude = lat;
        App.longitude = longitude;
        App.altitude = 0;
        App.timeType = timeType;
        App.temperature = 20;
        App.pressure = 1013;
        // AstroState is updated from these fields, and planetIndex is then set, before setup
        // builds the activity that reads them.
        AstroState.update();
        AstroState.planetIndex = body;
        screen = Robolectric.buildActivity(ActivityBody.class).setup().get();
        Map<String, String> rows = new HashMap<>();
        String section = "";
        for (int i = 0; i < screen.table.getChildCount(); i++) {
            TableRow row = (TableRow) screen.table.getChildAt(i);
            String label = ((TextView) row.getChildAt(0)).getText().toString();
            // A single-cell row is a section header, and it prefixes the two-cell rows that follow
            // it. Rows that come before any header get an empty section, as in "/label".
            if (row.getChildCount() == 1) {
                section = label;
            } else {
                rows.put(section + "/" + label, ((TextView) row.getChildAt(1)).getText().toString());
            }
        }
        return rows;
    }

    String row(Map<String, String> rows, int section, int label) {
        // The key is built from string resources, so it follows the screen's own labels.
        return rows.get(screen.getString(section) + "/" + screen.getString(label));
    }

    // "HHh MMm SS.ss s" in hours, "-D°MM'SS.ss\"" in degrees, or the number a value starts with
    static double value(String s) {
        String[] p = s.split("[hms°'\" ]+");
        if (p.length < 3) {
            return Double.parseDouble(p[0]);
        }
        // Math.abs keeps a negative first part from being added with the wrong sign, and it also
        // keeps the sign of "-0°…", which parseDouble alone would lose.
        double v = Math.abs(Double.parseDouble(p[0])) + Double.parseDouble(p[1]) / 60 + Double.parseDouble(p[2]) / 3600;
        return s.startsWith("-") ? -v : v;
    }

    @Test
    public void sunMoonMarsAndPlutoMatchTheReference() {
        // body, apparent longitude, RA (h), Dec, RA and Dec J2000, distance (au), altitude, azimuth, magnitude,
        // illuminated fraction, constellation, rise, transit, set (NaN or null: not shown or not in the reference)
        double n = Double.NaN;
        Object[][] cases = {
                {0, 0.3681, 0.0225, 0.1465, n, n, 0.995965, 38.617, 177.824, n, n, "Pisces", "06:01:17", "12:06:48",
                        "18:13:19"},
                {1, 128.2886, 8.8052, 22.8849, n, n, 0.002689, n, n, n, 0.807, null, "12:48:41", "21:11:01", "04:54:52"},
                {4, n, 22.0433, -13.2495, 22.0220, -13.3635, 2.134661, 20.830, 209.258, 1.21, 0.962, "Aquarius",
                        "05:13:43", "10:08:07", "15:03:07"},
                {9, n, 20.3075, -22.6259, 20.2840, -22.6993, 35.486601, n, n, 14.52, 1.000, "Capricornus", null, null,
                        null}};
        for (Object[] c : cases) {
            int body = (Integer) c[0];
            Map<String, String> r = open(body, 2460390.0, 51.5072);
            double dec = (Double) c[3];
            // For bodies 0 and 1 the test checks apparent longitude and radius vector. The others
            // check J2000 coordinates, distance, magnitude and phase.
            if (body < 2) {
                assertEquals((Double) c[1], value(row(r, R.string.app, R.string.lon)), 0.02);
                // Distance tolerances are relative: one part in a thousand of the reference value.
                assertEquals((Double) c[6], value(row(r, R.string.ecl, R.string.rv)), (Double) c[6] * 1e-3);
            } else {
                // 0.05° becomes hours through /15, and dividing by cos(dec) keeps the same angle
                // on the sky. At dec -13.25°, that is about 0.00342 h.
                assertEquals((Double) c[4], value(row(r, R.string.am, R.string.ra2000)), 0.05 / 15 / Math.cos(Math.toRadians(dec)));
                assertEquals((Double) c[5], value(row(r, R.string.am, R.string.dc2000)), 0.05);
                assertEquals((Double) c[6], value(row(r, R.string.ecl, R.string.dist)), (Double) c[6] * 1e-3);
                assertEquals((Double) c[9], value(row(r, R.string.prop, R.string.vm)), 0.35);
                assertEquals((Double) c[10], value(row(r, R.string.prop, R.string.phase)), 0.01);
            }
            assertEquals((Double) c[2], value(row(r, R.string.app, R.string.ra)), 0.05 / 15 / Math.cos(Math.toRadians(dec)));
            assertEquals(dec, value(row(r, R.string.app, R.string.decl)), 0.05);
            // A NaN altitude skips the topocentric checks.
            if (!Double.isNaN((Double) c[7])) {
                assertEquals((Double) c[7], value(row(r, R.string.topo, R.string.alt)), 0.1);
                assertEquals((Double) c[8], value(row(r, R.string.topo, R.string.az)), 0.1);
            }
            // For the Moon, the fraction comes from the il_frac row, not from the phase row.
            if (body == 1) {
                assertEquals(0.807, value(row(r, R.string.prop, R.string.il_frac)), 0.01);
            }
            // For the Moon the expected value is null, so no constellation row may exist.
            assertEquals(c[11], row(r, R.string.app, R.string.cons));
            int[] events = {R.string.rise, R.string.mer, R.string.set};
            // A null rise time, as for Pluto, skips all three events. Otherwise the minutes
            // between the reference and shown times must be within 5 of zero for the Moon and
            // within 2 for the others.
            for (int i = 0; c[12] != null && i < 3; i++) {
                assertEquals(0, SunMoonScreenTest.minutes((String) c[12 + i], row(r, R.string.tr, events[i])),
                        body == 1 ? 5 : 2);
            }
        }
    }

    @Test
    public void plutoBeforeItsSeriesRangeComesFromTheIntegratedOrbit() {
        // 1850-01-01 00:00 UT, before the 1885-2099 of Meeus 37 (astronomy-engine: 2.07083 h, -5.5155°, 48.5171 au)
        Map<String, String> r = open(9, 2396758.5, 51.5072);
        assertEquals(2.07083, value(row(r, R.string.app, R.string.ra)), 0.05 / 15);
        assertEquals(-5.5155, value(row(r, R.string.app, R.string.decl)), 0.05);
        // 0.0485 is one thousandth of 48.5171, in au.
        assertEquals(48.5171, value(row(r, R.string.ecl, R.string.dist)), 0.0485);
        assertEquals("Cetus", row(r, R.string.app, R.string.cons));
    }

    @Test
    public void zodiacSignsAndConstellationsChangeAtTheirBoundaries() {
        // the March equinox of 2024 is at 03:06 UT; the Sun leaves Pisces for Aries on April 18 about 14:00 UT
        String[][] sun = {{"2460389.5417", "29°", "Pisces", "Pisces"}, {"2460389.7083", "0°", "Aries", "Pisces"},
                {"2460418.5833", "28°", "Aries", "Pisces"}, {"2460419.5833", "29°", "Aries", "Aries"}};
        for (String[] s : sun) {
            Map<String, String> r = open(0, Double.parseDouble(s[0]), 51.5072);
            String zodiac = row(r, R.string.app, R.string.zod);
            // The zodiac cell must start with the degree and end with the sign. At 0° Aries the
            // Sun still lies in the constellation Pisces.
            assertTrue(zodiac, zodiac.startsWith(s[1]) && zodiac.endsWith(" " + s[2]));
            assertEquals(s[3], row(r, R.string.app, R.string.cons));
        }
    }

    @Test
    public void noRiseTransitOrSetWhereTheSunNeverSetsOrNeverRises() {
        // These dates are 2024-06-20 and 2024-12-20, both at 12:00 UT. At latitude 80 they give a
        // Sun that never sets and one that never rises.
        for (double jd : new double[]{2460482.0, 2460665.0}) {
            Map<String, String> r = open(0, jd, 80);
            for (int label : new int[]{R.string.rise, R.string.mer, R.string.set}) {
                assertEquals("-", row(r, R.string.tr, label));
            }
        }
    }

    @Test
    public void aMoonriseWithoutTransitOrSetShowsTheMissingOneAsDash() {
        // Moscow, UTC+3: on 2031-11-21 the Moon rises and transits but does not set
        longitude = 37.62;
        offset = 10800;
        Map<String, String> r = open(1, AstroUtils.toJulianDate(2031, 11, 21, 12, 0, 0), 55.75);
        assertNotEquals("-", row(r, R.string.tr, R.string.rise));
        assertNotEquals("-", row(r, R.string.tr, R.string.mer));
        // A moonset that does not occur is shown as "-", while rise and transit still show times.
        assertEquals("-", row(r, R.string.tr, R.string.set));
    }

    @Test
    public void theJulianDateRowIsTheEnteredTimeAndDoesNotSayUt() {
        timeType = 1; // 1911-02-10 07:30 entered as TDT
        Map<String, String> r = open(0, 2419077.8125, 51.5072);
        // The key is a literal rather than a resource lookup. The Julian Date is shown with seven
        // decimals exactly as entered.
        assertEquals("2419077.8125000", r.get("Time/Julian Date"));
    }

    @Test
    public void fabOpensTheSettingsAndUpReturns() {
        open(4, 2460390.0, 51.5072);
        screen.findViewById(R.id.fab).performClick();
        // The fab starts ActivitySettings.
        assertEquals(ActivitySettings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        // The home menu item finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
