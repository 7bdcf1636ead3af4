// Stand-in for the Google Maps IUiSettingsDelegate proxy: the map's UI settings binder as a client.
package delegates;

import android.os.IBinder;

public class UiSettingsDelegateProxy extends proxies.ProxyBase {
    public UiSettingsDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
