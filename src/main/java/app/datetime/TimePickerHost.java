package app.datetime;

/**
 * Owner of a TimePicker; the picker reports to its DateTimePickerDialog.
 */
public interface TimePickerHost {
}
