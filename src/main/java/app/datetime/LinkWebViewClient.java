package app.datetime;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavik.aa.ActivityWebView;

public final class LinkWebViewClient extends WebViewClient {
    public final ActivityWebView activity;

    public LinkWebViewClient(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setTitle(view.getTitle());
    }

    /**
     * Links with a host open in an external viewer rather than in this WebView. An empty host or
     * none, as in a mail link, stays in the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        return true;
    }
}
