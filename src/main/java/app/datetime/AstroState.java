package app.datetime;

import com.teltavik.aa.App;

import java.util.Locale;

/**
 * The time state of the current computation and the ephemeris objects (AstroUtils holds the results).
 */
public final class AstroState {
    /** Current body: 0 Sun, 1 Moon, 2 Mercury ... 9 Pluto. */
    public static int planetIndex;
    public static AstroBody PLANET_SUN, mercury, venus, mars, jupiter, saturn, uranus, neptune, pluto, selectedBody;
    /** The Earth's heliocentric place (au) and velocity (au/day), equatorial for J2000, from computePosition. */
    public static double[] positions = new double[3], speeds = new double[3];
    /** TDT and UT as Julian Dates; local apparent sidereal time in radians. */
    public static double gregorianDate, universalTime, siderealTime;

    /**
     * After a settings change: UT from the local date and time, then the time state.
     */
    public static void update() {
        App.julianDate = App.localDateTime - App.timeZoneOffset / 86400.0;
        AstroUtils.resetState();
    }

    public static void prepare() {
        if (pluto == null) {
            PLANET_SUN = new AstroBody(0, AstroTables.EARTH);
            mercury = new AstroBody(2, AstroTables.MERCURY);
            venus = new AstroBody(3, AstroTables.VENUS);
            mars = new AstroBody(4, AstroTables.MARS);
            jupiter = new AstroBody(5, AstroTables.JUPITER);
            saturn = new AstroBody(6, AstroTables.SATURN);
            uranus = new AstroBody(7, AstroTables.URANUS);
            neptune = new AstroBody(8, AstroTables.NEPTUNE);
            pluto = new AstroBody(9, AstroTables.PLUTO);
        }
    }

    /**
     * Heliocentric place and velocity of body at TDT jd, equatorial for J2000 (au, au/day).
     */
    public static void computePosition(double jd, AstroBody body, double[] position, double[] speed) {
        double[] a = new double[3], b = new double[3];
        body.position(jd - 0.005, a);
        body.position(jd + 0.005, b);
        body.position(jd, position);
        for (int i = 0; i < 3; i++) {
            speed[i] = (b[i] - a[i]) / 0.01;
        }
        AstroUtils.toEquator(position);
        AstroUtils.toEquator(speed);
    }

    public static String formatValue(String format, Object... args) {
        return String.format(format, args);
    }

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    public static boolean nearlyEqual(double a, double b, double eps) {
        return Math.abs(a - b) < eps;
    }
}
