// Stand-in for Google Maps UiSettings: holds the map's UI settings delegate.
package shared;

import delegates.UiSettingsDelegateProxy;

public final class MapUiSettings {
    public final UiSettingsDelegateProxy delegate;

    public MapUiSettings(UiSettingsDelegateProxy delegate) {
        this.delegate = delegate;
    }
}
