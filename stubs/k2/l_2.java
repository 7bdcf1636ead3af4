// Stand-in for DivKit EvaluableException: an expression failed to evaluate.
package k2;

public class l_2 extends RuntimeException {
    public l_2(String message, Throwable cause) {
        super(message, cause);
    }
}
