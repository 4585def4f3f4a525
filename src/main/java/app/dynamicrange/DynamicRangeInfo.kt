package app.dynamicrange

/**
 * A dynamic range: its encoding and bit depth.
 */
data class DynamicRangeInfo(val encoding: Int, val bitDepth: Int) {
    companion object {
        const val ENCODING_SDR = 1
        const val ENCODING_HLG = 3
        const val ENCODING_HDR10 = 4
        const val ENCODING_HDR10_PLUS = 5
        const val ENCODING_DOLBY_VISION = 6
    }
}
