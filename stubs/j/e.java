// Stand-in for AppCompat CascadingMenuPopup: the showing menus, parent first, and the hover that opens a sub-menu after a delay.
package j;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.M0_2;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CallbackAdapter;

public class e {
    public final Handler h = new Handler(Looper.getMainLooper());
    public final List<d_2> j_3 = new ArrayList<>();
    public final M0_2 i = new CallbackAdapter(8, this);
}
