/*
 * Performs the coordinate dialog's button actions for the settings screen, chosen by a mode
 * number. setCoordinate stores the applied angle in App.latitude when mode is 1 and in
 * App.longitude for any other mode, then asks the screen's callback, if set, to redraw its values.
 * openMap launches the map activity through the screen's mapLauncher for every mode.
 */
package app.datetime;

import android.content.Intent;

import com.teltavik.aa.ActivityMap;
import com.teltavik.aa.ActivitySettings;
import com.teltavik.aa.App;

public final class SettingsAction {


    public final int mode;
    public final ActivitySettings settings;

    public SettingsAction(ActivitySettings activity, int mode) {
        this.mode = mode;
        settings = activity;
    }

    public void setCoordinate(double value) {
        switch (mode) {
            case 1: {
                App.latitude = value;
                // The callback is cast to ActivitySettings, so it must be one; when it is null the
                // value is still stored but nothing is redrawn.
                SettingsCallback listener = settings.callback;
                if (listener != null) {
                    ((ActivitySettings) listener).showValues();
                }
                break;
            }
            default: {
                App.longitude = value;
                SettingsCallback listener = settings.callback;
                if (listener != null) {
                    ((ActivitySettings) listener).showValues();
                }
                break;
            }
        }
    }

    public void openMap() {
        switch (mode) {
            case 2: {
                Intent intent = new Intent(settings, ActivityMap.class);
                settings.mapLauncher.launch(intent);
                break;
            }
            default: {
                Intent intent = new Intent(settings, ActivityMap.class);
                settings.mapLauncher.launch(intent);
                break;
            }
        }
    }
}
