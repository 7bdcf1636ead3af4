// Stand-in for the Google Maps IGoogleMapDelegate proxy: the map delegate binder as a client.
package delegates;

import android.os.IBinder;

public class MapDelegateProxy extends proxies.ProxyBase {
    public MapDelegateProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor);
    }
}
