// Stand-in for AndroidX AppCompatEditText: the framework EditText.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class w_2 extends EditText {
    public w_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
