package options

import androidx.camera.core.impl.W_2
import androidx.camera.core.impl.q0_2

/**
 * A camera2 config over its options.
 */
class ImplConfig(private val options: q0_2) : W_2 by options
