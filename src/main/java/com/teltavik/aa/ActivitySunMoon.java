/*
 * Sun and moon screen that shows the current date, time and location, the longitude and rise,
 * meridian and set times of the sun and then the moon, and up to four moon events in time order.
 * The figures come from two successive passes over static state shared in App, AstroState and
 * AstroUtils, and both passes write into the same output fields, so each pass's results are copied
 * into views before the next pass starts. The share action reads the displayed texts back, builds
 * an HTML page in AstroUtils.html and opens it in ActivityWebView. Each onResume ends by disabling
 * the yearly link view and starting a SunMoonTask on a new thread.
 */
package com.teltavik.aa;

import listeners.ClickHandler;

import ui.TitleBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.datetime.AppBaseActivity;
import app.datetime.AstroState;
import app.datetime.AstroUtils;
import app.datetime.AstroBody;
import app.datetime.SunMoonTask;

import sorting.EntryComparator;

public class ActivitySunMoon extends AppBaseActivity implements View.OnClickListener {

    /**
     * Set from App.instance in onCreate and used in onStart, so onStart relies on onCreate having
     * run first.
     */
    public App app;

    /**
     * Clickable link view whose onClick opens the yearly page; it is disabled at the end of every
     * onResume, just before the background task starts.
     */
    public TextView nameLinkView;
    public TextView dateTimeView;
    public TextView valueView;
    public MovableFloatingActionButton fab;
    /**
     * Loaded once in onCreate and replayed on every click that reaches onClick.
     */
    public Animation fadeAnimation;

    /**
     * findViewById returns null for an id that is not in the current layout, so an unknown id ends
     * in a NullPointerException here.
     */
    public final void setTextById(int id, String text) {
        final TextView textView = findViewById(id);
        textView.setText(text);
    }

    /**
     * Used by the share action to read back what onResume last displayed, so the shared page
     * matches the screen and not a fresh calculation.
     */
    public final String getTextById(int id) {
        final TextView textView = findViewById(id);
        return textView.getText().toString();
    }

