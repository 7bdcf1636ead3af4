/*
 * Mutable latitude and longitude pair; the no-argument constructor leaves both fields at 0.0.
 */
package app.datetime;

public final class Coordinate {
    public double latitude;
    public double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinate() {
    }
}
