// Stand-in for AndroidX DrawerArrowDrawable: three bars that fold into a back arrow as the progress goes from 0 to 1.
package f;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class h_2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public h_2(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        paint.setColor(a.getColor(0, 0xFF000000));
        a.recycle();
        // Fixed here; AndroidX takes bar size and thickness from drawerArrowStyle.
        paint.setStrokeWidth(2 * density);
        size = Math.round(24 * density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float cx = r.exactCenterX(), cy = r.exactCenterY(), half = size * 0.375f, gap = size * 0.25f;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        // The bars never spin and the arrow never flips for right-to-left layouts, as AndroidX's
        // can.
        for (int side = -1; side <= 1; side += 2) {
            // The outer bars' left ends meet at the arrow's tip, their right ends swing out to the head.
            canvas.drawLine(cx - half, cy + side * gap * (1 - progress), cx + half - progress * half,
                    cy + side * (gap + progress * (half - gap)), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
