package app.datetime;

/**
 * The lunar-day search of SunMoonTask: the start of the current lunar day (UT) and its number, and the moonrise
 * that AstroUtils.prepareOutput found for the Moon with the date from which the next search goes on.
 */
public final class CelestialEvents {
    public static double eventTime, nextEventTime, nextSearchDate;
    public static int eventNumber;

    public static double toDegrees(int deg, int min, int sec, boolean positive) {
        double v = deg + min / 60.0 + sec / 3600.0;
        return positive ? v : -v;
    }
}
