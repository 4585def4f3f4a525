// Stand-in for gson's constructor-backed object constructors (obfuscated name): 13 calls the no-arg constructor, 12 allocates without one.
package androidx.core.view

import com.google.gson.JsonIOException
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.o_2
import java.lang.reflect.Constructor

class I0(private val source: Any, private val kind: Int) : o_2 {
    override fun construct(): Any? = when (kind) {
        13 -> try {
            (source as Constructor<*>).newInstance()
        } catch (e: Exception) {
            throw JsonIOException("Failed to invoke constructor '" + source + "' with no args", e)
        }
        else -> try {
            UnsafeAllocator.INSTANCE.newInstance(source as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException("Unable to create instance of " + source + ".", e)
        }
    }
}
