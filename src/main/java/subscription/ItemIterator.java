package subscription;

import core.Item;
import model.RootItem;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the item tree depth first, each parent before its children. A parent the filter rejects
 * is skipped with all its children; transform is called on a parent once its children are done.
 * Below a stack depth of limit, parents are handed out as items without being entered.
 */
public final class ItemIterator implements Iterator<Item> {
    public final ItemSequence sequence;
    public final ArrayDeque<ItemSource> stack = new ArrayDeque<>();
    public Item next;
    public boolean ready;

    public ItemIterator(ItemSequence sequence, RootItem root, settings.Config config) {
        this.sequence = sequence;
        stack.push(source(new Item(root, config)));
    }

    @Override
    public final boolean hasNext() {
        if (!ready) {
            next = advance();
            ready = true;
        }
        return next != null;
    }

    @Override
    public final Item next() {
        if (!hasNext()) throw new NoSuchElementException();
        ready = false;
        return next;
    }

    private Item advance() {
        for (ItemSource top; (top = stack.peek()) != null; ) {
            Item item = top.take();
            if (item == null) {
                stack.pop();
            } else if (item == top.getItem() || item.div.items == null || stack.size() >= sequence.limit) {
                return item;
            } else {
                stack.push(source(item));
            }
        }
        return null;
    }

    private ItemSource source(Item item) {
        return item.div.items == null ? new OneShotItem(item) : new Parent(item);
    }

    // Hands out its own item first, then one child at a time, then null.
    private final class Parent implements ItemSource {
        final Item item;
        boolean entered;
        int index;

        Parent(Item item) {
            this.item = item;
        }

        @Override
        public Item take() {
            if (!entered) {
                if (sequence.filter != null && Boolean.FALSE.equals(sequence.filter.invoke(item.div))) return null;
                entered = true;
                return item;
            }
            List<RootItem> items = item.div.items;
            if (index < items.size()) return new Item(items.get(index++), item.config);
            if (sequence.transform != null) sequence.transform.invoke(item.div);
            return null;
        }

        @Override
        public Item getItem() {
            return item;
        }
    }
}
