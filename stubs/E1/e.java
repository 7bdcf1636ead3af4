// Stand-in for DivKit's two-way value updater: the view reports its new value through it.
package E1;

public interface e {
    void a(Long value);
}
