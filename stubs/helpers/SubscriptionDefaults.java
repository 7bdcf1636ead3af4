// Stand-in for the default method bodies of DivKit ExpressionSubscriber.
package helpers;

import core.SubscriptionHolder;
import handles.Subscription;

public final class SubscriptionDefaults {
    // Closes every subscription in order, then forgets them.
    public static void clear(SubscriptionHolder holder) {
        for (Subscription sub : holder.getSubscriptions()) sub.close();
        holder.getSubscriptions().clear();
    }

    // A null subscription is not kept.
    public static void add(SubscriptionHolder holder, Subscription sub) {
        if (sub != null) holder.getSubscriptions().add(sub);
    }
}
