package maps.callbacks;

/**
 * The long-click side of ActivityMap. The work is done by MapCallbackStub in mode 0.
 */
public interface MapEventListener {
}
