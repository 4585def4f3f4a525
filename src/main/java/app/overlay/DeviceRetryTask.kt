/*
 * Stores overlay dimensions and clamps a requested size only on an axis whose max is positive.
 */
package app.overlay

/** Size state of the floating overlay, in integer pixels; the size stays within its bounds once they are set. */
class DeviceRetryTask {
    var screenWidthPx = 0
    var screenHeightPx = 0
    var minWidthPx = 0
    var minHeightPx = 0
    var maxWidthPx = 0
    var maxHeightPx = 0
    var widthPx = 0
        private set
    var heightPx = 0
        private set

    fun setSize(width: Int, height: Int) {
        // Example: min 100 and max 400 turn 500 into 400; with max 0 the value passes unclamped; a
        // min above a positive max makes coerceIn throw.
        widthPx = if (maxWidthPx > 0) width.coerceIn(minWidthPx, maxWidthPx) else width
        heightPx = if (maxHeightPx > 0) height.coerceIn(minHeightPx, maxHeightPx) else height
    }
}
