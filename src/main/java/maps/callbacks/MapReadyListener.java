package maps.callbacks;

/**
 * The map-ready side of ActivityMap. The work is done by MapCallbackStub in mode 1.
 */
public interface MapReadyListener extends MapReadyHandler {
}
