package app.datetime;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.banner.BannerAdView;

import localization.LocaleSupport;

/**
 * Base of the app's screens: the chosen language, the support action bar and back dispatcher,
 * and the banner.
 */
public class AppBaseActivity extends AppCompatActivity {
    /**
     * Every screen shows the language chosen in the settings.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleSupport.wrapContext(base));
    }

    /**
     * Sets up the banner in its container view. The ads stand-in loads nothing.
     */
    public void loadBanner(BannerAdView adView) {
        adView.loadAd();
    }
}
