// Stand-in for DivKit DivItemBuilderResult: an element together with the resolver for its values.
package core;

import model.RootItem;

public final class Item {
    public final RootItem div;
    public final settings.Config config;

    public Item(RootItem div, settings.Config config) {
        this.div = div;
        this.config = config;
    }
}
