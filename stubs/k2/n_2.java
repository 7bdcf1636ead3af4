// Stand-in for DivKit EvaluableType: the value types of expressions.
package k2;

public enum n_2 {
    INTEGER, NUMBER, BOOLEAN, STRING, DATETIME, COLOR, URL, DICT, ARRAY
}
