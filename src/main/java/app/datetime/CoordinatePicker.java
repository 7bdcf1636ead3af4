/*
 * Horizontal row of four NumberPickers for one angle: whole degrees, hemisphere, minutes and
 * seconds, with the hemisphere wheel placed second. The constructor seeds each wheel from the
 * parts the dialog split out, and this view listens to all four wheels. Any change reads every
 * wheel, rebuilds the angle through CelestialEvents.toDegrees with the hemisphere as its sign, and
 * writes it into the owning dialog's value and title. The owner must be a CoordinateDialog, since
 * it is cast to one; with no owner set, changes are ignored.
 */
package app.datetime;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public final class CoordinatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public CoordinateHost owner;

    public final NumberPicker degreePicker;
    public final NumberPicker hemispherePicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;

    public CoordinatePicker(Context context, boolean isLatitude, int degrees, int sign, int minutes, int seconds) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);

        degreePicker = new NumberPicker(context);
        degreePicker.setOrientation(VERTICAL);
        degreePicker.setMinValue(0);
        // Latitude degrees run 0 to 89 and longitude 0 to 179; the minute and second wheels supply
        // the fraction.
        degreePicker.setMaxValue(isLatitude ? 89 : 179);
        degreePicker.setValue(degrees);
        degreePicker.setOnValueChangedListener(this);
        addView(degreePicker);

        hemispherePicker = new NumberPicker(context);
        hemispherePicker.setOrientation(VERTICAL);
        hemispherePicker.setMinValue(0);
        hemispherePicker.setMaxValue(1);

        // Index 0 is the positive side (E or N) and index 1 the negative side; the Russian label
        // pairs replace them when AstroState.isRussian() is true.
        String[] directionValues = {"E", "W"};
        String[] russianLongitudeValues = {"\u0412\u0414", "\u0417\u0414"};
        String[] latitudeValues = {"N", "S"};
        String[] russianLatitudeValues = {"\u0421\u0428", "\u042e\u0428"};
        if (AstroState.isRussian()) {
            directionValues = isLatitude ? russianLatitudeValues : russianLongitudeValues;
        } else if (isLatitude) {
            directionValues = latitudeValues;
        }
        hemispherePicker.setDisplayedValues(directionValues);

        hemispherePicker.setValue(sign < 0 ? 1 : 0);
        hemispherePicker.setOnValueChangedListener(this);

        float paddingInDp = 5;

        // Converts 5 dp to pixels with the screen density and truncates; for example, density 2.0
        // gives 10 px.
        int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingInDp, getResources().getDisplayMetrics());

        // The same params object with this left margin is reused for the last three wheels, so
        // only the degree wheel is added without the gap.
        params.setMargins(dpAsPixels, 0, 0, 0);
        addView(hemispherePicker, params);

        minutePicker = new NumberPicker(context);
        minutePicker.setOrientation(VERTICAL);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minutes);
        minutePicker.setOnValueChangedListener(this);
        addView(minutePicker, params);

        secondPicker = new NumberPicker(context);
        secondPicker.setOrientation(VERTICAL);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(seconds);
        secondPicker.setOnValueChangedListener(this);
        addView(secondPicker, params);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (owner != null) {
            // Hemisphere index 0 means a positive angle and 1 a negative one, matching how the
            // constructor set it from sign.
            int sign = hemispherePicker.getValue() == 0 ? 1 : -1;
            int degrees = degreePicker.getValue();
            int minutes = minutePicker.getValue();
            int seconds = secondPicker.getValue();
            CoordinateDialog dialog = (CoordinateDialog) owner;
            double value = CelestialEvents.toDegrees(degrees, minutes, seconds, sign >= 0);
            dialog.value = value;
            dialog.setTitle(dialog.isLatitude ? AstroUtils.formatLatitude(value) : AstroUtils.formatLongitude(value));
        }
    }
}
