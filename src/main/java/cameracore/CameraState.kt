/*
 * Models a camera's public state as a numeric type with an optional error carrying a code, plus a
 * fixed debug log line.
 */
package cameracore

import android.util.Log

/** A camera's public state: 1 pending open, 2 opening, 3 open, 4 closing, 5 closed. */
interface CameraState

/**
 * As a data class, two states are equal when type and error are equal; error is null when no error
 * applies.
 */
data class SimpleCameraState(@JvmField val type: Int, @JvmField val error: StateError?) : CameraState

/** Why a camera state changed. */
interface StateError

data class BasicStateError(@JvmField val code: Int) : StateError

object Logger {
    @JvmStatic
    fun debug(tag: String) {
        // The message is always the same text; only the tag changes.
        Log.d(tag, "camera state")
    }
}
