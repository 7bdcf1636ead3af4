/*
 * Settings screen that lets the user view and change the shared observation state held in App's
 * companion fields: date, time, UTC offset, coordinates, time system, altitude, temperature,
 * pressure and interface language. onStart lets App reload its state if it looks reset, and
 * onResume copies App values and stored switch states into the views. A click either opens a
 * dialog or resets one part to a device or stored value, and onPause validates the edits and
 * writes them back to App and to the "app-settings" preferences. Dialog results and reset buttons
 * both end in showValues, which reformats the buttons from App, while choosing a language stores
 * it for LocaleSupport and recreates the activity.
 */
package com.teltavik.aa

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import app.adapter.CallbackAdapter
import app.datetime.AppBaseActivity
import app.datetime.AstroState
import app.datetime.AstroUtils
import app.datetime.CoordinateDialog
import app.datetime.DateTimePickerDialog
import app.datetime.SettingsAction
import app.datetime.SettingsCallback
import app.datetime.UtcOffsetDialog
import ui.TitleBar
import com.yandex.mobile.ads.banner.BannerAdView
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import localization.LocaleSupport

/**
 * The activity is its own click, spinner, editor and settings callback, so the buttons, the
 * language spinner and the three numeric fields all route into the methods below, and callback is
 * set to this at the end of onCreate.
 */
