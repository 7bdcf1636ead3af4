// Stand-in for Material FloatingActionButton: an image button that can be shown and hidden.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ActionButton extends ImageButton {
    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** show */
    public void f(boolean animate) {
        setVisibility(VISIBLE);
    }

    /** hide */
    public void d(boolean animate) {
        setVisibility(GONE);
    }
}
