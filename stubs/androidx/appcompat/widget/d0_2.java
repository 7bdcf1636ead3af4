// Stand-in for an unidentified AppCompat widget listener of int values (its callers ignore both calls).
package androidx.appcompat.widget;

public interface d0_2 {
    void g(int value);

    void w(int value);
}
