// Stand-in for AndroidX ActivityResult: a result code (b) and its data (c).
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    public final int b;
    public final Intent c;

    public ActivityResult(int resultCode, Intent data) {
        b = resultCode;
        c = data;
    }
}
