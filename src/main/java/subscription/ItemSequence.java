/*
 * A Kotlin Sequence of items drawn from a root item under a config, with a filter, a transform and
 * a limit. Each iterator() call starts a new ItemIterator over this sequence's settings.
 */
package subscription;

import model.RootItem;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ItemSequence implements Sequence {
    public final RootItem client;
    public final settings.Config config;
    public final Function1 filter;
    public final Function1 transform;

    public final int limit;

    public ItemSequence(RootItem client, settings.Config config, Function1 filter, Function1 transform, int limit) {
        this.client = client;
        this.config = config;
        this.filter = filter;
        this.transform = transform;
        this.limit = limit;
    }

    public final ItemSequence withFilter(Function1 filter) {
        // Returns a copy with only the filter replaced; this instance stays unchanged.
        return new ItemSequence(client, config, filter, transform, limit);
    }

    @Override
    public final Iterator iterator() {
        return new ItemIterator(this, client, config);
    }

}
