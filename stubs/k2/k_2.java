// Stand-in for DivKit Evaluable: an expression node evaluated by an evaluator.
package k2;

public interface k_2 {
    Object a(Object evaluator);
}
