/*
 * Maps each camera2 dynamic range profile constant to an encoding and bit depth, in a fixed
 * read-only table built once when the object is first used.
 */
package app.rangeconversion

import android.hardware.camera2.params.DynamicRangeProfiles as Profiles
import app.dynamicrange.DynamicRangeInfo
import app.dynamicrange.DynamicRangeInfo.Companion.ENCODING_DOLBY_VISION
import app.dynamicrange.DynamicRangeInfo.Companion.ENCODING_HDR10
import app.dynamicrange.DynamicRangeInfo.Companion.ENCODING_HDR10_PLUS
import app.dynamicrange.DynamicRangeInfo.Companion.ENCODING_HLG
import app.dynamicrange.DynamicRangeInfo.Companion.ENCODING_SDR

/**
 * The dynamic range of each camera2 dynamic range profile.
 */
object DynamicRangeProfiles {
    @JvmField
    val profileMap: Map<Long, DynamicRangeInfo> = mapOf(
        Profiles.STANDARD to DynamicRangeInfo(ENCODING_SDR, 8),
        Profiles.HLG10 to DynamicRangeInfo(ENCODING_HLG, 10),
        Profiles.HDR10 to DynamicRangeInfo(ENCODING_HDR10, 10),
        Profiles.HDR10_PLUS to DynamicRangeInfo(ENCODING_HDR10_PLUS, 10),
        Profiles.DOLBY_VISION_10B_HDR_REF to DynamicRangeInfo(ENCODING_DOLBY_VISION, 10),
        Profiles.DOLBY_VISION_10B_HDR_OEM to DynamicRangeInfo(ENCODING_DOLBY_VISION, 10),
        Profiles.DOLBY_VISION_8B_HDR_REF to DynamicRangeInfo(ENCODING_DOLBY_VISION, 8),
        Profiles.DOLBY_VISION_8B_HDR_OEM to DynamicRangeInfo(ENCODING_DOLBY_VISION, 8),
    )
}
