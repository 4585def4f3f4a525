/*
 * An object constructor whose construct always throws JsonIOException with its message.
 */
package common

import com.google.gson.JsonIOException
import com.google.gson.internal.o_2

/** An object constructor that cannot build: it fails with its message. */
class ErrorObjectConstructor(private val message: String, private val kind: Int) : o_2 {
    override fun construct(): Any? = throw JsonIOException(message)
}
