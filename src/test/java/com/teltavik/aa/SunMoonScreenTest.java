/*
 * Drives the Sun & Moon screen under Robolectric for fixed instants and places and compares its
 * text with expected numbers. open() writes the place and time into App's static fields, runs
 * AstroState.update(), builds the activity and pumps the main looper until the lunar-day link is
 * enabled. longitude() and minutes() turn the shown text back into numbers for tolerance checks.
 * Each open() overwrites the App statics, so every case sets all of them again.
 */
package com.teltavik.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import app.datetime.AstroState;
import app.datetime.AstroUtils;

/**
 * The Sun & Moon screen against the reference values of shared/astro.md (the lunar days were counted with
 * astronomy-engine: the new moon before, then each moonrise).
 */
@RunWith(RobolectricTestRunner.class)
public class SunMoonScreenTest {
    /**
     * All App fields are written before AstroState.update() and the activity build, in that order.
     * Altitude 0, timeType 2, temperature 20 and pressure 1013 are the same for every case.
     */
    static ActivitySunMoon open(double localJd, int offset, double lat, double lon) throws Exception {
        App.localDateTime = localJd;
        App.timeZoneOffset = offset;
        App.latitude = lat;
        App.longitude = lon;
        App.altitude = 0;
        App.timeType = 2;
        App.temperature = 20;
        App.pressure = 1013;
        AstroState.update();
        ActivitySunMoon a = Robolectric.buildActivity(ActivitySunMoon.class).setup().get();
        // SunMoonTask enables the lunar-day link when it has posted its result
        for (int i = 0; i < 1200 && !a.nameLinkView.isEnabled(); i++) {
            // Robolectric runs what another thread posts to the main looper only when the test
            // idles it. So each round sleeps 50 ms and then idles, and 1200 rounds cap the wait at
            // one minute.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.nameLinkView.isEnabled());
        return a;
    }

    static String text(ActivitySunMoon a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // "D°MM' Sign" as an ecliptic longitude in degrees
    static double longitude(ActivitySunMoon a, int id) {
        // The limit 3 keeps the sign name whole. For "8°17' X" with X at index 11 of arr_zodiac,
        // this gives 11*30+8+17/60 = 338.283. A name missing from the array gives index -1, so the
        // value comes out 30 too low.
        String[] p = text(a, id).split("[°' ]+", 3);
        int sign = Arrays.asList(a.getResources().getStringArray(R.array.arr_zodiac)).indexOf(p[2]);
        return sign * 30 + Integer.parseInt(p[0]) + Integer.parseInt(p[1]) / 60.0;
    }

    // minutes between the local time of day shown ("HH:mm:ss ...") and the expected one
    static double minutes(String expected, String shown) {
        int[] s = {0, 0};
        for (int k = 0; k < 2; k++) {
            // Only the first eight characters (HH:mm:ss) are read, so a suffix such as " (19 Mar)"
            // is ignored.
            String[] p = (k == 0 ? expected : shown).substring(0, 8).split(":");
            s[k] = Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
        }
        // The difference is folded across midnight. For 23:59:00 against 00:01:00, d is 86280 s
        // and min(86280, 120) = 120 s, which is 2.0 minutes.
        int d = Math.abs(s[0] - s[1]) % 86400;
        return Math.min(d, 86400 - d) / 60.0;
    }

    @Test
    public void showsTheReferenceValuesAndTheLunarDay() throws Exception {
        // London at 2024-03-20 12:00 UT (UTC+0), Sydney at 1990-06-15 00:00 UT (UTC+12)
        Object[][] cases = {
                {2460390.0, 0, 51.5072, 0.1275, 0.3681, 128.2886,
                        new String[]{"06:01:17", "12:06:48", "18:13:19", "12:48:41", "21:11:01", "04:54:52"},
                        new String[]{"Full Moon", "2024-03-25T07:01:02Z", "Last Quarter", "2024-04-02T03:15:19Z",
                                "New Moon", "2024-04-08T18:21:25Z", "First Quarter", "2024-04-15T19:13:46Z"},
                        "10", "11:34:47 (19 Mar)"},
                {2448058.0, 43200, -33.86, 151.21, 83.6518, 338.7211,
                        new String[]{"08:58:01", "13:55:27", "18:52:49", "00:16:13", "06:51:06", "13:17:08"},
                        new String[]{"Last Quarter", "1990-06-16T04:48:17Z", "New Moon", "1990-06-22T18:55:08Z",
                                "First Quarter", "1990-06-29T22:08:10Z", "Full Moon", "1990-07-08T01:24:12Z"},
                        "22", "00:16:13"}};
        // Each case holds, in order: the local Julian date, the UTC offset in seconds, latitude
        // and longitude, the Sun's and Moon's longitudes, and six rise, transit and set times. It
        // then holds four phase names with their UTC instants, the lunar day, and that day's
        // start.
        int[] events = {R.id.sm_tv_sun_rise, R.id.sm_tv_sun_mer, R.id.sm_tv_sun_set, R.id.sm_tv_moon_rise,
                R.id.sm_tv_moon_mer, R.id.sm_tv_moon_set};
        int[][] phases = {{R.id.sm_tv_ev_name_1, R.id.sm_tv_ev_value_1}, {R.id.sm_tv_ev_name_2, R.id.sm_tv_ev_value_2},
                {R.id.sm_tv_ev_name_3, R.id.sm_tv_ev_value_3}, {R.id.sm_tv_ev_name_4, R.id.sm_tv_ev_value_4}};
        SimpleDateFormat f = new SimpleDateFormat("d MMM yyyy HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Object[] c : cases) {
            int offset = (Integer) c[1];
            ActivitySunMoon a = open((Double) c[0], offset, (Double) c[2], (Double) c[3]);
            // Half an arc minute (1/120 degree) covers the whole minutes on display, plus 0.02
            // degrees.
            assertEquals((Double) c[4], longitude(a, R.id.sm_tv_sun_lon), 0.02 + 1 / 120.0);
            assertEquals((Double) c[5], longitude(a, R.id.sm_tv_moon_lon), 0.02 + 1 / 120.0);
            for (int i = 0; i < 6; i++) {
                assertEquals(0, minutes(((String[]) c[6])[i], text(a, events[i])), i < 3 ? 2 : 5);
            }
            String[] next = (String[]) c[7];
            for (int i = 0; i < 4; i++) {
                assertEquals(next[2 * i], text(a, phases[i][0]));
                // The phase is shown in local time. Parsing it as UTC and subtracting the offset
                // (43200 s for Sydney) gives the instant, which must land within 600000 ms, ten
                // minutes.
                long shown = f.parse(text(a, phases[i][1])).getTime() - offset * 1000L;
                assertEquals(Instant.parse(next[2 * i + 1]).toEpochMilli(), shown, 600000);
            }
            assertEquals(c[8], text(a, R.id.sm_tv_ldv));
            String start = text(a, R.id.sm_tv_ldt);
            assertEquals(0, minutes((String) c[9], start), 5);
            // What follows the time must match exactly: " (19 Mar)" for London, and nothing for
            // Sydney.
            assertEquals(((String) c[9]).substring(8), start.substring(8));
            // the lunar-day link opens that year's page in the WebView screen
            a.nameLinkView.performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getDataString().endsWith("ld" + (offset == 0 ? 2024 : 1990) + "-en.htm"));
            a.fab.performClick();
            assertEquals(ActivitySettings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void datesBeforeOneAdShowTheEraAndOctober1582SwitchesCalendars() throws Exception {
        // 501 BC (astronomical year -500), March 1, 12:00 UT: the Sun at 335.58°, lunar day 29 (astronomy-engine)
        ActivitySunMoon a = open(AstroUtils.toJulianDate(-500, 3, 1, 12, 0, 0), 0, 40, 20);
        // Astronomical year -500 is 501 BC, since there is no year 0.
        assertEquals("1 March 0501 BC", text(a, R.id.sm_tv_date));
        assertEquals(335.5786, longitude(a, R.id.sm_tv_sun_lon), 0.05);
        assertEquals("29", text(a, R.id.sm_tv_ldv));
        // the day after Thursday 4 October 1582 (Julian) is Friday 15 October 1582 (Gregorian)
        double jd = AstroUtils.toJulianDate(1582, 10, 4, 12, 0, 0);
        assertEquals("4 October 1582", text(open(jd, 0, 40, 20), R.id.sm_tv_date));
        // One day later the date jumps from 4 to 15 October, so dates before the switch show in
        // the Julian calendar and later ones in the Gregorian.
        assertEquals("15 October 1582", text(open(jd + 1, 0, 40, 20), R.id.sm_tv_date));
    }
}
