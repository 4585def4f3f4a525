// Stand-in for CameraX's Config.Option: an option's id, value class and token.
package androidx.camera.core.impl

data class ConfigOption<T>(val id: String, val valueClass: Class<*>, val token: Any?)
