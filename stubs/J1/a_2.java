// Stand-in for DivKit DivSliderView: the slider a div binds its integer variable to.
package J1;

import android.content.Context;

public class a_2 extends c {
    public a_2(Context context) {
        super(context);
    }
}
