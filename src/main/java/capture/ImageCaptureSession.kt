/*
 * An image-capture surface that keeps a list of pending captures.
 */
package capture

import androidx.camera.core.impl.b0_2

/** The image-capture surface of a session; a() aborts its pending captures. */
class ImageCaptureSession : b0_2(1) {
    val pendingCaptures = mutableListOf<Any>()

    /**
     * Empties the pending list before handing on to the superclass's a().
     */
    override fun a() {
        pendingCaptures.clear()
        super.a()
    }
}
