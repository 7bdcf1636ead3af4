package app.datetime;

/**
 * Owner of a DayMonthPicker; the picker reports to its DateTimePickerDialog.
 */
public interface DatePickerHost {
}
