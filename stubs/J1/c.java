// Stand-in for DivKit SliderView: the base of the slider widget.
package J1;

import android.content.Context;
import android.view.View;

public class c extends View {
    public c(Context context) {
        super(context);
    }
}
