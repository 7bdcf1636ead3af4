/*
 * Converts between Julian Dates and calendar dates, formats angles and times, builds an HTML
 * report in a shared buffer, and computes apparent places of the Sun, the Moon and the planets by
 * Meeus' methods. resetState turns App.julianDate into UT, TDT, ΔT and sidereal time in
 * AstroState. computeSun, computeMoon and setupPlanet then call compute with the Earth's place and
 * velocity from AstroState.positions and speeds, which must already hold values for
 * AstroState.gregorianDate. computeRelated reads the apparent place that a full compute leaves, so
 * it must run after one. prepareOutput and computeEvent need only the time state. Results live in
 * shared static fields that the next full computation overwrites.
 */
package app.datetime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltavik.aa.ActivityWebView;
import com.teltavik.aa.App;
import com.teltavik.aa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar, formatting, the HTML report and the calculations (after Meeus, Astronomical Algorithms). Angles are in
 * radians unless a name says otherwise; dates are Julian Dates.
 */
public final class AstroUtils {
    /** The shared report builder of Share. */
    public static final StringBuilder html = new StringBuilder();
    /** Results of the body last computed: see the Body screen's rows for what each is. */
    public static double deltaT, geocentricLon, geocentricLat, radiusVector, distance, elongation;
    public static double ra2000, dec2000, ra1950, dec1950, apparentLat, apparentRadius, apparentRa, apparentDec;
    public static double altitude, azimuth, topoRa, topoDec, angularDiameter, visualMagnitude, phaseFraction;
    public static double semiDiameter, illuminatedFraction, lightTime, horizontalParallax, radialVelocity;
    public static double nutationRa, nutationDec, aberrationRa, aberrationDec, annualAberrationRa, annualAberrationDec;
    public static double diurnalAberrationRa, diurnalAberrationDec, diurnalParallaxRa, diurnalParallaxDec;
    /** Apparent ecliptic longitude and the rise, transit and set (UT; -1 for none) of the body last computed. */
    public static double sunLongitude, sunRise, sunMeridian, sunSet, eventValue;
    public static String constellation = "", phaseName = "";
    public static int year, eventCount;
    public static int[] eventTypes = {-1, -1, -1, -1};
    public static double[] eventValues = new double[4];

    /**
     * AS is one arcsecond in radians. AU and EARTH_RADIUS are in km. LIGHT is the speed of light
     * in au per day, so a distance divided by LIGHT gives the light time in days.
     */
    private static final double AS = Math.PI / 648000, TWO_PI = 2 * Math.PI, AU = 149597870.7, EARTH_RADIUS = 6378.14;
    private static final double LIGHT = 173.1446327, EPS2000 = 23.4392911 * Math.PI / 180;
    /**
     * Series read by moon. MOON_LR has rows of six: the multiples of D, M, M' and F, then the
     * longitude and distance amplitudes. MOON_B has rows of five: four multiples and the latitude
     * amplitude.
     */
    private static final double[] MOON_LR = parse(AstroTables.MOON_LR), MOON_B = parse(AstroTables.MOON_B);
    /**
     * Rows of four read by constellation: name index, lower and upper RA, and lower Dec, in the
     * scaled units built there.
     */
    private static final double[] BOUNDS = parse(AstroTables.BOUNDS);
    /**
     * Indexed by the first column of each BOUNDS row.
     */
    private static final String[] CONSTELLATIONS = AstroTables.CONSTELLATIONS.split(",");
    // ΔT (s) by Espenak and Meeus: up to the year, from the year, per years, coefficients of the polynomial
    private static final double[][] DELTA_T = {
            {-500, 1820, 100, -20, 0, 32},
            {500, 0, 100, 10583.6, -1014.41, 33.78311, -5.952053, -0.1798452, 0.022174192, 0.0090316521},
            {1600, 1000, 100, 1574.2, -556.01, 71.23472, 0.319781, -0.8503463, -0.005050998, 0.0083572073},
            {1700, 1600, 1, 120, -0.9808, -0.01532, 1 / 7129.0},
            {1800, 1700, 1, 8.83, 0.1603, -0.0059285, 0.00013336, -1 / 1174000.0},
            {1860, 1800, 1, 13.72, -0.332447, 0.0068612, 0.0041116, -0.00037436, 1.21272e-5, -1.699e-7, 8.75e-10},
            {1900, 1860, 1, 7.62, 0.5737, -0.251754, 0.01680668, -0.0004473624, 1 / 233174.0},
            {1920, 1900, 1, -2.79, 1.494119, -0.0598939, 0.0061966, -0.000197},
            {1941, 1920, 1, 21.20, 0.84493, -0.076100, 0.0020936},
            {1961, 1950, 1, 29.07, 0.407, -1 / 233.0, 1 / 2547.0},
            {1986, 1975, 1, 45.45, 1.067, -1 / 260.0, -1 / 718.0},
            {2005, 2000, 1, 63.86, 0.3345, -0.060374, 0.0017275, 0.000651814, 2.373599e-5},
            {2050, 2000, 1, 62.92, 0.32217, 0.005589},
            {2150, 1820, 100, -205.724, 56.28, 32},
            {1e9, 1820, 100, -20, 0, 32}};
    // Mercury...Pluto, then Venus past a phase angle of 163.6°: the magnitude at 1 au and its terms in powers of
    // the phase angle / 100° (Hilton 2005 for Mercury and Venus, Saturn as Meeus 41), equatorial diameter at 1 au (")
    private static final double[][] PLANETS = {
            {-0.60, 4.98, -4.88, 3.02, 6.72}, {-4.47, 1.03, 0.57, 0.13, 16.82}, {-1.52, 1.60, 0, 0, 9.36},
            {-9.40, 0.50, 0, 0, 196.88}, {-8.88, 0, 0, 0, 165.46}, {-7.19, 0.25, 0, 0, 70.04}, {-6.87, 0, 0, 0, 67.0},
            {-1.00, 4.00, 0, 0, 4.14}, {0.98, -1.02, 0, 0, 16.82}};