class ActivitySettings : AppBaseActivity(), SettingsCallback, View.OnClickListener,
    AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
    lateinit var app: App

    /**
     * Receiver of settings value changes.
     */
    @JvmField var callback: SettingsCallback? = null

    /**
     * Input data storage.
     */
    lateinit var prefs: SharedPreferences
    /**
     * As a property initializer this registers before the activity starts, as the result API
     * requires. On return the picked place is stored and the shown values are refreshed.
     */
    @JvmField val mapLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), CallbackAdapter(12, this))

    /**
     * Animations.
     */
    lateinit var fadeAnimation: Animation
    lateinit var dateButton: Button
    lateinit var timeButton: Button
    lateinit var yearButton: Button
    lateinit var inputMethodManager: InputMethodManager
    lateinit var timeZoneButton: Button
    lateinit var saveTimeZoneSwitch: SwitchCompat
    lateinit var latitudeButton: Button
    lateinit var longitudeButton: Button
    lateinit var timeSpinner: Spinner
    lateinit var saveGeoSwitch: SwitchCompat
    lateinit var altitudeEdit: EditDouble
    lateinit var temperatureEdit: EditDouble
    lateinit var pressureEdit: EditDouble
    lateinit var showFabSwitch: SwitchCompat
    lateinit var languageSpinner: Spinner
    /**
     * The order must match the locale array in onItemSelected and the entries of
     * R.array.arr_language, since one spinner position indexes all of them; a language whose code
     * is not listed here makes onCreate preselect position 0.
     */
    val languageCodes = arrayOf("en", "ru", "uk", "de", "fr", "es", "zh")
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The tag holds the position last applied, and onCreate seeds it with the current
        // language, so the selection event the spinner delivers for its initial position returns
        // here instead of recreating the activity again and again.
        if ((adapterView!!.tag as Int) == position) {
            return
        }
        adapterView.tag = position
        val localeEN = Locale.ENGLISH
        val localeRU = Locale("ru")
        val localeUK = Locale("uk")
        val localeDE = Locale.GERMAN
        val localeFR = Locale.FRENCH
        val localeES = Locale("es")
        val localeZH = Locale("zh")
        val languageLocaleMap = arrayOf(localeEN, localeRU, localeUK, localeDE, localeFR, localeES, localeZH)
        // The spinner position indexes the same order as languageCodes; for example, position 2
        // gives Locale("uk").
        val locale = languageLocaleMap[languageSpinner.selectedItemPosition]
        // Persist the chosen language
        getSharedPreferences(LocaleSupport::class.java.name, MODE_PRIVATE).edit()
            .putString("Locale.Helper.Selected.Language", locale.language)
            .putString("Locale.Helper.Selected.Country", locale.country)
            .apply()
        // Both the default locale and the activity context are switched before recreate, so the
        // rebuilt activity loads its strings in the new language.
        Locale.setDefault(locale)
        LocaleSupport.applyLocale(this, locale)
        recreate() // Restart Activity to allows changes to take effect
        Toast.makeText(this, this.getString(R.string.app_need_restart), Toast.LENGTH_SHORT).show()
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        //Nothing
    }

    /**
     * Validates inputs.
     */
    fun clampInputs() {
        // Out-of-range values are replaced with fixed defaults, not pulled to the bound: altitude
        // 12000 becomes 0.0, temperature -95 becomes 20.0, and pressure 50 or 2500 becomes 1000.0.
        // Altitude has only an upper limit here.
        if (altitudeEdit.value > 10000) altitudeEdit.value = 0.0
        if (abs(temperatureEdit.value) > 90) temperatureEdit.value = 20.0
        if (pressureEdit.value > 2000 || pressureEdit.value < 100) pressureEdit.value = 1000.0
    }

    /**
     * Shows current settings values.
     */
    fun showValues() {
        AstroState.update()
        // Julian dates below 1.7214235E6 add the "G" pattern letter to the year text; at or above
        // it, only the year is formatted.
        yearButton.text = AstroUtils.format(
            App.localDateTime,
            (if (App.localDateTime < 1.7214235E6) "yyyy G" else "yyyy")
        )
        dateButton.text = AstroUtils.format(App.localDateTime, getString(R.string.fmt_wdm))
        timeButton.text = AstroUtils.formatDateTime(App.localDateTime, false)
        timeZoneButton.text = AstroUtils.formatOffset(App.timeZoneOffset)
        latitudeButton.text = AstroUtils.formatLatitude(App.latitude)
        longitudeButton.text = AstroUtils.formatLongitude(App.longitude)
    }

    override fun onClick(view: View) {
        view.startAnimation(fadeAnimation)
        // chosen holds the fields of the chosen date, and now reads the device clock. Each reset
        // button replaces only its own part with the device value and keeps the rest.
        val chosen = AstroUtils.toFields(App.localDateTime)
        val now = GregorianCalendar()
        val dialog: AlertDialog
        // Dialog branches assign dialog and fall through to show(). Reset branches change App
        // directly, refresh the buttons through callback and return, so show() is reached only
        // when a dialog was built.
        when (view.id) {
            R.id.st_bt_date -> {
                dialog = DateTimePickerDialog(this, App.localDateTime, 0)
                dialog.listener = SettingsAction(this, 0)
            }

            R.id.st_bt_date_def -> {
                // Calendar.MONTH is zero-based, hence the + 1; January (0) becomes month 1 for
                // toJulianDate. This reset takes month and day from the device and keeps the
                // chosen year and time of day.
                App.localDateTime = AstroUtils.toJulianDate(
                    chosen.year, now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH],
                    chosen.hour, chosen.minute, chosen.second
                )
                // callback is this activity once onCreate has finished, so the cast holds; while
                // it is still null, the change is kept in App but the buttons are not refreshed.
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            R.id.st_bt_year -> {
                dialog = DateTimePickerDialog(this, App.localDateTime, 2)
                dialog.listener = SettingsAction(this, 0)
            }

            R.id.st_bt_year_def -> {
                // Only the year comes from the device; month, day and time of day stay as chosen.
                App.localDateTime = AstroUtils.toJulianDate(
                    now[Calendar.YEAR], chosen.month, chosen.day,
                    chosen.hour, chosen.minute, chosen.second
                )
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            R.id.st_bt_time -> {
                dialog = DateTimePickerDialog(this, App.localDateTime, 1)
                dialog.listener = SettingsAction(this, 0)
            }

            R.id.st_bt_time_def -> {
                // Hour, minute and second come from the device clock, with HOUR_OF_DAY in the
                // range 0–23; the chosen date is kept.
                App.localDateTime = AstroUtils.toJulianDate(
                    chosen.year, chosen.month, chosen.day,
                    now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], now[Calendar.SECOND]
                )
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            R.id.st_bt_time_zone -> {
                dialog = UtcOffsetDialog(this, App.timeZoneOffset)
                dialog.host = SettingsAction(this, 0)
            }

            R.id.st_bt_time_zone_def -> {
                // The offset in force now is in milliseconds and includes daylight saving; UTC+3
                // gives 10800 seconds.
                App.timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            R.id.st_bt_lat -> {
                // The boolean is true for the latitude dialog and false for the longitude one, and
                // each dialog gets separate SettingsAction codes for its applyListener and
                // mapListener.
                dialog = CoordinateDialog(this, true, App.latitude)
                dialog.applyListener = SettingsAction(this, 1)
                dialog.mapListener = SettingsAction(this, 2)
            }

            R.id.st_bt_lat_def -> {
                // This restores the last stored coordinate, not a device fix. The milliarcseconds
                // from prefs are divided by 3.6E6, which is 3,600,000 per degree, and the built-in
                // default is used when nothing was saved.
                App.latitude = prefs.getLong("latitude", 185425920L) / 3.6E6
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            R.id.st_bt_lon -> {
                dialog = CoordinateDialog(this, false, App.longitude)
                dialog.applyListener = SettingsAction(this, 3)
                dialog.mapListener = SettingsAction(this, 4)
            }

            R.id.st_bt_lon_def -> {
                App.longitude = prefs.getLong("longitude", 459000L) / 3.6E6
                callback?.let { (it as ActivitySettings).showValues() }
                return
            }

            else -> return
        }
        // Only dialog branches reach this line; their results come back through the SettingsAction
        // objects attached above.
        dialog.show()
    }

    /**
     * App initialization.
     * @param savedInstanceState Last saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before every findViewById below, which would otherwise return
        // null and fail at the non-null assignments.
        setContentView(R.layout.lf_settings)
        loadBanner(findViewById<BannerAdView>(R.id.st_adContainerView))
        app = App.instance
        val bar: TitleBar? = getTitleBar()
        if (bar != null) {
            bar.setHomeAsUp(true)
            bar.showHome()
        }
        setTitle(R.string.sets)
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // This is the same preferences file that App.loadSettings reads, so the values saved in
        // onPause are what the next reload picks up.
        prefs = getSharedPreferences("app-settings", MODE_PRIVATE)
        yearButton = findViewById<Button>(R.id.st_bt_year)
        yearButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_year_def).setOnClickListener(this)
        dateButton = findViewById<Button>(R.id.st_bt_date)
        dateButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_date_def).setOnClickListener(this)
        timeButton = findViewById<Button>(R.id.st_bt_time)
        timeButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_time_def).setOnClickListener(this)
        timeZoneButton = findViewById<Button>(R.id.st_bt_time_zone)
        timeZoneButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_time_zone_def).setOnClickListener(this)
        saveTimeZoneSwitch = findViewById<SwitchCompat>(R.id.st_sw_save_time_zone)
        latitudeButton = findViewById<Button>(R.id.st_bt_lat)
        latitudeButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_lat_def).setOnClickListener(this)
        longitudeButton = findViewById<Button>(R.id.st_bt_lon)
        longitudeButton.setOnClickListener(this)
        findViewById<ImageButton>(R.id.st_bt_lon_def).setOnClickListener(this)
        timeSpinner = findViewById<Spinner>(R.id.st_sp_time)
        // The item position becomes App.timeType in onPause and is restored with setSelection in
        // onResume, so this order defines the stored codes 0, 1 and 2.
        val types = arrayOf("TDT = UT", "TDT", "UT")
        var adapter = ArrayAdapter<String?>(this, android.R.layout.simple_spinner_item, types)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        timeSpinner.setAdapter(adapter)
        saveGeoSwitch = findViewById<SwitchCompat>(R.id.st_sw_save_geo)
        altitudeEdit = findViewById<EditDouble>(R.id.st_ed_height)
        altitudeEdit.setNegDisabled(true)
        altitudeEdit.setPrecision(1)
        altitudeEdit.setOnEditorActionListener(this)
        temperatureEdit = findViewById<EditDouble>(R.id.st_ed_temp)
        temperatureEdit.setPrecision(0)
        temperatureEdit.setOnEditorActionListener(this)
        pressureEdit = findViewById<EditDouble>(R.id.st_ed_press)
        pressureEdit.setNegDisabled(true)
        pressureEdit.setPrecision(0)
        pressureEdit.setOnEditorActionListener(this)
        showFabSwitch = findViewById<SwitchCompat>(R.id.st_sw_show_fab)
        languageSpinner = findViewById<Spinner>(R.id.st_sp_lang)
        adapter = ArrayAdapter<String?>(
            this,
            android.R.layout.simple_spinner_item,
            resources.getStringArray(R.array.arr_language)
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languageSpinner.adapter = adapter
        val languageCode = Locale.getDefault().language
        var position = 0

        // The loop looks for the default locale's language in languageCodes; if nothing matches,
        // position ends at languageCodes.size and is reset to 0, the "en" entry.
        while (position < languageCodes.size) {
            if (languageCode == languageCodes[position]) break
            position++
        }
        if (position == languageCodes.size)
            position = 0
        // The tag is set and the selection made without animation before the listener is attached,
        // so the guard in onItemSelected treats the current language as already applied.
        languageSpinner.tag = position
        languageSpinner.setSelection(position, false)
        languageSpinner.setOnItemSelectedListener(this)
        // The reset branches in onClick refresh the view only through this reference.
        callback = this
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                i().b() // Return To The Host Activity
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves settings.
     */
    override fun onPause() {
        super.onPause()
        // Validation runs before anything is stored, so App and prefs only receive values that
        // passed clampInputs.
        clampInputs()
        val editor = prefs.edit()
        // App fields are updated together with prefs, so code reading App sees the edits without a
        // reload.
        App.timeType = timeSpinner.getSelectedItemPosition()
        editor.putInt("time-type", App.timeType)
        App.altitude = altitudeEdit.value
        editor.putFloat("alt", App.altitude.toFloat())
        App.temperature = temperatureEdit.value
        editor.putFloat("temperature", App.temperature.toFloat())
        App.pressure = pressureEdit.value
        editor.putFloat("pressure", App.pressure.toFloat())
        editor.putBoolean("use-saved-timezone", saveTimeZoneSwitch.isChecked())
        // With the switch off, the stored offset is left as it was; App.loadSettings then ignores
        // it because "use-saved-timezone" is false.
        if (saveTimeZoneSwitch.isChecked()) editor.putInt("timezone", App.timeZoneOffset)
        editor.putBoolean("use-saved-geo", saveGeoSwitch.isChecked())
        // The same rule applies to coordinates: with the switch off, the stored latitude and
        // longitude stay untouched, and the reset buttons keep reading them.
        if (saveGeoSwitch.isChecked) {
            // Math.round stores the nearest milliarcsecond; 51.5072° is stored as 185425920.
            editor.putLong("latitude", Math.round(App.latitude * 3.6E6))
            editor.putLong("longitude", Math.round(App.longitude * 3.6E6))
        }
        editor.putBoolean("show-fab", showFabSwitch.isChecked())
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()
    }

    /**
     * Resume application.
     */
    override fun onResume() {
        super.onResume()
        // onStart has already run ensureInitialized, so showValues formats reloaded values if
        // App's state had been reset.
        showValues()
        // Switch states come from prefs, while the numeric fields and the time spinner come from
        // App, which onPause keeps equal to the stored values.
        saveTimeZoneSwitch.isChecked = prefs.getBoolean("use-saved-timezone", false)
        saveGeoSwitch.isChecked = prefs.getBoolean("use-saved-geo", false)
        timeSpinner.setSelection(App.timeType)
        altitudeEdit.value = App.altitude
        temperatureEdit.value = App.temperature
        pressureEdit.value = App.pressure
        // The floating-button switch defaults to on when the key was never written.
        showFabSwitch.isChecked = prefs.getBoolean("show-fab", true)
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so a reset App is reloaded before the views read from it.
        app.ensureInitialized(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        var handled = false

        // This handles both the keyboard's Done action and a hardware Enter key, and it assumes
        // textView is non-null.
        if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
            inputMethodManager.hideSoftInputFromWindow(textView!!.windowToken, 0)
            (textView as EditDouble).valueDef // Update
            clampInputs() //Check
            handled = true
        }
        // Returning true consumes these actions, while any other action returns false and is left
        // to the default handling.
        return handled
    }

    companion object {
        const val defaultTimeType = 0
    }
}
