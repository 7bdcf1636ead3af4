// Stand-in for AndroidX Insets: four edges, compared by value.
package A;

public final class c {
    public static final c e = new c(0, 0, 0, 0);

    public final int a, b, c, d;

    private c(int left, int top, int right, int bottom) {
        a = left; b = top; c = right; d = bottom;
    }

    public static c of(int left, int top, int right, int bottom) {
        return left == 0 && top == 0 && right == 0 && bottom == 0 ? e : new c(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && a == ((c) o).a && b == ((c) o).b && c == ((c) o).c && d == ((c) o).d;
    }

    @Override
    public int hashCode() { return ((a * 31 + b) * 31 + c) * 31 + d; }
}
