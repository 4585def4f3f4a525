package core

/**
 * The cameras present, as last fetched, or the error of the last fetch.
 */
class CameraPresenceSource(val cameraManager: Any?) {
    var cameras: List<CameraIdentifier>? = null
    var error: Throwable? = null

    fun updateData(cameras: List<CameraIdentifier>?, error: Throwable?) {
        this.cameras = cameras
        this.error = error
    }
}

/**
 * A camera by its ids.
 */
class CameraIdentifier(val ids: List<String>, val extra: Any?)

/**
 * A processing stage that holds images until released.
 */
interface ImageStage {
    fun release()
}
