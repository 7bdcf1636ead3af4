// Stand-in for DivKit DivSeparatorView: a one-pixel line, horizontal or vertical, in a colour.
package Y1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class x_2 extends View {
    public final Paint a = new Paint();
    public boolean b = true;

    public x_2(Context context) {
        super(context);
    }

    public void setDividerColor(int color) {
        a.setColor(color);
        invalidate();
    }

    public void setHorizontal(boolean horizontal) {
        b = horizontal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b) canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight() / 2f + 1, a);
        else canvas.drawRect(getWidth() / 2f, 0, getWidth() / 2f + 1, getHeight(), a);
    }
}
