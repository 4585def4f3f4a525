// Stand-in for CameraX's image-available listener and the image reader it is told of.
package androidx.camera.core.impl

interface OnImageAvailableListener {
    fun onImageAvailable(reader: ImageReaderProxy)
}

class ImageReaderProxy
