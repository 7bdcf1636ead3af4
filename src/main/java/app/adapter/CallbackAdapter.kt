/*
 * Implements many unrelated callback interfaces in one class: the integer kind chosen at
 * construction picks the branch in the few methods that switch on it, and target is cast to
 * whatever type each method expects, so calling a method with the wrong target throws
 * ClassCastException. Covered behaviour includes swipe-to-dismiss, action bar home-as-up handling,
 * menu presenter callbacks with a delayed submenu close, navigation drawer item handling, window
 * inset application, profile installer result logging, an activity result that stores coordinates,
 * and a RenderScript blur. The companion object holds stateless helpers for mirroring bitmaps,
 * applying elevation and dividers, operator comparison and converting argument values to slot
 * types.
 */
package app.adapter

import I.S_2
import I.q_2
import I.x0_2
import I.z0_2

import J.w_2

import U2.c1
import U2.s5
import U2.t5

import Y1.x_2

import android.app.ActionBar
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.app.U_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.M0_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.d0_2
import androidx.appcompat.widget.s1_2
import androidx.appcompat.widget.w1_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.emoji2.viewsintegration.h_2
import androidx.profileinstaller.ProfileInstallReceiver

import com.teltavik.aa.ActivityMain
import com.teltavik.aa.ActivitySettings
import com.teltavik.aa.App
import com.teltavik.aa.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.internal.r_2
import com.google.android.material.navigation.NavigationView

import j.C_2
import j.v_2

import java.util.ArrayList
import java.util.Calendar
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

import k2.n_2
import k2.u_2

import kotlin.coroutines.coroutineContext
import kotlin.math.min

import m2.m_2
import m2.p_2

import org.json.JSONArray
import org.json.JSONObject

