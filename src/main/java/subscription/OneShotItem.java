package subscription;

import core.Item;

/**
 * Hands out its item from {@link #take()} only once.
 */
public final class OneShotItem implements ItemSource {
    public boolean taken;
    public final Item item;

    public OneShotItem(Item item) {
        this.item = item;
    }

    @Override
    public final Item take() {
        // Every call after the first returns null, even when item itself is null.
        if (taken) return null;
        taken = true;
        return item;
    }

    @Override
    public final Item getItem() {
        return item;
    }

}
