// Stand-in for DivKit Disposable: a subscription that is cancelled by close().
package handles;

public interface Subscription {
    void close();
}
