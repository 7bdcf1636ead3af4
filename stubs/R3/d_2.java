// Stand-in for DivKit Function: an expression function and its declared arguments.
package R3;

import java.util.List;

public class d_2 {
    private final List<k2.u_2> a;

    public d_2(List<k2.u_2> declaredArgs) {
        a = declaredArgs;
    }

    public List<k2.u_2> U() {
        return a;
    }
}
