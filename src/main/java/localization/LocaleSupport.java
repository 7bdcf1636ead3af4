package localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language: saved in preferences named after this class, applied to contexts.
 */
public final class LocaleSupport {
    /**
     * Returns a context that uses the saved language, or the current one when none is saved.
     * The argument's getApplicationContext() is not called: App overrides it to call this.
     */
    public static Context wrapContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LocaleSupport.class.getName(), Context.MODE_PRIVATE);
        Locale current = Locale.getDefault();
        String language = prefs.getString("Locale.Helper.Selected.Language", current.getLanguage());
        String country = prefs.getString("Locale.Helper.Selected.Country", current.getCountry());
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Applies the locale to the resources of the given context; the caller recreates its screen.
     */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