    public static String textOf(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Serves both as the first array index and as the threshold for event times: a time not
     * greater than ZERO is displayed as "-".
     */
    public static final int ZERO = 0;

    /**
     * Base address; the year and a "ru" or "en" suffix plus ".htm" are appended in both the share
     * action and onClick, so the two places must build the address the same way.
     */
    private static final String URL = "https://www.astro-docs.example/astro/docs/ld";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_sun_moon);
        loadBanner(findViewById(R.id.sm_adContainerView));
        app = App.instance;
        TitleBar actionBar = getTitleBar();
        if (actionBar != null) {
            actionBar.setHomeAsUp(true);
            actionBar.showHome();
        }
        setTitle(R.string.sm);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new ClickHandler(8, this));
        dateTimeView = findViewById(R.id.sm_tv_ldt);
        valueView = findViewById(R.id.sm_tv_ldv);
        nameLinkView = findViewById(R.id.sm_tv_ldn);
        nameLinkView.setOnClickListener(this);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m_share_help, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Each block follows the same call order: startTable, one or more addRow calls,
            // closeTable, closeBlock. The page is taken from AstroUtils.html only at the end, so
            // the calls must keep this sequence.
            AstroUtils.addSectionTitle(getString(R.string.sm));
            AstroUtils.startTable();
            AstroUtils.addRow(getString(R.string.date), getTextById(R.id.sm_tv_date));
            AstroUtils.addRow(getString(R.string.time), getTextById(R.id.sm_tv_time));
            AstroUtils.addRow(getString(R.string.lat), getTextById(R.id.sm_tv_lat));
            AstroUtils.addRow(getString(R.string.lon), getTextById(R.id.sm_tv_lon));
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            AstroUtils.addRow(getString(R.string.sun), getTextById(R.id.sm_tv_sun_lon));
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            AstroUtils.addRow(getString(R.string.rise), getString(R.string.mer), getString(R.string.set));
            AstroUtils.addRow(getTextById(R.id.sm_tv_sun_rise), getTextById(R.id.sm_tv_sun_mer), getTextById(R.id.sm_tv_sun_set));
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            AstroUtils.addRow(getString(R.string.moon), getTextById(R.id.sm_tv_moon_lon));
            AstroUtils.addRow(getString(R.string.phase), getTextById(R.id.sm_tv_phase));
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            // The third cell wraps the link view's text in an anchor whose href is built the same
            // way as in onClick.
            AstroUtils.addRow(textOf(dateTimeView), textOf(valueView),
                    "<a href=\"" + URL + AstroUtils.year + "-" + (AstroState.isRussian() ? "ru" : "en") + ".htm\">" + textOf(nameLinkView) + "</a>");
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            AstroUtils.addRow(
                    textOf(findViewById(R.id.sm_tv_ev_name_1)),
                    textOf(findViewById(R.id.sm_tv_ev_value_1)));
            AstroUtils.addRow(
                    textOf(findViewById(R.id.sm_tv_ev_name_2)),
                    textOf(findViewById(R.id.sm_tv_ev_value_2)));
            AstroUtils.addRow(
                    textOf(findViewById(R.id.sm_tv_ev_name_3)),
                    textOf(findViewById(R.id.sm_tv_ev_value_3)));
            AstroUtils.addRow(
                    textOf(findViewById(R.id.sm_tv_ev_name_4)),
                    textOf(findViewById(R.id.sm_tv_ev_value_4)));
            AstroUtils.closeTable();
            AstroUtils.closeBlock();
            AstroUtils.startTable();
            AstroUtils.addRow(getString(R.string.rise), getString(R.string.mer), getString(R.string.set));
            AstroUtils.addRow(getTextById(R.id.sm_tv_moon_rise), getTextById(R.id.sm_tv_moon_mer), getTextById(R.id.sm_tv_moon_set));
            String homeLink = AstroState.formatValue("<a href=\"%s\">%s</a>", getString(R.string.app_home_page), getString(R.string.app_lon_title));
            // These two rows are appended straight onto the shared builder with colspan 3, so they
            // span the three-column rise, meridian and set table that is still open. closeTable
            // follows only after them, and the last table gets no closeBlock before the closing
            // body and html tags.
            StringBuilder html = AstroUtils.html.append("<tr><td class=\"tdl\" colspan=\"3\">").append(homeLink).append("</td></tr>");
            String playLink = AstroState.formatValue("<a href=\"%s\">Google Play</a>, ", getString(R.string.google_play));
            html.append("<tr><td class=\"tdl\" colspan=\"3\">").append(playLink).append("</td></tr>");
            AstroUtils.closeTable();
            html.append("</body></html>");
            Intent intent = new Intent(this, ActivityWebView.class);
            // ActivityWebView reads this "html" extra both to render the page and to decide
            // whether its own share item is visible.
            intent.putExtra("html", html.toString());
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            i().b();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("DataFlowIssue")
    @Override
    public final void onResume() {
        super.onResume();
        // When the "show-fab" key is absent the default true applies, so the button is shown.
        if (this.getSharedPreferences("app-settings", MODE_PRIVATE).getBoolean("show-fab", true)) {
            fab.f(true);
        } else {
            fab.d(true);
        }
        double dayTime = App.localDateTime;
        // The date pattern depends on a fixed threshold: a value below 1721423.5, for example
        // 1721423.0, uses fmt_dmye, and any larger value uses fmt_dmy.
        setTextById(R.id.sm_tv_date, AstroUtils.format(dayTime, getString(
                dayTime < 1721423.5 ? R.string.fmt_dmye : R.string.fmt_dmy)));
        setTextById(R.id.sm_tv_time, AstroUtils.formatDateTime(App.localDateTime, false)
                + " " + AstroUtils.formatOffset(App.timeZoneOffset));
        setTextById(R.id.sm_tv_lat, AstroUtils.formatLatitude(App.latitude));
        setTextById(R.id.sm_tv_lon, AstroUtils.formatLongitude(App.longitude));
        // sun and moon longitude and related events
        App.julianDate = App.localDateTime - App.timeZoneOffset * 1.1574074074074073e-05;
        AstroUtils.resetState();
        AstroState.prepare();
        double jd = AstroState.gregorianDate;
        AstroBody sun = AstroState.PLANET_SUN;
        double[] positions = AstroState.positions;
        double[] speeds = AstroState.speeds;
        // Sun pass: planetIndex 0 is set before computeSun, and computeRelated and prepareOutput
        // then fill sunLongitude, sunRise, sunMeridian and sunSet, which are read just below.
        AstroState.computePosition(jd, sun, positions, speeds);
        AstroState.planetIndex = 0; // SUN
        AstroUtils.computeSun(this, true);
        AstroUtils.computeRelated();
        AstroUtils.prepareOutput(this);
        // The stored longitude is multiplied by 180/π before formatting; a value of π/2 is shown
        // as 90.
        setTextById(R.id.sm_tv_sun_lon, AstroUtils.formatAngle(AstroUtils.sunLongitude * 57.29577951308232));
        if (AstroUtils.sunRise > ZERO) {
            setTextById(R.id.sm_tv_sun_rise, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunRise));
        } else {
            setTextById(R.id.sm_tv_sun_rise, "-");
        }
        if (AstroUtils.sunMeridian > ZERO) {
            setTextById(R.id.sm_tv_sun_mer, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunMeridian));
        } else {
            setTextById(R.id.sm_tv_sun_mer, "-");
        }
        if (AstroUtils.sunSet > ZERO) {
            setTextById(R.id.sm_tv_sun_set, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunSet));
        } else {
            setTextById(R.id.sm_tv_sun_set, "-");
        }
        // Moon pass: it refills the same AstroUtils fields that the sun pass used, which is why
        // every sun view is written before this point and why the moon rows below read the
        // sun-named fields.
        AstroState.computePosition(AstroState.gregorianDate, sun, positions, speeds);
        AstroState.planetIndex = 1; // MOON
        AstroUtils.computeMoon(this, true);
        AstroUtils.computeRelated();
        AstroUtils.prepareOutput(this);
        setTextById(R.id.sm_tv_moon_lon, AstroUtils.formatAngle(AstroUtils.sunLongitude * 57.29577951308232));
        setTextById(R.id.sm_tv_phase, AstroUtils.phaseName);
        if (AstroUtils.sunRise > ZERO) {
            setTextById(R.id.sm_tv_moon_rise, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunRise));
        } else {
            setTextById(R.id.sm_tv_moon_rise, "-");
        }
        if (AstroUtils.sunMeridian > ZERO) {
            setTextById(R.id.sm_tv_moon_mer, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunMeridian));
        } else {
            setTextById(R.id.sm_tv_moon_mer, "-");
        }
        if (AstroUtils.sunSet > ZERO) {
            setTextById(R.id.sm_tv_moon_set, AstroUtils.formatEventTime(App.localDateTime, AstroUtils.sunSet));
        } else {
            setTextById(R.id.sm_tv_moon_set, "-");
        }

        // local date events
        Map<Integer, Double> eventMap = new TreeMap<>();
        double localJD = App.julianDate; // save julian date
        // eventCount is reset to ZERO before every computeEvent call; each call gets its own angle
        // (0, π, −π/2, π/2), and the results are stored under keys 0 to 3 in that order.
        AstroUtils.eventCount = ZERO;
        // The first result is also kept in eventValue, in addition to its map entry.
        AstroUtils.eventValue = AstroUtils.computeEvent(localJD, ZERO);
        eventMap.put(ZERO, AstroUtils.eventValue);
        AstroUtils.eventCount = ZERO;
        eventMap.put(1, AstroUtils.computeEvent(App.julianDate, Math.PI));
        AstroUtils.eventCount = ZERO;
        eventMap.put(2, AstroUtils.computeEvent(App.julianDate, -Math.PI / 2));
        AstroUtils.eventCount = ZERO;
        eventMap.put(3, AstroUtils.computeEvent(App.julianDate, Math.PI / 2));

        App.julianDate = localJD; // restore julian date
        AstroUtils.resetState();

        // Sort events
        Set<Map.Entry<Integer, Double>> sortedEventSet =
                new TreeSet<>(new EntryComparator(2));
        sortedEventSet.addAll(eventMap.entrySet());
        int index = ZERO;
        // Only the first n slots of eventTypes and eventValues are written, where n is the number
        // of entries in the set. Later slots keep whatever they held before.
        for (Map.Entry<Integer, Double> entry : sortedEventSet) {
            AstroUtils.eventTypes[index] = entry.getKey();
            AstroUtils.eventValues[index++] = entry.getValue();
        }
        String[] quarterNames = getResources().getStringArray(R.array.arr_moon_quarters);
        // The rows are filled as a chain: a row is set only when every row before it was set, and
        // the first negative type stops all later rows. The icon is found by name,
        // "ic_moon_event_" plus the type; getIdentifier returns 0 when no drawable of that name
        // exists.
        if (AstroUtils.eventTypes[ZERO] >= ZERO) {
            ((ImageView)findViewById(R.id.sm_iv_ev_1)).setImageResource(
                    getResources().getIdentifier("ic_moon_event_" + AstroUtils.eventTypes[ZERO],
                            "drawable", getPackageName())
            );
            setTextById(R.id.sm_tv_ev_name_1, quarterNames[AstroUtils.eventTypes[ZERO]]);
            setTextById(R.id.sm_tv_ev_value_1, AstroUtils.formatValue(3, AstroUtils.eventValues[ZERO]));
            if (AstroUtils.eventTypes[1] >= ZERO) {
                ((ImageView)findViewById(R.id.sm_iv_ev_2)).setImageResource(
                        getResources().getIdentifier("ic_moon_event_" + AstroUtils.eventTypes[1],
                                "drawable", getPackageName())
                );
                setTextById(R.id.sm_tv_ev_name_2, quarterNames[AstroUtils.eventTypes[1]]);
                setTextById(R.id.sm_tv_ev_value_2, AstroUtils.formatValue(3, AstroUtils.eventValues[1]));
                if (AstroUtils.eventTypes[2] >= ZERO) {
                    ((ImageView)findViewById(R.id.sm_iv_ev_3)).setImageResource(
                            getResources().getIdentifier("ic_moon_event_" + AstroUtils.eventTypes[2],
                                    "drawable", getPackageName())
                    );
                    setTextById(R.id.sm_tv_ev_name_3, quarterNames[AstroUtils.eventTypes[2]]);
                    setTextById(R.id.sm_tv_ev_value_3, AstroUtils.formatValue(3, AstroUtils.eventValues[2]));
                    if (AstroUtils.eventTypes[3] >= ZERO) {
                        ((ImageView)findViewById(R.id.sm_iv_ev_4)).setImageResource(
                                getResources().getIdentifier("ic_moon_event_" + AstroUtils.eventTypes[3],
                                        "drawable", getPackageName())
                        );
                        setTextById(R.id.sm_tv_ev_name_4, quarterNames[AstroUtils.eventTypes[3]]);
                        setTextById(R.id.sm_tv_ev_value_4, AstroUtils.formatValue(3, AstroUtils.eventValues[3]));
                        // The year text is written only when all four event rows were filled.
                        setTextById(R.id.sm_tv_ldv, String.valueOf(AstroUtils.year));
                    }
                }
            }
        }
        nameLinkView.setEnabled(false);
        // A new thread is started on every resume, each time with ZERO as its argument.
        new Thread(new SunMoonTask(this, ZERO)).start();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Called on every start, including each return to this screen, and not only on first
        // creation.
        app.ensureInitialized(this);
    }

    @Override
    public void onClick(View view) {
        // Only the link view opens the page, but the fade animation plays for any view that
        // reaches this listener.
        if (view.getId() == R.id.sm_tv_ldn) {
            AstroUtils.openLink(this, URL + AstroUtils.year + "-" + (AstroState.isRussian() ? "ru" : "en") + ".htm");
        }
        view.startAnimation(fadeAnimation);
    }
}
