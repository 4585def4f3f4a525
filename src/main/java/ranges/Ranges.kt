/*
 * ProfileRanges forwards supportedProfiles to the platform object on each access.
 * DefaultRanges.instance is created once, from an empty profile array.
 */
package ranges

import android.hardware.camera2.params.DynamicRangeProfiles
import app.media.MultiCallback

/** The dynamic ranges a camera reports. */
class ProfileRanges(@JvmField val profiles: DynamicRangeProfiles) {
    val supportedProfiles: Set<Long>
        get() = profiles.supportedProfiles
}

object DefaultRanges {
    /** Standard dynamic range only. */
    @JvmField
    val instance = MultiCallback(
        ProfileRanges(DynamicRangeProfiles(longArrayOf())), 28
    )
}
