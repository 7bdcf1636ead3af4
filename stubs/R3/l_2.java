// Stand-in for DivKit's border helpers: isConstantlyEmpty.
package R3;

import U2.c1;

public final class l_2 {
    public static boolean x0(c1 border) {
        return border.a == null && border.b == null && Boolean.FALSE.equals(border.c.b)
                && border.d == null && border.e == null;
    }
}
