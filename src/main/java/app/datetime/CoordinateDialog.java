/*
 * Dialog for editing one latitude or longitude angle in degrees, minutes and seconds. The
 * constructor splits the incoming value, snaps it to whole seconds, titles the dialog with the
 * formatted angle and embeds a CoordinatePicker whose owner is this dialog. From then on the
 * picker keeps value and the title current as its wheels turn. OK passes value to applyListener,
 * the neutral button asks mapListener to open the map, and Cancel only closes; a null listener
 * leaves its button doing nothing but closing.
 */
package app.datetime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.teltavik.aa.R;

public final class CoordinateDialog extends AlertDialog implements DialogInterface.OnClickListener, CoordinateHost {
    public final boolean isLatitude;
    public double value;
    public SettingsAction applyListener;
    public SettingsAction mapListener;

    public CoordinateDialog(Context context, boolean isLatitude, double value) {
        super(context);
        this.isLatitude = isLatitude;
        this.value = value;
        // Split the angle into degrees, minutes, seconds and sign, from the nearest milliarcsecond,
        // so that floating-point error never cuts a whole second. Example: 12.5 gives 45000000
        // milliarcseconds, which is 12 degrees, 30 minutes and 0 seconds.
        long mas = Math.round(Math.abs(value) * 3.6E6);
        int degrees = (int) (mas / 3600000);
        int minutes = (int) (mas / 60000 % 60);
        // The sign comes from the unrounded value, so a tiny negative angle that rounds to zero
        // still selects the negative hemisphere.
        int sign = value < 0.0 ? -1 : 1;
        int seconds = (int) (mas / 1000 % 60);
        // value is rebuilt from the whole-second parts through the same toDegrees call the picker
        // uses, so the title and any applied value match what the wheels show.
        this.value = CelestialEvents.toDegrees(degrees, minutes, seconds, sign >= 0);
        setTitle(isLatitude ? AstroUtils.formatLatitude(this.value) : AstroUtils.formatLongitude(this.value));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        picker = new CoordinatePicker(context, isLatitude, degrees, sign, minutes, seconds);
        picker.owner = this;
        setView(picker);

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getText(R.string.map), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE && applyListener != null) {
            // Clearing focus lets a NumberPicker commit a number still being typed, which through
            // onValueChange updates value before it is handed on.
            picker.clearFocus();
            applyListener.setCoordinate(value);
        }
        if (which == DialogInterface.BUTTON_NEUTRAL && mapListener != null) {
            mapListener.openMap();
        }
    }

    /**
     * Set once in the constructor; it writes each wheel change back into value and the title.
     */
    public final CoordinatePicker picker;
}
