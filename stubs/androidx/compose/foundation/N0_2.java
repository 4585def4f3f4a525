// Stand-in (obfuscated name) for a warning-log helper: a prefix and message under a tag.
package androidx.compose.foundation;

import android.util.Log;

public final class N0_2 {
    private N0_2() {}

    public static void t(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }
}
