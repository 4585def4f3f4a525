package overlay;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import flutter.overlay.window.flutter_overlay_window.OverlayService;

/**
 * Pinch-to-resize scale gesture listener for the overlay window.
 * <p>
 * Resizes the window around its center at gesture start and keeps it
 * partly on screen when the gesture ends.
 */
public final class OverlayScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final OverlayService service;

    /** Cumulative scale factor during the gesture. */
    public float cumulativeScale = 1.0f;

    /** Center of the overlay window at the time scaling begins. */
    public int focalX = 0;
    public int focalY = 0;

    public OverlayScaleListener(OverlayService service) {
        super();
        this.service = service;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // service.scaling stays true from here until onScaleEnd sets it false.
        service.scaling = true;
        cumulativeScale = 1.0f;
        View view = service.overlayView;
        if (view != null) {
            WindowManager.LayoutParams lp =
                    (WindowManager.LayoutParams) view.getLayoutParams();
            // The starting size is stored once. onScale multiplies this base by cumulativeScale
            // instead of compounding on the current size.
            service.startWidth = lp.width;
            service.startHeight = lp.height;
            // Record the anchor: center of the view's rect
            focalX = lp.x + lp.width / 2;
            focalY = lp.y + lp.height / 2;
        }
        OverlayService.setGestureState(service, 10);
        // Return true = we handle this gesture
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // Safety: enforce gesture ownership (onScaleBegin should have set it).
        if (!service.scaling && detector.isInProgress()) {
            service.scaling = true;
        }
        // Without a window manager, an overlay view or a positive starting width, the event is left
        // unconsumed.
        if (service.windowManager == null || service.overlayView == null || service.startWidth <= 0) return false;

        float scaleFactor = detector.getScaleFactor();
        // Factors within 0.5% of 1, such as 1.004, are neither applied nor accumulated.
        if (Math.abs(scaleFactor - 1.0f) < 0.005f) return true; // ignore jitter

        cumulativeScale *= scaleFactor;
        // Base width 400 with the clamp gives 120 to 1200 px, before the service limits below.
        cumulativeScale = Math.max(0.3f, Math.min(3.0f, cumulativeScale));

        // Calculate target size at final scale
        int targetW = Math.round(service.startWidth * cumulativeScale);
        int targetH = Math.round(service.startHeight * cumulativeScale);

        // Clamp to the service's min/max size
        targetW = Math.max(service.minWidth, Math.min(service.maxWidth, targetW));
        targetH = Math.max(service.minHeight, Math.min(service.maxHeight, targetH));

        // Keep the view centered on where the pinch started.
        int finalX = focalX - targetW / 2;
        int finalY = focalY - targetH / 2;

        WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) service.overlayView.getLayoutParams();
        // If neither size changes by 2 px or more, the position is not updated either.
        if (Math.abs(params.width - targetW) >= 2
                || Math.abs(params.height - targetH) >= 2) {
            params.width = targetW;
            params.height = targetH;
            params.x = finalX;
            params.y = finalY;
            service.windowManager.updateViewLayout(service.overlayView, params);
        }

        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        service.scaling = false;
        if (service.windowManager == null || service.overlayView == null) return;
        WindowManager.LayoutParams lp =
                (WindowManager.LayoutParams) service.overlayView.getLayoutParams();

        // Keep screen bounds at commit
        int width = lp.width;
        int height = lp.height;
        // At least a quarter of the window stays on screen. With width 400 and screen width 1080, x is
        // kept in -100..780.
        int correctedX = Math.max(-width / 4,
                Math.min(service.screenSize.x - width * 3 / 4, lp.x));
        int correctedY = Math.max(-height / 4,
                Math.min(service.screenSize.y - height * 3 / 4, lp.y));
        if (lp.x != correctedX || lp.y != correctedY) {
            lp.x = correctedX;
            lp.y = correctedY;
            service.windowManager.updateViewLayout(service.overlayView, lp);
        }

        OverlayService.setGestureState(service, 20);
    }
}
