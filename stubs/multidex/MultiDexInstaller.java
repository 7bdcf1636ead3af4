// Stand-in for AndroidX MultiDex: ART loads every classesN.dex itself; an older VM gets them appended to the app's class loader.
package multidex;

import android.content.Context;
import android.os.Build;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class MultiDexInstaller {
    public static final boolean vmHasMultidexSupport = Build.VERSION.SDK_INT >= 21;

    /** Copies each secondary dex of the APK to the data dir and appends its dex elements to the app's loader. */
    public static void install(Context context, File sourceApk, File dataDir) throws Exception {
        File dexDir = new File(dataDir, "code_cache/secondary-dexes");
        dexDir.mkdirs();
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(context.getClassLoader());
        Field elementsField = pathList.getClass().getDeclaredField("dexElements");
        elementsField.setAccessible(true);
        try (ZipFile apk = new ZipFile(sourceApk)) {
            ZipEntry entry;
            for (int n = 2; (entry = apk.getEntry("classes" + n + ".dex")) != null; n++) {
                File dex = new File(dexDir, entry.getName());
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(dex)) {
                    byte[] buffer = new byte[16384];
                    for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
                }
                DexClassLoader loader = new DexClassLoader(dex.getPath(), dexDir.getPath(), null, context.getClassLoader());
                Object added = elementsField.get(pathListField.get(loader));
                Object old = elementsField.get(pathList);
                int oldLength = Array.getLength(old), addedLength = Array.getLength(added);
                Object joined = Array.newInstance(old.getClass().getComponentType(), oldLength + addedLength);
                System.arraycopy(old, 0, joined, 0, oldLength);
                System.arraycopy(added, 0, joined, oldLength, addedLength);
                elementsField.set(pathList, joined);
            }
        }
    }
}
