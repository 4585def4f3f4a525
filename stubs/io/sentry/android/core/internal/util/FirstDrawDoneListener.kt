// Stand-in for Sentry Android's FirstDrawDoneListener and ScreenshotUtils: the next draw of a window, a view drawn to a canvas.
package io.sentry.android.core.internal.util

import android.graphics.Canvas
import android.view.View
import android.view.Window
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.BuildInfoProvider
import java.util.concurrent.CountDownLatch

class FirstDrawDoneListener {
    companion object {
        /** Runs the callback once the window's decor view has drawn. */
        @JvmStatic
        fun b(window: Window, callback: Window.Callback, onDrawn: Runnable, provider: BuildInfoProvider) {
            window.decorView.post(onDrawn)
        }
    }
}

class ScreenshotUtils {
    companion object {
        @JvmStatic
        fun a(view: View, canvas: Canvas, logger: ILogger, latch: CountDownLatch) {
            try {
                view.draw(canvas)
            } catch (e: Throwable) {
                logger.log(SentryLevel.ERROR, "Taking screenshot failed.", e)
            } finally {
                latch.countDown()
            }
        }
    }
}
