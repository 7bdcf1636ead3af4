/*
 * Exposes showToast to JavaScript in a WebView through @JavascriptInterface, showing the passed
 * text as a short toast in the held context.
 */
package app.datetime;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public final class ToastBridge {
    public final Context context;

    public ToastBridge(Context c) {
        context = c;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
