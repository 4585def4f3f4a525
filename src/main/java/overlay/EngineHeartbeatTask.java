package overlay;

import android.util.Log;

import flutter.overlay.window.flutter_overlay_window.OverlayService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import tasks.DispatchRunnable;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands work for the cached engine to service.handler rather than
 * running it here.
 */
public final class EngineHeartbeatTask extends TimerTask {
    public final OverlayService service;

    public EngineHeartbeatTask(OverlayService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            FlutterEngine engine = FlutterEngineCache.getInstance().get("myCachedEngine");
            // With no engine cached under that key, the tick does nothing.
            if (engine != null) {
                service.handler.post(new DispatchRunnable(engine, 11));
            }
        } catch (Exception err) {
            Log.e("OverlayService", "Heartbeat failed: " + err.getMessage());
        }
    }
}
