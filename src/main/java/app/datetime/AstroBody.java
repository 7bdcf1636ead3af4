package app.datetime;

/**
 * A body of the ephemeris (index as AstroState.planetIndex; 0 is the Earth, whose place gives the Sun's). Its series
 * from AstroTables are held in the inherited arrays: xs, ys, zs are the amplitudes, phases and frequencies of
 * VSOP87B, and startIndices/endIndices bound series 6 * coordinate + power of time. Pluto (9) keeps the rows of
 * Meeus' table 37.A in xs.
 */
public final class AstroBody extends CelestialBody {
    // Jupiter...Neptune (with moons) and the Sun: mass / the Sun's, sum 1.00133585; k² in au³/day²; JD of 1885, 2099
    private static final double[] MASS = {1 / 1047.3486, 1 / 3497.898, 1 / 22902.98, 1 / 19412.24, 1};
    private static final double GM = 2.959122083e-4, FROM = 2409177.5, TO = 2488069.5;
    public final int index;
    // Pluto's last integrated barycentric state {x, y, z, vx, vy, vz, jd} (au, au/day)
    private double[] state;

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
        if (index == 9 && (jd < FROM || jd > TO)) {
            // Outside 1885-2099 (Meeus 37): Pluto's barycentric orbit under the Sun and Jupiter...Neptune, integrated
            // from the last state or from the series at t, the velocity iterated from the chord to meet it at t ± d.
            double t = (FROM + TO) / 2, d = 7305;
            double[] y = state;
            if (y == null || Math.abs(jd - y[6]) > Math.abs(jd - t)) {
                double[] p = bary(t + d), q = bary(t - d);
                y = bary(t);
                for (int i = 0; i < 6; i++) {
                    double[] f = y.clone(), g = y.clone();
                    integrate(f, t, t + (i > 0 ? d : 0));
                    integrate(g, t, t - (i > 0 ? d : 0));
                    for (int k = 0; k < 3; k++) {
                        y[k + 3] += (p[k] - q[k] - f[k] + g[k]) / 2 / d;
                    }
                }
            } else {
                t = y[6];
                y = y.clone();
            }
            integrate(y, t, jd);
            y[6] = jd;
            state = y;
            double[] s = sun(jd, null, null);
            for (int k = 0; k < 3; k++) {
                out[k] = y[k] - s[k];
            }
            return;
        }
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

    // Pluto's barycentric place from the series at TDT jd
    private double[] bary(double jd) {
        double[] y = new double[7], s = sun(jd, null, null);
        position(jd, y);
        for (int k = 0; k < 3; k++) {
            y[k] += s[k];
        }
        return y;
    }

    // Runge-Kutta 4 steps (at most 800 days) of the barycentric state y from TDT t to jd
    private static void integrate(double[] y, double t, double jd) {
        int n = (int) Math.ceil(Math.abs(jd - t) / 800);
        double h = (jd - t) / n;
        for (int i = 0; i < n; i++, t += h) {
            double[] w = y.clone(), sum = new double[6];
            for (int k = 0; k < 4; k++) {
                double[] a = new double[3];
                sun(t + (k + 1) / 2 * h / 2, w, a);
                for (int j = 0; j < 6; j++) {
                    double v = j < 3 ? w[j + 3] : a[j - 3];
                    sum[j] += (k % 3 == 0 ? h / 6 : h / 3) * v;
                    w[j] = y[j] + (k < 2 ? h / 2 : h) * v;
                }
            }
            for (int j = 0; j < 6; j++) {
                y[j] += sum[j];
            }
        }
    }

    // The Sun's barycentric place at TDT jd; with x and a, Pluto's acceleration at barycentric x into a
    private static double[] sun(double jd, double[] x, double[] a) {
        AstroBody[] b = {AstroState.jupiter, AstroState.saturn, AstroState.uranus, AstroState.neptune};
        double[][] h = new double[5][3];
        double[] s = new double[3];
        for (int i = 0; i < 4; i++) {
            b[i].position(jd, h[i]);
            for (int k = 0; k < 3; k++) {
                s[k] -= MASS[i] * h[i][k] / 1.00133585;
            }
        }
        for (int i = 0; a != null && i < 5; i++) {
            double[] r = new double[3];
            for (int k = 0; k < 3; k++) {
                r[k] = x[k] - s[k] - h[i][k];
            }
            double f = GM * MASS[i] / Math.pow(r[0] * r[0] + r[1] * r[1] + r[2] * r[2], 1.5);
            for (int k = 0; k < 3; k++) {
                a[k] -= f * r[k];
            }
        }
        return s;
    }
}
