/*
 * Builds a modal dialog that edits the app's local date-time in one of three ways: day and month,
 * clock time, or era and year. The constructor splits the incoming time into DateTimeFields,
 * embeds the matching picker view and registers itself as that picker's listener. Each picker edit
 * then recomputes the pending timestamp and retitles the dialog through this class. Nothing is
 * stored until OK, when timestamp is copied to App.localDateTime and the settings screen, reached
 * through listener, is asked to redraw.
 */
package app.datetime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.teltavik.aa.ActivitySettings;
import com.teltavik.aa.App;
import com.teltavik.aa.R;

public final class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePickerHost, TimePickerHost, EraYearPickerHost {
    /**
     * Mode codes passed to the constructor; any value other than MODE_TIME or MODE_YEAR builds the
     * day-and-month picker.
     */
    private static final int MODE_DATE = 0;
    private static final int MODE_TIME = 1;
    private static final int MODE_YEAR = 2;

    public final int mode;

    /**
     * Split of the starting time; the fields that the chosen picker does not edit are read back
     * unchanged when timestamp is recomputed, so the time mode keeps the starting year, month and
     * day.
     */
    public final DateTimeFields fields;
    public final LinearLayout pickerView;

    /**
     * Pending value shown in the title; written by this class and directly by DayMonthPicker, and
     * published to App.localDateTime only on OK.
     */
    public double timestamp;

    /**
     * Gives access to settings.callback on OK; when it is null, OK only closes the dialog.
     */
    public SettingsAction listener;

    public DateTimePickerDialog(Context context, double time, int mode) {
        super(context);

        this.mode = mode;
        fields = AstroUtils.toFields(time);
        switch (mode) {
            default:
                // Seeds timestamp and title before the picker exists, because the picker's own
                // first callback runs while its listener is still unset.
                timestamp = AstroUtils.fromDate(
                        fields.year,
                        fields.month,
                        fields.day,
                        fields.timeOfDay);
                setTitle(AstroUtils.format(timestamp, getContext().getResources().getString(R.string.fmt_wdm)));
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                pickerView = new DayMonthPicker(context, fields.year, fields.month, fields.day);
                ((DayMonthPicker) pickerView).listener = this;
                setView(pickerView);
                setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
                setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
                break;
            case MODE_TIME:
                // Seeds timestamp and title from the starting clock fields; TimePicker reports
                // only later edits.
                updateTime(fields.hour, fields.minute, fields.second);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                pickerView = new TimePicker(context, fields.hour, fields.minute, fields.second);
                ((TimePicker) pickerView).listener = this;
                setView(pickerView);
                setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
                setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
                break;
            case MODE_YEAR:
                // Era 1 passes the year through unchanged, so the title starts from the starting
                // year itself.
                updateYear(1, fields.year);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                // Negative years go to era 0 as their absolute value; EraYearPicker adds one for
                // display, so -5 shows as year 6 of era 0, and updateYear turns 6 back into -5.
                pickerView = new EraYearPicker(context, fields.year < 0 ? 0 : 1, Math.abs(fields.year));
                ((EraYearPicker) pickerView).listener = this;
                setView(pickerView);
                setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
                setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
                break;
        }
    }

    /**
     * Called by TimePicker on every wheel change; combines the edited clock values with the fixed
     * starting date and shows the result with the current App.timeZoneOffset.
     */
    public void updateTime(int hour, int minute, int second) {
        timestamp = AstroUtils.toJulianDate(fields.year, fields.month, fields.day, hour, minute, second);
        setTitle(AstroState.formatValue("%s %s", AstroUtils.formatDateTime(timestamp, false), AstroUtils.formatOffset(App.timeZoneOffset)));
    }

    public void updateYear(int era, int year) {
        // era 0 counts years backwards, with year 1 of that era mapped to 0
        int astronomicalYear = era == 0 ? -year + 1 : year;
        // Example: era 0, year 6 gives -5; month, day and clock stay at the starting values.
        timestamp = AstroUtils.toJulianDate(astronomicalYear, fields.month, fields.day, fields.hour, fields.minute, fields.second);
        setTitle(AstroUtils.format(timestamp, "yyyy G"));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each mode takes the same path: any button except Cancel, with listener set, commits
        // timestamp and asks the settings screen to refresh.
        switch (mode) {
            case MODE_DATE:
                if (which != BUTTON_NEGATIVE && listener != null) {
                    pickerView.clearFocus();
                    App.localDateTime = timestamp;
                    SettingsCallback changeListener = listener.settings.callback;
                    // The callback is cast to ActivitySettings, so it must be one; when it is null
                    // the new time is stored without a redraw.
                    if (changeListener != null) {
                        ((ActivitySettings) changeListener).showValues();
                    }
                }
                break;
            case MODE_TIME:
                if (which != BUTTON_NEGATIVE && listener != null) {
                    pickerView.clearFocus();
                    App.localDateTime = timestamp;
                    SettingsCallback changeListener = listener.settings.callback;
                    if (changeListener != null) {
                        ((ActivitySettings) changeListener).showValues();
                    }
                }
                break;
            default:
                if (which != BUTTON_NEGATIVE && listener != null) {
                    pickerView.clearFocus();
                    App.localDateTime = timestamp;
                    SettingsCallback changeListener = listener.settings.callback;
                    if (changeListener != null) {
                        ((ActivitySettings) changeListener).showValues();
                    }
                }
                break;
        }
    }
}
