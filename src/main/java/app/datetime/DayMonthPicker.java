/*
 * Two wheels, day and month, for a fixed year. Changing the month trims the day range to that
 * month's length, and every change pushes a new timestamp and title straight into the owning
 * DateTimePickerDialog. listener must be that dialog, since it is cast to it.
 */
package app.datetime;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.teltavik.aa.R;

import java.text.DateFormatSymbols;

public final class DayMonthPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public final NumberPicker dayPicker;
    public final NumberPicker monthPicker;
    /**
     * Fixed for the picker's life; read only for the length of February and the timestamp.
     */
    public final int year;

    public DatePickerHost listener;

    public DayMonthPicker(Context context, int year, int month, int day) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.year = year;

        dayPicker = new NumberPicker(context);
        dayPicker.setOrientation(VERTICAL);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(day);
        dayPicker.setOnValueChangedListener(this);

        addView(dayPicker);

        monthPicker = new NumberPicker(context);
        monthPicker.setOrientation(VERTICAL);
        monthPicker.setMinValue(0);
        String[] months = new DateFormatSymbols().getMonths();
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setDisplayedValues(months);
        // The month wheel is zero-based, so calendar month 3 sits at index 2.
        monthPicker.setValue(month - 1);
        monthPicker.setOnValueChangedListener(this);
        View separator = monthPicker.getChildAt(0);
        if (separator != null) {
            separator.setVisibility(INVISIBLE);
        }

        addView(monthPicker);

        // Runs the month branch once so the day range fits the starting month; listener is still
        // null here, so no timestamp is written yet.
        onValueChange(monthPicker, 0, 0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int month1 = monthPicker.getValue() + 1;

        if (picker == monthPicker) {
            int day = dayPicker.getValue();

            int maxDays;
            if (month1 == 2) {
                // Leap rule as coded: divisible by 4 but not by 4000, and not by 100 unless by
                // 400; 2000 gives 29, 1900 gives 28.
                if ((year % 4 == 0 && year % 4000 != 0) && (!(year % 100 == 0) || year % 400 == 0)) {
                    maxDays = 29;
                } else {
                    maxDays = 28;
                }
            } else {
                maxDays = 31;
                // The loop sets 30 after each miss and stops on a hit, so only months in the list
                // end at 31; month 3 misses 1, then hits 3 and keeps 31.
                int[] bigMonths = new int[]{1, 3, 5, 7, 8, 10, 12};
                for (int i : bigMonths) {
                    if (month1 == i) {
                        maxDays = 31;
                        break;
                    }
                    maxDays = 30;
                }
            }
            dayPicker.setMaxValue(maxDays);
            // Clamps the day to the new range, so day 31 with April selected becomes 30.
            dayPicker.setValue(Math.min(day, dayPicker.getMaxValue()));
        }

        if (listener != null) {
            DateTimePickerDialog dialog = (DateTimePickerDialog) listener;
            // The time of day stays at the dialog's starting value; only year, month and day come
            // from the wheels.
            dialog.timestamp = AstroUtils.fromDate(year, month1, dayPicker.getValue(), dialog.fields.timeOfDay);
            dialog.setTitle(AstroUtils.format(dialog.timestamp, dialog.getContext().getResources().getString(R.string.fmt_wdm)));
        }
    }
}
