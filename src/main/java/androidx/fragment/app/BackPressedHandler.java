/*
 * Back-press callback for two screens. Kind 1 tries to close the start drawer of
 * R.id.drawer_layout, any other kind steps back in the R.id.webView history, and when neither
 * applies the activity finishes.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

import com.teltavik.aa.R;

/**
 * Back handling of two screens: kind 1 closes ActivityMain's open drawer first, kind 2 goes back
 * in ActivityWebView's page history first; otherwise the activity finishes.
 */
public final class BackPressedHandler extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackPressedHandler(Activity activity, int kind) {
        // Enabled from creation, so it handles back presses while it is registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        // Only kind 1 reaches the drawer; every other value takes the WebView branch.
        if (kind == 1) {
            DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
            View drawer = layout.f(Gravity.START);
            if (drawer != null && DrawerLayout.o(drawer)) {
                layout.d();
                return;
            }
        } else {
            WebView webView = activity.findViewById(R.id.webView);
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        activity.finish();
    }
}
