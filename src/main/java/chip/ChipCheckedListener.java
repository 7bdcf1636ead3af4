/*
 * Forwards each checked-state change, with the same button and value, to the listener in the
 * chip's j field; nothing happens while that field is null.
 */
package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;
    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CompoundButton.OnCheckedChangeListener listener = this.chip.j;
        if (listener!=null)
            listener.onCheckedChanged(button, isChecked);
    }
}
