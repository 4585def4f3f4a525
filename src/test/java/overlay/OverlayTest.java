/*
 * Drives the overlay helpers EngineHeartbeatTask and OverlayScaleListener against an
 * OverlayService whose fields are set by hand. The heartbeat test shows the task doing nothing
 * without a cached engine and logging when it cannot post. The pinch test adds a real view through
 * the WindowManager, then steps the listener through begin, scale and end, reading the view's
 * layout params back after each step.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import flutter.overlay.window.flutter_overlay_window.OverlayService;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void heartbeatSkipsWithoutAnEngineAndLogsAFailure() {
        OverlayService service = new OverlayService();
        service.handler = new Handler(Looper.getMainLooper());
        EngineHeartbeatTask task = new EngineHeartbeatTask(service);
        task.run();
        // With no engine under the cache key, nothing is posted to the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // With an engine cached, a failure to post is logged (the start's overlay test covers the beat).
        FlutterEngineCache.getInstance().put("myCachedEngine", new FlutterEngine(app));
        service.handler = null;
        task.run();
        assertTrue(ShadowLog.getLogsForTag("OverlayService").get(0).msg.startsWith("Heartbeat failed"));
        // The cached engine is removed again so that later tests start without it.
        FlutterEngineCache.getInstance().put("myCachedEngine", null);
    }

    @Test
    public void pinchResizesWithinTheServiceBounds() {
        WindowManager wm = app.getSystemService(WindowManager.class);
        View view = new View(app);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(400, 300,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
        // The window starts at 900, 200 with a size of 400x300.
        lp.x = 900;
        lp.y = 200;
        wm.addView(view, lp);
        OverlayService service = new OverlayService();
        service.windowManager = wm;
        service.overlayView = view;
        service.minWidth = 200;
        service.maxWidth = 800;
        service.minHeight = 150;
        service.maxHeight = 500;
        service.screenSize = new Point(1080, 2400);
        OverlayScaleListener listener = new OverlayScaleListener(service);
        ScaleGestureDetector detector = new ScaleGestureDetector(app, listener);

        // Begin reports that it handles the gesture, sets scaling and sets gestureState to 10.
        assertTrue(listener.onScaleBegin(detector));
        assertTrue(service.scaling);
        assertEquals(10, service.gestureState);
        shadowOf(detector).setScaleFactor(1.5f);
        assertTrue(listener.onScale(detector));
        WindowManager.LayoutParams now = (WindowManager.LayoutParams) view.getLayoutParams();
        // 1.5 times 400x300 gives 600x450; keeping the centre moves x back by half the growth,
        // 900-100 = 800, and y by 200-75 = 125.
        assertEquals(List.of(600, 450, 800, 125), List.of(now.width, now.height, now.x, now.y));
        shadowOf(detector).setScaleFactor(1.004f);
        // A factor of 1.004 is treated as no change, so the width stays 600.
        assertTrue(listener.onScale(detector));
        assertEquals(600, now.width);
        shadowOf(detector).setScaleFactor(3f);
        listener.onScale(detector);
        // 3x of 400x300 is held to the service's 800x500 maximum, centred on the pinch
        assertEquals(List.of(800, 500, 700, 100), List.of(now.width, now.height, now.x, now.y));

        listener.onScaleEnd(detector);
        // three quarters of 800 may leave the screen's 1080: x is brought back to 480
        assertEquals(List.of(480, 100), List.of(now.x, now.y));
        // End clears scaling and sets gestureState to 20.
        assertFalse(service.scaling);
        assertEquals(20, service.gestureState);

        service.windowManager = null;
        // Without a window manager, onScale returns false.
        assertFalse(listener.onScale(detector));
    }
}
