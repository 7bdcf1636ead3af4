/*
 * Edits a year as an era plus four digit wheels, with thousands limited to 0-2, so the year
 * magnitude runs from 0 to 2999. The constructor splits the starting year into digits. Every wheel
 * change reassembles them and hands era and year to the owning DateTimePickerDialog's updateYear,
 * which converts them to a signed year. listener must be that dialog, since it is cast to it.
 */
package app.datetime;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;

public final class EraYearPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public final NumberPicker eraPicker;
    public final NumberPicker thousandsPicker;
    public final NumberPicker hundredsPicker;
    public final NumberPicker tensPicker;
    public final NumberPicker onesPicker;

    public EraYearPickerHost listener;

    public EraYearPicker(Context context, int era, int year) {
        super(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        eraPicker = new NumberPicker(context);
        eraPicker.setOrientation(VERTICAL);
        eraPicker.setMinValue(0);
        // Era labels come from the default-locale DateFormatSymbols; updateYear receives the
        // index, not the label.
        String[] eras = new DateFormatSymbols().getEras();
        eraPicker.setMaxValue(eras.length - 1);
        eraPicker.setDisplayedValues(eras);
        eraPicker.setValue(era);
        eraPicker.setOnValueChangedListener(this);
        View separator = eraPicker.getChildAt(0);
        if (separator != null) {
            separator.setVisibility(INVISIBLE);
        }

        addView(eraPicker);

        // years of era 0 are shown shifted by one, so the digits are split after the shift
        year += era == 0 ? 1 : 0;
        thousandsPicker = new NumberPicker(context);
        thousandsPicker.setOrientation(VERTICAL);
        thousandsPicker.setMinValue(0);
        // Limits the thousands digit to 0-2, so the largest pickable year is 2999.
        thousandsPicker.setMaxValue(2);
        // Digit split example for 1987: thousands 1, hundreds (1987 - 1000) / 100 = 9, tens (1987
        // - 1900) / 10 = 8, ones 7.
        thousandsPicker.setValue(year / 1000);
        thousandsPicker.setOnValueChangedListener(this);

        addView(thousandsPicker);

        hundredsPicker = new NumberPicker(context);
        hundredsPicker.setOrientation(VERTICAL);
        hundredsPicker.setMinValue(0);
        hundredsPicker.setMaxValue(9);
        hundredsPicker.setValue((year - thousandsPicker.getValue() * 1000) / 100);
        hundredsPicker.setOnValueChangedListener(this);

        addView(hundredsPicker);

        tensPicker = new NumberPicker(context);
        tensPicker.setOrientation(VERTICAL);
        tensPicker.setMinValue(0);
        tensPicker.setMaxValue(9);
        tensPicker.setValue((year - thousandsPicker.getValue() * 1000 - hundredsPicker.getValue() * 100) / 10);
        tensPicker.setOnValueChangedListener(this);

        addView(tensPicker);

        onesPicker = new NumberPicker(context);
        onesPicker.setOrientation(VERTICAL);
        onesPicker.setMinValue(0);
        onesPicker.setMaxValue(9);
        onesPicker.setValue(year - thousandsPicker.getValue() * 1000 - hundredsPicker.getValue() * 100 - tensPicker.getValue() * 10);
        onesPicker.setOnValueChangedListener(this);

        addView(onesPicker);

        onValueChange(null, 0, 0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (listener != null) {
            int era = eraPicker.getValue();
            // Rebuilds the year from the four digits; 0, 0, 0, 6 gives 6, which with era 0 becomes
            // -5 in updateYear.
            int year = 1000 * thousandsPicker.getValue() + 100 * hundredsPicker.getValue() + 10 * tensPicker.getValue() + onesPicker.getValue();

            ((DateTimePickerDialog) listener).updateYear(era, year);
        }
    }
}
