// Stand-in for flutter_overlay_window's OverlayService (obfuscated fields): the service that shows
// the floating overlay window. i: its handler; d: the WindowManager; e: the overlay view; x: a
// gesture is active; y/N: width/height at the start of a pinch; O/Q and P/R: min/max width and
// height; p: the screen size. a(service, code) records the window's gesture state (10 begun, 20 ended).
package flutter.overlay.window.flutter_overlay_window;

import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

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

    public static void a(OverlayService service, int code) {
        service.gestureState = code;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