    // the geocentric distance (au) and the Moon's elongation λ - λSun (0...2π) of the body last computed
    private static double geoDistance, elongationAngle;

    /**
     * Tokens must be separated by single spaces; a token that is not a number throws
     * NumberFormatException.
     */
    private static double[] parse(String s) {
        String[] v = s.split(" ");
        double[] r = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = Double.parseDouble(v[i]);
        }
        return r;
    }

    // Calendar (Meeus 7): Julian calendar before 1582-10-15, astronomical years.

    public static double toJulianDate(int year, int month, int day, int hour, int minute, int second) {
        return fromDate(year, month, day, (hour * 3600 + minute * 60 + second) / 86400.0);
    }

    /**
     * The JD of the date's midnight plus timeOfDay, a fraction of a day.
     */
    public static double fromDate(int year, int month, int day, double timeOfDay) {
        // January and February count as months 13 and 14 of the previous year. Example 2000-01-01
        // at 0h: y is 1999, m is 13 and b is -13, giving 2452653 + 428 + 1 - 13 - 1524.5 =
        // 2451544.5.
        int y = month > 2 ? year : year - 1, m = month > 2 ? month : month + 12, b = 0;
        // The date packed as yyyymmdd decides the calendar: from 15821015 on, the Gregorian
        // correction b applies.
        if ((year * 100 + month) * 100 + day >= 15821015) {
            b = 2 - y / 100 + y / 400;
        }
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + day + b - 1524.5 + timeOfDay;
    }

    public static DateTimeFields toFields(double jd) {
        DateTimeFields f = new DateTimeFields();
        // s counts whole seconds from the start of the civil day (JD + 0.5), rounded so a time
        // never reads 60 seconds; z is the civil day number. Example: jd 2451545.0 gives z 2451545
        // and sec 43200, and the steps below yield 2000-01-01 12:00:00.
        double s = Math.floor((jd + 0.5) * 86400 + 0.5), z = Math.floor(s / 86400), a = z;
        int sec = (int) (s - z * 86400);
        // From day 2299161 on, the Gregorian leap rule is undone before the Julian-calendar steps
        // below.
        if (z >= 2299161) {
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }
        double b = a + 1524, c = Math.floor((b - 122.1) / 365.25), d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        f.day = (int) (b - d - Math.floor(30.6001 * e));
        // An e of 14 or 15 means January or February, which belong to the later year c - 4715.
        f.month = (int) (e < 14 ? e - 1 : e - 13);
        f.year = (int) (f.month > 2 ? c - 4716 : c - 4715);
        f.timeOfDay = sec / 86400.0;
        f.hour = sec / 3600;
        f.minute = sec / 60 % 60;
        f.second = sec % 60;
        return f;
    }

    // Formatting

    /**
     * The JD (which already holds the wanted time scale and zone) formatted as a UTC instant.
     */
    public static String format(double jd, String pattern) {
        // The UTC zone leaves the JD's own scale and zone untouched. 2440587.5 is the JD of the
        // Unix epoch, so the difference times 86400000 gives epoch milliseconds.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(Math.round((jd - 2440587.5) * 86400000.0)));
    }

    public static String formatDateTime(double jd, boolean withDate) {
        return format(jd, withDate ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss");
    }

    public static String formatOffset(int seconds) {
        int s = Math.abs(seconds);
        // The sign comes from the input and the fields from its absolute value; -19800 seconds
        // gives UTC-05:30.
        return String.format(Locale.US, "UTC%s%02d:%02d", seconds < 0 ? "-" : "+", s / 3600, s / 60 % 60);
    }

    public static String formatLatitude(double degrees) {
        boolean ru = AstroState.isRussian();
        return dms(degrees, ru ? "\u0421\u0428" : "N", ru ? "\u042e\u0428" : "S");
    }

    public static String formatLongitude(double degrees) {
        boolean ru = AstroState.isRussian();
        return dms(degrees, ru ? "\u0412\u0414" : "E", ru ? "\u0417\u0414" : "W");
    }

    // whole seconds, cut as the coordinate pickers cut them
    private static String dms(double degrees, String positive, String negative) {
        // Rounds to milliarcseconds first, then integer division cuts to whole seconds; 55.75°
        // becomes 200700 s, shown as 55°45'00".
        long s = Math.round(Math.abs(degrees) * 3.6e6) / 1000;
        return String.format(Locale.US, "%d\u00b0%02d'%02d\" %s", s / 3600, s / 60 % 60, s % 60,
                degrees < 0 ? negative : positive);
    }

    public static String formatDegrees(double radians) {
        // c is in hundredths of an arcsecond. The minus sign is left out when the value rounds to
        // zero, so a tiny negative angle prints as 0°00'00.00".
        long c = Math.round(Math.abs(Math.toDegrees(radians)) * 360000);
        return String.format(Locale.US, "%s%d\u00b0%02d'%05.2f\"", radians < 0 && c > 0 ? "-" : "", c / 360000,
                c / 6000 % 60, c % 6000 / 100.0);
    }

    public static String formatHms(double radians) {
        // c is in hundredths of a second of time, taken modulo 24h (8640000) so negative angles
        // wrap: -π/12 gives -360000, shown as 23h 00m 00.00s.
        long c = Math.floorMod(Math.round(Math.toDegrees(radians) / 15 * 360000), 8640000L);
        return String.format(Locale.US, "%02dh %02dm %05.2fs", c / 360000, c / 6000 % 60, c % 6000 / 100.0);
    }

    /**
     * An ecliptic longitude in degrees as the degree within its zodiac sign and the sign's name.
     */
    public static String formatAngle(double degrees) {
        // m is in arcminutes in 0...21599, and each sign spans 1800 of them (30°). Example: 45.5°
        // gives 2730, which is sign index 1 at 15°30'.
        long m = Math.floorMod(Math.round(degrees * 60), 21600L);
        String[] signs = App.instance.getResources().getStringArray(R.array.arr_zodiac);
        return String.format(Locale.US, "%d\u00b0%02d' %s", m % 1800 / 60, m % 60, signs[(int) (m / 1800)]);
    }

    /**
     * An event's UT JD in local time: mode 2 the time of day, otherwise date and time; "-" for none (-1).
     */
    public static String formatValue(int mode, double jd) {
        // The zone offset is added, then the result is formatted as UTC. The early-date check uses
        // the local JD, picking fmt_dmyet below JD 1721423.5.
        double local = jd + App.timeZoneOffset / 86400.0;
        return jd < 0 ? "-" : format(local, mode == 2 ? "HH:mm:ss"
                : App.instance.getString(local < 1721423.5 ? R.string.fmt_dmyet : R.string.fmt_dmyt));
    }

    /**
     * An event's UT JD as local time, with its date when that is not the local date of localJd.
     */
    public static String formatEventTime(double localJd, double eventJd) {
        double local = eventJd + App.timeZoneOffset / 86400.0;
        String time = format(local, "HH:mm:ss");
        // floor(JD + 0.5) numbers the civil day, so the date is added only when the event falls on
        // a different local day from localJd.
        return Math.floor(local + 0.5) == Math.floor(localJd + 0.5) ? time : time + format(local, " (d MMM)");
    }

    // The HTML report

    public static void addSectionTitle(String title) {
        // Clears the shared buffer, so every report must start here; the table calls that follow
        // only append.
        html.setLength(0);
        html.append("<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title><style>")
                .append("table{border-collapse:collapse}td{border:1px solid #ccc;padding:2px 6px}")
                .append(".tdl{text-align:left;border:none}</style></head><body><h3>").append(title).append("</h3>");
    }

    public static void startTable() {
        html.append("<table>");
    }

    /**
     * Cell texts are appended as given, so they may carry markup.
     */
    public static void addRow(String a, String b) {
        html.append("<tr><td>").append(a).append("</td><td>").append(b).append("</td></tr>");
    }

    public static void addRow(String a, String b, String c) {
        html.append("<tr><td>").append(a).append("</td><td>").append(b).append("</td><td>").append(c)
                .append("</td></tr>");
    }

    public static void closeTable() {
        html.append("</table>");
    }

    public static void closeBlock() {
        html.append("<br/>");
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(context, ActivityWebView.class).setData(Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // The time state

    /**
     * UT, TDT, ΔT and sidereal time from App.julianDate as App.timeType says (0 TDT = UT, 1 TDT, 2 UT).
     */
    public static void resetState() {
        double jd = App.julianDate;
        // deltaT is evaluated at App.julianDate whatever its scale. Example: timeType 1 with jd
        // 2451545.0 gives a ΔT of 63.86 s, so UT is 2451545.0 - 63.86/86400 and TDT comes back to
        // 2451545.0.
        deltaT = App.timeType == 0 ? 0 : deltaT(jd);
        AstroState.universalTime = App.timeType == 1 ? jd - deltaT / 86400 : jd;
        AstroState.gregorianDate = AstroState.universalTime + deltaT / 86400;
        AstroState.siderealTime = siderealTime(AstroState.universalTime, AstroState.gregorianDate);
        // The year comes from the local date and time, not from UT.
        year = toFields(App.localDateTime).year;
    }

    private static double deltaT(double jd) {
        // y is the decimal year. The loop stops at the first row whose upper year exceeds y, and
        // the last row's 1e9 ends it for any finite year. The polynomial is evaluated by Horner's
        // rule in (y - from) / per, with coefficients from p[3] upward. Example: y 2000 picks the
        // row ending at 2005, u is 0, and ΔT is 63.86 s.
        double y = 2000 + (jd - 2451545) / 365.2425, r = 0;
        int i = 0;
        while (y >= DELTA_T[i][0]) {
            i++;
        }
        double[] p = DELTA_T[i];
        for (int k = p.length - 1; k > 2; k--) {
            r = r * (y - p[1]) / p[2] + p[k];
        }
        return r;
    }

    // local apparent sidereal time (Meeus 12.4 and the equation of the equinoxes)
    private static double siderealTime(double ut, double tt) {
        // d counts UT days from J2000. GMST comes in degrees from Meeus 12.4, App.longitude is
        // added as an east longitude, and then the equation of the equinoxes Δψ cos ε follows,
        // with the true obliquity ε = ε0 + Δε.
        double d = ut - 2451545, t = d / 36525, n[] = nutation(tt);
        double gmst = 280.46061837 + 360.98564736629 * d + t * t * (0.000387933 - t / 38710000);
        double s = Math.toRadians(gmst + App.longitude) + n[0] * Math.cos(n[2] + n[1]);
        // Reduced to 0...2π.
        return s - TWO_PI * Math.floor(s / TWO_PI);
    }

    // The pipeline

    public static void computeSun(Context context, boolean full) {
        // compute reads AstroState.positions and speeds as they stand, so they must already hold
        // the Earth for AstroState.gregorianDate.
        compute(0, AstroState.gregorianDate, AstroState.positions, AstroState.speeds, true);
    }

    public static void computeMoon(Context context, boolean full) {
        compute(1, AstroState.gregorianDate, AstroState.positions, AstroState.speeds, true);
        // The elongation is counted in eighths of a circle and rounded, and & 7 folds 8 back to 0.
        // Example: 3.0 rad gives floor(3.82 + 0.5) = 4, the fifth entry of arr_moon_phases.
        int phase = (int) Math.floor(elongationAngle / (Math.PI / 4) + 0.5) & 7;
        phaseName = context.getResources().getStringArray(R.array.arr_moon_phases)[phase];
    }

    public static void setupPlanet(Context context, boolean full) {
        compute(AstroState.selectedBody.index, AstroState.gregorianDate, AstroState.positions, AstroState.speeds, true);
    }

    /**
     * Topocentric place, altitude and azimuth with refraction, and the diurnal corrections of the body computed.
     */
    public static void computeRelated() {
        // Reads apparentRa, apparentDec and geoDistance from the last full compute.
        double theta = AstroState.siderealTime, phi = Math.toRadians(App.latitude), rho[] = observer();
        double[] t = topocentric(apparentRa, apparentDec, geoDistance, theta, rho);
        topoRa = t[0];
        topoDec = t[1];
        // RA differences are wrapped to (-π, π] and turned into seconds of time (43200/π per
        // radian); Dec differences are turned into arcseconds.
        diurnalParallaxRa = Math.IEEEremainder(topoRa - apparentRa, TWO_PI) * 43200 / Math.PI;
        diurnalParallaxDec = (topoDec - apparentDec) / AS;
        double h = theta - topoRa;
        // Diurnal aberration from the factors 0.0213 s and 0.320", scaled by ρ cos φ' and the hour
        // angle.
        diurnalAberrationRa = 0.0213 * rho[0] * Math.cos(h) / Math.cos(topoDec);
        diurnalAberrationDec = 0.320 * rho[0] * Math.sin(h) * Math.sin(topoDec);
        double alt = Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(topoDec)
                + Math.cos(phi) * Math.cos(topoDec) * Math.cos(h)));
        // Meeus 16.4 with the temperature and pressure
        altitude = alt + (alt > -1 ? 1.02 / Math.tan(Math.toRadians(alt + 10.3 / (alt + 5.11))) / 60 * airFactor() : 0);
        // Azimuth runs from north through east in 0...360°. A body on the meridian south of the
        // zenith gives atan2(0, negative) = π, which is 180°.
        azimuth = Math.toDegrees(Math.atan2(-Math.cos(topoDec) * Math.sin(h), Math.sin(topoDec) * Math.cos(phi)
                - Math.cos(topoDec) * Math.sin(phi) * Math.cos(h)) + TWO_PI) % 360;
    }

    /**
     * Rise, transit and set of the body for the local date; for the Moon also the next moonrise for the lunar day.
     */
    public static void prepareOutput(Context context) {
        int body = AstroState.planetIndex;
        // d0 is the UT of the local midnight that starts the local date. Example: with an offset
        // of +3 h and UT 2451545.0, local time is 2451545.125, local midnight is 2451544.5, and d0
        // is 2451544.375.
        double off = App.timeZoneOffset / 86400.0, d0 = Math.floor(AstroState.universalTime + off - 0.5) + 0.5 - off;
        sunRise = event(body, d0, d0 + 1, 0);
        sunMeridian = event(body, d0, d0 + 1, 1);
        sunSet = event(body, d0, d0 + 1, 2);
        if (body == 1) {
            // With no moonrise on the date, the search goes on for up to 35 more days. Failing
            // that, the next event is set to d0 + 36.
            double rise = sunRise > 0 ? sunRise : event(1, d0 + 1, d0 + 36, 0);
            CelestialEvents.nextEventTime = rise > 0 ? rise : d0 + 36;
            // The next search starts 0.01 day after the local midnight that follows the event's
            // local date, expressed in UT.
            CelestialEvents.nextSearchDate = Math.floor(CelestialEvents.nextEventTime + off - 0.5) + 1.51 - off;
        }
    }

    /**
     * The first instant (UT) after UT jd when the Moon's apparent longitude minus the Sun's equals angle.
     */
    public static double computeEvent(double jd, double angle) {
        // The current ΔT (dt) is reused for every trial time; the Earth is recomputed at each t.
        double dt = AstroState.gregorianDate - AstroState.universalTime, t = jd + dt;
        // At most 30 iterations per call. eventCount adds them up across all calls.
        for (int i = 0; i < 30; i++) {
            eventCount++;
            double[] e = new double[3], v = new double[3];
            AstroState.computePosition(t, body(0), e, v);
            double x = angle - eclipticLongitude(compute(1, t, e, v, false), t)
                    + eclipticLongitude(compute(0, t, e, v, false), t);
            // The first step is taken into 0...2π, so the search moves forward from jd. Later
            // steps use the signed remainder and can correct either way. Each radian of x moves t
            // by 29.530589 / 2π days; x = π/2 moves it about 7.38 days.
            x = i == 0 ? x - TWO_PI * Math.floor(x / TWO_PI) : Math.IEEEremainder(x, TWO_PI);
            t += x * 29.530589 / TWO_PI;
            if (Math.abs(x) < 1e-8) {
                break;
            }
        }
        return t - dt;
    }

    private static AstroBody body(int index) {
        // Builds the series on first use. Index 1 is null because the Moon comes from moon()
        // instead.
        AstroState.prepare();
        AstroBody[] b = {AstroState.PLANET_SUN, null, AstroState.mercury, AstroState.venus, AstroState.mars,
                AstroState.jupiter, AstroState.saturn, AstroState.uranus, AstroState.neptune, AstroState.pluto};
        return b[index];
    }

    /**
     * The apparent geocentric place of the body at TDT tt (au, equator and equinox of date), from the Earth's
     * heliocentric place e and velocity v (AstroState.computePosition). With full set, every result field too.
     */
    static double[] compute(int body, double tt, double[] e, double[] v, boolean full) {
        // n holds Δψ, Δε and the mean obliquity; p is the precession from J2000 to date.
        double[] n = nutation(tt), g = new double[3], hel = new double[3], mean;
        double[][] p = precession(tt);
        double tau = 0, dist;
        // For the Moon, the ecliptic place of date from moon() is turned to the mean equator by
        // ε0. The apparent place adds Δψ and turns by the true obliquity. There is no light-time
        // or aberration step.
        if (body == 1) {
            double[] m = moon(tt);
            dist = m[2] / AU;
            mean = vector(m[0], m[1], dist);
            rotateX(mean, n[2]);
            g = vector(m[0] + n[0], m[1], dist);
            rotateX(g, n[2] + n[1]);
            if (full) {
                geocentricLon = m[0];
                geocentricLat = m[1];
                radiusVector = dist;
                distance = m[2] / EARTH_RADIUS;
                semiDiameter = 358473400 / m[2] * AS;
                horizontalParallax = Math.asin(EARTH_RADIUS / m[2]);
            }
        } else {
            // Three light-time passes. Each evaluates the planet at tt - tau and sets tau to the
            // new distance over LIGHT, in days. For the Sun, hel stays zero, so g is -e: the Sun
            // as seen from the Earth at tt.
            for (int i = 0; i < 3; i++) {
                if (body > 1) {
                    body(body).position(tt - tau, hel);
                    toEquator(hel);
                }
                for (int k = 0; k < 3; k++) {
                    g[k] = hel[k] - e[k];
                }
                tau = length(g) / LIGHT;
            }
            dist = length(g);
            double[] ga = new double[3];
            for (int k = 0; k < 3; k++) {
                // Annual aberration: the vector is shifted by the distance times the Earth's
                // velocity over the speed of light.
                ga[k] = g[k] + dist * v[k] / LIGHT;
            }
            // mean is the place of date without nutation. astrometric keeps the light-time J2000
            // place before aberration. nutate works on a clone because mean is still needed below.
            mean = multiply(p, ga, false);
            double[] astrometric = g;
            g = nutate(mean.clone(), n);
            if (full) {
                // h is the heliocentric place on the mean ecliptic of date. For the Sun it is the
                // Earth's own, so geocentricLon and geocentricLat then hold the Earth's
                // heliocentric values.
                double[] h = multiply(p, body == 0 ? e : hel, false), geometric = new double[3];
                rotateX(h, -n[2]);
                geocentricLon = longitude(h);
                geocentricLat = latitude(h);
                radiusVector = length(h);
                distance = dist;
                // Light time in minutes.
                lightTime = tau * 1440;
                ra2000 = longitude(astrometric);
                dec2000 = latitude(astrometric);
                // Precessed to the 1950 epoch, for ra1950 and dec1950.
                double[] b1950 = multiply(precession(2433282.4235), astrometric, false);
                ra1950 = longitude(b1950);
                dec1950 = latitude(b1950);
                if (body > 1) {
                    body(body).position(tt, geometric);
                    toEquator(geometric);
                }
                for (int k = 0; k < 3; k++) {
                    geometric[k] -= e[k];
                }
                // Row 1 gets light-time and aberration together, measured against the geometric
                // place at tt. Row 2 gets aberration alone, measured against the astrometric
                // place.
                setDifference(mean, multiply(p, geometric, false), 1);
                setDifference(mean, multiply(p, astrometric, false), 2);
                constellation = constellation(mean, tt);
                if (body > 1) {
                    // i is the phase angle, the angle between the Earth-to-planet and
                    // Sun-to-planet vectors; x is i in units of 100°.
                    double r = length(hel), i = angle(astrometric, hel), x = Math.toDegrees(i) / 100;
                    // Venus past 163.6° (x > 1.636) takes row 8; every other planet takes row body
                    // - 2.
                    double[] c = PLANETS[body == 3 && x > 1.636 ? 8 : body - 2];
                    phaseFraction = (1 + Math.cos(i)) / 2;
                    angularDiameter = c[4] / dist;
                    // The magnitude is the row's value at 1 au, plus 5 log10(r Δ), plus a cubic in
                    // x. A planet at r = Δ = 1 with i = 0 shows just c[0].
                    visualMagnitude = c[0] + 5 * Math.log10(r * dist) + x * (c[1] + x * (c[2] + x * c[3]));
                    if (body == 6) {
                        visualMagnitude += saturnRing(tt, mean, h, n[2]);
                    }
                }
            }
        }
        if (full) {
            geoDistance = dist;
            apparentRa = longitude(g);
            apparentDec = latitude(g);
            apparentRadius = dist;
            // Nutation row: the apparent place minus the mean place.
            setDifference(g, mean, 0);
            double[] ecl = g.clone();
            // Turning by -(ε0 + Δε) gives the true ecliptic of date, whose longitude is the body's
            // apparent ecliptic longitude.
            rotateX(ecl, -n[2] - n[1]);
            sunLongitude = longitude(ecl);
            apparentLat = latitude(ecl);
            // For any body but the Sun, the Sun's apparent place is computed again, non-full, from
            // the same Earth.
            double[] sun = body == 0 ? g : compute(0, tt, e, v, false);
            elongation = Math.toDegrees(angle(g, sun));
            elongationAngle = (sunLongitude - eclipticLongitude(sun, tt) + TWO_PI) % TWO_PI;
            if (body == 1) {
                constellation = "";
                double[] ms = new double[3];
                for (int k = 0; k < 3; k++) {
                    ms[k] = sun[k] - g[k];
                }
                // ms points from the Moon to the Sun. Its angle with the Earth-to-Moon vector g is
                // π minus the phase angle, so (1 - cos)/2 equals (1 + cos i)/2.
                illuminatedFraction = (1 - Math.cos(angle(ms, g))) / 2;
            }
            // Radial velocity comes from the apparent distance at tt ± 0.01 day, each with its own
            // Earth, converted from au/day to km/s.
            radialVelocity = (length(place(body, tt + 0.01)) - length(place(body, tt - 0.01))) / 0.02 * AU / 86400;
        }
        return g;
    }

    // differences of RA (s) and Dec (") between two places, into the nutation (0), aberration (1) or annual row (2)
    private static void setDifference(double[] a, double[] b, int row) {
        // RA is wrapped to (-π, π] and given in seconds of time; Dec is given in arcseconds.
        double ra = Math.IEEEremainder(longitude(a) - longitude(b), TWO_PI) * 43200 / Math.PI;
        double dec = (latitude(a) - latitude(b)) / AS;
        if (row == 0) {
            nutationRa = ra;
            nutationDec = dec;
        } else if (row == 1) {
            aberrationRa = ra;
            aberrationDec = dec;
        } else {
            annualAberrationRa = ra;
            annualAberrationDec = dec;
        }
    }

    // Saturn's rings (Meeus 45): the magnitude terms of their tilt and of ΔU
    private static double saturnRing(double tt, double[] geo, double[] helio, double eps) {
        // i is the inclination of the ring plane and node its ascending node on the ecliptic, both
        // in radians.
        double t = (tt - 2451545) / 36525, i = Math.toRadians(28.075216 - 0.012998 * t);
        double node = Math.toRadians(169.508470 + 1.394681 * t);
        double[] ecl = geo.clone();
        rotateX(ecl, -eps);
        double[] u = new double[2], b = new double[2];
        for (int k = 0; k < 2; k++) {
            // k 0 uses the geocentric place on the mean ecliptic of date and gives B and U as seen
            // from the Earth. k 1 uses the heliocentric h and gives B' and U' as seen from the
            // Sun.
            double[] x = k == 0 ? ecl : helio;
            double l = longitude(x) - node, be = latitude(x);
            b[k] = Math.asin(Math.sin(i) * Math.cos(be) * Math.sin(l) - Math.cos(i) * Math.sin(be));
            u[k] = Math.atan2(Math.sin(i) * Math.sin(be) + Math.cos(i) * Math.cos(be) * Math.sin(l),
                    Math.cos(be) * Math.cos(l));
        }
        double sb = Math.sin(Math.abs(b[0]));
        // ΔU is wrapped to (-180°, 180°] before its absolute value is taken.
        return 0.044 * Math.abs(Math.toDegrees(Math.IEEEremainder(u[0] - u[1], TWO_PI))) - 2.60 * sb + 1.25 * sb * sb;
    }

    // the apparent place of body at TDT tt, with its own Earth
    private static double[] place(int body, double tt) {
        double[] e = new double[3], v = new double[3];
        AstroState.computePosition(tt, body(0), e, v);
        return compute(body, tt, e, v, false);
    }

    private static double eclipticLongitude(double[] g, double tt) {
        double[] n = nutation(tt), x = g.clone();
        rotateX(x, -n[2] - n[1]);
        return longitude(x);
    }

    // Rise (kind 0), transit (1) and set (2): the first of kind between UT from and to, or -1.
    private static double event(int body, double from, double to, int kind) {
        // Hourly steps look for the first change of sign from negative to non-negative. A rise of
        // π or more within one step does not count as one.
        double step = 1 / 24.0, a = from, fa = horizon(body, a, kind);
        while (a < to) {
            double b = a + step, fb = horizon(body, b, kind);
            if (fa < 0 && fb >= 0 && fb - fa < Math.PI) {
                // Fourteen halvings of one hour leave about 0.2 s.
                for (int i = 0; i < 14; i++) {
                    double c = (a + b) / 2;
                    if (horizon(body, c, kind) < 0) {
                        a = c;
                    } else {
                        b = c;
                    }
                }
                // A crossing found at or after to counts as none.
                return b < to ? b : -1;
            }
            a = b;
            fa = fb;
        }
        return -1;
    }

    // kind 1: the hour angle; 0 and 2: the altitude over (0) or under (2) the rising altitude
    private static double horizon(int body, double ut, int kind) {
        // tt uses the current ΔT; theta is the local apparent sidereal time at ut.
        double tt = ut + AstroState.gregorianDate - AstroState.universalTime, theta = siderealTime(ut, tt);
        double[] g = place(body, tt), rho = observer();
        double[] t = topocentric(longitude(g), latitude(g), length(g), theta, rho);
        double h = Math.IEEEremainder(theta - t[0], TWO_PI), phi = Math.toRadians(App.latitude);
        // The hour angle lies in (-π, π] and is negative before transit, so its zero crossing is
        // the transit.
        if (kind == 1) {
            return h;
        }
        double alt = Math.asin(Math.sin(phi) * Math.sin(t[1]) + Math.cos(phi) * Math.cos(t[1]) * Math.cos(h));
        // Standard altitude: -34' of refraction scaled by airFactor, minus the semidiameter of the
        // Sun (959.63" at 1 au, divided by the distance) or of the Moon (its 1737.4 km radius seen
        // from t[2] au). Planets use the refraction alone.
        double h0 = -Math.toRadians(34 / 60.0) * airFactor()
                - (body == 0 ? 959.63 * AS / t[2] : body == 1 ? Math.asin(1737.4 / (t[2] * AU)) : 0);
        // The set case is negated so it also rises through zero, letting event use a single test.
        return kind == 0 ? alt - h0 : h0 - alt;
    }

    private static double airFactor() {
        // Equals 1 at pressure 1010 and a temperature of 10 (283 = 273 + 10).
        return App.pressure / 1010 * 283 / (273 + App.temperature);
    }

    // the observer's ρ cos φ' and ρ sin φ' (Meeus 11)
    private static double[] observer() {
        // u is the reduced latitude, with 0.99664719 the Earth's polar-to-equatorial ratio. h is
        // the altitude in Earth radii, from metres. The result is ρ cos φ' and ρ sin φ' in Earth
        // radii.
        double phi = Math.toRadians(App.latitude), u = Math.atan(0.99664719 * Math.tan(phi));
        double h = App.altitude / 6378140;
        return new double[]{Math.cos(u) + h * Math.cos(phi), 0.99664719 * Math.sin(u) + h * Math.sin(phi)};
    }

    // {RA, Dec, distance} seen from the observer at local sidereal time theta
    private static double[] topocentric(double ra, double dec, double dist, double theta, double[] rho) {
        // The observer sits at RA theta in the equatorial frame. Its geocentric vector is
        // converted from Earth radii to au and subtracted.
        double[] x = vector(ra, dec, dist);
        double k = EARTH_RADIUS / AU;
        x[0] -= k * rho[0] * Math.cos(theta);
        x[1] -= k * rho[0] * Math.sin(theta);
        x[2] -= k * rho[1];
        return new double[]{longitude(x), latitude(x), length(x)};
    }

    private static String constellation(double[] place, double tt) {
        // The transposed matrix turns the place of date back to J2000. It is then precessed to the
        // epoch JD 2405889.258550475, in which the boundary rows are read.
        double[] x = multiply(precession(2405889.258550475), multiply(precession(tt), place, true), false);
        // RA is scaled so a full circle is 8640, and Dec is given in degrees times 24, matching
        // BOUNDS. The first row whose lower Dec bound lies at or below dec and whose RA range
        // holds ra wins, so row order matters.
        double ra = longitude(x) / TWO_PI * 8640, dec = Math.toDegrees(latitude(x)) * 24;
        for (int i = 0; i < BOUNDS.length; i += 4) {
            if (BOUNDS[i + 3] <= dec && BOUNDS[i + 1] <= ra && ra < BOUNDS[i + 2]) {
                return CONSTELLATIONS[(int) BOUNDS[i]];
            }
        }
        return "";
    }

    // The Moon (Meeus 47): {longitude, latitude} of date and the distance in km
    private static double[] moon(double tt) {
        // Mean elements in degrees, as polynomials in Julian centuries. e is the eccentricity
        // factor for terms with M. The sums l and b are in millionths of a degree, and r is in
        // metres.
        double t = (tt - 2451545) / 36525;
        double lp = poly(t, 218.3164477, 481267.88123421, -0.0015786, 1 / 538841.0, -1 / 65194000.0);
        double d = poly(t, 297.8501921, 445267.1114034, -0.0018819, 1 / 545868.0, -1 / 113065000.0);
        double m = poly(t, 357.5291092, 35999.0502909, -0.0001536, 1 / 24490000.0);
        double mp = poly(t, 134.9633964, 477198.8675055, 0.0087414, 1 / 69699.0, -1 / 14712000.0);
        double f = poly(t, 93.2720950, 483202.0175233, -0.0036539, -1 / 3526000.0, 1 / 863310000.0);
        double a1 = 119.75 + 131.849 * t, a2 = 53.09 + 479264.290 * t, a3 = 313.45 + 481266.484 * t;
        double e = 1 - t * (0.002516 + t * 0.0000074);
        double l = 3958 * sin(a1) + 1962 * sin(lp - f) + 318 * sin(a2), r = 0;
        double b = -2235 * sin(lp) + 382 * sin(a3) + 175 * sin(a1 - f) + 175 * sin(a1 + f) + 127 * sin(lp - mp)
                - 115 * sin(lp + mp);
        for (int i = 0; i < MOON_LR.length; i += 6) {
            double x = MOON_LR[i] * d + MOON_LR[i + 1] * m + MOON_LR[i + 2] * mp + MOON_LR[i + 3] * f;
            // Terms with M are scaled by e, and terms with 2M by e².
            double k = Math.pow(e, Math.abs(MOON_LR[i + 1]));
            l += MOON_LR[i + 4] * k * sin(x);
            // sin(x + 90°) is cos x, which the distance series needs.
            r += MOON_LR[i + 5] * k * sin(x + 90);
        }
        for (int i = 0; i < MOON_B.length; i += 5) {
            b += MOON_B[i + 4] * Math.pow(e, Math.abs(MOON_B[i + 1]))
                    * sin(MOON_B[i] * d + MOON_B[i + 1] * m + MOON_B[i + 2] * mp + MOON_B[i + 3] * f);
        }
        // Longitude normalized to 0...2π; distance in km.
        return new double[]{Math.toRadians((lp + l / 1e6) % 360 + 360) % TWO_PI, Math.toRadians(b / 1e6),
                385000.56 + r / 1000};
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    /**
     * Horner's rule with c[0] as the constant term; poly(2, 1, 3) = 7.
     */
    private static double poly(double t, double... c) {
        double r = 0;
        for (int i = c.length - 1; i >= 0; i--) {
            r = r * t + c[i];
        }
        return r;
    }

    // {Δψ, Δε, mean obliquity} at TDT jd (Meeus 22: the short nutation series and 22.2)
    private static double[] nutation(double jd) {
        // Ω, 2L and 2L' are in radians. Δψ and Δε are converted from arcseconds, and the mean
        // obliquity is 84381.448" at J2000 plus its century terms.
        double t = (jd - 2451545) / 36525, om = Math.toRadians(125.04452 - 1934.136261 * t);
        double l = Math.toRadians(2 * (280.4665 + 36000.7698 * t)), lm = Math.toRadians(2 * (218.3165 + 481267.8813 * t));
        return new double[]{
                (-17.20 * Math.sin(om) - 1.32 * Math.sin(l) - 0.23 * Math.sin(lm) + 0.21 * Math.sin(2 * om)) * AS,
                (9.20 * Math.cos(om) + 0.57 * Math.cos(l) + 0.10 * Math.cos(lm) - 0.09 * Math.cos(2 * om)) * AS,
                (84381.448 - t * (46.8150 + t * (0.00059 - t * 0.001813))) * AS};
    }

    // mean equator of date to true equator of date
    private static double[] nutate(double[] x, double[] n) {
        // Goes from the mean equator to the mean ecliptic, adds Δψ by turning about the ecliptic
        // pole, then returns to the equator by the true obliquity.
        rotateX(x, -n[2]);
        double c = Math.cos(n[0]), s = Math.sin(n[0]), x0 = x[0];
        x[0] = c * x0 - s * x[1];
        x[1] = s * x0 + c * x[1];
        rotateX(x, n[2] + n[1]);
        return x;
    }

    // precession matrix from J2000 to the equator and equinox of TDT jd (Meeus 21.3)
    private static double[][] precession(double jd) {
        double t = (jd - 2451545) / 36525;
        // ζ (z0), z and θ are in arcseconds times AS. The matrix maps J2000 vectors to the mean
        // equator of date.
        double z0 = t * (2306.2181 + t * (0.30188 + t * 0.017998)) * AS, z = t * (2306.2181 + t * (1.09468 + t * 0.018203)) * AS;
        double th = t * (2004.3109 - t * (0.42665 + t * 0.041833)) * AS;
        double a = Math.cos(z0), b = Math.sin(z0), c = Math.cos(th), d = Math.sin(th), e = Math.cos(z), f = Math.sin(z);
        return new double[][]{{a * c * e - b * f, -b * c * e - a * f, -d * e}, {a * c * f + b * e, -b * c * f + a * e, -d * f},
                {a * d, -b * d, c}};
    }

    /**
     * With transposed set, this applies the inverse rotation, since the matrix is orthogonal.
     */
    private static double[] multiply(double[][] m, double[] x, boolean transposed) {
        double[] r = new double[3];
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 3; k++) {
                r[i] += (transposed ? m[k][i] : m[i][k]) * x[k];
            }
        }
        return r;
    }

    /**
     * Ecliptic to equatorial coordinates for J2000, in place.
     */
    static void toEquator(double[] x) {
        rotateX(x, EPS2000);
    }

    /**
     * Rotation about the x axis by a: a positive angle turns ecliptic into equatorial coordinates,
     * and a negative one turns them back.
     */
    private static void rotateX(double[] x, double a) {
        double c = Math.cos(a), s = Math.sin(a), y = x[1];
        x[1] = c * y - s * x[2];
        x[2] = s * y + c * x[2];
    }

    private static double[] vector(double lon, double lat, double r) {
        return new double[]{r * Math.cos(lat) * Math.cos(lon), r * Math.cos(lat) * Math.sin(lon), r * Math.sin(lat)};
    }

    private static double length(double[] x) {
        return Math.sqrt(x[0] * x[0] + x[1] * x[1] + x[2] * x[2]);
    }

    private static double longitude(double[] x) {
        // atan2 gives (-π, π]; negative values are shifted into 0...2π.
        double l = Math.atan2(x[1], x[0]);
        return l < 0 ? l + TWO_PI : l;
    }

    private static double latitude(double[] x) {
        return Math.atan2(x[2], Math.hypot(x[0], x[1]));
    }

    private static double angle(double[] a, double[] b) {
        // The cosine is clamped to [-1, 1] so that rounding cannot push acos to NaN.
        return Math.acos(Math.max(-1, Math.min(1, (a[0] * b[0] + a[1] * b[1] + a[2] * b[2]) / length(a) / length(b))));
    }
}
