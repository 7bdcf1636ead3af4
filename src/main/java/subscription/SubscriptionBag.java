/*
 * Collects Subscription handles in a list and leaves clearing and adding to shared
 * SubscriptionDefaults helpers. release only clears.
 */
package subscription;

import handles.Subscription;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionBag implements core.SubscriptionHolder {
    public final ArrayList<Subscription> subscriptions = new ArrayList<>();

    @Override public void clear() {
        helpers.SubscriptionDefaults.clear(this);
    }
    @Override public List<Subscription> getSubscriptions() {
        // Returns the live list rather than a copy, so changes made by callers show up in this
        // bag.
        return subscriptions;
    }
    @Override public void addSubscription(Subscription sub) {
        helpers.SubscriptionDefaults.add(this, sub);
    }
    @Override public void release() {
        clear();
    }

}
