package options

import androidx.camera.core.impl.Config
import androidx.camera.core.impl.MutableOptionsBundle

/**
 * A camera2 config over its options.
 */
class ImplConfig(private val options: MutableOptionsBundle) : Config by options
