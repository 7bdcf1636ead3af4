package chip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.v_2;

/**
 * A chip's background: a pill filling the bounds, with an optional close icon at its end.
 */
public final class ChipDrawable extends Drawable implements v_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable closeIcon;
    public boolean closeIconVisible;
    public float closeIconSize;
    public CharSequence closeIconContentDescription;
    public boolean checkable;
    // While a font is loading, pendingText is the text to show once it arrives.
    public boolean fontPending;
    public CharSequence pendingText;

    public ChipDrawable() {
        paint.setColor(0xFFE0E0E0);
    }

    /** The close icon's touch area: the closeIconSize wide strip at the end of the bounds, empty when it is not shown. */
    public void getCloseIconTouchBounds(RectF out) {
        out.setEmpty();
        if (closeIconVisible && closeIcon != null) {
            Rect bounds = getBounds();
            out.set(bounds.right - closeIconSize, bounds.top, bounds.right, bounds.bottom);
        }
    }

    /** The text's size changed with its font, so the view showing this drawable is measured again. */
    public void refreshFontState() {
        if (getCallback() instanceof View) {
            ((View) getCallback()).requestLayout();
        }
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), getBounds().height() / 2f);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = getBounds().height() / 2f;
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
        RectF icon = new RectF();
        getCloseIconTouchBounds(icon);
        if (!icon.isEmpty()) {
            closeIcon.setBounds((int) icon.left, (int) icon.top, (int) icon.right, (int) icon.bottom);
            closeIcon.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
