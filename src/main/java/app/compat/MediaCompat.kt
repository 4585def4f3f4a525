/*
 * Wraps newer Android platform calls in plain top-level functions: encoder profiles,
 * back-navigation callbacks, typed Bundle and Intent reads, accessibility node attributes and a
 * camera dynamic range lookup. Each function is a single stateless call. The back-callback
 * functions take Any and cast it, so passing the wrong type throws ClassCastException.
 */
package app.compat

import app.cameracompat.CharacteristicsReader
import app.dynamicrange.DynamicRangeInfo
import app.rangeconversion.DynamicRangeProfiles

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.media.EncoderProfiles
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.camera.core.impl.g_2
import androidx.camera.core.impl.h_2
import androidx.camera.core.impl.i_2

import com.stripe.android.stripe3ds2.transaction.ChallengeResult

import java.io.Serializable

fun createEncoderProfiles(profiles: EncoderProfiles): h_2 {
    // Copies each AudioProfile field by field, keeping the platform list's order.
    val audioProfiles = profiles.audioProfiles.map { audio: EncoderProfiles.AudioProfile ->
        g_2(
            audio.codec,
            audio.mediaType,
            audio.bitrate,
            audio.sampleRate,
            audio.channels,
            audio.profile
        )
    }
    // Copies each VideoProfile in the same way, including bit depth, chroma subsampling and HDR
    // format.
    val videoProfiles = profiles.videoProfiles.map { video: EncoderProfiles.VideoProfile ->
        i_2(
            video.codec,
            video.mediaType,
            video.bitrate,
            video.frameRate,
            video.width,
            video.height,
            video.profile,
            video.bitDepth,
            video.chromaSubsampling,
            video.hdrFormat
        )
    }
    // Passes the default duration, the recommended file format and both copied lists to h_2.e,
    // whose result is returned.
    return h_2.e(
        profiles.defaultDurationSeconds,
        profiles.recommendedFileFormat,
        audioProfiles,
        videoProfiles
    )
}

/**
 * Returns the [OnBackInvokedDispatcher] to be used with
 * [OnBackInvokedDispatcher.registerOnBackInvokedCallback].
 */
fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
    return activity.onBackInvokedDispatcher
}

/**
 * Register a back handler that is a [OnBackInvokedCallback] to be called when a backwards
 * action from the user occurs. The [dispatcher] arg is an [OnBackInvokedDispatcher].
 */
fun registerBackCallback(dispatcher: Any, callback: Any) {
    (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
        OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback as OnBackInvokedCallback
    )
}

/**
 * Unregisters a [OnBackInvokedCallback].
 */
fun unregisterBackCallback(dispatcher: Any, callback: Any) {
    (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
}

/**
 * Uses the class-checked getParcelable overload, which returns null when the key is absent or the
 * value is not of that type.
 */
fun <T> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? {
    return bundle.getParcelable(key, clazz)
}

/**
 * Reads a fixed key and accepts the value only as an Exception.
 */
fun getSerializableCompat(bundle: Bundle): Serializable? =
    bundle.getSerializable("LinkFailure", Exception::class.java)

/**
 * Returns Any?, so the caller gets a ChallengeResult or null.
 */
fun getChallengeResult(intent: Intent): Any? {
    return intent.getParcelableExtra("extra_result", ChallengeResult::class.java)
}

fun isNodeTextSelectable(info: AccessibilityNodeInfo): Boolean {
    return info.isTextSelectable
}

fun getNodeUniqueId(info: AccessibilityNodeInfo): String? {
    return info.uniqueId
}

fun getDynamicRangeProfile(info: CharacteristicsReader): DynamicRangeInfo? {
    // The key may be unset, which gives null here. A value with no entry in profileMap also gives
    // null.
    val profileIndex = info.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?
    return profileIndex?.let { DynamicRangeProfiles.profileMap[it] }
}
