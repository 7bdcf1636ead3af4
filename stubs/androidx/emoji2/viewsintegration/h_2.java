// Stand-in for AndroidX emoji2 EmojiTextViewHelper's inner helper: the TextView it serves.
package androidx.emoji2.viewsintegration;

import android.widget.TextView;

public final class h_2 {
    public final TextView a;

    public h_2(TextView textView) {
        a = textView;
    }
}
