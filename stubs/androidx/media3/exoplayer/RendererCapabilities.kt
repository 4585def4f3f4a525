// Stand-in for media3's RendererCapabilities.create: the support flags in one int.
package androidx.media3.exoplayer

object RendererCapabilities {
    @JvmStatic
    fun create(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareAcceleration: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareAcceleration
}
