// Stand-in (obfuscated name) for CameraX's UseCaseConfig: its zero-shutter-lag-disabled option (E).
package androidx.camera.core.impl

object X0_2 {
    @JvmField
    val E = f_2<Boolean>("camerax.core.useCase.zslDisabled", Boolean::class.javaObjectType, null)
}
