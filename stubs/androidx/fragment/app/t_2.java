// Stand-in for AndroidX FragmentActivity.HostCallbacks: holds the activity's fragment manager (f).
package androidx.fragment.app;

public class t_2 {
    public final FragmentManager f = new FragmentManager();
}
