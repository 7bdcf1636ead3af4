package maps.callbacks;

/**
 * Receives the ready map. MapCallbackStub in mode 1 serves it, so it declares no method.
 */
public interface MapReadyHandler {
}
