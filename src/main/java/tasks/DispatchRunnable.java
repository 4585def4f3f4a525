/*
 * Runs one job chosen by kind. Only kind 11 exists; any other kind throws IllegalArgumentException
 * when run, not when constructed.
 */
package tasks;

import android.os.SystemClock;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Work handed to a handler; kind says what target is and what runs.
 * Kind 11: target is the overlay's cached engine; tells its Dart side the overlay service is alive.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                FlutterEngine engine = (FlutterEngine) target;
                // Every run builds a new channel on the engine's binary messenger. The call sends
                // the uptime in milliseconds since boot and waits for no reply.
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "overlay/heartbeat")
                        .invokeMethod("heartbeat", SystemClock.uptimeMillis());
                break;
            }
            default:
                throw new IllegalArgumentException("No work of kind " + kind);
        }
    }
}
