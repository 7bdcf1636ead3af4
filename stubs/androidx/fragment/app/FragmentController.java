// Stand-in for AndroidX FragmentController: gives its activity the host callbacks (c).
package androidx.fragment.app;

public class FragmentController {
    public final t_2 c;

    FragmentController(t_2 host) {
        c = host;
    }
}
