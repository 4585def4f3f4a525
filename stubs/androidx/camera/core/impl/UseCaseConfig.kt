// Stand-in for CameraX's UseCaseConfig: its zero-shutter-lag-disabled option.
package androidx.camera.core.impl

object UseCaseConfig {
    @JvmField
    val OPTION_ZSL_DISABLED = ConfigOption<Boolean>("camerax.core.useCase.zslDisabled", Boolean::class.javaObjectType, null)
}
