/*
 * Reads and writes the stream use case option on CameraX configs and decides which capture types
 * may use a given stream use case value. Both lookup maps are filled only on API 33 and above.
 * Below that level every lookup misses, and isStreamUseCaseSupported returns false at its first
 * check.
 */
package camera.util

import android.os.Build
import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.CaptureType
import androidx.camera.core.impl.ConfigOption
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.MutableOptionsBundle
import options.ImplConfig
import quirk.DeviceQuirks

/** Handles config for stream use case feature (API 33+). */
object StreamUseCaseConfig {

    @JvmField
    val streamUseCaseKey: ConfigOption<Long> = ConfigOption(
        "camera2.streamSpec.streamUseCase",
        Long::class.javaPrimitiveType!!,
        null,
    )

    // Use cases allowed for each stream use case value
    @JvmField
    val useCaseCombos: Map<Long, Set<CaptureType>> = buildMap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            put(4L, arrayOf(CaptureType.PREVIEW, CaptureType.METERING_REPEATING, CaptureType.IMAGE_ANALYSIS).toSet())
            put(1L, arrayOf(CaptureType.PREVIEW, CaptureType.METERING_REPEATING, CaptureType.IMAGE_ANALYSIS).toSet())
            put(2L, setOf(CaptureType.IMAGE_CAPTURE))
            put(3L, setOf(CaptureType.VIDEO_CAPTURE))
        }
    }

    // Use case sets that a shared stream must match exactly
    @JvmField
    val sharingCombos: Map<Long, Set<CaptureType>> = buildMap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            put(
                4L,
                arrayOf(
                    CaptureType.PREVIEW,
                    CaptureType.IMAGE_CAPTURE,
                    CaptureType.VIDEO_CAPTURE,
                ).toSet(),
            )
            put(3L, arrayOf(CaptureType.PREVIEW, CaptureType.VIDEO_CAPTURE).toSet())
        }
    }

    /**
     * Returns null when the config already holds the same value, meaning no change is needed.
     * Otherwise it copies the options into a new bundle, sets the key and wraps the bundle. For
     * example, a config holding 3 gives null when streamUseCase is 3, and a new ImplConfig holding
     * 4 when it is 4.
     */
    @JvmStatic
    fun withStreamUseCase(config: Config, streamUseCase: Long?): ImplConfig? {
        val key = streamUseCaseKey
        if (config.containsOption(key)) {
            if (config.retrieveOption(key) == streamUseCase) return null
        }
        val builder = MutableOptionsBundle.from(config)
        builder.insertOption(key, streamUseCase)
        return ImplConfig(builder)
    }

    @JvmStatic
    fun isStreamUseCaseSupported(
        useCase: CaptureType,
        streamUseCase: Long,
        coexistingUseCases: List<CaptureType>,
    ): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return false

        // Stream sharing needs the coexisting list to have the combo's size with every entry in
        // the combo: for 3L, [PREVIEW, VIDEO_CAPTURE] passes while [PREVIEW] fails on size. Other
        // use cases only need membership, so 2L accepts IMAGE_CAPTURE and rejects PREVIEW.
        return if (useCase == CaptureType.STREAM_SHARING) {
            val combo = sharingCombos[streamUseCase] ?: return false
            if (coexistingUseCases.size != combo.size) return false
            coexistingUseCases.all(combo::contains)
        } else {
            val combo = useCaseCombos[streamUseCase] ?: return false
            useCase in combo
        }
    }

    /**
     * Returns true only when ZSL is not disabled (an absent option counts as not disabled), the
     * capture mode option is set to 2 and the use case ordinal is 0; every other path ends in
     * false.
     */
    @JvmStatic
    fun needsPreviewQuirk(config: Config, useCase: CaptureType): Boolean {
        val disableQuirk =
            config.retrieveOption(UseCaseConfig.OPTION_ZSL_DISABLED, false) as Boolean
        if (disableQuirk) return false
        val streamUseCase = ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE
        if (config.containsOption(streamUseCase)) {
            val value = (config.retrieveOption(streamUseCase) as Number).toInt()
            when (useCase.ordinal) {
                0 -> if (value == 2) return true
                3 -> DeviceQuirks.instance.get(PreviewUnderExposureQuirk::class.java)
                else -> { }
            }
        }
        return false
    }
}
