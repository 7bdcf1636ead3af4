// Stand-in for an AppCompat widget listener told of int values (both calls are ignored here).
package androidx.appcompat.widget;

public interface d0_2 {
    void g(int value);

    void w(int value);
}
