// Stand-in for AndroidX FragmentActivity: holds its fragments (r) and builds the <fragment> tags of its layouts.
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class u_2 extends androidx.activity.ComponentActivity {
    public final FragmentController r = new FragmentController(new t_2());

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        Fragment fragment;
        try {
            // Only the class attribute is read; AndroidX also accepts android:name for the
            // fragment's class.
            fragment = (Fragment) Class.forName(attrs.getAttributeValue(null, "class")).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
        r.c.f.fragments.add(fragment);
        View view = fragment.onCreateView(LayoutInflater.from(context), (ViewGroup) parent, null);
        view.setId(fragment.id);
        return view;
    }
}
