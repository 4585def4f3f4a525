// Stand-in for flutter_overlay_window's OverlayService (obfuscated fields): the service that shows
// the floating overlay window. i: its handler; d: the WindowManager; e: the overlay view; x: a
// gesture is active; y/N: width/height at the start of a pinch; O/Q and P/R: min/max width and
// height; p: the screen size. a(service, code) records the window's gesture state (10 begun, 20 ended).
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
    public Handler i;
    public WindowManager d;
    public View e;
    public boolean x;
    public int y;
    public int N;
    public int O;
    public int Q;
    public int P;
    public int R;
    public Point p = new Point();
    public int gestureState;

    private Timer timer;
    /** The pinch detector that the overlay view's touch events go to. */
    public ScaleGestureDetector scaleDetector;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (e != null) return START_STICKY;
        FlutterEngineCache.getInstance().put("myCachedEngine", new FlutterEngine(this));
        i = new Handler(Looper.getMainLooper());
        d = getSystemService(WindowManager.class);
        d.getDefaultDisplay().getSize(p);
        O = P = 100;
        Q = p.x;
        R = p.y;
        e = new View(this);
        d.addView(e, new WindowManager.LayoutParams(p.x / 2, p.y / 2,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT));
        scaleDetector = new ScaleGestureDetector(this, new OverlayScaleListener(this));
        e.setOnTouchListener((view, event) -> scaleDetector.onTouchEvent(event));
        timer = new Timer();
        timer.schedule(new EngineHeartbeatTask(this), 0, 1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) timer.cancel();
        if (e != null) d.removeView(e);
        e = null;
        FlutterEngineCache.getInstance().put("myCachedEngine", null);
    }

    public static void a(OverlayService service, int code) {
        service.gestureState = code;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
