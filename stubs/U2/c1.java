// Stand-in for DivKit DivBorder: corner radius, per-corner radii, hasShadow, shadow and stroke.
package U2;

import J2.f_2;

public class c1 {
    public final f_2 a;
    public final Object b;
    public final f_2 c;
    public final Object d;
    public final Object e;

    public c1(f_2 cornerRadius, Object cornersRadius, f_2 hasShadow, Object shadow, Object stroke) {
        a = cornerRadius; b = cornersRadius; c = hasShadow != null ? hasShadow : new f_2(false); d = shadow; e = stroke;
    }
}
