// Stand-in for share_plus's SharePlusPendingIntent: the receiver told which target the share sheet
// chose; it keeps that target in the static field result.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SharePlusPendingIntent extends BroadcastReceiver {
    public static String result = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
        // A share with no chosen component resets result to empty here, while share_plus keeps the
        // previous value.
        result = chosen == null ? "" : chosen.flattenToString();
    }
}
