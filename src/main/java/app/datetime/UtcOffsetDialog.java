/*
 * Dialog that edits the UTC offset in seconds through a UtcOffsetPicker, which writes each change
 * into offset and retitles this dialog with App.localDateTime and the pending offset. OK stores
 * offset in App.timeZoneOffset and asks the settings screen, found through host, to redraw. Cancel
 * or a null host leaves the setting unchanged.
 */
package app.datetime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.teltavik.aa.ActivitySettings;
import com.teltavik.aa.App;

public final class UtcOffsetDialog extends AlertDialog implements DialogInterface.OnClickListener, UtcOffsetHost {
    public final UtcOffsetPicker utcOffsetPicker;

    public SettingsAction host;

    /**
     * Pending offset in seconds; overwritten by the picker on each wheel change.
     */
    public int offset;

    public UtcOffsetDialog(Context context, int offset) {
        super(context);

        this.offset = offset;

        setTitle(AstroState.formatValue("%s %s", AstroUtils.formatDateTime(App.localDateTime, false), AstroUtils.formatOffset(this.offset)));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        utcOffsetPicker = new UtcOffsetPicker(context, offset);
        utcOffsetPicker.listener = this;
        setView(utcOffsetPicker);
        setButton(BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEGATIVE) {
            return;
        }

        if (host != null) {
            utcOffsetPicker.clearFocus();
            App.timeZoneOffset = offset;
            SettingsCallback changeListener = host.settings.callback;
            // The callback is cast to ActivitySettings, so it must be one; when it is null the
            // offset is stored without a redraw.
            if (changeListener != null) {
                ((ActivitySettings) changeListener).showValues();
            }
        }
    }
}
