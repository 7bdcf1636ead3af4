// Stand-in for AndroidX ActionBar (the support action bar), over the framework action bar.
package ui;

import android.app.ActionBar;

public final class TitleBar {
    private final ActionBar bar;

    public TitleBar(ActionBar bar) {
        this.bar = bar;
    }

    public void setHomeAsUp(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void showHome() {
        bar.setDisplayShowHomeEnabled(true);
    }
}
