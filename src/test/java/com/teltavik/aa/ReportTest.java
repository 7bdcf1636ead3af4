/*
 * share clicks the share action on a screen, checks the HTML report carried in the "html" extra,
 * and passes that intent to showAndShare. showAndShare builds the WebView activity step by step,
 * so the shadow page load and title can be prepared between create and start. The two report tests
 * open their screens through helpers of BodyScreenTest and SunMoonScreenTest. They compare each
 * table row on screen with a row built by tr, so tr's markup must match what the report writes
 * character for character. The last test covers loading by URL, link routing, back navigation and
 * the JavaScript toast bridge.
 */
package com.teltavik.aa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.datetime.AstroUtils;
import app.datetime.ToastBridge;

/** Share on the Body and Sun & Moon screens, and the WebView screen that shows, shares and closes the report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    // Share on the screen: the WebView screen is started with the report, which has a head and the links
    static String share(Activity screen, String title) throws Exception {
        // clickMenuItem returns whether the activity handled the item, so the assertion fails if
        // share is missing or ignored.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        String html = intent.getStringExtra("html");
        // The report must be a complete document: it opens with <html><head>, carries the screen
        // title in <title>, contains the .tdl text, and closes with </body></html>.
        assertTrue(html.startsWith("<html><head>") && html.contains("<title>" + title + "</title>")
                && html.contains(".tdl") && html.endsWith("</body></html>"));
        assertTrue(html.contains("<a href=\"" + screen.getString(R.string.app_home_page) + "\">"));
        assertTrue(html.contains("<a href=\"" + screen.getString(R.string.google_play) + "\">Google Play</a>"));
        showAndShare(intent, title);
        return html;
    }

    // the WebView screen shows the report under its title, shares it as a file, and Close finishes it
    static void showAndShare(Intent intent, String title) throws Exception {
        // Only create() is run here, so the shadow page can be prepared before start and resume
        // read it.
        ActivityController<ActivityWebView> c = Robolectric.buildActivity(ActivityWebView.class, intent).create();
        ActivityWebView web = c.get();
        ShadowWebView page = shadowOf(web.webView);
        // Runs the client callbacks of a finished load, as a real WebView would after loading the
        // report.
        page.performSuccessfulPageLoadClientCallbacks();
        page.pushEntryToHistory(title); // the shadow's title: what the WebView reads from <title>
        c.start().resume().visible();
        // Runs posted tasks so the title taken from the page is applied before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The report is loaded unchanged through loadDataWithBaseURL rather than from a URL.
        assertEquals(intent.getStringExtra("html"), page.getLastLoadDataWithBaseURL().data);
        assertEquals(title, web.getTitle().toString());
        assertTrue(shadowOf(web).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is exposed through a content URI whose authority is the package name and
        // whose file name is the title plus ".html".
        assertEquals("content", uri.getScheme());
        assertEquals("com.teltavik.aa", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + title + ".html"));
        try (InputStream in = web.getContentResolver().openInputStream(uri)) {
            // Reading the shared file back as UTF-8 must give exactly the HTML that was passed in.
            assertEquals(intent.getStringExtra("html"), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(shadowOf(web).clickMenuItem(R.id.action_close));
        assertTrue(web.isFinishing());
    }

    @Test
    public void bodyReportHoldsEveryRowOfTheTable() throws Exception {
        // An instance is needed because BodyScreenTest keeps the opened screen in its screen
        // field.
        BodyScreenTest bodyScreen = new BodyScreenTest();
        bodyScreen.open(4, 2460390.0, 51.5072);
        ActivityBody body = bodyScreen.screen;
        String html = share(body, "Mars");
        // Requiring more than 30 rows keeps a nearly empty table from passing the loop below.
        assertTrue(body.table.getChildCount() > 30);
        for (int i = 0; i < body.table.getChildCount(); i++) {
            TableRow row = (TableRow) body.table.getChildAt(i);
            String a = ((TextView) row.getChildAt(0)).getText().toString();
            // A row with one cell must appear as a single cell spanning both columns; rows with
            // two cells use tr.
            String tr = row.getChildCount() == 1 ? "<tr><td colspan=\"2\">" + a + "</td></tr>"
                    : tr(a, ((TextView) row.getChildAt(1)).getText().toString());
            // The expected row is used as the failure message, so a failure shows which row is
            // missing.
            assertTrue(tr, html.contains(tr));
        }
    }

    /**
     * For example, tr("a", "b") gives "<tr><td>a</td><td>b</td></tr>"; any number of cells is
     * joined the same way.
     */
    static String tr(String... cells) {
        return "<tr><td>" + String.join("</td><td>", cells) + "</td></tr>";
    }

    @Test
    public void sunMoonReportHoldsItsRowsAndTheLunarDayLink() throws Exception {
        ActivitySunMoon sm = SunMoonScreenTest.open(2460390.0, 0, 51.5072, 0.1275);
        String html = share(sm, sm.getString(R.string.sm));
        // Each pair holds a label string resource and the id of the view whose text must follow
        // that label in the same row.
        int[][] rows = {{R.string.date, R.id.sm_tv_date}, {R.string.time, R.id.sm_tv_time},
                {R.string.lat, R.id.sm_tv_lat}, {R.string.lon, R.id.sm_tv_lon}, {R.string.sun, R.id.sm_tv_sun_lon},
                {R.string.moon, R.id.sm_tv_moon_lon}, {R.string.phase, R.id.sm_tv_phase}};
        for (int[] r : rows) {
            assertTrue(html.contains(tr(sm.getString(r[0]), sm.getTextById(r[1]))));
        }
        // The event rows have two cells, while the Sun and Moon rows have three; each cell is the
        // text of the matching view, in order.
        int[][] ids = {{R.id.sm_tv_ev_name_1, R.id.sm_tv_ev_value_1}, {R.id.sm_tv_ev_name_2, R.id.sm_tv_ev_value_2},
                {R.id.sm_tv_ev_name_3, R.id.sm_tv_ev_value_3}, {R.id.sm_tv_ev_name_4, R.id.sm_tv_ev_value_4},
                {R.id.sm_tv_sun_rise, R.id.sm_tv_sun_mer, R.id.sm_tv_sun_set},
                {R.id.sm_tv_moon_rise, R.id.sm_tv_moon_mer, R.id.sm_tv_moon_set}};
        for (int[] r : ids) {
            String[] cells = new String[r.length];
            for (int k = 0; k < r.length; k++) {
                cells[k] = sm.getTextById(r[k]);
            }
            assertTrue(html.contains(tr(cells)));
        }
        // The lunar-day value cell must be followed by a cell that holds an https link.
        assertTrue(html.contains("<td>" + sm.valueView.getText() + "</td><td><a href=\"https://"));
        // The link target ends with the current AstroUtils.year and "-en.htm", and the link text
        // is the same as nameLinkView's text.
        assertTrue(html.contains(AstroUtils.year + "-en.htm\">" + sm.nameLinkView.getText() + "</a>"));
    }

    @Test
    public void linksBackUpDataUrlAndToast() {
        // An ACTION_VIEW intent without an "html" extra makes the screen load the address
        // directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/astro/2024-en.htm"));
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        WebView view = web.webView;
        ShadowWebView page = shadowOf(view);
        assertEquals("https://app.example/astro/2024-en.htm", page.getLastLoadedUrl());
        assertNull(page.getLastLoadDataWithBaseURL());
        // a link with a host opens outside; one with an empty host or none stays
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://play.google.com/x"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://play.google.com/x", out.getDataString());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/a.html"));
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:sky@app.example"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // Back and Up go back in the history first, then finish
        page.pushEntryToHistory("https://app.example/astro/");
        page.pushEntryToHistory("https://app.example/astro/a");
        page.pushEntryToHistory("https://app.example/astro/b");
        // Three history entries allow two steps back; Back and Up each take one step.
        web.onBackPressed();
        assertTrue(shadowOf(web).clickMenuItem(android.R.id.home));
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With no step left, Back finishes the screen instead of going back.
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // the page's JavaScript shows a toast
        ((ToastBridge) page.getJavascriptInterface("Android")).showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
