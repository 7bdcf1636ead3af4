package app.datetime;

/**
 * Receiver of settings value changes; ActivitySettings refreshes its shown values.
 */
public interface SettingsCallback {
}
