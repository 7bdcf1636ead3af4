/*
 * Font-loading callbacks that redraw chip text once a typeface is ready. The target is cast to
 * Chip for kind 0 and to a w_2 text helper otherwise, so the kind passed to the constructor must
 * match the target's type or the cast throws. For helper targets, both callbacks set the helper's
 * d to true and, if its e reference still yields a delegate, refresh its font state and invalidate
 * it as a ChipDrawable.
 */
package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.v_2;
import com.google.android.material.internal.w_2;

// kind 0 refreshes a Chip's text, any other kind refreshes the drawable behind a text helper.
public final class ChipFontCallback extends androidx.appcompat.app.a_2 {
    public final Object target;
    public final int kind;

    public ChipFontCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreFontState(int kind) {
    }

    @Override
    public final void k0(int reason) {
        // For kind 0 this callback changes nothing.
        switch (this.kind) {
            case 0:
            {
                break;
            }
            default: {
                w_2 textHelper = (w_2) this.target;
                textHelper.d = true;
                v_2 delegate = textHelper.e.get();
                if (delegate != null) {
                    ChipDrawable drawable = (ChipDrawable) delegate;
                    drawable.refreshFontState();
                    drawable.invalidateSelf();
                }
            }
        }
    }

    @Override
    public final void l0(Typeface typeface, boolean fontResolvedSynchronously) {

        switch (kind) {
            case 0:
            {
                Chip chip = (Chip) this.target;
                ChipDrawable chipDrawable = chip.f;
                // While the drawable has a font pending, its pendingText is applied instead of the
                // chip's current text; layout and redraw follow so the new text metrics take
                // effect.
                CharSequence pendingText = chipDrawable.fontPending
                        ? chipDrawable.pendingText
                        : chip.getText();
                chip.setText(pendingText);
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            default: {
                // A synchronously resolved font makes helper targets return without any change.
                if (fontResolvedSynchronously) {
                    return;
                }
                w_2 textHelper = (w_2) this.target;
                textHelper.d = true;
                v_2 delegate = textHelper.e.get();
                if (delegate != null) {
                    ChipDrawable drawable = (ChipDrawable) delegate;
                    drawable.refreshFontState();
                    drawable.invalidateSelf();
                }
            }
        }
    }
}
