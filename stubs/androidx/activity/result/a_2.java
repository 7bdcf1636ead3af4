// Stand-in for AndroidX ActivityResultCallback (erased): receives a parsed activity result.
package androidx.activity.result;

public interface a_2 {
    void e(Object activityResult);
}
