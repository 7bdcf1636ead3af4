// Stand-in for DivKit FunctionArgument: the type of one declared argument.
package k2;

public class u_2 {
    public final n_2 a;

    public u_2(n_2 type) {
        a = type;
    }
}
