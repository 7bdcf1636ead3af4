// Stand-in for DivKit TwoWayVariableBinder.Callbacks: a variable's new value, and the view's updater to register.
package E1;

public interface d_2 {
    void c(Object newValue);

    void f(e valueUpdater);
}
