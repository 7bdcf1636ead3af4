// Stand-in for DivKit DivSeparator.DelimiterStyle: the separator's colour and orientation expressions.
package U2;

import J2.f_2;

public class t5 {
    public final f_2 a;
    public final f_2 b;

    public t5(f_2 color, f_2 orientation) {
        a = color; b = orientation;
    }
}
