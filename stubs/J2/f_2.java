// Stand-in for DivKit Expression.ConstantExpression: an expression whose value is fixed.
package J2;

public class f_2 {
    public final Object b;

    public f_2(Object value) {
        b = value;
    }

    public Object a(h_2 resolver) {
        return b;
    }
}
