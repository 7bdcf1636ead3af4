/*
 * Application class that holds the app-wide observation state in companion fields and fills it
 * from the clock, the time zone, preferences and location providers. attachBaseContext wraps the
 * base with LocaleSupport and passes it to installMultiDex, which attaches it and installs
 * secondary dex files on VMs without native support. onCreate then publishes instance and starts
 * the ads SDK. ActivitySettings calls ensureInitialized from onStart, which runs loadSettings
 * whenever julianDate lies outside a fixed range, including the 0.0 a new process starts with.
 */
package com.teltavik.aa

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import app.datetime.AstroState
import app.datetime.AstroUtils
import app.datetime.NoOpLocationListener
import com.yandex.mobile.ads.common.MobileAds
import compat.ComponentHelper
import compat.PermissionHelper
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import localization.LocaleSupport
import multidex.MultiDexInstaller

/**
 * Application initializer.
 */
class App : Application() {
    override fun attachBaseContext(base: Context) { // Language change
        // installMultiDex calls super.attachBaseContext itself, so it must only run from here,
        // because a second attach on a ContextWrapper throws.
        installMultiDex(LocaleSupport.wrapContext(base))
    }

    override fun onCreate() {
        super.onCreate()

        // instance is lateinit, so reading App.instance before this line throws; ActivitySettings
        // reads it in its onCreate.
        instance = this
        MobileAds.initialize(this) {}
    }


    /**
     * Checks for changed locale.
     * @param c Application context.
     */
    override fun onConfigurationChanged(c: Configuration) {
        super.onConfigurationChanged(c)
        LocaleSupport.wrapContext(this)
    }

    override fun getApplicationContext(): Context {
        // The wrapping is applied on each call, so callers get a context in the selected language
        // rather than the raw system one.
        return LocaleSupport.wrapContext(super.getApplicationContext())
    }

    companion object {
        lateinit var instance: App

        /**
         * Julian date corrected by the time zone offset.
         */
        @JvmField
        var julianDate: Double = 0.0

        /**
         * Local date and time as Julian date.
         */
        @JvmField
        var localDateTime: Double = 0.0

        /**
         * Time correction from UTC to local date in seconds.
         */
        @JvmField
        var timeZoneOffset: Int = 0

        /**
         * Location latitude in degree.
         */
        @JvmField
        var latitude: Double = 0.0

        /**
         * Location longitude in degree.
         */
        @JvmField
        var longitude: Double = 0.0

        /**
         * Type of time system which will be supplied to calculation.
         */
        @JvmField
        var timeType: Int = 0

        /**
         * Observation altitude.
         */
        @JvmField
        var altitude: Double = 0.0

        /**
         * Air temperature.
         */
        @JvmField
        var temperature: Double = 20.0

        /**
         * Atmosphere pressure.
         */
        @JvmField
        var pressure: Double = 1013.0
    }

    val delegate: ComponentHelper = ComponentHelper()

