/*
 * Screen that shows either a page loaded from the intent's URI or an HTML string passed in the
 * "html" extra. JavaScript is enabled with a ToastBridge object exposed to page scripts, and page
 * navigation goes through LinkWebViewClient. The html field controls two things: whether the share
 * item is visible and whether the page is reloaded on each resume. Sharing writes that HTML to a
 * cache file named after the page title and sends it through a FileProvider URI.
 */
package com.teltavik.aa;

import ui.TitleBar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.BackPressedHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import app.datetime.AppBaseActivity;
import app.datetime.LinkWebViewClient;
import app.datetime.ToastBridge;

public class ActivityWebView extends AppBaseActivity {

    public WebView webView;

    public App app;
    /**
     * Null when the activity is started without the "html" extra; in that case the share item
     * stays hidden and onResume loads nothing.
     */
    public String html;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_web_view);
        webView = findViewById(R.id.webView);
        TitleBar actionBar = getTitleBar();
        if (actionBar != null) {
            actionBar.setHomeAsUp(true);
            actionBar.showHome();
        }
        loadBanner(findViewById(R.id.wv_adContainerView));
        app = App.instance;
        Uri data = getIntent().getData();
        html = getIntent().getStringExtra("html");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setUserAgentString("IBrowser AA");
        // Scale 1 together with overview mode and the wide viewport makes the first layout fit the
        // page to the screen width.
        webView.setInitialScale(1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new LinkWebViewClient(this));
        i().a(this, new BackPressedHandler(this, 2));
        // Page scripts reach the bridge as the global object "Android", which works only because
        // JavaScript was enabled above.
        webView.addJavascriptInterface(new ToastBridge(this), "Android");
        // The URI is loaded only on a fresh start; after recreation the history saved in
        // onSaveInstanceState is restored instead. When html is also present, onResume runs later
        // and replaces this content.
        if (data != null) {
            if (savedInstanceState == null) {
                webView.loadUrl(data.toString());
            } else {
                webView.restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m_share_close, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        final var itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            i().b();
            return true;
        }
        if (itemId == R.id.action_close) {
            finish();
            return true;
        }

        if (itemId == R.id.action_share) {
            // Objects.requireNonNull throws when the page has no title, so the share action needs
            // a titled page.
            File file = new File(getCacheDir(), Objects.requireNonNull(webView.getTitle()).concat(".html"));
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // getBytes uses the platform default charset, which on Android is UTF-8 and
                // matches the encoding set above.
                byte[] htmlBytes = html.getBytes();

                fos.write(htmlBytes);
                fos.close();

            } catch (IOException e) {
                // A failed write is only logged, and the share below still runs whenever a file
                // with that name exists in the cache directory.
                Log.e("ERROR :", Log.getStackTraceString(e));
            }
            if (file.exists()) {
                Intent intentShareFile = new Intent();
                // The app's package name is used as the authority; getUriForFile throws
                // IllegalArgumentException when no provider with that authority covers the cache
                // file.
                Uri fileUri = FileProvider.getUriForFile(this, app.getPackageName(), file);
                intentShareFile.setType("text/html");
                intentShareFile.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intentShareFile.setAction(Intent.ACTION_SEND);
                intentShareFile.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
                intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(Intent.createChooser(intentShareFile, getString(R.string.app_share)));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(html != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (html != null) {
            // The page is rebuilt from the string on every resume, with a null base URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The WebView state is written into the bundle before super runs, and onCreate later reads
        // it back through restoreState.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
