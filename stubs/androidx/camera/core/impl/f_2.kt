// Stand-in (obfuscated name) for CameraX's Config.Option: an option's id, value class and token.
package androidx.camera.core.impl

data class f_2<T>(val id: String, val valueClass: Class<*>, val token: Any?)
