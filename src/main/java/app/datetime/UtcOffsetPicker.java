/*
 * Turns an offset in seconds into three wheels, signed whole hours, minute tens and minute ones,
 * and turns them back into seconds on every change. The constructor does the split once.
 * onValueChange rebuilds the seconds from the wheels, stores them in the owning UtcOffsetDialog's
 * offset and updates its title. listener must be that dialog, since it is cast to it.
 */
package app.datetime;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.teltavik.aa.App;

/**
 * Picks a signed whole-hour offset from -12 to +14, plus minutes as two digits, and reports the
 * total in seconds to the host dialog.
 */
public final class UtcOffsetPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public final NumberPicker offsetPicker;
    public final NumberPicker minuteTensPicker;
    public final NumberPicker minuteOnesPicker;

    /**
     * Starting split only; onValueChange reads the wheels, not these fields.
     */
    public int offsetHours;
    public final int minuteTens;
    public final int minuteOnes;

    public UtcOffsetHost listener;

    public UtcOffsetPicker(Context context, int offsetTime) {
        super(context);

        setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5 dp left margin, shared by every child added below.
        lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0, 0, 0);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);

        // offset is given in seconds; split into signed hours and two minute digits
        int absOffset = Math.abs(offsetTime);
        // Example for -19800: absOffset is 19800, giving 5 whole hours and (19800 - 18000) / 60 =
        // 30 minutes, so hours -5, tens 3, ones 0; leftover seconds below a minute are dropped.
        int offset = absOffset / 3600;
        int minuteTotal = (absOffset - (3600 * offset)) / 60;
        offsetHours = offsetTime < 0 ? -offset : offset;
        minuteTens = minuteTotal / 10;
        minuteOnes = minuteTotal % 10;

        offsetPicker = new NumberPicker(context);
        offsetPicker.setOrientation(VERTICAL);
        offsetPicker.setMinValue(0);
        // Labels run from "-12" at index 0 through "0" at 12 to "+14" at 26, so index = hours +
        // 12.
        String[] hours = new String[27];
        for (int i = 0; i < 13; i++) {
            hours[i] = String.valueOf(i - 12);
        }
        for (int i = 13; i < 27; i++) {
            hours[i] = "+" + (i - 12);
        }

        offsetPicker.setMaxValue(26);
        offsetPicker.setDisplayedValues(hours);
        // Example: -5 hours selects index 7, whose label reads -5.
        offsetPicker.setValue(offsetHours + 12);
        offsetPicker.setOnValueChangedListener(this);
        View separator = offsetPicker.getChildAt(0);
        if (separator != null) {
            separator.setVisibility(INVISIBLE);
        }

        addView(offsetPicker, lp);

        TextView textSeparator = new TextView(context);
        textSeparator.setText(":");
        textSeparator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        addView(textSeparator, lp);

        minuteTensPicker = new NumberPicker(context);
        minuteTensPicker.setOrientation(VERTICAL);
        minuteTensPicker.setMinValue(0);
        // Minute tens stop at 5, so the minutes run 00-59.
        minuteTensPicker.setMaxValue(5);
        minuteTensPicker.setValue(minuteTens);
        minuteTensPicker.setOnValueChangedListener(this);

        addView(minuteTensPicker, lp);

        minuteOnesPicker = new NumberPicker(context);
        minuteOnesPicker.setOrientation(VERTICAL);
        minuteOnesPicker.setMinValue(0);
        minuteOnesPicker.setMaxValue(9);
        minuteOnesPicker.setValue(minuteOnes);
        minuteOnesPicker.setOnValueChangedListener(this);

        addView(minuteOnesPicker, lp);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            // Example: index 7, tens 3, ones 0 gives 5 * 3600 + 1800 = 19800, negated because 7 -
            // 12 is below zero, giving -19800 again.
            int offset = Math.abs(offsetPicker.getValue() - 12) * 3600;
            offset += 600 * minuteTensPicker.getValue();
            offset += 60 * minuteOnesPicker.getValue();
            offset = (offsetPicker.getValue() - 12) < 0 ? -offset : offset;
            UtcOffsetDialog dialog = (UtcOffsetDialog) listener;
            dialog.offset = offset;
            dialog.setTitle(AstroState.formatValue("%s %s", AstroUtils.formatDateTime(App.localDateTime, false), AstroUtils.formatOffset(dialog.offset)));
        }
    }
}
