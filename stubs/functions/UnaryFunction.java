// Stand-in for Kotlin Function1: a function of one argument.
package functions;

public interface UnaryFunction {
    Object invoke(Object value);
}
