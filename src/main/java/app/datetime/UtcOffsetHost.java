package app.datetime;

/**
 * Owner of a UtcOffsetPicker; the picker reports to its UtcOffsetDialog.
 */
public interface UtcOffsetHost {
}
