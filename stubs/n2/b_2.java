// Stand-in for DivKit Color: an ARGB colour value.
package n2;

public final class b_2 {
    public final int a;

    public b_2(int argb) {
        a = argb;
    }
}