    /**
     * Attaches the base context and installs secondary dex files when the VM lacks multidex support.
     */
    fun installMultiDex(base: Context?) {
        // This must come first, because the applicationInfo read below goes through the attached
        // base context.
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        if (MultiDexInstaller.vmHasMultidexSupport) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                // A RuntimeException from applicationInfo becomes null, and the method then
                // returns without installing and without logging "install done".
                val info: ApplicationInfo? = try {
                    applicationInfo
                } catch (e: RuntimeException) {
                    Log.w(
                        "MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e
                    )
                    null
                }
                if (info == null) {
                    Log.i(
                        "MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                    )
                    return
                }
                MultiDexInstaller.install(this, File(info.sourceDir), File(info.dataDir))
            } catch (e: Exception) {
                // Any other failure is logged and rethrown as a RuntimeException, so startup fails
                // instead of running without the secondary dex files.
                Log.e("MultiDex", "MultiDex installation failure", e)
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }

    /**
     * Checks if application initialization needed due to possible reset data.
     */
    fun ensureInitialized(context: Context) {
        // julianDate starts at 0.0 in a new process, which is below the lower bound, so a reset
        // state triggers loadSettings and a toast.
        if (julianDate < 626038.5 || julianDate > 2816787.5) {
            loadSettings()
            Toast.makeText(
                context,
                resources.getString(R.string.app_init_data),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /* init values from settings storage and sensors */
    fun loadSettings() {
        val prefs: SharedPreferences = getSharedPreferences("app-settings", MODE_PRIVATE)

        val cd: Calendar = Calendar.getInstance()
        // This is the device's local time, with MONTH + 1 because Calendar months start at 0.
        localDateTime = AstroUtils.toJulianDate(
            cd.get(Calendar.YEAR), cd[Calendar.MONTH] + 1,
            cd[Calendar.DAY_OF_MONTH], cd[Calendar.HOUR_OF_DAY],
            cd[Calendar.MINUTE], cd[Calendar.SECOND]
        )

        timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 //ms to seconds, daylight saving included

        //Load saved zone offset.
        if (prefs.getBoolean("use-saved-timezone", false)) {
            // The live offset is the fallback when the switch is on but no offset was ever stored.
            timeZoneOffset = prefs.getInt("timezone", timeZoneOffset)
        }

        // 1.1574074074074073e-05 is 1/86400, so UTC+3 (10800 s) subtracts 0.125 days from local
        // time.
        julianDate = localDateTime - timeZoneOffset * 1.1574074074074073e-05 // seconds to days

        // Coordinates are stored in milliarcseconds.
        var masLat = 185425920L
        // masLat starts at its default and keeps it when no fix is found, while masLon is assigned
        // exactly once in each branch below.
        val masLon: Long

        if (!prefs.getBoolean("use-saved-geo", false)) {
            val locationListener: LocationListener = NoOpLocationListener()
            val locationManager: LocationManager =
                getSystemService(LOCATION_SERVICE) as LocationManager
            var loc: Location? = null
            // Either fine or coarse permission is enough; without both, loc stays null and the
            // defaults are used.
            if (PermissionHelper.checkPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                PermissionHelper.checkPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                //Got geo coordinates from providers.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Updates are requested before the last known fix is read. The listener is
                    // removed on every path below, because the network branch removes it in both
                    // cases whenever GPS gave no fix.
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 5000, 10f,
                        locationListener
                    )
                    loc =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (loc != null) {
                        locationManager.removeUpdates(locationListener)
                    }
                }
                // The network provider is tried only when GPS is off or had no last known fix.
                if (loc == null) {
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            5000, 10f, locationListener
                        )
                        loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        locationManager.removeUpdates(locationListener)
                    } else {
                        locationManager.removeUpdates(locationListener)
                    }
                }
            }
            if (loc != null) {
                // toLong truncates toward zero. The fix is also saved to prefs, where the reset
                // buttons in ActivitySettings read it.
                masLat = (loc.latitude * 3.6E6).toLong()
                masLon = (loc.longitude * 3.6E6).toLong()
                val e = prefs.edit()
                e.putLong("latitude", masLat)
                e.putLong("longitude", masLon)
                e.apply()
            } else {
                masLon = 459000L
            }
        } else {
            //Load saved geo coordinates.
            masLat = prefs.getLong("latitude", 185425920L)
            masLon = prefs.getLong("longitude", 459000L)
        }

        // Dividing by 3.6E6 turns milliarcseconds back into degrees.
        latitude = masLat / 3.6E6
        longitude = masLon / 3.6E6

        altitude = prefs.getFloat("alt", 0f).toDouble()
        // With no stored value, the time type is 2, the third entry ("UT") of the time spinner in
        // ActivitySettings.
        timeType = prefs.getInt("time-type", 2)
        temperature = prefs.getFloat("temperature", 20f).toDouble()
        pressure = prefs.getFloat("pressure", 1013f).toDouble()

        // This is called last, after every App field above has been set.
        AstroState.update()
    }
}
