// Stand-in for DivKit Div: a layout element; containers list their items, other kinds have none (null).
package model;

import java.util.List;

public class RootItem {
    public final List<RootItem> items;

    public RootItem(List<RootItem> items) {
        this.items = items;
    }
}
