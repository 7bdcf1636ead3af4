// Stand-in for DivKit ExpressionResolver: the context an element's values are resolved in.
package settings;

public class Config {
}
