// Stand-in for AndroidX OnBackPressedDispatcher: Back goes to the newest enabled callback, else to the default back.
package androidx.activity;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** addCallback: the callback stays until the owner is destroyed. */
    public void a(ComponentActivity owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
        owner.onDestroyActions.add(() -> callbacks.remove(callback));
    }

    /** onBackPressed */
    public void b() {
        for (int n = callbacks.size() - 1; n >= 0; n--) {
            if (callbacks.get(n).isEnabled()) {
                callbacks.get(n).handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
