/*
 * GlRenderer keeps the chosen range, while GlProcessor and OutputSurface hold a renderer, a
 * released flag and a source link.
 */
package processing

import camera.ColorRange

/** Sets up drawing for one dynamic range, once; 10-bit needs a renderer that supports it. */
class GlRenderer(private val supports10Bit: Boolean) {
    var colorRange: ColorRange? = null
        private set
    private var initialized = false

    fun initialize(range: ColorRange?) {
        check(!initialized) { "OpenGlRenderer is already initialized." }
        // This check runs after the initialized check, so a second call always fails as already
        // initialized. A rejected range leaves initialized false, so another range can be tried.
        require(range == null || range.bitDepth != 10 || supports10Bit) { "10-bit HDR is not supported on this device." }
        colorRange = range
        initialized = true
    }
}

/** A GL surface processor. */
class GlProcessor(val renderer: GlRenderer) {
    var released = false
}

/** A processor's output surface; [source] is the input it is fed from. */
class OutputSurface(val name: String) {
    var source: OutputSurface? = null
}
