/*
 * Answers a pending Flutter method call with the share result when the activity with request code
 * 22643 returns.
 */
package share;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShareResultListener implements PluginRegistry.ActivityResultListener {
    public AtomicBoolean handled;
    public MethodChannel.Result result;

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 22643) {
            final var shareResult = SharePlusPendingIntent.result;

            // The compare-and-set lets only the first matching callback reply, and clearing result
            // prevents a second reply; matching codes still return true after that, while other
            // codes return false and pass to other listeners.
            if (handled.compareAndSet(false, true) && result != null) {
                result.success(shareResult);
                result = null;
            }

            return true;
        }

        return false;
    }
}
