// Stand-in for AndroidX MultiDex: ART (API 21, the app's minSdk, and later) loads every classesN.dex itself.
package multidex;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class MultiDexInstaller {
    public static final boolean vmHasMultidexSupport = Build.VERSION.SDK_INT >= 21;

    /** Only an older VM, which this build does not run on, would need the secondary dex files installed. */
    public static void install(Context context, File sourceApk, File dataDir) {
        throw new UnsupportedOperationException("API " + Build.VERSION.SDK_INT + " is below the app's minSdk 21");
    }
}
