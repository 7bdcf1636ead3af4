package app.datetime;

/**
 * Owner of a CoordinatePicker; the picker reports to its CoordinateDialog.
 */
public interface CoordinateHost {
}
