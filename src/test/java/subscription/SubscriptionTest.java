/*
 * Tests three helpers of package subscription: ItemSequence walking a RootItem tree, OneShotItem,
 * and SubscriptionBag. The fixture tree is A with children B and C, where C has the child D.
 * walk() records each handed-out Item's div, in order.
 */
package subscription;

import static org.junit.Assert.*;

import core.Item;
import handles.Subscription;
import model.RootItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SubscriptionTest {
    /**
     * B and D take null child lists, so they are leaves.
     */
    static final RootItem B = new RootItem(null), D = new RootItem(null);
    static final RootItem C = new RootItem(List.of(D)), A = new RootItem(List.of(B, C));

    static List<RootItem> walk(ItemSequence sequence) {
        List<RootItem> seen = new ArrayList<>();
        // Casting the method reference to Iterable lets for-each call the sequence's iterator(),
        // so each walk starts a fresh one.
        for (Object item : (Iterable<?>) sequence::iterator) seen.add(((Item) item).div);
        return seen;
    }

    @Test
    public void sequenceWalksTheTreeAgainAndWithAFilter() {
        List<Object> left = new ArrayList<>();
        ItemSequence all = new ItemSequence(A, new settings.Config(), null, left::add, Integer.MAX_VALUE);
        assertEquals(Arrays.asList(A, B, C, D), walk(all));
        // The fourth argument receives only the two nodes with children, deepest first.
        assertEquals(Arrays.asList(C, A), left);
        assertEquals(Arrays.asList(A, B, C, D), walk(all));

        ItemSequence withoutC = all.withFilter(div -> div != C);
        // Dropping C also drops its child D, and the original sequence is left unchanged.
        assertEquals(Arrays.asList(A, B), walk(withoutC));
        assertEquals(Arrays.asList(A, B, C, D), walk(all));
        // Below the depth limit a parent is handed out without its children.
        assertEquals(Arrays.asList(A, B, C), walk(new ItemSequence(A, null, null, null, 1)));
        assertEquals(Arrays.asList(B), walk(new ItemSequence(B, null, null, null, 1)));
    }

    @Test
    public void oneShotItemHandsItsItemOutOnce() {
        Item item = new Item(B, null);
        OneShotItem once = new OneShotItem(item);
        assertSame(item, once.take());
        assertNull(once.take());
    }

    @Test
    public void bagClosesItsSubscriptionsOnClearAndRelease() {
        List<String> closed = new ArrayList<>();
        SubscriptionBag bag = new SubscriptionBag();
        Subscription a = () -> closed.add("a"), b = () -> closed.add("b");
        bag.addSubscription(a);
        // A null subscription is not stored, as the list check below shows.
        bag.addSubscription(null);
        bag.addSubscription(b);
        assertEquals(Arrays.asList(a, b), bag.getSubscriptions());
        bag.clear();
        // clear() closes the subscriptions in the order they were added and empties the bag, and
        // release() does the same.
        assertEquals(Arrays.asList("a", "b"), closed);
        assertTrue(bag.getSubscriptions().isEmpty());
        bag.addSubscription(a);
        bag.release();
        assertEquals(Arrays.asList("a", "b", "a"), closed);
        assertTrue(bag.getSubscriptions().isEmpty());
    }
}
