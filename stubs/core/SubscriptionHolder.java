// Stand-in for DivKit ExpressionSubscriber: keeps subscriptions until they are cleared or released.
package core;

import handles.Subscription;

import java.util.List;

public interface SubscriptionHolder {
    void clear();

    List<Subscription> getSubscriptions();

    void addSubscription(Subscription sub);

    void release();
}
