// Stand-in for media3's RendererCapabilities.create (obfuscated name): the support flags in one int.
package androidx.media3.exoplayer

object l0_2 {
    @JvmStatic
    fun j(formatSupport: Int, adaptiveSupport: Int, tunnelingSupport: Int, hardwareAcceleration: Int): Int =
        formatSupport or adaptiveSupport or tunnelingSupport or hardwareAcceleration
}
