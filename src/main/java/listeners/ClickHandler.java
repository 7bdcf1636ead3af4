package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltavik.aa.ActivitySettings;

/**
 * Click listener shared by several views: kind 8 is the floating button of a data screen, which
 * opens the settings from the given activity.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ClickHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (kind == 8) {
            activity.startActivity(new Intent(activity, ActivitySettings.class));
        }
    }
}
