// Stand-in for AppCompat PopupMenu, the target of a menu callback that never handles an item.
package androidx.appcompat.widget;

public class C_2 {
}
