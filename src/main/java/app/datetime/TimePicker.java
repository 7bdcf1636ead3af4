/*
 * Three wheels for hour 0-23, minute 0-59 and second 0-59, separated by colon labels. Each wheel
 * change sends all three current values to the owning DateTimePickerDialog's updateTime. The
 * constructor sends nothing, so the dialog seeds its own title first. listener must be that
 * dialog, since it is cast to it.
 */
package app.datetime;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;

    public TimePickerHost listener;

    public TimePicker(Context context, int hour, int minute, int second) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(context);
        hourPicker.setOrientation(VERTICAL);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour);
        hourPicker.setOnValueChangedListener(this);

        addView(hourPicker);

        // Plain text label between the wheels; it carries no value and is not read back.
        TextView separator = new TextView(context);
        separator.setText(":");
        separator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        addView(separator);

        minutePicker = new NumberPicker(context);
        minutePicker.setOrientation(VERTICAL);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener(this);

        addView(minutePicker);

        separator = new TextView(context);
        separator.setText(":");
        separator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        addView(separator);

        secondPicker = new NumberPicker(context);
        secondPicker.setOrientation(VERTICAL);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(second);
        secondPicker.setOnValueChangedListener(this);

        addView(secondPicker);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Reads every wheel rather than only the changed one, so the dialog always gets a full
        // hour, minute and second triple; with no listener, changes stay on screen only.
        if (listener != null) {
            ((DateTimePickerDialog) listener).updateTime(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
        }
    }
}
