/*
 * Abstract holder of public fields and no methods; callers read and write them directly.
 */
package app.datetime;

public abstract class CelestialBody {
    public Coordinate center;

    public short flags;

    public short[] startIndices;
    public short[] endIndices;

    public double[] xs, ys, zs;

    public double semiMajorAxis;
    public double eccentricity;
    public double inclination;
}
