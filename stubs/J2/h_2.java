// Stand-in for DivKit ExpressionResolver: the context expressions are evaluated in.
package J2;

public interface h_2 {
}
