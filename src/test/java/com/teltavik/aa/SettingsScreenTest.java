/*
 * Robolectric tests cover the settings screen. They drive the date, year, time, UTC-offset and
 * coordinate dialogs wheel by wheel, and also test the reset buttons, typed numeric fields,
 * switches and language choice. Results are checked through App's static fields, the shared
 * preferences and the button texts. open starts the main activity, sets App.localDateTime and taps
 * the floating button, so settings is built from the intent the app really sends. turn simulates
 * key presses on a NumberPicker and lets its scroll animation settle frame by frame. Tests that
 * change the default time zone rely on restoreZone to put it back after each test.
 */
package com.teltavik.aa;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static app.datetime.AstroUtils.toJulianDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.datetime.AstroUtils;
import app.datetime.CoordinateDialog;
import app.datetime.DateTimePickerDialog;
import app.datetime.UtcOffsetDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import localization.LocaleSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Julian date for 20 May 2010 at 14:00:00; toJulianDate takes year, month, day, hour, minute
     * and second in that order.
     */
    private static final double MAY_20 = toJulianDate(2010, 5, 20, 14, 0, 0);
    /**
     * Captured when the test instance is created, before any test replaces the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<ActivitySettings> controller;
    private ActivityMain main;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the app, puts the date and time to show in place and taps the FAB. */
    private ActivitySettings open(double localDateTime) {
        // main is kept in a field so that tests can check its floating button after a later start.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        App.localDateTime = localDateTime;
        main.fab.performClick();
        controller = Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * The cast is unchecked, so the caller's target type decides the dialog type; a mismatch
     * throws ClassCastException at the assignment.
     */
    private static <T extends AlertDialog> T tap(ActivitySettings s, int id) {
        s.findViewById(id).performClick();
        // Idling lets a dialog shown by posted work appear before the latest one is fetched.
        ShadowLooper.idleMainLooper();
        return (T) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A key press on a wheel: the wheel rolls to the next value while the screen redraws. */
    private static void turn(NumberPicker wheel, int steps) {
        // Positive steps press DPAD_DOWN and negative steps press DPAD_UP, once per step.
        int key = steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        for (int i = 0; i < Math.abs(steps); i++) {
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Ten frames of 50 ms give each step 500 ms, and computeScroll advances the picker's
            // scroller every frame so the value settles before the next key.
            for (int frame = 0; frame < 10; frame++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                wheel.computeScroll();
            }
        }
    }

    private static void done(EditDouble field, String typed) {
        field.setText(typed);
        // Calls the field's editor action directly with IME_ACTION_DONE, as the keyboard's Done
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static String text(ActivitySettings s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** Turns one wheel of a button's dialog; Cancel then keeps everything, OK stores and shows. */
    private static void edit(ActivitySettings s, int button, int wheel, int steps, double expected, String title, String shown) {
        // Cancel runs first, so the unchanged state is checked; then the same turn is repeated and
        // confirmed with OK.
        for (int which : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            double before = App.localDateTime;
            String old = text(s, button);
            DateTimePickerDialog dialog = tap(s, button);
            // wheel is the index of the child NumberPicker within the dialog's picker view.
            turn((NumberPicker) ((ViewGroup) dialog.pickerView).getChildAt(wheel), steps);
            assertEquals(title, shadowOf(dialog).getTitle().toString());
            press(dialog, which);
            assertEquals(which == BUTTON_POSITIVE ? expected : before, App.localDateTime, 1e-9);
            assertEquals(which == BUTTON_POSITIVE ? shown : old, text(s, button));
        }
    }

    @Test
    public void dateYearAndTimeDialogsStoreOnOkOnly() {
        ActivitySettings s = open(toJulianDate(-9, 1, 31, 14, 0, 0)); // 31 January 10 BC
        // Astronomical year -9 is shown as 0010 BC, because year 0 is 1 BC.
        assertEquals("0010 BC", text(s, R.id.st_bt_year));
        // The ones wheel of 10 BC shows 0: one turn gives 11 BC.
        edit(s, R.id.st_bt_year, 4, 1, toJulianDate(-10, 1, 31, 14, 0, 0), "0011 BC", "0011 BC");
        // February: the 31st becomes the 28th.
        double feb28 = toJulianDate(-10, 2, 28, 14, 0, 0);
        String date = AstroUtils.format(feb28, s.getString(R.string.fmt_wdm));
        edit(s, R.id.st_bt_date, 1, 1, feb28, date, date);
        // 60 / 86400 is one minute as a fraction of a day; the dialog title adds the formatted
        // offset, but the button shows only the time.
        edit(s, R.id.st_bt_time, 2, 1, feb28 + 60 / 86400.0,
                "14:01:00 " + AstroUtils.formatOffset(App.timeZoneOffset), "14:01:00");
    }

    @Test
    public void eachResetPutsBackOnlyItsOwnPart() {
        // Daylight saving all year: an hour on top of the raw offset.
        TimeZone.setDefault(new SimpleTimeZone(3600000, "Summer", Calendar.JANUARY, 1, 0, 0, Calendar.DECEMBER, 31, 0, 86399999));
        // The raw 3,600,000 ms is one hour, and with the all-year daylight hour the offset becomes
        // 3600 + 3600 = 7200 s.
        ActivitySettings s = open(MAY_20);
        assertEquals(7200, App.timeZoneOffset); // App.loadSettings at the start
        Calendar now = new GregorianCalendar();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        tap(s, R.id.st_bt_date_def);
        // The date reset takes today's month and day but keeps the year 2010 and the time 14:00.
        assertEquals(toJulianDate(2010, month, day, 14, 0, 0), App.localDateTime, 1e-9);
        App.localDateTime = MAY_20;
        tap(s, R.id.st_bt_year_def);
        // The year reset takes the current year but keeps 20 May at 14:00.
        assertEquals(toJulianDate(year, 5, 20, 14, 0, 0), App.localDateTime, 1e-9);

        App.localDateTime = MAY_20;
        App.timeZoneOffset = 12345;
        tap(s, R.id.st_bt_time_zone_def);
        // The zone reset reads the offset from the default zone again, so the arbitrary 12345
        // becomes 7200, and the date stays the same.
        assertEquals(7200, App.timeZoneOffset);
        assertEquals("UTC+02:00", text(s, R.id.st_bt_time_zone));
        assertEquals(MAY_20, App.localDateTime, 0);

        // -33.86 × 3,600,000 = -121,896,000 milliarcseconds; the latitude reset reads only this
        // stored latitude, so the longitude keeps the value 20.
        s.prefs.edit().putLong("latitude", -121896000L).commit(); // -33.86°, the stored place
        App.latitude = App.longitude = 20;
        tap(s, R.id.st_bt_lat_def);
        assertEquals(-33.86, App.latitude, 1e-9);
        assertEquals(20, App.longitude, 0);

        shadowOf(s).clickMenuItem(android.R.id.home); // Up
        assertTrue(s.isFinishing());
    }

    @Test
    public void offsetAndCoordinateDialogsStoreOnOk() {
        ActivitySettings s = open(MAY_20);
        App.timeZoneOffset = 0;
        UtcOffsetDialog zoneDialog = tap(s, R.id.st_bt_time_zone);
        // Starting from 0, five up presses set the hour wheel to -5, and three down presses set
        // the minute tens to 30, giving -(5 × 3600 + 30 × 60) = -19800 s.
        turn(zoneDialog.utcOffsetPicker.offsetPicker, -5);
        turn(zoneDialog.utcOffsetPicker.minuteTensPicker, 3);
        assertEquals("14:00:00 UTC-05:30", shadowOf(zoneDialog).getTitle().toString());
        press(zoneDialog, BUTTON_POSITIVE);
        assertEquals(-19800, App.timeZoneOffset);
        assertEquals("UTC-05:30", text(s, R.id.st_bt_time_zone));
        App.timeZoneOffset = 14 * 3600; // the Line Islands
        zoneDialog = tap(s, R.id.st_bt_time_zone);
        // At +14 hours, one more step on the tens wheel still adds ten minutes and gives +14:10.
        turn(zoneDialog.utcOffsetPicker.minuteTensPicker, 1);
        press(zoneDialog, BUTTON_POSITIVE);
        assertEquals("UTC+14:10", text(s, R.id.st_bt_time_zone));

        App.latitude = 30.1; // 30°06'00" N
        CoordinateDialog place = tap(s, R.id.st_bt_lat);
        // One step turns the hemisphere from north to south, and one step on the minute wheel
        // turns 06 into 07, giving -(30 + 7/60).
        turn(place.picker.hemispherePicker, 1);
        turn(place.picker.minutePicker, 1);
        double south = -(30 + 7 / 60.0);
        assertEquals(AstroUtils.formatLatitude(south), shadowOf(place).getTitle().toString());
        press(place, BUTTON_POSITIVE);
        assertEquals(south, App.latitude, 1e-9);
        assertEquals(AstroUtils.formatLatitude(south), text(s, R.id.st_bt_lat));
    }

    @Test
    public void wholeSecondsComeBackAsTheyWentIn() {
        ActivitySettings s = open(MAY_20);
        double east = 18 + 4 / 60.0; // 18°04'00" E
        App.longitude = east;
        CoordinateDialog place = tap(s, R.id.st_bt_lon);
        // 18°04'00" opens as 4 minutes and 0 seconds, and confirming unchanged must return the
        // same longitude to within 1e-12.
        assertEquals(4, place.picker.minutePicker.getValue());
        assertEquals(0, place.picker.secondPicker.getValue());
        press(place, BUTTON_POSITIVE);
        assertEquals(east, App.longitude, 1e-12);
    }

    @Test
    public void theKeptPlaceIsTheNearestMilliarcsecond() {
        ActivitySettings s = open(MAY_20);
        App.latitude = 35 + 41 / 60.0 + 22 / 3600.0;
        // With the place-saving switch on, pausing saves the latitude, and the latitude reset then
        // reads back the stored value.
        s.saveGeoSwitch.performClick();
        controller.pause();
        tap(s, R.id.st_bt_lat_def);
        // 35°41'22" is 126,000,000 + 2,460,000 + 22,000 = 128,482,000 milliarcseconds; rounding to
        // the nearest unit restores exactly 22 seconds.
        assertEquals("35°41'22\" N", text(s, R.id.st_bt_lat));
    }

    /** Typing and Done: a negative altitude is refused, 95 °C replaced, the rest kept and saved. */
    @Test
    public void typedValuesAreKeptRefusedOrClampedAndSaved() {
        ActivitySettings s = open(MAY_20);
        done(s.altitudeEdit, "-20");
        // The refused negative altitude leaves the field showing 0.
        assertEquals("0", text(s, R.id.st_ed_height));
        done(s.temperatureEdit, "95");
        assertEquals("20", text(s, R.id.st_ed_temp));
        done(s.pressureEdit, "990.5");
        // This text is set without pressing Done, yet the pause still saves it as 250.5.
        s.altitudeEdit.setText("250.5");
        controller.pause();
        // The fields are cleared before loadSettings, so the values checked below can only come
        // from the saved preferences.
        App.altitude = App.temperature = App.pressure = 0;
        App.instance.loadSettings();
        assertEquals(250.5, App.altitude, 0);
        assertEquals(20, App.temperature, 0);
        assertEquals(990.5, App.pressure, 0);
    }

    @Test
    public void switchesAndPlaceAreSavedAndReadAtTheNextStart() {
        ActivitySettings s = open(MAY_20);
        App.timeZoneOffset = 19800;
        App.latitude = -33.86;
        App.longitude = 151.21;
        s.saveTimeZoneSwitch.performClick();
        s.saveGeoSwitch.performClick();
        s.showFabSwitch.performClick();
        // Spinner position 1 is saved as App.timeType 1.
        s.timeSpinner.setSelection(1);
        controller.pause();
        App.timeZoneOffset = App.timeType = 0;
        // Clearing the in-memory values shows that the next start reads them back from storage.
        App.latitude = App.longitude = 0;

        s = open(0); // the next start
        assertEquals(19800, App.timeZoneOffset);
        assertEquals(-33.86, App.latitude, 1e-6);
        assertEquals(151.21, App.longitude, 1e-6);
        assertEquals(1, App.timeType);
        // The switch that was turned off hides the main screen's floating button at the next
        // start.
        assertEquals(View.GONE, main.fab.getVisibility());
        assertTrue(s.saveTimeZoneSwitch.isChecked() && s.saveGeoSwitch.isChecked() && !s.showFabSwitch.isChecked());
    }

    @Test
    public void chosenLanguageRecreatesTheScreenAndIsUsedAtTheNextStart() {
        ActivitySettings s = open(MAY_20);
        // Choosing position 1 stores the language code "ru" under the locale helper's preferences
        // key.
        s.languageSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("ru", s.getSharedPreferences(LocaleSupport.class.getName(), 0)
                .getString("Locale.Helper.Selected.Language", null));
        // The choice recreates the settings activity, so the controller now holds a new instance
        // with the translated title.
        assertNotSame(s, controller.get());
        assertEquals("Настройки", controller.get().getTitle().toString());

        // A new process starts in the device's language.
        Locale.setDefault(Locale.ENGLISH);
        // Resetting both the default locale and the app locale to English mimics a fresh process
        // that starts in the device's language.
        LocaleSupport.applyLocale(App.instance, Locale.ENGLISH);
        open(0);
        // The app's strings are in the stored language again after the next start, even though the
        // process locale was English.
        assertEquals("Настройки", main.getString(R.string.sets));
    }
}
