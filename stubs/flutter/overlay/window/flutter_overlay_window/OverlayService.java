// Stand-in for flutter_overlay_window's OverlayService: the service that shows the floating
// overlay window. handler, windowManager, overlayView; scaling: a gesture is active;
// startWidth/startHeight: the size at the start of a pinch; min/max width and height; screenSize.
// setGestureState(service, code) records the window's gesture state (10 begun, 20 ended).
// Started, it caches the overlay's engine as "myCachedEngine", adds the overlay view, whose touch
// events go to a pinch detector, and ticks a heartbeat once a second; destroyed, it undoes that.
package flutter.overlay.window.flutter_overlay_window;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import java.util.Timer;
import overlay.EngineHeartbeatTask;
import overlay.OverlayScaleListener;

public class OverlayService extends Service {
    public Handler handler;
    public WindowManager windowManager;
    public View overlayView;
    public boolean scaling;
    public int startWidth;
    public int startHeight;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    public Point screenSize = new Point();
    public int gestureState;

    private Timer timer;
    /** The pinch detector that the overlay view's touch events go to. */
    public ScaleGestureDetector scaleDetector;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (overlayView != null) return START_STICKY;
        // Here the service makes and caches the engine itself, while in the plugin it is the
        // plugin that caches an engine running overlayMain and the service only takes it from the
        // cache.
        FlutterEngineCache.getInstance().put("myCachedEngine", new FlutterEngine(this));
        handler = new Handler(Looper.getMainLooper());
        windowManager = getSystemService(WindowManager.class);
        windowManager.getDefaultDisplay().getSize(screenSize);
        minWidth = minHeight = 100;
        maxWidth = screenSize.x;
        maxHeight = screenSize.y;
        // A plain View is shown here, while the plugin's service shows a FlutterView attached to
        // the cached engine and runs in the foreground with a notification.
        overlayView = new View(this);
        windowManager.addView(overlayView, new WindowManager.LayoutParams(screenSize.x / 2, screenSize.y / 2,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT));
        scaleDetector = new ScaleGestureDetector(this, new OverlayScaleListener(this));
        overlayView.setOnTouchListener((view, event) -> scaleDetector.onTouchEvent(event));
        timer = new Timer();
        timer.schedule(new EngineHeartbeatTask(this), 0, 1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        if (overlayView != null) windowManager.removeView(overlayView);
        overlayView = null;
        FlutterEngineCache.getInstance().put("myCachedEngine", null);
    }

    public static void setGestureState(OverlayService service, int code) {
        service.gestureState = code;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
