package maps.callbacks;

/**
 * The camera-update factory of the map service. It is set when a map is created, and null until
 * then.
 */
public final class CameraUpdateFactoryHolder {
    public static proxies.ProxyBase delegate;
}