// Callback shared by several components: [kind] selects the behaviour, [target] is the object it acts on.
@Suppress("unused")
class CallbackAdapter(val kind:Int, val target: Any) :
    E1.d_2,
    q_2,
    w_2,
    androidx.appcompat.app.c,
    v_2,
    j.i_2,
    d0_2,
    b0.e,
    com.google.android.material.button.a_2,
    M0_2,
    kotlinx.coroutines.flow.f_2,
    androidx.activity.result.a_2 {

    /**
     * Kind 7 pairs the adapter with a RenderScript context, which blurBitmap later casts target
     * back to.
     */
    constructor(rs:RenderScript) : this(7, rs)
    /**
     * Kind 0 rejects a null view through the check call first, so target holds the h_2 object
     * built from the view rather than the view itself.
     */
    constructor(view: TextView) : this(0, kotlin.run {
        F0.b_2.k(view, "textView cannot be null")
        h_2(view)
    })

    /**
     * Runs the expression against this adapter; a k2.l_2 thrown inside passes through unchanged,
     * while any other exception is rethrown as k2.l_2 with its message (empty when null) and
     * itself as cause, so callers need to catch only one type.
     */
    fun evaluate(expr: k2.k_2): Any? = try {
        expr.a(this)
    } catch (e: k2.l_2) {
        throw e
    } catch (e:Exception) {
        throw k2.l_2(e.message ?: "", e)
    }

    override fun c(newValue: Any?) {
        if (newValue as Long? != null) {
            target as J1.a_2
        }
    }

    override fun d(view: View): Boolean {
        (target as SwipeDismissBehavior<*>).also {
            // w decides whether the view may be dismissed; when it refuses, nothing moves and
            // false is returned.
            if (it.w(view)) {
                val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // The view is offset by its full width, negated when the configured direction and
                // layout direction make the swipe run toward the start: for a 300 px wide view,
                // start-to-end in RTL or end-to-start in LTR moves it by -300, any other
                // combination by +300.
                S_2.l(
                    view,
                    if (it.e == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl ||
                        it.e == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl
                    ) -(view.width) else (view.width)
                )
                // The view ends fully transparent at its offset, the listener is told, and true
                // reports that it was dismissed.
                view.alpha = 0f
                it.b?.onDismiss(view)
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Reports true only when the framework action bar exists and has the home-as-up display flag
     * set; no action bar gives false.
     */
    override fun h(): Boolean = (target as Activity).actionBar?.run {
        (displayOptions and ActionBar.DISPLAY_HOME_AS_UP) != 0
    } ?: false

    /**
     * Both the indicator and its content-description resource go to the action bar; without an
     * action bar the call does nothing.
     */
    override fun i(indicator: f.h_2, descriptionRes: Int) {
        (target as Activity).actionBar?.also {
            androidx.appcompat.app.e.b(it, indicator)
            androidx.appcompat.app.e.a(it, descriptionRes)
        }
    }

    override fun o(descriptionRes: Int) {
        (target as Activity).actionBar?.let {
            androidx.appcompat.app.e.a(it, descriptionRes)
        }
    }

    override suspend fun j(collector: kotlinx.coroutines.flow.g_2) {
        // The target lambda receives a collector built from the caller's collector and the current
        // coroutine context, and the finally block calls releaseIntercepted on it even when the
        // lambda throws or is cancelled.
        val safeCollector = z3.w_2(collector, coroutineContext)
        try {
            (target as suspend (kotlinx.coroutines.flow.g_2) -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun k(): Drawable? {
        // Reads homeAsUpIndicator from the action bar style using the context from v(), so an
        // activity with an action bar resolves it against the themed context.
        v()
            .obtainStyledAttributes(
                null, intArrayOf(android.R.attr.homeAsUpIndicator),
                android.R.attr.actionBarStyle, 0
            )
            .run {
                val dr = getDrawable(0)
                // The typed array is recycled only after the drawable has been read out of it.
                recycle()
                return dr
            }
    }

    override fun f(e: E1.e) {
        target as J1.a_2 as J1.c
    }

    override fun g(value: Int) {}

    override fun w(value: Int) {}

    override fun q(menu: j.k_2) {
        // Only kind 11 forwards the call, to the ActionMenuView's w listener when it is set; other
        // kinds ignore it.
        when (kind) {
            11 -> (target as ActionMenuView).w?.q(menu)
        }
    }

    override fun a(menu: j.k_2, item: MenuItem) {
        target as j.e
        // Drops pending messages posted with this menu as token, which cancels the delayed
        // runnable that n scheduled for the same menu.
        target.h.run { removeCallbacksAndMessages(menu) }
    }

    override fun b(menu: j.k_2, allMenusAreClosing: Boolean) {
        // When the menu is a C_2, c(false) is called on the result of its z.k() before the close
        // is forwarded to f, if f is set.
        if (menu is C_2)
            menu.z.k().c(false)
        (target as androidx.appcompat.widget.k_2).f?.b(menu, allMenusAreClosing)
    }

    override fun l(subMenu: j.k_2): Boolean {
        (target as androidx.appcompat.widget.k_2).run {
            // Returns false without forwarding when the submenu is the one held in d; otherwise z
            // is updated from the submenu's A_3.a and the result comes from f, or false when f is
            // null.
            if (subMenu === d) return false
            z = (subMenu as C_2).A_3.a
            return f?.l(subMenu) ?: false
        }
    }

    override fun n(menu: j.k_2, item: j.m_2) {
        target as j.e
        target.h.run {
            // Passing null clears all pending callbacks and messages on this handler before the
            // new runnable is posted.
            removeCallbacksAndMessages(null)
            val parentIndex =
                target.j_3.indexOfFirst { (it as j.d_2).b === menu }
            if (parentIndex == -1) {
                // This menu is no longer open, so bail out.
                return@run
            }
            // Find the next open menu in the tree, so that we can keep it open for a short grace
            // period to allow the user to transition their cursor to the sub menu
            val nextParentIndex = parentIndex + 1
            var menuToKeepOpen: j.d_2? = null
            if (nextParentIndex < target.j_3.size) {
                // When the parent is the last entry, menuToKeepOpen stays null and the runnable
                // receives null.
                menuToKeepOpen = target.j_3[nextParentIndex] as j.d_2
            }
            val runnable = j.c(this@CallbackAdapter, menuToKeepOpen, item, menu)
            val uptimeMillis = SystemClock.uptimeMillis()
            // The runnable fires 200 ms later in uptime terms: at uptime 10,000 it is posted for
            // 10,200, and it carries menu as its token so a later call to a can remove it.
            val subMenuOpenTime = 200 + uptimeMillis
            postAtTime(runnable, menu, subMenuOpenTime)
        }
    }

    override fun r(menu: j.k_2, item: MenuItem): Boolean {
        when (kind) {
            11 -> {
                // For kind 11 the item counts as handled only when the toolbar's click listener
                // reports it selected; with no listener the result is false.
                val listener = (target as ActionMenuView).B
                var handled = false
                if (listener != null) {
                    val toolbar: Toolbar = (listener as s1_2).b
                    val iterator = (toolbar.H.c_3 as CopyOnWriteArrayList<*>).iterator()
                    if (iterator.hasNext()) {
                        A.f_2.z(iterator.next())
                        throw NullPointerException()
                    }
                    val clickListener: w1_2? = toolbar.I_3
                    if (clickListener != null && (clickListener as U_2).b.d.onMenuItemSelected(0, item)) {
                        handled = true
                    }
                }
                return handled
            }
            13 -> {
                // Kind 13 only checks the target's type and reports the item as not handled.
                target as androidx.appcompat.widget.C_2
                return false
            }
            else -> {
                target as NavigationView
                // Any other kind treats target as a NavigationView; without the k listener the
                // result is false, and with it each item id, known or not, returns true.
                return target.k?.let {
                    val main = it as ActivityMain
                    when (item.itemId) {
                        R.id.nav_about -> {
                            var v = ""
                            try {
                                val pInfo: PackageInfo = main.packageManager.run {
                                    getPackageInfo(
                                        main.packageName,
                                        0
                                    )
                                }
                                // longVersionCode exists from API 28; older releases fall back to
                                // versionCode, and the value is narrowed to Int for display.
                                val versionCode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo.longVersionCode
                                else pInfo.versionCode.toLong()).toInt()
                                // If the package lookup fails, v stays empty and the title shows
                                // only the app name and the version prefix.
                                v = pInfo.versionName + " (" + versionCode + ")"
                            } catch (e: PackageManager.NameNotFoundException) {
                                Log.e("ERROR :", Log.getStackTraceString(e))
                            }
                            val cTitle = main.getString(R.string.app_name) + "\nver " + v
                            // The closing year is read from the calendar when the item is clicked,
                            // so the range in the message follows the current year.
                            val cMsg =
                                "by Jordan K. Example © 2017 - " + Calendar.getInstance().get(Calendar.YEAR) +
                                        "\nThanks to:\nSteve Moshier\nJean Meeus"
                            AlertDialog.Builder(main)
                                .setTitle(cTitle)
                                .setMessage(cMsg)
                                .setPositiveButton(
                                    main.getText(android.R.string.ok),
                                    null
                                )
                                .show()
                            main.findViewById<DrawerLayout>(
                                R.id.drawer_layout
                            ).d()
                        }
                        R.id.nav_settings -> {
                            main.startActivity(
                                Intent(main, ActivitySettings::class.java)
                            )
                            main.findViewById<DrawerLayout>(
                                R.id.drawer_layout
                            ).d()
                        }
                        R.id.nav_priv -> {
                            val url = "https://app.example/astro/privacy.htm"
                            // The privacy page and the home page open through the same helper, and
                            // both branches close the drawer afterwards.
                            app.datetime.AstroUtils.openLink(main, url)
                            main.findViewById<DrawerLayout>(
                                R.id.drawer_layout
                            ).d()
                        }
                        R.id.nav_web -> {
                            val url = main.getString(R.string.app_home_page)
                            app.datetime.AstroUtils.openLink(main, url)
                            main.findViewById<DrawerLayout>(
                                R.id.drawer_layout
                            ).d()
                        }
                        // This branch resets App.julianDate and finishes the activity without
                        // closing the drawer.
                        R.id.nav_close -> {
                            App.julianDate = 0.0
                            main.finish()
                        }
                        else -> {
                            // Unknown ids still close the drawer and are reported as handled.
                            main.findViewById<DrawerLayout>(R.id.drawer_layout).d()
                        }
                    }

                    true
                } ?: false
            }
        }
    }

    override fun t(v: View, insets: z0_2): z0_2 {
        when (kind) {
            // Kind 4 stores the insets on the AppBarLayout only when it fits system windows and
            // null otherwise; the redraw and relayout run only when the stored value changes, so
            // repeated identical dispatches do no work.
            4 -> return (target as AppBarLayout).run {
                val topOffset = if (fitsSystemWindows) insets else null
                if (!Objects.equals(h, topOffset)) {
                    h = topOffset
                    // Drawing stays off unless v is set and the top inset is positive.
                    val hasTopInset = this.v != null && topInset > 0
                    setWillNotDraw(!hasTopInset)
                    requestLayout()
                }
                insets
            }
            else -> {
            }
        }
        target as r_2
        // The rect is created on the first dispatch and reused afterwards, refilled from the four
        // inset getters each time.
        if (target.c_3 == null) target.c_3 = Rect()
        target.c_3!!.set(
            insets.b(), insets.d(),
            insets.c(), insets.a()
        )

        val presenter = (target as NavigationView).j
        val top = insets.d()
        // Top padding is recomputed only when the top inset changes, and it is applied only when c
        // has no children and y is set: for a top inset of 48 with no children and y true the
        // padding becomes 48, otherwise 0.
        if (presenter.A != top) {
            presenter.A = top
            val topPadding = if (presenter.c.childCount > 0 || !presenter.y) 0 else presenter.A
            presenter.b.setPadding(0, topPadding, 0, presenter.b.paddingBottom)
        }
        // The bottom inset is applied as bottom padding on every dispatch that reaches this point,
        // independently of the top check above.
        presenter.b.setPadding(0, presenter.b.paddingTop, 0, insets.a())
        S_2.b(presenter.c, insets)

        // Draw the scrim only when there are system insets and a foreground to draw
        val impl: x0_2 = insets.a
        val shouldDrawTopInset = !impl.j().equals(A.c.e) && target.b != null

        target.setWillNotDraw(!shouldDrawTopInset)
        target.postInvalidateOnAnimation()
        // Returns impl.c() rather than the incoming insets.
        return impl.c()
    }

    override fun u(resultCode:Int, data: Any?) {
        val message = when (resultCode) {
            1  -> "RESULT_INSTALL_SUCCESS"
            2  -> "RESULT_ALREADY_INSTALLED"
            3  -> "RESULT_UNSUPPORTED_ART_VERSION"
            4  -> "RESULT_NOT_WRITABLE"
            5  -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6  -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7  -> "RESULT_IO_EXCEPTION"
            8  -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as the throwable; all others, including
        // unknown codes that map to an empty message, go to the debug log.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver)
            .resultCode = resultCode
    }

    override fun s() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun v(): Context  {
        (target as Activity).actionBar?.run {
            return themedContext
        }
        return target
    }

    override fun e(activityResult: Any?) {
        (activityResult as ActivityResult)
        // Any result other than RESULT_OK is ignored, leaving the stored coordinates unchanged.
        if (activityResult.b != Activity.RESULT_OK) return

        val data: Intent? =activityResult.c
        if( data is Intent) {
            // Store the coordinates returned by the activity.
            App .latitude = data.getDoubleExtra(
                "lat", 0.0
            )
            App .longitude = data.getDoubleExtra(
                "lon", 0.0
            )
            // showValues runs on the object held in the settings activity's callback field, so the
            // screen refreshes only when that field is set.
            val settings = (target as ActivitySettings).callback
            if (settings != null) {
                (settings as ActivitySettings).showValues()
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun blurBitmap(inputBitmap: Bitmap, radius: Int): Bitmap {
        // A radius of 0 returns the same bitmap instance rather than a copy.
        if (radius == 0) {
            return inputBitmap
        }
        // The blur radius is capped at 25; larger radii downscale the bitmap instead
        val radiusAccepted = 25
        var bitmapScale = 1.0f
        var currentRadius = radius
        if (currentRadius > radiusAccepted) {
            // For radius 50 the scale is 2.0 and the blur runs at 25 on a half-size bitmap, so the
            // result is smaller than the input; radii up to 25 keep the original size.
            bitmapScale = 1.0f * currentRadius / radiusAccepted
            currentRadius = radiusAccepted
        }
        // Создаем Bitmap для Использования и его "уменьшение"
        inputBitmap.run {
            val outputBitmap = if (bitmapScale == 1.0f) {
                // At scale 1 a copy is blurred so the input stays untouched; config must be
                // non-null or the !! throws.
                copy(config!!, false)
            } else {
                Bitmap.createScaledBitmap(
                    this, (width / bitmapScale).toInt(),
                    (height / bitmapScale).toInt(), false
                )
            }

            // Преобразовать Bitmap в Allocation для использования в RenderScript
            (target as RenderScript).run action@ {
                val tmpIn = Allocation.createFromBitmap(this@action, outputBitmap)
                val tmpOut = Allocation.createTyped(this@action, tmpIn.type)
                val intrinsicBlur = ScriptIntrinsicBlur.create(
                    this@action, Element.U8_4(this@action)
                )

                intrinsicBlur.setRadius(currentRadius.toFloat())
                intrinsicBlur.setInput(tmpIn)
                intrinsicBlur.forEach(tmpOut)
                // The blurred pixels are copied back into outputBitmap, and both allocations and
                // the script are destroyed before it is returned.
                tmpOut.copyTo(outputBitmap)
                tmpIn.destroy()
                tmpOut.destroy()
                intrinsicBlur.destroy()
                return outputBitmap
            }
        }
    }

    private fun ignoreMenu(menu: j.k_2) {}

    private fun ignoreMenuChange(menu: j.k_2) {}

    companion object {
        @JvmStatic
        fun mirrorBitmap(source: Bitmap): Bitmap = with(Matrix()) {
            // Scaling x by -1 flips the image horizontally; the new bitmap's density is then set
            // to the default density.
            preScale(-1f, 1f)
            Bitmap.createBitmap(
                source, 0, 0, source.width, source.height,
                this, false
            ).also { it:Bitmap -> it.density = DisplayMetrics.DENSITY_DEFAULT }
        }

        @JvmStatic
        fun applyElevation(
            resolver: J2.h_2,
            elevation: c1?,
            view: View
        ) {
            // Views of type Y1.g_2 apply the elevation themselves; any other view gets the shadow
            // dimension only when elevation is present, fails the x0 check, evaluates c to true
            // and has no d, and 0 otherwise.
            if (view is Y1.g_2) {
                view.b(resolver, elevation, view)
            } else {
                view.elevation = if (elevation != null && !R3.l_2.x0(elevation) &&
                    (elevation.c.a(resolver) as Boolean) && elevation.d == null
                ) view.resources.getDimension(R.dimen.div_shadow_elevation) else 0f
            }
        }

        @JvmStatic
        fun applyDivider(view: x_2, divider: t5?, resolver: J2.h_2) {
            var horizontal = true
            if (divider == null) {
                // A missing divider keeps horizontal orientation with a fixed default colour.
                view.setDividerColor(0x14_000_000)
            } else {
                view.setDividerColor(
                    (divider.a.a(resolver) as Number).toInt()
                )
                // Any orientation other than HORIZONTAL makes the view vertical.
                if (divider.b.a(resolver) as s5 != s5.HORIZONTAL) {
                    horizontal = false
                }
            }
            view.setHorizontal(horizontal)
        }

        /**
         * Compares two Comparable objects with the given comparison operator.
         *
         * @param op       The comparison operator.
         * @param lhs      The left-hand side Comparable object for comparison.
         * @param rhs      The right-hand side Comparable object for comparison.
         * @return True if the comparison operation is satisfied:
         * `lhs < rhs`, `lhs <= rhs`, `lhs >= rhs` or `lhs > rhs`, depending on the operator.
         * Any other operator throws an error.
         */
        @JvmStatic
        fun compareByOperator(op: m2.q_2, lhs: Comparable<Any>, rhs: Comparable<Any>): Boolean = when (op) {
            is m2.o_2 -> lhs < rhs
            is p_2 -> lhs <= rhs
            is m2.n_2 -> lhs >= rhs
            is m_2 -> lhs > rhs
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun toTypedList(function: R3.d_2, values: ArrayList<Any?>): ArrayList<Any?> {
            // U() supplies the declared argument descriptors; an empty list makes lastIndex -1, so
            // the lookup below throws for any value.
            val list = function.U() as List<u_2>
            val result = ArrayList<Any?>(values.size)

            for ((index, value) in values.withIndex()) {

                // Values past the declared arguments use the type of the last argument
                val slotType = list[min(index, list.lastIndex)].a

                // Each value must match one of the known types; null or any other class aborts the
                // whole conversion with a k2.l_2 naming the class.
                val actualType = when (value) {
                    is Long -> n_2.INTEGER
                    is Double -> n_2.NUMBER
                    is Boolean -> n_2.BOOLEAN
                    is String -> n_2.STRING
                    is n2.c -> n_2.DATETIME
                    is n2.b_2 -> n_2.COLOR
                    is n2.d_2 -> n_2.URL
                    is JSONObject -> n_2.DICT
                    is JSONArray -> n_2.ARRAY
                    else -> when (value) {
                        null -> throw k2.l_2("Unable to find type for null", null)
                        else -> throw k2.l_2("Unable to find type for ${value::class.java.name}", null)
                    }
                }

                val item = when {
                    // A Long is widened to Double only when its slot expects NUMBER. Any other
                    // mismatch falls through `?: value` and keeps the original value, so for a NUMBER
                    // slot 3L becomes 3.0, but a Long in a STRING slot stays a Long.
                    actualType != slotType && value is Long -> when (slotType) {
                        n_2.NUMBER -> value.toDouble()
                        else -> null
                    } ?: value
                    else -> value
                }

                // The result keeps the input's order and size.
                result.add(item)
            }
            return result
        }
    }
}
