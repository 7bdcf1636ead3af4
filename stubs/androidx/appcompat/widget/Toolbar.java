// Stand-in for AndroidX Toolbar: the framework Toolbar, with the menu-provider list (H) and item-click listener (I_3) fields AppCompat reads.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar extends android.widget.Toolbar {
    /** Stand-in for AndroidX MenuHostHelper: the registered menu providers. */
    public static final class MenuHostHelper {
        public final CopyOnWriteArrayList<Object> c_3 = new CopyOnWriteArrayList<>();
    }

    public final MenuHostHelper H = new MenuHostHelper();
    public w1_2 I_3;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
