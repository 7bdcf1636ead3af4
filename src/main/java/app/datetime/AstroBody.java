package app.datetime;

/**
 * A body of the ephemeris (index as AstroState.planetIndex; 0 is the Earth, whose place gives the Sun's). Its series
 * from AstroTables are held in the inherited arrays: xs, ys, zs are the amplitudes, phases and frequencies of
 * VSOP87B, and startIndices/endIndices bound series 6 * coordinate + power of time. Pluto (9) keeps the rows of
 * Meeus' table 37.A in xs.
 */
public final class AstroBody extends CelestialBody {
    public final int index;

    public AstroBody(int index, String table) {
        this.index = index;
        String[] groups = table.split("\\|");
        int n = table.split("[ ;|]+").length / (index == 9 ? 1 : 3);
        xs = new double[n];
        ys = new double[n];
        zs = new double[n];
        startIndices = new short[18];
        endIndices = new short[18];
        int k = 0;
        for (int g = 0; g < groups.length; g++) {
            String[] series = groups[g].split(";");
            for (int p = 0; p < series.length; p++) {
                startIndices[g * 6 + p] = (short) k;
                String[] v = series[p].trim().split(" ");
                for (int i = 0; i < v.length; k++) {
                    if (index == 9) {
                        xs[k] = Double.parseDouble(v[i++]);
                    } else {
                        xs[k] = Double.parseDouble(v[i++]) * 1e-8;
                        ys[k] = Double.parseDouble(v[i++]);
                        zs[k] = Double.parseDouble(v[i++]);
                    }
                }
                endIndices[g * 6 + p] = (short) k;
            }
        }
    }

    /**
     * Heliocentric ecliptic coordinates for J2000 at TDT jd: out = {x, y, z} in au.
     */
    public void position(double jd, double[] out) {
        double l = 0, b = 0, r = 0;
        if (index == 9) {
            // Meeus 37: J, S, P in degrees; each row is i, j, k and the sine/cosine pairs of l, b, r.
            double t = (jd - 2451545.0) / 36525.0;
            double j = 34.35 + 3034.9057 * t, s = 50.08 + 1222.1138 * t, p = 238.96 + 144.96 * t;
            for (int i = 0; i < endIndices[0]; i += 9) {
                double a = Math.toRadians(xs[i] * j + xs[i + 1] * s + xs[i + 2] * p), sa = Math.sin(a), ca = Math.cos(a);
                l += xs[i + 3] * sa + xs[i + 4] * ca;
                b += xs[i + 5] * sa + xs[i + 6] * ca;
                r += xs[i + 7] * sa + xs[i + 8] * ca;
            }
            l = Math.toRadians(l + 238.958116 + 144.96 * t);
            b = Math.toRadians(b - 3.908239);
            r += 40.7241346;
        } else {
            double t = (jd - 2451545.0) / 365250.0;
            double[] v = new double[3];
            for (int g = 0; g < 3; g++) {
                double tp = 1;
                for (int p = 0; p < 6; p++, tp *= t) {
                    double sum = 0;
                    for (int i = startIndices[g * 6 + p]; i < endIndices[g * 6 + p]; i++) {
                        sum += xs[i] * Math.cos(ys[i] + zs[i] * t);
                    }
                    v[g] += sum * tp;
                }
            }
            l = v[0];
            b = v[1];
            r = v[2];
        }
        out[0] = r * Math.cos(b) * Math.cos(l);
        out[1] = r * Math.cos(b) * Math.sin(l);
        out[2] = r * Math.sin(b);
    }
}
