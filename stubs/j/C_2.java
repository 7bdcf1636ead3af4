// Stand-in for AppCompat SubMenuBuilder: the sub-menu of an item (A_3) in a parent menu (z).
package j;

public class C_2 extends k_2 {
    public final k_2 z;
    public final m_2 A_3;

    public C_2(k_2 parent, m_2 item) {
        super(item.item.getSubMenu());
        z = parent;
        A_3 = item;
    }
}
