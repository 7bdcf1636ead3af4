// Stand-in for AndroidX ProfileInstallReceiver: on request, copies the app's baseline profile into ART's profile file and reports the result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.adapter.CallbackAdapter;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INSTALL_PROFILE.equals(intent.getAction())) writeProfile(context, new CallbackAdapter(10, this));
    }

    static void writeProfile(Context context, b0.e diagnostics) {
        File profile = new File("/data/misc/profiles/cur/0/" + context.getPackageName(), "primary.prof");
        if (!profile.canWrite()) {
            diagnostics.u(4, null);
            return;
        }
        try (InputStream in = context.getAssets().open("dexopt/baseline.prof");
             OutputStream out = new FileOutputStream(profile)) {
            // The asset bytes are copied as they are; AndroidX transcodes the baseline profile to
            // the device's ART format before writing.
            in.transferTo(out);
            diagnostics.u(1, null);
        } catch (FileNotFoundException e) {
            diagnostics.u(6, e);
        } catch (IOException e) {
            diagnostics.u(7, e);
        }
    }
}
