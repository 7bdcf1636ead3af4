package app.datetime;

/**
 * Owner of an EraYearPicker; the picker reports to its DateTimePickerDialog.
 */
public interface EraYearPickerHost {
}
