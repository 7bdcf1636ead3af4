/*
 * Mutable holder for calendar date, time-of-day and clock fields, filled by AstroUtils.toFields.
 */
package app.datetime;

public final class DateTimeFields {
    public int year;
    public int month;
    public int day;
    public double timeOfDay;

    public int hour;
    public int minute;
    public int second;
}
